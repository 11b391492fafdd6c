/*
 * Shows one ItemListKapal item, passed in as a JSON string, together with a grid of its facilities
 * fetched from the API. onCreate decodes the item, binds the views, and then calls initToolbar,
 * HitApiFasilitasKapal and initUI. All three read itemListKapal, so the decode has to run first.
 * The request callback does one of three things: it fills the grid, toasts the server message, or
 * reveals a no-connection panel whose button repeats the request.
 */
package com.landetia.asdp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landetia.asdp.R;
import com.landetia.asdp.model.ItemListFasilitasKapal;
import com.landetia.asdp.model.ItemListKapal;
import com.landetia.asdp.service.ApiClient;
import com.landetia.asdp.service.Config;
import com.landetia.asdp.service.PicassoTrustAll;
import com.landetia.asdp.ui.adapter.DetailKapalAdapter;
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

public class DetailKapalActivity extends AppCompatActivity{
    private Toolbar toolbar;
    private TextView tvTitleToolbar;
    Loading pLoading;
    private TextView tvDeskripsiKapal;
    ItemListKapal itemListKapal;
    private GridView gridView;
    private ImageView ivKapal;
    /**
     * Backing list for the grid adapter. Each successful response appends its facilities here, and
     * a new adapter is then built over the whole list.
     */
    ArrayList<ItemListFasilitasKapal> itemListFasilitasKapalArrayList =new ArrayList<>();
    /**
     * Error panel. It is made visible on an HTTP error or a network failure, and hidden on a
     * successful status.
     */
    private LinearLayout no_connection;
    private LinearLayout bNoConnection;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kapal);

        // The caller is expected to put the item under the "item" extra. Without extras,
        // itemListKapal stays null, yet the three calls below all read it.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            Gson gson = new Gson();
            String data = extras.getString("item");
            itemListKapal = gson.fromJson(data, ItemListKapal.class);
        }

        // Created before HitApiFasilitasKapal, which shows the dialog straight away.
        pLoading=new Loading(this);
        gridView=findViewById(R.id.gridView);
        ivKapal=findViewById(R.id.ivKapal);
        tvDeskripsiKapal=findViewById(R.id.tvDeskripsiKapal);
        toolbar=findViewById(R.id.toolbar);
        tvTitleToolbar=findViewById(R.id.tvTitleToolbar);
        no_connection=findViewById(R.id.no_connection);
        bNoConnection=findViewById(R.id.bNoConnection);


        initToolbar();
        // enqueue returns at once, so initUI fills the description and image before any facility
        // response arrives.
        HitApiFasilitasKapal();
        initUI();
    }

    public void initToolbar(){
        setSupportActionBar(toolbar);
        // The default title is hidden and the custom view is enabled, so tvTitleToolbar carries
        // the name. The up arrow reports android.R.id.home.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitleToolbar.setText(itemListKapal.getNama());

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; every other item goes to the superclass.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initUI(){
        tvDeskripsiKapal.setText(itemListKapal.getDeskripsi());
        // The image URL is loaded through the PicassoTrustAll instance, and the placeholder stays
        // in place until the image arrives.
        PicassoTrustAll.getInstance(getApplicationContext()).load(itemListKapal.getGambar())
                .placeholder(R.drawable.placeholder_loading).into(ivKapal);
    }



    public void HitApiFasilitasKapal(){
        // Every branch of both callbacks below dismisses this dialog.
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);
        Call<ResponseBody> call = ApiClient.getClient(DetailKapalActivity.this).ListFasilitasKapal(itemListKapal.getId());
        // Retrofit delivers these callbacks on the main thread, which is why they can touch the
        // views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only 2xx codes take this path; any other code goes to the else branch with the
                // retry panel.
                if(response.isSuccessful()){
                    try {
                        // string() reads the whole body, and the resulting IOException is handled
                        // by the catch below.
                        String fasilitasKapalResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(fasilitasKapalResponse);

                        // Both keys named in Config must be present, or JSONException is thrown
                        // and the generic message is shown.
                        int status = jsonObject.getInt(Config.API_STATUS);
                        String message = jsonObject.getString(Config.API_MESSAGE);

                        // A parsed body counts as success only when status equals
                        // Config.INT_STATUS. Otherwise the server's message is toasted and the
                        // grid stays unchanged.
                        if (status == Config.INT_STATUS){
                            pLoading.dismissDialog();
                            JSONArray data = jsonObject.getJSONArray("data");
                            no_connection.setVisibility(View.GONE);
                            // The TypeToken keeps the element type that erasure would lose. For
                            // example, a data array of three objects becomes a LinkedList of three
                            // items.
                            List<ItemListFasilitasKapal> listFasilitas= new Gson().
                                    fromJson(data.toString(), new TypeToken<LinkedList<ItemListFasilitasKapal>>() {}.getType());
                            itemListFasilitasKapalArrayList.addAll(listFasilitas);
                            gridView.setAdapter(new DetailKapalAdapter(DetailKapalActivity.this, itemListFasilitasKapalArrayList));

                        }else {
                            pLoading.dismissDialog();
                            Toast.makeText(DetailKapalActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException | JSONException ex) {
                        pLoading.dismissDialog();

                        ex.printStackTrace();
                        Toast.makeText(DetailKapalActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    pLoading.dismissDialog();
                    no_connection.setVisibility(View.VISIBLE);
                    // The retry button calls HitApiFasilitasKapal again, which shows the dialog
                    // and enqueues a new call.
                    bNoConnection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HitApiFasilitasKapal();
                        }
                    });
                    Toast.makeText(DetailKapalActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on network-level failures, as opposed to HTTP error codes. It shows the
                // same retry panel, but with the respon_api_koneksi2 message.
                pLoading.dismissDialog();
                    no_connection.setVisibility(View.VISIBLE);
                    bNoConnection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HitApiFasilitasKapal();
                        }
                    });
                Toast.makeText(DetailKapalActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();

            }
        });
    }



}
