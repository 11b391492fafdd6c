/*
 * Sets up the start screen. onCreate loads the language record and the session, then initUI
 * applies the language, chooses the panel and wires every button. A login tap with both fields
 * filled calls hitApiLogin, whose callback saves the returned user, opens a session with its id
 * and swaps the form for the menu. Each menu button starts one screen, and the two language
 * buttons write their code to record id 1 and apply it at once.
 */
package com.landetia.asdp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.landetia.asdp.R;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.db.SessionManager;
import com.landetia.asdp.db.User;
import com.landetia.asdp.service.ApiClient;
import com.landetia.asdp.service.Config;
import com.landetia.asdp.utils.Loading;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's start. Without a session it shows the login form; logged in, it shows the menu of
 * screens and the language choice, stored as GantiBahasa id 1.
 */
public class MainActivity extends LocalizationActivity {

    RealmController realmController;
    SessionManager sessionManager;
    GantiBahasa gantiBahasa;
    Loading pLoading;

    /**
     * These are the two panels that tampilkanMenu toggles, and exactly one of them is visible at a
     * time.
     */
    private LinearLayout formLogin, menu;
    private EditText etEmail, etPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        realmController = new RealmController(this);
        sessionManager = new SessionManager(this);
        // Every screen reads the language record id 1, so the start stores "id" when none is there.
        gantiBahasa = realmController.getBahasa(1);
        if (gantiBahasa == null) {
            gantiBahasa = new GantiBahasa(1, "id");
            realmController.addBahasa(gantiBahasa);
        }
        pLoading = new Loading(this);

        formLogin = findViewById(R.id.formLogin);
        menu = findViewById(R.id.menu);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);

        // initUI needs the views found above and a non-null gantiBahasa, and both are in place by
        // this point.
        initUI();
    }

    public void initUI() {
        setLanguage(gantiBahasa.getBahasa());
        // The session decides which panel shows first. A later login switches it from hitApiLogin
        // without reopening the screen.
        tampilkanMenu(sessionManager.isLoggedIn());

        findViewById(R.id.bLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed, but the password is sent exactly as typed, so spaces in it
                // count.
                String email = etEmail.getText().toString().trim();
                String password = etPassword.getText().toString();
                // If either field is empty, this stops with a toast and no request is sent.
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.respon_field_kosong), Toast.LENGTH_SHORT).show();
                } else {
                    hitApiLogin(email, password);
                }
            }
        });

        // Each menu button opens its screen with a plain intent that carries no extras.
        bukaLayar(R.id.bJadwal, JadwalPemesananActivity.class);
        bukaLayar(R.id.bKapal, DaftarKapalActivity.class);
        bukaLayar(R.id.bPelabuhan, DaftarPelabuhanActivity.class);
        bukaLayar(R.id.bBerita, BeritaActivity.class);
        bukaLayar(R.id.bLayanan, LayananPelangganActivity.class);
        bukaLayar(R.id.bPoin, PoinPerjalananActivity.class);
        bukaLayar(R.id.bProfil, UpdateProfileActivity.class);
        // The codes "id" and "en" are the same ones the other screens compare against.
        pilihBahasa(R.id.bBahasaId, "id");
        pilihBahasa(R.id.bBahasaEn, "en");
    }

    private void tampilkanMenu(boolean login) {
        formLogin.setVisibility(login ? View.GONE : View.VISIBLE);
        menu.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    private void bukaLayar(int id, final Class<?> layar) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, layar));
            }
        });
    }

    private void pilihBahasa(int id, final String bahasa) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the choice under id 1, the record every screen reads at start, and then
                // setLanguage applies it here.
                realmController.addBahasa(new GantiBahasa(1, bahasa));
                setLanguage(bahasa);
            }
        });
    }

    /**
     * Sends the credentials asynchronously. Retrofit runs the callbacks on the main thread, which
     * is why they can change views and show toasts.
     */
    public void hitApiLogin(String email, String password) {
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);
        ApiClient.getClient(this).Login(email, password, "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is closed first, so no outcome below leaves the spinner showing.
                pLoading.dismissDialog();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int status = jsonObject.getInt(Config.API_STATUS);
                        String message = jsonObject.getString(Config.API_MESSAGE);

                        // Only a status equal to Config.INT_STATUS counts as success. Any other
                        // status shows the server's message as it is.
                        if (status == Config.INT_STATUS) {
                            User user = new Gson().fromJson(jsonObject.getJSONObject(Config.DATA).toString(), User.class);
                            // The user is saved before the session is created from its id, so a
                            // lookup by the session id can find it.
                            realmController.addLoginModel(user);
                            sessionManager.createLoginSession(user.getId());
                            tampilkanMenu(true);
                        } else {
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no response arrives at all, such as on a network failure, and it
                // uses a different message from HTTP errors.
                pLoading.dismissDialog();
                Toast.makeText(MainActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
