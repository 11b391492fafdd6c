/*
 * Builds the survey form at runtime and submits it. onCreate loads the respondent data and initUI
 * shows it through HubungiKamiActivity.tampilkanDataPengirim. hitApiSoalSurvey then fetches the
 * questions for the stored language code and adds a numbered label and an empty answer field to
 * llSoal for each one. The send button checks every field and packs the answers with their
 * question ids into a JSON array. hitApiKirimSurvey posts that array with the respondent's fields,
 * and the screen closes only on a success status.
 */
package com.landetia.asdp.ui.activity.survey;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.landetia.asdp.R;
import com.landetia.asdp.db.EditDataSurvey;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.db.SessionManager;
import com.landetia.asdp.service.ApiClient;
import com.landetia.asdp.service.Config;
import com.landetia.asdp.ui.activity.EditDataSurveyPelangganActivity;
import com.landetia.asdp.ui.activity.HubungiKamiActivity;
import com.landetia.asdp.utils.Loading;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer survey: one answer field for each question of the server, sent with the
 * respondent's data (the saved edit record id 1, else the member's profile).
 */
public class SurveyPelangganActivity extends LocalizationActivity {

    RealmController realmController;
    SessionManager sessionManager;
    GantiBahasa gantiBahasa;
    /**
     * Read in onCreate only. hitApiKirimSurvey sends its fields as they are.
     */
    EditDataSurvey dataPengirim;
    Loading pLoading;

    /**
     * These are parallel lists: index i of listIdSoal is the server id of the question whose
     * answer field sits at index i of listJawaban. Both grow together in hitApiSoalSurvey and are
     * read together on send.
     */
    ArrayList<Integer> listIdSoal = new ArrayList<>();
    ArrayList<EditText> listJawaban = new ArrayList<>();

    private Toolbar toolbar;
    private TextView tvTitleToolbar;
    private LinearLayout llSoal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_pelanggan);

        realmController = new RealmController(this);
        sessionManager = new SessionManager(this);
        gantiBahasa = realmController.getBahasa(1);
        dataPengirim = HubungiKamiActivity.dataPengirim(realmController, realmController.getLogin(sessionManager.getId()));
        pLoading = new Loading(this);

        toolbar = findViewById(R.id.toolbar);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        llSoal = findViewById(R.id.llSoal);

        initToolbar();
        initUI();
        // The questions are requested after initUI has wired the send button, so the button can be
        // tapped before they arrive.
        hitApiSoalSurvey();
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitleToolbar.setText(getResources().getString(R.string.toolbar_survey_pelanggan));
    }

    public void initUI() {
        if (gantiBahasa != null) {
            if (gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")) {
                setLanguage("en");
            }
        }

        HubungiKamiActivity.tampilkanDataPengirim(this, dataPengirim, EditDataSurveyPelangganActivity.class);

        findViewById(R.id.bKirim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The try exists because JSONObject.put declares JSONException.
                try {
                    JSONArray jawaban = new JSONArray();
                    // Until the questions arrive, both lists are empty and the loop produces the
                    // array "[]".
                    for (int i = 0; i < listJawaban.size(); i++) {
                        String teks = listJawaban.get(i).getText().toString().trim();
                        // The first blank answer, judged after trimming, stops the whole send with
                        // a toast, and answers already packed are dropped.
                        if (teks.isEmpty()) {
                            Toast.makeText(SurveyPelangganActivity.this, getResources().getString(R.string.respon_field_kosong), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Builds entries such as {"id_soal":7,"jawaban":"Baik"} in question order,
                        // with the answer text trimmed.
                        jawaban.put(new JSONObject().put("id_soal", listIdSoal.get(i)).put("jawaban", teks));
                    }
                    hitApiKirimSurvey(jawaban.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void hitApiSoalSurvey() {
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);
        ApiClient.getClient(this).ListSoalSurvey(gantiBahasa.getBahasa()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pLoading.dismissDialog();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getInt(Config.API_STATUS) == Config.INT_STATUS) {
                            JSONArray data = jsonObject.getJSONArray(Config.DATA);
                            // Each question gets a label numbered from 1, followed directly by its
                            // own EditText, in the order the server returns them.
                            for (int i = 0; i < data.length(); i++) {
                                TextView tvSoal = new TextView(SurveyPelangganActivity.this);
                                tvSoal.setText((i + 1) + ". " + data.getJSONObject(i).getString("soal"));
                                EditText etJawaban = new EditText(SurveyPelangganActivity.this);
                                llSoal.addView(tvSoal);
                                llSoal.addView(etJawaban);
                                // The id and the field are appended in the same iteration, which
                                // keeps the two lists aligned.
                                listIdSoal.add(data.getJSONObject(i).getInt("id"));
                                listJawaban.add(etJawaban);
                            }
                        } else {
                            // Any other status shows the server's message and leaves the form
                            // without questions.
                            Toast.makeText(SurveyPelangganActivity.this, jsonObject.getString(Config.API_MESSAGE), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(SurveyPelangganActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SurveyPelangganActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pLoading.dismissDialog();
                Toast.makeText(SurveyPelangganActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void hitApiKirimSurvey(String jawaban) {
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);
        // The respondent fields come from dataPengirim, and the answers are the JSON array text
        // that the send button built.
        ApiClient.getClient(this).SendSurvey(dataPengirim.getNama(), dataPengirim.getEmail(), dataPengirim.getTtl(),
                dataPengirim.getJenis_kelamin(), dataPengirim.getAlamat(), jawaban).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pLoading.dismissDialog();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The server's message is shown on success and on refusal alike. Only
                        // success closes the screen, so a refused survey stays open with its
                        // answers for another try.
                        Toast.makeText(SurveyPelangganActivity.this, jsonObject.getString(Config.API_MESSAGE), Toast.LENGTH_SHORT).show();
                        if (jsonObject.getInt(Config.API_STATUS) == Config.INT_STATUS) {
                            finish();
                        }
                    } catch (IOException | JSONException e) {
                        // An unreadable body or a missing field also leaves the form open.
                        e.printStackTrace();
                        Toast.makeText(SurveyPelangganActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SurveyPelangganActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure keeps the form and its answers.
                pLoading.dismissDialog();
                Toast.makeText(SurveyPelangganActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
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
