/*
 * Claim form. A picker button stores the chosen image Uri, and the send button checks that all
 * five text fields and the photo are present before calling hitApiKlaimTiket. That method reads
 * the whole image into memory through the ContentResolver and wraps it as a multipart part named
 * "image" with the provider's MIME type. It then posts the part with the session member id and the
 * typed fields through ApiClient1. The server's message is always shown, and the screen closes
 * only when the status matches Config.INT_STATUS.
 */
package com.landetia.asdp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Claims travel points for a ticket: its number, name, route, departure and a photo of it chosen
 * from the gallery.
 */
public class KlaimTiketActivity extends LocalizationActivity {

    RealmController realmController;
    SessionManager sessionManager;
    GantiBahasa gantiBahasa;
    Loading pLoading;
    /**
     * Set only by onActivityResult. It stays null until a photo is picked, and while it is null
     * nothing can be sent.
     */
    Uri uriFoto;

    private Toolbar toolbar;
    private TextView tvTitleToolbar, tvFoto;
    private EditText etNoTiket, etNama, etIdLintasan, etTanggal, etJam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_klaim_tiket);

        realmController = new RealmController(this);
        sessionManager = new SessionManager(this);
        gantiBahasa = realmController.getBahasa(1);
        pLoading = new Loading(this);

        toolbar = findViewById(R.id.toolbar);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        tvFoto = findViewById(R.id.tvFoto);
        etNoTiket = findViewById(R.id.etNoTiket);
        etNama = findViewById(R.id.etNama);
        etIdLintasan = findViewById(R.id.etIdLintasan);
        etTanggal = findViewById(R.id.etTanggal);
        etJam = findViewById(R.id.etJam);

        initToolbar();
        initUI();
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitleToolbar.setText(getResources().getString(R.string.toolbar_klaim_tiket));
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

        findViewById(R.id.bPilihFoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 1 is the value that onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });

        findViewById(R.id.bKirim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every field is trimmed, so entries of only spaces count as blank.
                String noTiket = etNoTiket.getText().toString().trim();
                String nama = etNama.getText().toString().trim();
                String idLintasan = etIdLintasan.getText().toString().trim();
                String tanggal = etTanggal.getText().toString().trim();
                String jam = etJam.getText().toString().trim();
                // Every field and the photo are required. One blank field or a missing photo stops
                // the send with the same message.
                if (noTiket.isEmpty() || nama.isEmpty() || idLintasan.isEmpty() || tanggal.isEmpty() || jam.isEmpty() || uriFoto == null) {
                    Toast.makeText(KlaimTiketActivity.this, getResources().getString(R.string.respon_field_kosong), Toast.LENGTH_SHORT).show();
                } else {
                    // idLintasan must hold digits within int range, because parseInt throws on
                    // anything else.
                    hitApiKlaimTiket(noTiket, nama, Integer.parseInt(idLintasan), tanggal, jam);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the previous photo in place.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            uriFoto = data.getData();
            // Shows the Uri's last path segment as the label of the chosen photo.
            tvFoto.setText(uriFoto.getLastPathSegment());
        }
    }

    public void hitApiKlaimTiket(String noTiket, String nama, int idLintasan, String tanggal, String jam) {
        MultipartBody.Part image;
        try {
            // The image is read before the loading dialog opens, so a failed read only shows the
            // exception text and sends nothing.
            InputStream in = getContentResolver().openInputStream(uriFoto);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the image in 8192-byte chunks until read returns -1, holding the whole image
            // in memory. For example, a 1 MB (1048576-byte) photo takes 128 full reads.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            String type = getContentResolver().getType(uriFoto);
            // The form field is named "image", and the last path segment is sent as the file name.
            image = MultipartBody.Part.createFormData("image", uriFoto.getLastPathSegment(),
                    RequestBody.create(MediaType.parse(type != null ? type : "image/*"), out.toByteArray()));
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown only after the image has been read. Every callback path dismisses it first.
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);
        // The session member id is sent first. With no login session it is 0.
        ApiClient1.getClient1(this).ClaimPointTiket(sessionManager.getId(), noTiket, nama, idLintasan, tanggal, jam, image)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pLoading.dismissDialog();
                if (response.isSuccessful()) {
                    try {
                        // body().string() reads the whole body once, and it cannot be read a
                        // second time.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The server's message is shown before the status check, so it appears
                        // whether or not the claim was accepted.
                        Toast.makeText(KlaimTiketActivity.this, jsonObject.getString(Config.API_MESSAGE), Toast.LENGTH_SHORT).show();
                        // Only a matching status closes the form. Otherwise the entries and the
                        // photo stay for another try.
                        if (jsonObject.getInt(Config.API_STATUS) == Config.INT_STATUS) {
                            finish();
                        }
                    } catch (IOException | JSONException e) {
                        // An unreadable body, or JSON without a message or status, falls back to
                        // the generic connection message.
                        e.printStackTrace();
                        Toast.makeText(KlaimTiketActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-2xx HTTP codes get the generic message, not the server's.
                    Toast.makeText(KlaimTiketActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pLoading.dismissDialog();
                // Network errors and timeouts show a second, different message.
                Toast.makeText(KlaimTiketActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only finishes, and the entries are dropped.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
