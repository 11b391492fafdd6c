/*
 * Shows a banner and then a searchable grid of ItemListPelabuhan entries, in that order. onCreate
 * loads the session user and the language record, wires the views, and calls HitApiBanner. Only a
 * successful banner response triggers HitApiDaftarPelabuhan, which appends the parsed entries to
 * itemListPelabuhans and binds them to the grid through DaftarPelabuhanAdapter. A search row,
 * opened from the menu, lowercases the typed text and passes it to adapter.filter. Failed
 * responses show a toast, and some also show a no-connection panel whose button restarts from the
 * banner call.
 */
package com.landetia.asdp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landetia.asdp.R;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.db.SessionManager;
import com.landetia.asdp.db.UpdateLocation;
import com.landetia.asdp.db.User;
import com.landetia.asdp.model.ItemListPelabuhan;
import com.landetia.asdp.service.ApiClient;
import com.landetia.asdp.service.Config;
import com.landetia.asdp.service.PicassoTrustAll;
import com.landetia.asdp.ui.adapter.DaftarPelabuhanAdapter;
import com.landetia.asdp.utils.GridViewScrollable;
import com.landetia.asdp.utils.Loading;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DaftarPelabuhanActivity extends LocalizationActivity {
    private ImageView bClear;
    private TextView tvBanner, tvCountPelabuhan;
    private TextView tvTitleToolbar;
    private Toolbar toolbar;
    private AppBarLayout android_appbar_layout;
    private EditText etSearch;
    private GridViewScrollable gridView;
    private ProgressBar progressBar;
    /**
     * Holds every entry received across list responses, since each response is appended here. The
     * adapter is built over this same list instance.
     */
    ArrayList<ItemListPelabuhan> itemListPelabuhans = new ArrayList<>();
    DaftarPelabuhanAdapter adapter;
    User user;
    RealmController realmController;
    GantiBahasa gantiBahasa;
    Loading pLoading;
    /**
     * Page size sent as the limit argument of ListPelabuhan, next to the start offset. For
     * example, start 0 with limit 70 asks for the first 70 entries.
     */
    int intLimit = 70;
    SessionManager sessionManager;
    UpdateLocation updateLocation;
    private LinearLayout no_connection, bNoConnection, mToolbarSearch;
    private RelativeLayout no_result;
    private ImageView imageBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_pelabuhan);

        // Sets the default font attribute for Calligraphy. The wrapped context in
        // attachBaseContext is what applies fontPath attributes to the inflated views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        realmController = new RealmController(this);
        sessionManager = new SessionManager(this);
        // The user record is read later when each search is logged (user.getNama()), so a search
        // needs a stored login for the session id.
        user = realmController.getLogin(sessionManager.getId());
        // Record id 1 holds the language code. HitApiBanner and HitApiDaftarPelabuhan call
        // getBahasa() on it without a null check, so this record must exist before those calls.
        gantiBahasa = realmController.getBahasa(1);
        updateLocation = realmController.getUpdateLatLng(1);
        pLoading = new Loading(this);

        toolbar = findViewById(R.id.toolbar);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        imageBanner = findViewById(R.id.imageBanner);
        tvBanner = findViewById(R.id.tvBanner);
        gridView = findViewById(R.id.gridView);
        progressBar = findViewById(R.id.progress_bar);
        mToolbarSearch = findViewById(R.id.mToolbarSearch);
        no_result = findViewById(R.id.no_result);
        android_appbar_layout = findViewById(R.id.android_appbar_layout);
        tvCountPelabuhan = findViewById(R.id.tvCountPelabuhan);
        no_connection = findViewById(R.id.no_connection);
        bNoConnection = findViewById(R.id.bNoConnection);
        bClear = findViewById(R.id.bClear);
        etSearch = findViewById(R.id.etSearch);


        // The banner request is enqueued before the toolbar and UI are set up. Its callback runs
        // later on the main thread, so the views are ready when it touches them.
        HitApiBanner();
        initToolbar();
        initUI();
    }


    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        tvTitleToolbar.setText(getResources().getString(R.string.toolbar_fasilitas_pelabuhan));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.bSearch) {
            // Collapses the app bar with animation and reveals the search row and the count label.
            // The bClear listener in initUI reverses these steps.
            android_appbar_layout.setExpanded(false, true);
            mToolbarSearch.setVisibility(View.VISIBLE);
            tvCountPelabuhan.setVisibility(View.VISIBLE);


            // Posts the synthetic tap 200 ms later, so it runs after the visibility change above
            // rather than in the same frame.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Simulate a tap on the search field so it takes focus
                    etSearch.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    // The ACTION_UP completes the DOWN/UP pair at point (0,0), giving the field a
                    // full tap gesture.
                    etSearch.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }

            }, 200);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void initUI() {
        // Only the codes "id" and "en" switch the locale through LocalizationActivity.setLanguage.
        // Any other code, or a null record, keeps the current locale.
        if (gantiBahasa != null) {
            if (gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")) {
                setLanguage("en");
            }
        }

        // Emptying the text also fires the search TextWatcher once it is registered, which
        // refilters with "". The listener then hides the keyboard, expands the app bar and hides
        // the search row and count.
        bClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }
                android_appbar_layout.setExpanded(true, true);
                mToolbarSearch.setVisibility(View.GONE);
                tvCountPelabuhan.setVisibility(View.GONE);
            }
        });

        etSearch.setHint(getResources().getString(R.string.hint_search_pelabuhan));
    }

    public void HitApiBanner() {
        // The dialog opened here stays up across both requests. On banner success it is dismissed
        // only by the list callback. On banner failure it is dismissed in this callback.
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);
        Call<ResponseBody> call = ApiClient.getClient(this).Banner("Fasilitas_pelabuhan", gantiBahasa.getBahasa());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body in one go. A read failure lands in the
                        // IOException branch below.
                        String sJson = response.body().string();
                        JSONObject jsonObject = new JSONObject(sJson);
                        int success = jsonObject.getInt(Config.API_STATUS);
                        String pesan = jsonObject.getString(Config.API_MESSAGE);
                        // Only a status equal to Config.INT_STATUS counts as success. Any other
                        // status shows the server message and stops here, without requesting the
                        // list.
                        if (success == Config.INT_STATUS) {
                            no_connection.setVisibility(View.GONE);
                            // The progress bar is hidden only when the image loads. onError is
                            // empty, so a failed image load leaves the bar showing.
                            PicassoTrustAll.getInstance(getApplicationContext()).
                                    load(jsonObject.getString("gambar")).into(imageBanner, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError() {

                                }
                            });
                            tvBanner.setText(jsonObject.getString("keterangan"));
                            // The list is requested only after the banner succeeds, starting at
                            // offset 0.
                            HitApiDaftarPelabuhan(0);
                        } else {
                            pLoading.dismissDialog();
                            Toast.makeText(DaftarPelabuhanActivity.this, pesan, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException | IOException e) {
                        pLoading.dismissDialog();
                        e.printStackTrace();
                        Toast.makeText(DaftarPelabuhanActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pLoading.dismissDialog();
                    Toast.makeText(DaftarPelabuhanActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    no_connection.setVisibility(View.VISIBLE);

                    // Retry goes back to HitApiBanner, so the banner and the list are both fetched
                    // again in order.
                    bNoConnection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HitApiBanner();
                        }
                    });

                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pLoading.dismissDialog();
                no_connection.setVisibility(View.VISIBLE);
                bNoConnection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HitApiBanner();
                    }
                });
                Toast.makeText(DaftarPelabuhanActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();

            }
        });

    }


    /**
     * Requests one page, sending coordinates 0.0, 0.0, the stored language, a fixed sort argument,
     * intLimit as the limit and start as the offset.
     */
    public void HitApiDaftarPelabuhan(int start) {
        Call<ResponseBody> call = ApiClient.getClient(this).ListPelabuhan(0.0, 0.0, gantiBahasa.getBahasa(), "pelabuhan.nama,asc", intLimit, start);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String sJson = response.body().string();
                        JSONObject jsonObject = new JSONObject(sJson);
                        int success = jsonObject.getInt(Config.API_STATUS);
                        String pesan = jsonObject.getString(Config.API_MESSAGE);
                        // An exception while dismissing is only logged, so parsing the response
                        // still continues.
                        try {
                            pLoading.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (success == Config.INT_STATUS) {

                            no_connection.setVisibility(View.GONE);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Log.e("cekSize", "" + jsonArray.length());
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic element type, so Gson builds
                            // ItemListPelabuhan objects instead of untyped maps.
                            Type listType = new TypeToken<LinkedList<ItemListPelabuhan>>() {
                            }.getType();
                            List<ItemListPelabuhan> listPelabuhan = gson.fromJson(jsonArray.toString(), listType);
                            // Entries are added to the existing list rather than replacing it.
                            itemListPelabuhans.addAll(listPelabuhan);

                            // The watcher reads the adapter field when text changes. That field is
                            // set by setGridViewAdapterPelabuhan just below, in the same
                            // main-thread callback, before any typing can arrive.
                            etSearch.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // The query is lowercased with the default locale before
                                    // filtering (for example "Merak" becomes "merak"). The same
                                    // text is then sent to Answers along with the user's name.
                                    String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());
                                    adapter.filter(text);

                                    Answers.getInstance().logSearch(new SearchEvent()
                                            .putQuery("Search Pelabuhan")
                                            .putCustomAttribute("User", user.getNama())
                                            .putCustomAttribute("Search", text));
                                }
                            });
                            // A NullPointerException while binding the grid is caught and only
                            // logged, so the callback finishes normally.
                            try {
                                setGridViewAdapterPelabuhan(itemListPelabuhans);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // On a non-success status only the server message is shown. The
                            // no-connection panel keeps whatever visibility it had.
                            Toast.makeText(DaftarPelabuhanActivity.this, pesan, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException | IOException e) {
                        pLoading.dismissDialog();
                        e.printStackTrace();
                        Toast.makeText(DaftarPelabuhanActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        pLoading.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Shows the no-connection panel on an HTTP error. The retry button restarts
                    // from HitApiBanner rather than asking for this page again.
                    no_connection.setVisibility(View.VISIBLE);
                    bNoConnection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HitApiBanner();
                        }
                    });
                    Toast.makeText(DaftarPelabuhanActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();

                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                try {
                    pLoading.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same recovery as the HTTP-error branch, but with the transport-failure message.
                no_connection.setVisibility(View.VISIBLE);
                bNoConnection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HitApiBanner();
                    }
                });
                Toast.makeText(DaftarPelabuhanActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Builds a new adapter over the given list each time it is called and replaces the grid's
     * adapter.
     */
    private void setGridViewAdapterPelabuhan(ArrayList<ItemListPelabuhan> itemList) {
        adapter = new DaftarPelabuhanAdapter(this, itemList);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy font set up in onCreate is applied to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds the label as text_count1 + count + text_count2. For example, a count of 12 puts "12"
     * between the two strings. A count of 0 also shows the no_result panel, and any other count
     * hides it.
     */
    public void countPelabuhan(int totalCount) {
        tvCountPelabuhan.setText(getResources().getString(R.string.text_count1) + totalCount + getResources().getString(R.string.text_count2));
        if (totalCount == 0) {
            no_result.setVisibility(View.VISIBLE);
        } else {
            no_result.setVisibility(View.GONE);
        }

    }

}
