/*
 * Contact form. onCreate resolves the sender data once, from the saved edit record or else from
 * the member found by the session id. initUI shows that data through the static helper
 * tampilkanDataPengirim, which takes the editor class as a parameter. Sending checks that the
 * message is not blank, shows a loading dialog, posts the sender fields and the message through
 * ApiClient, and reports the server's message. Both static helpers take everything they need as
 * parameters, so other activities can call them without an instance.
 */
package com.landetia.asdp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.landetia.asdp.R;
import com.landetia.asdp.db.EditDataSurvey;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.db.SessionManager;
import com.landetia.asdp.db.User;
import com.landetia.asdp.service.ApiClient;
import com.landetia.asdp.service.Config;
import com.landetia.asdp.utils.Loading;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a message to customer service with the sender's data: the saved edit record id 1 when
 * there is one, else the logged-in member's profile.
 */
public class HubungiKamiActivity extends LocalizationActivity {

    RealmController realmController;
    SessionManager sessionManager;
    GantiBahasa gantiBahasa;
    EditDataSurvey dataPengirim;
    Loading pLoading;

    private Toolbar toolbar;
    private TextView tvTitleToolbar;
    private EditText etPesan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hubungi_kami);

        realmController = new RealmController(this);
        sessionManager = new SessionManager(this);
        gantiBahasa = realmController.getBahasa(1);
        // The member is looked up every time, but only used when no edit record 1 exists. In that
        // case a member must be stored under the session id, because dataPengirim reads it without
        // a null check.
        dataPengirim = dataPengirim(realmController, realmController.getLogin(sessionManager.getId()));
        pLoading = new Loading(this);

        toolbar = findViewById(R.id.toolbar);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        etPesan = findViewById(R.id.etPesan);

        initToolbar();
        initUI();
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitleToolbar.setText(getResources().getString(R.string.toolbar_hubungi_kami));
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

        // Passes the contact editor class, so the change-data button opens
        // EditDataSurveyHubungiKamiActivity and finishes this screen.
        tampilkanDataPengirim(this, dataPengirim, EditDataSurveyHubungiKamiActivity.class);

        findViewById(R.id.bKirim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so a message of only spaces counts as empty and is not
                // sent.
                String pesan = etPesan.getText().toString().trim();
                if (pesan.isEmpty()) {
                    Toast.makeText(HubungiKamiActivity.this, getResources().getString(R.string.respon_field_kosong), Toast.LENGTH_SHORT).show();
                } else {
                    hitApiKirimPesan(pesan);
                }
            }
        });
    }

    public void hitApiKirimPesan(String pesan) {
        // Shown before the request is enqueued. Every callback path dismisses it first.
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);
        // The sender fields come from the dataPengirim resolved in onCreate, in this order: name,
        // email, ttl, sex, address, then the message.
        ApiClient.getClient(this).TambahKontak(dataPengirim.getNama(), dataPengirim.getEmail(), dataPengirim.getTtl(),
                dataPengirim.getJenis_kelamin(), dataPengirim.getAlamat(), pesan).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pLoading.dismissDialog();
                if (response.isSuccessful()) {
                    try {
                        // body().string() reads the whole body once, and it cannot be read a
                        // second time.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Only a status equal to Config.INT_STATUS clears the input. The server's
                        // message is shown either way, so a refused request keeps the typed text.
                        if (jsonObject.getInt(Config.API_STATUS) == Config.INT_STATUS) {
                            etPesan.setText("");
                        }
                        Toast.makeText(HubungiKamiActivity.this, jsonObject.getString(Config.API_MESSAGE), Toast.LENGTH_SHORT).show();
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(HubungiKamiActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-2xx HTTP codes land here and get the same generic message, not the
                    // server's.
                    Toast.makeText(HubungiKamiActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors, including ApiClient's 30-second timeouts, show a second,
                // different message.
                pLoading.dismissDialog();
                Toast.makeText(HubungiKamiActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The sender's data: the saved edit record id 1, else the member's profile with the birth
     * date shown as "place, dd MMMM yyyy" and a missing address as "-".
     */
    public static EditDataSurvey dataPengirim(RealmController realmController, User user) {
        // A saved edit wins over the profile completely. No field is merged from the member.
        EditDataSurvey data = realmController.getDataSurvey(1);
        if (data == null) {
            // The new object is not saved, so its id stays 0 and the next call builds it again
            // from the profile.
            data = new EditDataSurvey();
            String tanggal = user.getTanggal_lahir();
            try {
                // Parses yyyy-MM-dd and reformats it in the default locale. For example,
                // "1990-03-05" becomes "05 March 1990" under an English locale.
                tanggal = new SimpleDateFormat("dd MMMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(tanggal));
            } catch (ParseException e) {
                // A date that does not parse is kept exactly as given.
                e.printStackTrace();
            }
            data.setNama(user.getNama());
            data.setEmail(user.getEmail());
            // The two parts are joined with ", ", so a null birth place appears as the text null.
            data.setTtl(user.getTempat_lahir() + ", " + tanggal);
            data.setJenis_kelamin(user.getJenis_kelamin());
            // Only null becomes "-". An empty address is shown empty.
            data.setAlamat(user.getAlamat() == null ? "-" : user.getAlamat());
        }
        return data;
    }

    /**
     * Fills the data_pengirim views; its button opens the editor, which returns by starting this
     * screen again.
     */
    public static void tampilkanDataPengirim(final Activity activity, EditDataSurvey data, final Class<?> editor) {
        ((TextView) activity.findViewById(R.id.tvNama)).setText(data.getNama());
        ((TextView) activity.findViewById(R.id.tvEmail)).setText(data.getEmail());
        ((TextView) activity.findViewById(R.id.tvTtl)).setText(data.getTtl());
        ((TextView) activity.findViewById(R.id.tvJenisKelamin)).setText(data.getJenis_kelamin());
        ((TextView) activity.findViewById(R.id.tvAlamat)).setText(data.getAlamat());
        // This replaces any earlier listener on bUbahData in the calling activity.
        activity.findViewById(R.id.bUbahData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, editor));
                // Finishing the caller leaves only the editor on the stack.
                activity.finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only finishes. Unlike the editor path, nothing is started again.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
