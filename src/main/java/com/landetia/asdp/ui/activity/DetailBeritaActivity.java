/*
 * Shows one ItemListBerita, received as a Gson JSON string in the "item" intent extra. The
 * activity draws under a transparent status bar and shows the item's image, title, formatted date
 * and HTML content. initUI reads itemListBerita directly, so the extra must be present when
 * onCreate runs. Both the toolbar's up button and the back key open ListBeritaActivity and then
 * finish this activity.
 */
package com.landetia.asdp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landetia.asdp.R;
import com.landetia.asdp.model.ItemListBerita;
import com.landetia.asdp.service.PicassoTrustAll;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailBeritaActivity extends AppCompatActivity {
    ItemListBerita itemListBerita;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private ImageView ivBerita;
    private TextView tvJudul, tvTanggal;
    private WebView webView;
    WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // If there are no extras, itemListBerita stays null.
            itemListBerita = new Gson().fromJson(extras.getString("item"), ItemListBerita.class);
        }

        // On API 21 and later, the layout extends under the status bar. changeStatusBarColor then
        // makes that bar transparent, so the content shows through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        changeStatusBarColor();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        toolbar = findViewById(R.id.toolbar);
        ivBerita = findViewById(R.id.ivBerita);
        tvJudul = findViewById(R.id.tvJudul);
        tvTanggal = findViewById(R.id.tvTanggal);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress_bar);

        initToolbar();
        initUI();
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Explicitly starts ListBeritaActivity before finishing, instead of only popping back.
            // The call then still falls through to the super implementation.
            startActivity(new Intent(DetailBeritaActivity.this, ListBeritaActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initUI() {
        PicassoTrustAll.getInstance(getApplicationContext()).
                load(itemListBerita.getGambar()).fit().centerCrop().into(ivBerita, new com.squareup.picasso.Callback() {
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
        // The date must match "yyyy-MM-dd". A parse failure is only logged and leaves date null,
        // so the date label is left unset.
        if (itemListBerita.getTanggal() != null) {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = inputFormat.parse(itemListBerita.getTanggal());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // Formats with the full weekday and month names. No locale is given, so the names
                // follow the device's default locale.
                DateFormat outputFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy");
                String formattedDate = outputFormat.format(date);
                tvTanggal.setText(formattedDate);
            }
        }

        tvJudul.setText(itemListBerita.getJudul());
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Loads the item's HTML directly as UTF-8 text with a null base URL.
        webView.loadDataWithBaseURL(null, itemListBerita.getKonten(), "text/html", "UTF-8", null);

        // Swallow move events so the content cannot be scrolled inside the WebView
        webView.setOnTouchListener(new View.OnTouchListener() {
            // Only ACTION_MOVE is consumed. Down and up events still reach the WebView, so taps on
            // links keep working.
            public boolean onTouch(View view,
                                   MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                    return true;
                return false;
            }
        });

        // Content is never cached, the default font size is 14, images load automatically, and
        // geolocation and form-data saving are turned off.
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(14);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSaveFormData(false);
    }

    /**
     * Loads every link the page navigates to inside the same WebView. Returning true marks the
     * navigation as handled here.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The system-bar-background flag is needed for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same path as the toolbar's up button.
        startActivity(new Intent(DetailBeritaActivity.this, ListBeritaActivity.class));
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
