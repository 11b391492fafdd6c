/*
 * Loads the logged-in member's point history for the current month and year as soon as the screen
 * opens, and lists each entry as a three-line text row. hitApiRiwayat sends the session's member
 * id with the month and year. On success, each array item becomes one string in listRiwayat, and
 * the list view gets an adapter over that list. Errors end in a toast and leave the list empty.
 */
package com.landetia.asdp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.landetia.asdp.R;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.db.SessionManager;
import com.landetia.asdp.service.ApiClient1;
import com.landetia.asdp.service.Config;
import com.landetia.asdp.utils.Loading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's trips and claims of the current month, with the points each gave.
 */
public class RiwayatPerjalananActivity extends LocalizationActivity {

    RealmController realmController;
    SessionManager sessionManager;
    GantiBahasa gantiBahasa;
    Loading pLoading;
    /**
     * Only hitApiRiwayat fills this list, and it runs once per onCreate. Each string is one
     * displayed row.
     */
    ArrayList<String> listRiwayat = new ArrayList<>();

    private Toolbar toolbar;
    private TextView tvTitleToolbar;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_perjalanan);

        realmController = new RealmController(this);
        sessionManager = new SessionManager(this);
        gantiBahasa = realmController.getBahasa(1);
        pLoading = new Loading(this);

        toolbar = findViewById(R.id.toolbar);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        listView = findViewById(R.id.listView);

        initToolbar();
        initUI();
        hitApiRiwayat();
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitleToolbar.setText(getResources().getString(R.string.toolbar_riwayat_perjalanan));
    }

    public void initUI() {
        // Without a record, or with an unknown code, the current language stays in place.
        if (gantiBahasa != null) {
            if (gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")) {
                setLanguage("en");
            }
        }
    }

    public void hitApiRiwayat() {
        // The dialog stays up until one of the two callbacks closes it.
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);
        // Calendar.MONTH counts from 0, hence the + 1. In the fourth month it reads 3, and 4 is
        // sent.
        Calendar now = Calendar.getInstance();
        ApiClient1.getClient1(this).HistoryPoint(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), sessionManager.getId(), "all")
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pLoading.dismissDialog();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Any other status shows the server's message and builds no list.
                        if (jsonObject.getInt(Config.API_STATUS) == Config.INT_STATUS) {
                            JSONArray data = jsonObject.getJSONArray(Config.DATA);
                            // An empty data array produces an empty list.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                // Each row holds the departure date and time, then the route with
                                // the ticket number, then the points. An entry with point_mile 10
                                // and point_trip 1 ends in "+10 mile, +1 trip". A missing key
                                // throws and jumps to the catch below, and no row is shown because
                                // the adapter is set only after the loop.
                                listRiwayat.add(item.getString("tanggal_berangkat") + " " + item.getString("jam_berangkat") + "\n"
                                        + item.getString("lintasan") + " (" + item.getString("no_tiket") + ")\n+"
                                        + item.getInt("point_mile") + " mile, +" + item.getInt("point_trip") + " trip");
                            }
                            // simple_list_item_1 shows each string in one TextView, so the newline
                            // characters appear as line breaks.
                            listView.setAdapter(new ArrayAdapter<>(RiwayatPerjalananActivity.this, android.R.layout.simple_list_item_1, listRiwayat));
                        } else {
                            Toast.makeText(RiwayatPerjalananActivity.this, jsonObject.getString(Config.API_MESSAGE), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException | JSONException e) {
                        // An unreadable body or a missing or mistyped field ends here.
                        e.printStackTrace();
                        Toast.makeText(RiwayatPerjalananActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RiwayatPerjalananActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // When no response comes at all, for example with no network, the second
                // connection message is shown.
                pLoading.dismissDialog();
                Toast.makeText(RiwayatPerjalananActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
