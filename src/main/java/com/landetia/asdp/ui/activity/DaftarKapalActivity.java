/*
 * Shows ship facilities as a banner image with a caption above a searchable grid of ships. The two
 * requests are chained: onCreate calls HitApiBanner, and only when the banner status equals
 * Config.INT_STATUS does it call HitApiDaftarKapal. The loading dialog opened for the banner
 * therefore stays up until the ship list finishes. The ship list is parsed from the "data" array
 * by Gson into itemListKapals, and only then are the search watcher and the grid adapter set up.
 * The bSearch menu item opens the search bar and bClear closes it, while countKapal updates the
 * result count and the empty-result view. Error branches show a no_connection panel whose button
 * restarts from the banner request.
 */
package com.landetia.asdp.ui.activity;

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
import com.landetia.asdp.db.User;
import com.landetia.asdp.model.ItemListKapal;
import com.landetia.asdp.service.ApiClient;
import com.landetia.asdp.service.Config;
import com.landetia.asdp.service.PicassoTrustAll;
import com.landetia.asdp.ui.adapter.DaftarKapalAdapter;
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

public class DaftarKapalActivity extends LocalizationActivity {

    private AppBarLayout android_appbar_layout;
    private GridViewScrollable gridView;
    private ImageView imageBanner;
    private TextView tvBanner, tvTitleToolbar, tvCountKapal;
    private EditText etSearch;
    private ProgressBar progressBar;
    private LinearLayout no_connection, bNoConnection, mToolbarSearch;
    private Toolbar toolbar;
    private RelativeLayout no_result;
    private ImageView bClear;

    /**
     * Parsed ships are appended here, and the same instance is handed to the grid adapter, which
     * displays and filters it.
     */
    ArrayList<ItemListKapal> itemListKapals = new ArrayList<>();
    DaftarKapalAdapter daftarKapalAdapter;
    Loading pLoading;
    RealmController realmController ;
    GantiBahasa gantiBahasa;
    User user;
    SessionManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_kapal);

        realmController = new RealmController(this);
        sessionManager = new SessionManager(this);
        user = realmController.getLogin(sessionManager.getId());
        // The stored language code drives setLanguage in initUI and is also sent as a parameter on
        // both API calls.
        gantiBahasa = realmController.getBahasa(1);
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
        tvCountKapal = findViewById(R.id.tvCountKapal);
        bClear = findViewById(R.id.bClear);
        etSearch = findViewById(R.id.etSearch);
        no_connection = findViewById(R.id.no_connection);
        bNoConnection = findViewById(R.id.bNoConnection);

        // The toolbar is set up before the requests start; initUI runs after, but before any
        // callback can arrive on the main thread.
        initToolbar();
        HitApiBanner();
        initUI();
        
    }

    
    /**
     * The action bar's own title is hidden and a custom TextView shows the localized title;
     * home-as-up adds the back arrow that onOptionsItemSelected handles.
     */
    public void initToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitleToolbar.setText(getResources().getString(R.string.toolbar_fasilitas_kapal));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu inflated from R.menu.search supplies the bSearch item handled below.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar back arrow simply finishes, with no result set.
        if (id == android.R.id.home){
            finish();
            return true;
        } else if (id == R.id.bSearch) {
            // The app bar collapses with animation to make room, and the search bar and the count
            // line appear.
            android_appbar_layout.setExpanded(false, true);
            mToolbarSearch.setVisibility(View.VISIBLE);
            tvCountKapal.setVisibility(View.VISIBLE);

            // Simulate a tap on the search field so it gains focus
            Handler handler = new Handler();
            // Posted 200 ms later rather than run at once, after the visibility change above has
            // been applied, so the field is showing when it receives the taps.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etSearch.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    etSearch.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }, 200);

            return true;
        }
        // Any other item falls back to default handling.
        return super.onOptionsItemSelected(item);
    }

    public void initUI(){
        if (gantiBahasa != null) {
            if(gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")){
                setLanguage("en");
            }
        }

        // Clearing the text fires the text watcher with an empty query once the list has loaded.
        // The button then hides the keyboard, re-expands the app bar and hides the search bar and
        // count, undoing the bSearch action.
        bClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }

                android_appbar_layout.setExpanded(true, true);
                mToolbarSearch.setVisibility(View.GONE);
                tvCountKapal.setVisibility(View.GONE);
            }
        });

        etSearch.setHint(getResources().getString(R.string.hint_search_kapal));
    }

    public void HitApiBanner() {
        pLoading.showLoading( getResources().getString(R.string.title_loading_api),false);
        // Asks for the banner under the key "Fasilitas_kapal" in the current language; the
        // callback either chains to the ship list or shows an error.
        ApiClient.getClient(this).Banner("Fasilitas_kapal", gantiBahasa.getBahasa()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("cekResponse", "" + response);
                if (response.isSuccessful()) {
                    try {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);

                        Log.e("cekResponse", "" + json);

                        // getInt and getString throw JSONException when a key is missing; that
                        // lands in the catch below with the generic connection message.
                        final int status = jsonObject.getInt(Config.API_STATUS);
                        String message = jsonObject.getString(Config.API_MESSAGE);

                        // Any status other than Config.INT_STATUS shows the server's message, but
                        // no retry panel.
                        if (status == Config.INT_STATUS) {
                            no_connection.setVisibility(View.GONE);

                            // The image loads asynchronously; the progress bar is hidden only on
                            // success, so it keeps spinning if loading fails.
                            PicassoTrustAll.getInstance(getApplicationContext())
                                    .load(jsonObject.getString("gambar"))
                                    .into(imageBanner, new com.squareup.picasso.Callback() {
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
                            // The dialog is left open here; HitApiDaftarKapal dismisses it when
                            // the list request ends.
                            HitApiDaftarKapal();
                        } else {
                            pLoading.dismissDialog();
                            Toast.makeText(DaftarKapalActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException | JSONException e) {
                        pLoading.dismissDialog();
                        e.printStackTrace();
                        Toast.makeText(DaftarKapalActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On a non-2xx status the retry panel appears, and its button runs the whole
                    // chain again from the banner. setOnClickListener replaces any earlier
                    // listener, so each tap retries only once.
                    pLoading.dismissDialog();
                    no_connection.setVisibility(View.VISIBLE);
                    bNoConnection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HitApiBanner();
                        }
                    });
                    Toast.makeText(DaftarKapalActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                }
            }



            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures show the same retry panel but use the respon_api_koneksi2
                // message.
                pLoading.dismissDialog();
                no_connection.setVisibility(View.VISIBLE);
                bNoConnection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HitApiBanner();
                    }
                });
                Toast.makeText(DaftarKapalActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void HitApiDaftarKapal(){
        // Fetches the ship list in the current language; it runs only after a successful banner
        // response.
        ApiClient.getClient(this).ListKapal(gantiBahasa.getBahasa(), 200, 0).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);

                        final int status = jsonObject.getInt(Config.API_STATUS);
                        String message = jsonObject.getString(Config.API_MESSAGE);

                        if (status == Config.INT_STATUS) {
                            // The ships are read from the "data" array of the wrapper object,
                            // which also carries the status and message checked above.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            no_connection.setVisibility(View.GONE);

                            // A TypeToken captures the generic type LinkedList<ItemListKapal>,
                            // which Gson cannot learn from a plain class because of erasure.
                            Type listType = new TypeToken<LinkedList<ItemListKapal>>(){}.getType();
                            List<ItemListKapal> listKapal = new Gson().fromJson(jsonArray.toString(), listType);

                            // The parsed ships are appended to the shared list rather than
                            // replacing it.
                            itemListKapals.addAll(listKapal);

                            etSearch.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // The query is lowercased with the default locale before it is
                                    // passed to the adapter's filter. A search event carrying the
                                    // user's name and the query is then logged.
                                    String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());
                                    daftarKapalAdapter.filter(text);
                                    Answers.getInstance().logSearch(new SearchEvent()
                                            .putQuery("Search Kapal")
                                            .putCustomAttribute("User", user.getNama())
                                            .putCustomAttribute("Search", text));
                                }
                            });

                            // A NullPointerException while building the grid is caught, so the
                            // dialog below is still dismissed.
                            try {
                                setGridViewAdapterKapal(itemListKapals);
                            }catch (NullPointerException e){e.printStackTrace();}
                            pLoading.dismissDialog();
                        } else {
                            pLoading.dismissDialog();
                            Toast.makeText(DaftarKapalActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException | JSONException e) {
                        pLoading.dismissDialog();
                        e.printStackTrace();
                        Toast.makeText(DaftarKapalActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A failure at the list stage also retries from HitApiBanner, so the banner is
                    // fetched again before the list.
                    pLoading.dismissDialog();
                    no_connection.setVisibility(View.VISIBLE);
                    bNoConnection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HitApiBanner();
                        }
                    });
                    Toast.makeText(DaftarKapalActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pLoading.dismissDialog();
                no_connection.setVisibility(View.VISIBLE);
                bNoConnection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HitApiBanner();
                    }
                });
                Toast.makeText(DaftarKapalActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a new adapter over the list and attaches it to the grid.
     */
    private void setGridViewAdapterKapal(ArrayList<ItemListKapal> itemListKapals){
        daftarKapalAdapter = new DaftarKapalAdapter(this, itemListKapals);
        gridView.setAdapter(daftarKapalAdapter);
        daftarKapalAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the result count between two localized fragments: for a count of 3 the text is
     * text_count1 + "3" + text_count2. A count of 0 shows the no_result view, and any other count
     * hides it.
     */
    public void countKapal(int count){
        tvCountKapal.setText(getResources().getString(R.string.text_count1) + count + getResources().getString(R.string.text_count2));
        if (count == 0) {
            no_result.setVisibility(View.VISIBLE);
        } else {
            no_result.setVisibility(View.GONE);
        }
    }

}
