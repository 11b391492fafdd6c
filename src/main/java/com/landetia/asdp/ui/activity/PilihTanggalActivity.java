/*
 * Shows a date picker that starts at today and returns the chosen day to the screen that started
 * it for a result. The language comes from record id 1 when that record exists. The toolbar Up
 * arrow closes the screen without a result.
 */
package com.landetia.asdp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.landetia.asdp.R;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Picks the departure date. The result holds it as "yyyy-MM-dd" in "date", the form the schedule
 * request takes, and as "dd MMMM yyyy" in "date_text" for the booking screen.
 */
public class PilihTanggalActivity extends LocalizationActivity {

    RealmController realmController;
    GantiBahasa gantiBahasa;

    private Toolbar toolbar;
    private TextView tvTitleToolbar;
    private DatePicker datePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_tanggal);

        realmController = new RealmController(this);
        gantiBahasa = realmController.getBahasa(1);

        toolbar = findViewById(R.id.toolbar);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        datePicker = findViewById(R.id.datePicker);

        initToolbar();
        initUI();
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitleToolbar.setText(getResources().getString(R.string.label_pilih_tanggal));
    }

    public void initUI() {
        // With no record, or with a code other than "id" or "en", the screen keeps its current
        // language.
        if (gantiBahasa != null) {
            if (gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")) {
                setLanguage("en");
            }
        }

        // Days before today are blocked. The bound sits one second before the current time.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);

        findViewById(R.id.bSimpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getInstance starts from the current moment and only the day is replaced. The
                // time of day stays, but neither format prints it.
                Calendar tanggal = Calendar.getInstance();
                // DatePicker and Calendar both count months from 0, so the month passes through
                // unchanged. For example, month index 2 and day 5 format as "-03-05" at the end of
                // "date".
                tanggal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                Intent result = new Intent();
                result.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(tanggal.getTime()));
                // The month name follows the device's default locale, because the formatter is
                // built without one.
                result.putExtra("date_text", new SimpleDateFormat("dd MMMM yyyy").format(tanggal.getTime()));
                // RESULT_OK and the extras reach the caller's onActivityResult. Leaving by Up
                // gives the caller no data.
                setResult(RESULT_OK, result);
                finish();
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
