/*
 * Lets the logged-in user edit their profile and save it to the server. onCreate loads the user
 * chosen by the session id and a language record from the local Realm store, then initUI fills the
 * form and wires the save button. The save click checks the fields, turns the birth date back into
 * yyyy-MM-dd and calls hitApiUpdateProfile. If the server returns the success status, that method
 * rewrites the local user record and returns to MainActivity. The str_* fields carry the form
 * values from the click into the asynchronous API callback.
 */
package com.landetia.asdp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.landetia.asdp.R;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.db.SessionManager;
import com.landetia.asdp.db.User;
import com.landetia.asdp.service.ApiClient;
import com.landetia.asdp.service.ApiInterface;
import com.landetia.asdp.service.Config;
import com.landetia.asdp.utils.Loading;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UpdateProfileActivity extends LocalizationActivity {

    RealmController realmController;
    User user;
    SessionManager sessionManager;
    GantiBahasa gantiBahasa;
    Loading pLoading;

    private Toolbar toolbar;
    private TextView tvTitleToolbar;

    private LinearLayout bSimpan;
    private EditText etNama, etTempatLahir, etTanggalLahir, etEmail, etNomorTelp, etAlamat;
    private Spinner spinnerGender;

    ArrayAdapter adapter;

    List<String> listGender;
    /**
     * Set on each save click and read again in the API callback. str_jk is set only by the spinner
     * listener and is then changed in place by hitApiUpdateProfile.
     */
    String str_nama, str_jk, str_tempat_lahir, str_tanggal_lahir, str_email, str_notelp, str_alamat;

    String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        // The builder turns on no checks, so this installs an empty VM policy that replaces any VM
        // policy set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Sets the attribute that Calligraphy reads for a view's font path. It works together with
        // the context wrap in attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());

        realmController = new RealmController(this);
        sessionManager = new SessionManager(this);

        // The session id picks the stored user. The same id is later sent to the API and written
        // into the rewritten record.
        gantiBahasa = realmController.getBahasa(1);
        user = realmController.getLogin(sessionManager.getId());
        pLoading = new Loading(UpdateProfileActivity.this);

        toolbar = findViewById(R.id.toolbar);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);

        etNama = findViewById(R.id.etNama);
        spinnerGender = findViewById(R.id.spinnerGender);
        etTempatLahir = findViewById(R.id.etTempatLahir);
        etTanggalLahir = findViewById(R.id.etTanggalLahir);
        etEmail = findViewById(R.id.etEmail);
        etNomorTelp = findViewById(R.id.etNomorTelp);
        etAlamat = findViewById(R.id.etAlamat);

        bSimpan = findViewById(R.id.bSimpan);

        // The order matters: index 0 is the male label and index 1 the female label, which the
        // initial selection in initUI relies on.
        listGender = new ArrayList<>();
        listGender.add(getResources().getString(R.string.spinner_laki));
        listGender.add(getResources().getString(R.string.spinner_perempuan));

        initToolbar();
        initUI();
    }

    public void initToolbar() {
        // The system title is hidden, so the screen title is shown through tvTitleToolbar instead.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitleToolbar.setText(getResources().getString(R.string.toolbar_update_profile));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts the same as onBackPressed: it opens MainActivity with
        // back=profile and finishes this screen. super is still called for every item.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("back", "profile");
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initUI() {
        // Only the stored values "id" and "en" switch the locale. Any other value, or no record,
        // leaves the current language as it is.
        if (gantiBahasa != null) {
            if (gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")) {
                setLanguage("en");
            }
        }

        Date tglAwal = null;
        String tglLahir = user.getTanggal_lahir();
        // Stored birth dates use yyyy-MM-dd and are shown as dd MMMM yyyy. For example,
        // "1990-05-07" becomes "07 May 1990", with the month name taken from the default locale.
        // A date in another form is shown as stored.
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            tglAwal = df1.parse(tglLahir);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat df2 = new SimpleDateFormat("dd MMMM yyyy");
        String tgl = tglAwal == null ? tglLahir : df2.format(tglAwal);

        etNama.setText(user.getNama());
        etTempatLahir.setText(user.getTempat_lahir());
        etTanggalLahir.setText(tgl);
        etEmail.setText(user.getEmail());
        etNomorTelp.setText(user.getNo_hp());
        etAlamat.setText(user.getAlamat());

        adapter = new ArrayAdapter<>(this, R.layout.custom_spinner, listGender);
        spinnerGender.setAdapter(adapter);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // The server value "Laki-laki" selects index 0. Any other value, including "Perempuan",
        // selects index 1.
        if (user.getJenis_kelamin().equals("Laki-laki")) {
            spinnerGender.setSelection(0);
        } else {
            spinnerGender.setSelection(1);
        }
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android reports the current selection once the spinner is laid out. So str_jk
                // gets the preloaded label even if the user never changes it.
                str_jk = spinnerGender.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_nama = etNama.getText().toString().trim();
                str_tempat_lahir = etTempatLahir.getText().toString().trim();
                str_tanggal_lahir = etTanggalLahir.getText().toString().trim();
                str_email = etEmail.getText().toString().trim();
                str_notelp = etNomorTelp.getText().toString().trim();
                // The address is the only value that is not trimmed. Its surrounding spaces are
                // sent as typed, and an address of only spaces passes the empty check.
                str_alamat = etAlamat.getText().toString();

                // All seven values must be non-empty before format checks run. Only one error is
                // shown per click: email first, then phone, then date.
                if (str_nama.isEmpty() || str_jk.isEmpty() || str_tempat_lahir.isEmpty() ||
                        str_tanggal_lahir.isEmpty() || str_email.isEmpty() ||
                        str_notelp.isEmpty() || str_alamat.isEmpty()) {
                    Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.respon_field_kosong), Toast.LENGTH_SHORT).show();
                } else {
                    if (!str_email.matches(emailPattern)) {
                        etEmail.setError(getResources().getString(R.string.respon_eror_email));
                    } else if (!isValidMobile(str_notelp)) {
                        etNomorTelp.setError(getResources().getString(R.string.respon_eror_no_ponsel));
                    } else {
                        // Reverses the display format so the API gets yyyy-MM-dd again. The field
                        // text must still match dd MMMM yyyy in the same default locale; other text
                        // is refused on the field.
                        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
                        DateFormat df2 = new SimpleDateFormat("dd MMMM yyyy");
                        Date date = null;
                        try {
                            date = df2.parse(str_tanggal_lahir);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            etTanggalLahir.setError(getResources().getString(R.string.respon_eror_tanggal));
                            return;
                        }
                        // On a parse failure the method has already returned, so date is non-null
                        // here. For example, "07 May 1990" is sent as "1990-05-07".
                        hitApiUpdateProfile(df1.format(date));
                    }
                }
            }
        });
    }

    public void hitApiUpdateProfile(String tgl) {
        // The loading dialog opens before the request is queued. Every callback branch below
        // dismisses it.
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);
        ApiInterface apiInterface = ApiClient.getClient(UpdateProfileActivity.this);

        // Labels equal to "Man" or "Woman" are converted to the stored values, so the saved record
        // matches the "Laki-laki" test in initUI. Any other label is sent exactly as shown in the
        // spinner.
        if (str_jk.equals("Man")) {
            str_jk = "Laki-laki";
        } else if (str_jk.equals("Woman")) {
            str_jk = "Perempuan";
        }

        // The arguments are in the order the interface method takes them: session id, name,
        // gender, phone, email, birthplace, yyyy-MM-dd date and address, plus an empty final
        // argument.
        Call<ResponseBody> responseBodyCall = apiInterface.UpdateProfile(
                sessionManager.getId(), str_nama, str_jk, str_notelp, str_email, str_tempat_lahir,
                tgl, str_alamat, ""
        );
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An HTTP success still needs the body's status field to equal Config.INT_STATUS.
                // Otherwise the server's own message is shown and the form stays open.
                if (response.isSuccessful()) {
                    try {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);

                        int status = jsonObject.getInt(Config.API_STATUS);
                        String pesan = jsonObject.getString(Config.API_MESSAGE);

                        if (status == Config.INT_STATUS) {
                            pLoading.dismissDialog();
                            // Photo, password and level are not editable here, so they are copied
                            // from the loaded user to keep them in the rewritten local record.
                            User user = new User();
                            user.setId(sessionManager.getId());
                            user.setNama(str_nama);
                            user.setJenis_kelamin(str_jk);
                            user.setNo_hp(str_notelp);
                            user.setEmail(str_email);
                            user.setAlamat(str_alamat);
                            user.setPhoto(UpdateProfileActivity.this.user.getPhoto());
                            user.setTempat_lahir(str_tempat_lahir);
                            user.setTanggal_lahir(tgl);
                            user.setPassword(UpdateProfileActivity.this.user.getPassword());
                            user.setLevel_point(UpdateProfileActivity.this.user.getLevel_point());
                            // The local record is written before the screen is left, so
                            // MainActivity reads the updated profile.
                            realmController.addLoginModel(user);
                            Toast.makeText(UpdateProfileActivity.this, "Edit Profil Sukses", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(UpdateProfileActivity.this, MainActivity.class);
                            intent.putExtra("back", "profile");
                            startActivity(intent);
                            finish();
                        } else {
                            pLoading.dismissDialog();
                            Toast.makeText(UpdateProfileActivity.this, pesan, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException | JSONException e) {
                        pLoading.dismissDialog();
                        e.printStackTrace();
                        Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pLoading.dismissDialog();
                    Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as no connection use a different message from HTTP or
                // parse errors.
                pLoading.dismissDialog();
                Toast.makeText(UpdateProfileActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap lets the fontPath attribute take effect on this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back does not just pop this screen. It starts MainActivity with back=profile so the main
        // screen can open its profile view.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("back", "profile");
        startActivity(intent);
        finish();
    }

    /**
     * The method sets the field error itself on a length failure, and the caller sets it again.
     */
    private boolean isValidMobile(String phone) {
        boolean check = false;
        // A value made only of letters, such as "abcdefghij", fails without an error being set
        // here. Mixed text such as "0812abc9999" is not rejected by this test.
        if (!Pattern.matches("[a-zA-Z]+", phone)) {
            // A length from 1 to 8 or above 13 fails. For example, "12345" (5) fails,
            // "08123456789" (11) passes and "08123456789012" (14) fails.
            if (phone.length() < 9 && phone.length() > 0 || phone.length() > 13) {
                etNomorTelp.setError(getResources().getString(R.string.respon_eror_no_ponsel));
                check = false;
            } else {
                check = true;
            }
        }
        return check;
    }
}
