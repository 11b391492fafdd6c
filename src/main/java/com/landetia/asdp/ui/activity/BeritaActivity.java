/*
 * The news home screen. It loads the saved language record, applies it through
 * LocalizationActivity, and offers one button into the news list. Both that button and back
 * replace this screen instead of stacking on it: each starts the next activity and then finishes
 * this one. The toolbar's up arrow goes through the same back handling.
 */
package com.landetia.asdp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.landetia.asdp.R;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;

/**
 * The news home. It opens ListBeritaActivity, whose back key returns here; its own back and up
 * return to MainActivity.
 */
public class BeritaActivity extends LocalizationActivity {

    private Toolbar toolbar;
    private TextView tvTitleToolbar;
    RealmController realmController;
    GantiBahasa gantiBahasa;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita);

        realmController = new RealmController(this);
        // This is null when no language has been chosen yet. initUI then leaves the current locale
        // as it is.
        gantiBahasa = realmController.getBahasa(1);

        toolbar = findViewById(R.id.toolbar);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);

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

    public void initUI() {
        // Only "id" and "en" switch the language. Any other stored value is ignored.
        if (gantiBahasa != null) {
            if (gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")) {
                setLanguage("en");
            }
        }

        findViewById(R.id.bListBerita).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ListBeritaActivity.class));
                // This screen is finished so that it is not kept below the list.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up calls onBackPressed, so up and back both end on MainActivity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity explicitly instead of calling super, then finishes. Back therefore
        // always lands on MainActivity, whatever was below this screen.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
