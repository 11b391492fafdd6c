/*
 * Lists news items in a grid with a search bar that is hidden in the toolbar until requested.
 * onCreate reads the logged-in user and the stored language from Realm, binds views, and calls
 * hitApiListBerita, which shows a loading dialog and fetches items in that language
 * asynchronously. On a success status the items are parsed with Gson into itemListBeritaList, a
 * text watcher that filters through listBeritaAdapter is attached, and the adapter is built over
 * the list. Every failure path shows the no-connection panel, whose button repeats the request.
 * countBerita renders a result count and toggles the empty-result panel for a given number.
 */
package com.landetia.asdp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
import com.google.gson.Gson;
import com.landetia.asdp.R;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.db.SessionManager;
import com.landetia.asdp.db.User;
import com.landetia.asdp.model.ItemListBerita;
import com.landetia.asdp.service.ApiClient;
import com.landetia.asdp.service.Config;
import com.landetia.asdp.ui.adapter.ListBeritaAdapter;
import com.landetia.asdp.utils.Loading;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.IOException;
import java.util.ArrayList;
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

public class ListBeritaActivity extends LocalizationActivity {

    private Toolbar toolbar;
    private GridViewWithHeaderAndFooter gridView;
    /**
     * Filled by each successful response and handed to the adapter; nothing here clears it before
     * appending.
     */
    private List<ItemListBerita> itemListBeritaList = new ArrayList<>();
    ListBeritaAdapter listBeritaAdapter;
    RealmController realmController;
    SessionManager sessionManager;
    /**
     * Logged-in user looked up by the session id; its name is attached to every search event.
     */
    User user;
    GantiBahasa gantiBahasa;
    Loading pLoading;
    private TextView tvTitleToolbar;
    private LinearLayout mToolbarSearch;
    private RelativeLayout no_result;
    private EditText etSearch;
    private ImageView bClear;
    private TextView tvCountBerita;
    private LinearLayout no_connection;
    private LinearLayout bNoConnection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_berita);
        // Sets Calligraphy's default font attribute; attachBaseContext wraps the context so the
        // library can apply those fonts when views inflate.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                                        .setFontAttrId(R.attr.fontPath)
                                        .build());
        realmController = new RealmController(this);
        sessionManager = new SessionManager(this);
        user = realmController.getLogin(sessionManager.getId());
        // Stored language row with id 1; its code is sent with the request and also chooses the
        // locale in initUI.
        gantiBahasa = realmController.getBahasa(1);
        pLoading = new Loading(this);

        toolbar = findViewById(R.id.toolbar);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        gridView = findViewById(R.id.gridView);
        mToolbarSearch = findViewById(R.id.mToolbarSearch);
        no_result = findViewById(R.id.no_result);
        etSearch = findViewById(R.id.etSearch);
        bClear = findViewById(R.id.bClear);
        tvCountBerita = findViewById(R.id.tvCountBerita);
        no_connection = findViewById(R.id.no_connection);
        bNoConnection = findViewById(R.id.bNoConnection);

        // The request is only enqueued here; its callback arrives later on the main thread, after
        // onCreate has finished.
        hitApiListBerita();
        initToolbar();
        initUI();
    }

    public void initToolbar() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvTitleToolbar.setText(getResources().getString(R.string.toolbar_berita_asdp));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search menu whose bSearch item opens the search bar.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home returns to BeritaActivity and finishes this screen, consuming the event.
        if (id == android.R.id.home) {
            Intent move = new Intent(getApplicationContext(), BeritaActivity.class);
            startActivity(move);
            finish();
            return true;
        } else if (id == R.id.bSearch) {
            // Reveals the search bar and the result-count label together; bClear hides both again.
            mToolbarSearch.setVisibility(View.VISIBLE);
            tvCountBerita.setVisibility(View.VISIBLE);
            // Simulate a tap on the search field so it gains focus and shows the keyboard
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Both events land at (0,0) with the same timestamp; the 200 ms delay gives
                    // the newly visible field time to lay out before the tap.
                    etSearch.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    etSearch.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }, 200);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initUI() {
        if (gantiBahasa != null) {
            if (gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")) {
                setLanguage("en");
            }
        }

        LayoutInflater inflater = LayoutInflater.from(this);

        // The same 8dp layout is inflated twice because one View instance cannot be both header
        // and footer.
        View headerView = inflater.inflate(R.layout.header_item_8dp, null);
        View footerView = inflater.inflate(R.layout.header_item_8dp, null);

        gridView.addHeaderView(headerView);
        gridView.addFooterView(footerView);

        // Setting empty text fires the filter watcher, if one is attached, with an empty query,
        // then the keyboard and search bar are hidden.
        bClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
                InputMethodManager inputMethodManagers = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManagers!=null) {
                    inputMethodManagers.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }
                mToolbarSearch.setVisibility(View.GONE);
                tvCountBerita.setVisibility(View.GONE);
            }
        });

        etSearch.setHint(getResources().getString(R.string.hint_search_berita));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void hitApiListBerita() {
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);

        // The first argument is an empty string; the second is the stored language code.
        Call<ResponseBody> call = ApiClient.getClient(ListBeritaActivity.this).ListBerita("", gantiBahasa.getBahasa());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx HTTP response skips parsing and goes to the no-connection branch
                // below.
                if (response.isSuccessful()) {

                    try {
                        String jsonResponse = response.body().string();

                        JSONObject jObj = new JSONObject(jsonResponse);
                        int status = jObj.getInt(Config.API_STATUS);
                        String message = jObj.getString(Config.API_MESSAGE);

                        // Only a status equal to Config.INT_STATUS counts as success; otherwise
                        // the server's message is shown as a toast.
                        if (status == Config.INT_STATUS) {
                            pLoading.dismissDialog();

                            JSONArray jsonArray = jObj.getJSONArray("data");
                            no_connection.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                // Each array element is converted back to a string and mapped by
                                // Gson onto ItemListBerita.
                                JSONObject obj = (JSONObject) jsonArray.get(i);
                                Gson gson = new Gson();
                                ItemListBerita itemListBerita = gson.fromJson(obj.toString(), ItemListBerita.class);
                                itemListBeritaList.add(itemListBerita);
                            }

                            // A new watcher is added on each successful response; each one
                            // lowercases the query with the default locale, filters the adapter
                            // and logs a search event.
                            etSearch.addTextChangedListener(new TextWatcher() {

                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                public void afterTextChanged(Editable s) {
                                    String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());
                                    listBeritaAdapter.filter(text);
                                    Answers.getInstance().logSearch(new SearchEvent().putQuery("List Berita")
                                            .putCustomAttribute("User", user.getNama())
                                            .putCustomAttribute("Search", text));
                                }
                            });

                            // A NullPointerException while building the adapter is printed and
                            // swallowed, leaving the grid empty.
                            try {
                                setAdapterListBerita(itemListBeritaList);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                        } else {
                            pLoading.dismissDialog();
                            no_connection.setVisibility(View.VISIBLE);
                            bNoConnection.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    hitApiListBerita();
                                }
                            });
                            Toast.makeText(ListBeritaActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException | JSONException e) {
                        pLoading.dismissDialog();
                        e.printStackTrace();
                        Toast.makeText(ListBeritaActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    pLoading.dismissDialog();
                    no_connection.setVisibility(View.VISIBLE);
                    bNoConnection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hitApiListBerita();
                        }
                    });
                    Toast.makeText(ListBeritaActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures use a different message string from the HTTP and parse failure
                // paths.
                pLoading.dismissDialog();
                no_connection.setVisibility(View.VISIBLE);
                bNoConnection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hitApiListBerita();
                    }
                });
                Toast.makeText(ListBeritaActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setAdapterListBerita(List<ItemListBerita> listBeritaList) {
        // A new adapter is built over the shared list each call, replacing any previous one on the
        // grid.
        listBeritaAdapter = new ListBeritaAdapter(this, listBeritaList);
        gridView.setAdapter(listBeritaAdapter);
        listBeritaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back mirrors the home button and returns to BeritaActivity.
        Intent move = new Intent(getApplicationContext(), BeritaActivity.class);
        startActivity(move);
        finish();
    }

    public void countBerita (int count) {
        // For count 3 the text becomes text_count1 + "3" + text_count2 and the no-result panel is
        // hidden; a count of 0 shows it.
        tvCountBerita.setText(getResources().getString(R.string.text_count1) + count
                + getResources().getString(R.string.text_count2));
        if (count == 0) {
            no_result.setVisibility(View.VISIBLE);
        } else {
            no_result.setVisibility(View.GONE);
        }
    }
}
