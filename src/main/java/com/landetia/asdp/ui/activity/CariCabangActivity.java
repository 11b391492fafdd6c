/*
 * Lets the user pick a branch (cabang) from a list fetched from a remote API and returns the
 * choice to the launching activity through setResult. onCreate reads the stored language setting
 * and the logged-in user from local storage, starts the request, then wires the UI. On a
 * successful response each element of the JSON array is mapped by Gson into an ItemCabang and
 * added to itemCabangs. Only after that are the search watcher and the list adapter set up, so
 * typing filters loaded data. The close button and back return RESULT_CANCELED, while
 * result_cabang returns RESULT_OK with the chosen text and id.
 */
package com.landetia.asdp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.landetia.asdp.model.ItemCabang;
import com.landetia.asdp.service.ApiClient2;
import com.landetia.asdp.ui.adapter.ListCabangAdapter;
import com.landetia.asdp.utils.Loading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CariCabangActivity extends LocalizationActivity {

    /**
     * Parsed branches are appended here, and this same list instance is handed to the adapter,
     * which displays and filters it.
     */
    ArrayList<ItemCabang> itemCabangs = new ArrayList<>();

    private ListView listView;
    private EditText etSearch;
    private ImageView bClear;

    Loading pLoading;
    RealmController realmController ;
    GantiBahasa gantiBahasa;
    ListCabangAdapter adapter;
    SessionManager sessionManager;
    User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cari_cabang);

        realmController = new RealmController(this);
        sessionManager = new SessionManager(this);
        // Stored language setting; it may be null, which initUI checks before reading it.
        gantiBahasa = realmController.getBahasa(1);
        // Logged-in user for the session id; its name is attached to each search analytics event.
        user = realmController.getLogin(sessionManager.getId());

        pLoading = new Loading(this);
        bClear = findViewById(R.id.bClear);
        etSearch = findViewById(R.id.etSearch);
        listView = findViewById(R.id.listView);

        // The request starts before initUI, but its callback runs later on the main thread, so the
        // views found above are ready when it touches them.
        hitApiCabang();
        initUI();
    }

    public void initUI(){
        if (gantiBahasa != null) {
            // Only "id" and "en" switch the locale; any other stored value leaves the current
            // language unchanged.
            if(gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")){
                setLanguage("en");
            }
        }

        // The hint is read after setLanguage so it comes from the chosen locale's resources.
        etSearch.setHint(getResources().getString(R.string.hint_cari_cabang));

        // Here the clear button closes the screen instead of clearing the text: it hides the
        // keyboard and cancels, exactly as back does.
        bClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(inputMethodManager!=null){
                    inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }

                Intent resultIntent = new Intent();
                resultIntent.putExtra("MESSAGE", "Cari Cabang");
                setResult(RESULT_CANCELED, resultIntent);
                finish();
            }
        });
    }

    public void hitApiCabang(){
        // The dialog stays up until one of the callback branches below dismisses it.
        pLoading.showLoading( getResources().getString(R.string.title_loading_api),false);
        ApiClient2.getClients().ListLintasanASDP().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                Log.e("respon_cabang1", String.valueOf(response));

                if (response.isSuccessful()) {
                    try {
                        // Reads the whole body as one string, which can throw IOException; that is
                        // caught below along with JSON errors.
                        String json = response.body().string();

                        // The response is expected to be a bare top-level JSON array, for example
                        // [{...},{...}], which yields two ItemCabang objects.
                        JSONArray jarray = new JSONArray(json);//json menjadi array
                        // An empty array shows "Data Not Found" and attaches neither a watcher nor
                        // an adapter.
                        if (jarray.length() != 0) {
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject nJson = jarray.getJSONObject(i);
                                // Each element is turned back into a string and mapped field by
                                // field by Gson.
                                ItemCabang cabang = new Gson().fromJson(nJson.toString(), ItemCabang.class);
                                itemCabangs.add(cabang);
                            }

                            etSearch.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // The query is lowercased with the default locale, so "Merak"
                                    // is filtered as "merak".
                                    String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());
                                    adapter.filterCabang(text);
                                    Answers.getInstance().logSearch(new SearchEvent()
                                            .putQuery("Pelabuhan Berangkat")
                                            .putCustomAttribute("User", user.getNama())
                                            .putCustomAttribute("Search", text));
                                }
                            });

                            // A NullPointerException while building the adapter is caught, so the
                            // dialog below is still dismissed.
                            try {
                                setListViewAdapterCabang(itemCabangs);
                            }catch (NullPointerException e){e.printStackTrace();}
                            pLoading.dismissDialog();
                        } else {
                            pLoading.dismissDialog();
                            Toast.makeText(CariCabangActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException | JSONException e) {
                        pLoading.dismissDialog();
                        e.printStackTrace();
                        Toast.makeText(CariCabangActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    pLoading.dismissDialog();
                    Toast.makeText(CariCabangActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pLoading.dismissDialog();
                Toast.makeText(CariCabangActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a new adapter over the given list each time it is called.
     */
    public void setListViewAdapterCabang(ArrayList<ItemCabang> itemCabangs){
        adapter = new ListCabangAdapter(this, itemCabangs);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", "Cari Cabang");
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    /**
     * Hides the keyboard, then returns RESULT_OK with the chosen text under "MESSAGE" and its id
     * under "ID", and closes the screen.
     */
    public void result_cabang(String result, int id){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(inputMethodManager!=null){
            inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }

        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", result);
        resultIntent.putExtra("ID", id);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

}
