/*
 * Shows one ItemListPelabuhan item, passed in as JSON, with its description, a cropped image and a
 * grid of facilities fetched from the API. onCreate sets up Calligraphy fonts, decodes the item,
 * reads the saved language record through RealmController, and binds the views. It then calls
 * initToolbar, hitApiFaslitasPelabuhan and initUI, each of which reads itemListPelabuhan. initUI
 * also applies the stored language through LocalizationActivity.setLanguage. The request callback
 * fills the grid, toasts the server message, or shows a no-connection panel whose button repeats
 * the request.
 */
package com.landetia.asdp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landetia.asdp.R;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.model.ItemListFasilitasPelabuhan;
import com.landetia.asdp.model.ItemListPelabuhan;
import com.landetia.asdp.service.ApiClient;
import com.landetia.asdp.service.Config;
import com.landetia.asdp.service.PicassoTrustAll;
import com.landetia.asdp.ui.adapter.DetailPelabuhanAdapter;
import com.landetia.asdp.utils.Loading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * LocalizationActivity is the superclass that supplies the setLanguage call used in initUI.
 */
public class DetailPelabuhanActivity extends LocalizationActivity {
    private Toolbar toolbar;
    private TextView tvTitleToolbar;
    Loading pLoading;
    private TextView tvDeskripsiPelabuhan;
    ItemListPelabuhan itemListPelabuhan;
    private GridView gridView;
    private ImageView ivPelabuhan;
    /**
     * Grid data source. A successful response appends to it, and a new adapter is then built over
     * the whole list.
     */
    ArrayList<ItemListFasilitasPelabuhan> itemListFasilitasPelabuhanArrayList =new ArrayList<>();
    /**
     * Visible until Picasso reports a successful image load. Nothing else hides it.
     */
    private ProgressBar progressBar;
    RealmController realmController;
    private LinearLayout no_connection;
    private LinearLayout bNoConnection;

    /**
     * Language record read with id 1. initUI checks it for null before use.
     */
    GantiBahasa gantiBahasa;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pelabuhan);
        // Sets Calligraphy's default config so that views inflated through the wrapped context
        // read their font from the fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());

        // The item must arrive as JSON under "item". If extras are missing, itemListPelabuhan
        // stays null, yet initToolbar, the request and initUI all read it.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            Gson gson = new Gson();
            String data = extras.getString("item");
            itemListPelabuhan = gson.fromJson(data, ItemListPelabuhan.class);
        }
        // The controller must exist before getBahasa, which reads through it.
        realmController = new RealmController(this);

        gantiBahasa=realmController.getBahasa(1);
        pLoading=new Loading(this);
        gridView=findViewById(R.id.gridView);
        toolbar=findViewById(R.id.toolbar);
        tvTitleToolbar=findViewById(R.id.tvTitleToolbar);
        tvDeskripsiPelabuhan=findViewById(R.id.tvDeskripsiPelabuhan);
        ivPelabuhan=findViewById(R.id.ivPelabuhan);
        progressBar=findViewById(R.id.progress_bar);
        no_connection=findViewById(R.id.no_connection);
        bNoConnection=findViewById(R.id.bNoConnection);




        initToolbar();
        // The call is enqueued and returns immediately, so initUI runs before any response
        // arrives.
        hitApiFaslitasPelabuhan();
        initUI();
    }

    public void initToolbar(){
        setSupportActionBar(toolbar);
        // The built-in title is hidden and the custom view is shown, so tvTitleToolbar carries the
        // name. The up arrow reports android.R.id.home.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitleToolbar.setText(itemListPelabuhan.getNama());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen; other items fall through to the superclass.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initUI(){
        //SET BAHASA
        if (gantiBahasa!=null){
            // Only the stored values "id" and "en" change the locale. Any other value, or a
            // missing record, leaves the current language as it is.
            if (gantiBahasa.getBahasa().equals("id")){
                setLanguage("id");
            }else if (gantiBahasa.getBahasa().equals("en")){
                setLanguage("en");
            }
        }


        tvDeskripsiPelabuhan.setText(itemListPelabuhan.getDeskripsi());

        // fit() makes Picasso wait until the ImageView is measured and resize to its bounds.
        // centerCrop() then fills those bounds, cutting off any overflow.
        PicassoTrustAll.getInstance(getApplicationContext()).load(itemListPelabuhan.getGambar()).fit().centerCrop()
                .into(ivPelabuhan, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // The null check guards against a layout without progress_bar.
                        if(progressBar!=null){
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    // Nothing happens on error, so the spinner stays visible over the image area.
                    @Override
                    public void onError() {
                    }
                });
    }

    public void hitApiFaslitasPelabuhan(){
        // Every branch of both callbacks below dismisses this dialog.
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);
        Call<ResponseBody> call = ApiClient.getClient(DetailPelabuhanActivity.this).ListFasilitasPelabuhan(itemListPelabuhan.getId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit calls back on the main thread on Android, so view changes here need no
                // posting. The else branch covers non-2xx codes.
                if(response.isSuccessful()){

                    try {
                        // The body is read once as a string. A read failure lands in the catch as
                        // IOException.
                        String fasilitasPelabuhanResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(fasilitasPelabuhanResponse);

                        // Missing status or message keys throw JSONException, which is handled by
                        // the generic toast below.
                        int status = jsonObject.getInt(Config.API_STATUS);
                        String message = jsonObject.getString(Config.API_MESSAGE);

                        // Only a status equal to Config.INT_STATUS hides the panel and fills the
                        // grid. Any other status just toasts the server message and leaves the
                        // panel as it was.
                        if (status == Config.INT_STATUS){
                            pLoading.dismissDialog();
                            no_connection.setVisibility(View.GONE);
                            JSONArray data = jsonObject.getJSONArray("data");

                            // The TypeToken carries the generic element type to Gson. For example,
                            // a data array with four objects yields a LinkedList of four
                            // facilities.
                            List<ItemListFasilitasPelabuhan> listFasilitas= new Gson().
                                    fromJson(data.toString(), new TypeToken<LinkedList<ItemListFasilitasPelabuhan>>() {}.getType());
                            itemListFasilitasPelabuhanArrayList.addAll(listFasilitas);
                            gridView.setAdapter(new DetailPelabuhanAdapter(DetailPelabuhanActivity.this, itemListFasilitasPelabuhanArrayList));

                        }else {
                            pLoading.dismissDialog();
                            Toast.makeText(DetailPelabuhanActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException | JSONException ex) {
                        pLoading.dismissDialog();

                        ex.printStackTrace();
                        Toast.makeText(DetailPelabuhanActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    pLoading.dismissDialog();
                    no_connection.setVisibility(View.VISIBLE);
                    // The retry button re-runs hitApiFaslitasPelabuhan, which shows the dialog
                    // again and enqueues a fresh call.
                    bNoConnection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hitApiFaslitasPelabuhan();

                        }
                    });
                    Toast.makeText(DetailPelabuhanActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure rather than an HTTP error. It shows the same panel and retry,
                // but toasts respon_api_koneksi2 instead.
                pLoading.dismissDialog();
                no_connection.setVisibility(View.VISIBLE);
                bNoConnection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hitApiFaslitasPelabuhan();
                    }
                });
                Toast.makeText(DetailPelabuhanActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();


            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish() is called first, then the superclass back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so wrapping the context here lets Calligraphy
        // apply fonts to every view inflated by setContentView.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
