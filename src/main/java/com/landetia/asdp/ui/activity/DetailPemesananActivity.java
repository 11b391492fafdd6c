/*
 * Shows one schedule search result passed in by the caller. The intent carries the JadwalPemesanan
 * as JSON under "item", the title under "toolbar", and the adult, child and infant counts as ints.
 * onCreate decodes the JSON before the views are filled. initUI then writes the date, a passenger
 * line and one list row per departure through a plain ArrayAdapter. Up only finishes, which
 * returns to whatever started this screen.
 */
package com.landetia.asdp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.landetia.asdp.R;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.model.JadwalPemesanan;

import java.util.ArrayList;

/**
 * The schedules found by the search, with the route in the toolbar and the passenger counts.
 */
public class DetailPemesananActivity extends LocalizationActivity {

    RealmController realmController;
    GantiBahasa gantiBahasa;
    JadwalPemesanan jadwalPemesanan;

    private Toolbar toolbar;
    private TextView tvTitleToolbar, tvTanggal, tvPenumpang;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pemesanan);

        realmController = new RealmController(this);
        gantiBahasa = realmController.getBahasa(1);
        // The caller must pass "item". Without it, fromJson gets null and returns null, and initUI
        // cannot fill the date or the list.
        jadwalPemesanan = new Gson().fromJson(getIntent().getStringExtra("item"), JadwalPemesanan.class);

        toolbar = findViewById(R.id.toolbar);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        tvTanggal = findViewById(R.id.tvTanggal);
        tvPenumpang = findViewById(R.id.tvPenumpang);
        listView = findViewById(R.id.listView);

        initToolbar();
        initUI();
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is taken from the caller's "toolbar" extra, not from resources, so it shows
        // the text exactly as the caller built it.
        tvTitleToolbar.setText(getIntent().getStringExtra("toolbar"));
    }

    public void initUI() {
        // Only "id" and "en" switch the language. With no record, or any other value, the current
        // locale stays.
        if (gantiBahasa != null) {
            if (gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")) {
                setLanguage("en");
            }
        }

        tvTanggal.setText(jadwalPemesanan.getDate());
        // Missing counts default to 0. For example, 2 adults, 1 child and no infants gives "2
        // <adult>, 1 <child>, 0 <infant>", with the labels taken from the active locale's strings.
        tvPenumpang.setText(getIntent().getIntExtra("int_dewasa", 0) + " " + getResources().getString(R.string.label_dewasa) + ", "
                + getIntent().getIntExtra("int_anak", 0) + " " + getResources().getString(R.string.label_value_anak) + ", "
                + getIntent().getIntExtra("int_bayi", 0) + " " + getResources().getString(R.string.label_bayi));

        ArrayList<String> listJadwal = new ArrayList<>();
        // The JSON must contain schedules. An empty array gives an empty list.
        for (JadwalPemesanan.Jadwal jadwal : jadwalPemesanan.getSchedules()) {
            // Each row is the time, two spaces, then the ship, e.g. "08:00  <ship>".
            listJadwal.add(jadwal.getTime() + "  " + jadwal.getShip());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listJadwal));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes instead of starting another screen, so control returns to the caller
            // below.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
