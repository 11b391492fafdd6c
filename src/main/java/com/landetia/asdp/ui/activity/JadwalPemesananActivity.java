/*
 * Runs the schedule-booking screen. onCreate loads the route list; its callback fills the origin
 * and destination spinners and then loads the vehicle services, and picking an origin loads its
 * destinations. Form values sit in package-visible fields that the click listeners and response
 * callbacks in this package read and write directly. The harbour and date pickers return through
 * onActivityResult with request codes 1 and 2, and the search button sends these fields to
 * CariJadwal. A WebView on the same screen loads a fixed page and takes the back key while it has
 * history.
 */
package com.landetia.asdp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.crocodic.spinnerwheel.activity.WheelVerticalView;
import com.landetia.asdp.R;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.db.SessionManager;
import com.landetia.asdp.db.User;
import com.landetia.asdp.model.ItemLintasanASDP;
import com.landetia.asdp.model.ItemListTujuan;
import com.landetia.asdp.service.ApiClient2;
import com.landetia.asdp.ui.adapter.SpinnerAdapter;
import com.landetia.asdp.ui.adapter.SpinnerTujuanAdapter;
import com.landetia.asdp.utils.Loading;

import java.util.ArrayList;

public class JadwalPemesananActivity extends LocalizationActivity {

    private WebView loadweb;
    private WebView mWebview;
    WebSettings webSettings;
    /**
     * Page opened in the order WebView at the end of onCreate.
     */
    String url = "https://www.ferry-tiket.example";

    RealmController realmController;
    SessionManager sessionManager;
    GantiBahasa gantiBahasa;
    User user;
    Loading pLoading;

    /**
     * str_date is set only from the date picker result, so while it is null the search stays
     * blocked. str_origin and str_destination feed the toolbar title and the analytics events.
     */
    String str_date, str_origin, str_destination;
    // 1 is the ticket API's regular service type, the one the search sends.
    int id_origin, id_destination, id_serviceType = 1, id_service, int_dewasa, int_anak, int_bayi;
    /**
     * True while the adult wheel in the passenger dialog is being dragged, so that wheel's change
     * listener stays quiet during the drag.
     */
    boolean scrolling = false;

    TextView tvDate, tvPenumpang, tvAsal;
    Spinner spinneruser, spinnerTujuan, spinnerlayanan;
    ArrayList<Integer> listIdLintasan = new ArrayList<>();
    /**
     * Route list shared by the origin and destination spinners. After the route callback runs,
     * index 0 holds a placeholder with id 0.
     */
    ArrayList<ItemLintasanASDP> itemLintasanASDPS = new ArrayList<>();
    SpinnerAdapter spinnerAdapter;
    ArrayList<ItemListTujuan> itemListTujuans = new ArrayList<>();
    SpinnerTujuanAdapter spinnerTujuanAdapter;
    /**
     * Service names and ids are kept at matching positions, and position 0 is a placeholder with
     * id 0.
     */
    ArrayList<String> listLayanan = new ArrayList<>();
    ArrayList<Integer> listIdLayanan = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_pemesanan);

        realmController = new RealmController(this);
        sessionManager = new SessionManager(this);
        // The language record with id 1 decides the locale in initUI. The user is the logged-in
        // account, later named in the destination search analytics.
        gantiBahasa = realmController.getBahasa(1);
        user = realmController.getLogin(sessionManager.getId());
        pLoading = new Loading(this);

        spinneruser = findViewById(R.id.spinneruser);
        spinnerTujuan = findViewById(R.id.spinnerTujuan);
        spinnerlayanan = findViewById(R.id.spinnerlayanan);
        tvAsal = findViewById(R.id.tvAsal);
        tvDate = findViewById(R.id.tvDate);
        tvPenumpang = findViewById(R.id.tvPenumpang);

        initUI();
        // The dialog stays up across the chained route and vehicle calls and is dismissed by the
        // vehicle callback, or by whichever step fails.
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);
        ApiClient2.getClients().ListLintasanASDP().enqueue(new LintasanResponseCallback(this));

        mWebview = findViewById(R.id.order_tiket);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(JadwalPemesananActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Newer error callback is routed to the legacy one above
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        });
        mWebview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19");
        mWebview.loadUrl(url);
    }

    /**
     * Sets the locale from the stored language, where any value other than "id" or "en" leaves it
     * unchanged. It then wires the four click listeners that drive the form.
     */
    public void initUI() {
        if (gantiBahasa != null) {
            if (gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")) {
                setLanguage("en");
            }
        }

        tvAsal.setOnClickListener(new OpenCariCabangListener(this));
        tvDate.setOnClickListener(new PilihTanggalClickListener(this));
        tvPenumpang.setOnClickListener(new PilihPenumpangClickListener(this));
        findViewById(R.id.bCariJadwal).setOnClickListener(new CariJadwalClickListener(this));
    }

    /**
     * Loads the destinations for the given origin id. The destination callback dismisses the
     * dialog shown here.
     */
    public void hitApiTujuan(int id) {
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);
        ApiClient2.getClients().ListTujuanASDP(id).enqueue(new TujuanResponseCallback(this));
    }

    /**
     * Shows no loading dialog of its own and relies on the one already up from onCreate.
     */
    public void hitApiVehicle() {
        ApiClient2.getClients().ListVehicle().enqueue(new LayananResponseCallback(this));
    }

    /**
     * Sends the form fields to the schedule search. int_bayi is not an argument here; the callback
     * passes it on to the detail screen.
     */
    public void hitApiCariJadwal() {
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);
        ApiClient2.getClients().CariJadwal(str_date, id_origin, id_destination, id_serviceType, id_service,
                int_dewasa, int_anak).enqueue(new JadwalResponseCallback(this));
    }

    /**
     * Makes a passenger wheel stop at its ends instead of wrapping around.
     */
    public void initWheel(WheelVerticalView wheel) {
        wheel.setCyclic(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from OpenCariCabangListener and code 2 from
        // PilihTanggalClickListener. A result that is not RESULT_OK changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The harbour picked in CariCabangActivity becomes the origin, and its destinations load.
            id_origin = data.getIntExtra("ID", 0);
            str_origin = data.getStringExtra("MESSAGE");
            tvAsal.setText(str_origin);
            hitApiTujuan(id_origin);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The value under "date" is what the API receives; the value under "date_text" is only
            // the label shown.
            str_date = data.getStringExtra("date");
            tvDate.setText(data.getStringExtra("date_text"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and closes the screen only when there is none. The
        // key is consumed either way.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
