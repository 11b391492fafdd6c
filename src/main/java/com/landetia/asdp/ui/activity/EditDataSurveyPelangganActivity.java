/*
 * Shows the same personal-details form as EditDataSurveyHubungiKamiActivity and reads and writes
 * the same EditDataSurvey record id 1, but it returns to SurveyPelangganActivity and uses its own
 * title and success message. When nothing has been saved under id 1, the fields come from the
 * logged-in user's profile, and the birth date is reformatted and joined to the birthplace. The
 * save handler trims and checks all five values, stores them under id 1 and leaves the screen.
 * Gender reaches the save step only through the spinner listener, which stores the selected label
 * in str_jenis_kelamin.
 */
package com.landetia.asdp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.landetia.asdp.db.EditDataSurvey;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.db.SessionManager;
import com.landetia.asdp.db.User;
import com.landetia.asdp.ui.activity.survey.SurveyPelangganActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditDataSurveyPelangganActivity extends LocalizationActivity{

    /**
     * realm variable
     */
    RealmController realmController;
    SessionManager sessionManager;
    GantiBahasa gantiBahasa;

    /**
     * global variable
     */
    User user;
    EditDataSurvey editDataSurveyLocal;

    /**
     * fungsi variable
     */
    List<String> listGender;
    ArrayAdapter adapter;

    /**
     * str_jenis_kelamin is filled by the spinner listener, and the other four fields are filled
     * when save is clicked.
     */
    String str_nama, str_email, str_tempat_lahir, str_jenis_kelamin, str_alamat;

    // ui
    private TextView tvTitleToolbar;
    private Toolbar toolbar;

    /**
     * view & ui
     */
    private EditText etNama,etEmail,etTempatTanggalLahir,etAlamat;
    private Spinner spinnerGender;
    private LinearLayout bSimpanPerubahan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data_survey_pelanggan);

        // realm
        realmController = new RealmController(this);
        sessionManager = new SessionManager(this);
        user = realmController.getLogin(sessionManager.getId());

        // A null record here means nothing has been saved under id 1 by either edit screen, so the
        // profile is used instead.
        editDataSurveyLocal = realmController.getDataSurvey(1);

        gantiBahasa = realmController.getBahasa(1);

        // ui
        toolbar = findViewById(R.id.toolbar);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);

        etNama = findViewById(R.id.etNama);
        etEmail = findViewById(R.id.etEmail);
        etTempatTanggalLahir = findViewById(R.id.etTempatTanggalLahir);
        spinnerGender = findViewById(R.id.spinnerGender);
        etAlamat = findViewById(R.id.etAlamat);
        bSimpanPerubahan = findViewById(R.id.bSimpanPerubahan);

        // initialize arraylist
        listGender = new ArrayList<>();
        // Index 0 is the male label and index 1 the female label, and the selection logic in
        // initUI assumes this order.
        listGender.add(getResources().getString(R.string.spinner_laki));
        listGender.add(getResources().getString(R.string.spinner_perempuan));

        // toolbar
        initToolbar();
        // tampilkan data survey ke ui
        initUI();

    }

    public void initToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title goes into the custom tvTitleToolbar because the built-in title is turned off
        // two lines above.
        tvTitleToolbar.setText(getResources().getString(R.string.toolbar_survey_pelanggan));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // kembali ke halaman survey pelanggan saat back button pada toolbar di klik
            startActivity(new Intent(EditDataSurveyPelangganActivity.this, SurveyPelangganActivity.class));
            finish();
        }
        // super runs for every item, including home after finish has already been called.
        return super.onOptionsItemSelected(item);
    }

    public void initUI(){
        // A language switch happens only for the exact codes "id" and "en".
        if (gantiBahasa != null) {
            if (gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")) {
                setLanguage("en");
            }
        }

        adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, listGender);
        spinnerGender.setAdapter(adapter);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // The profile branch runs only while no record with id 1 exists. After the first save,
        // this screen always shows the saved values.
        if (editDataSurveyLocal == null) {

            // Converts the profile date from "yyyy-MM-dd" to "dd MMMM yyyy". For example,
            // "1990-03-05" becomes "05 March 1990" in an English locale, shown after the
            // birthplace as "<place>, 05 March 1990". A date in another form is shown as stored.
            DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = inFormat.parse(user.getTanggal_lahir());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat outFormat = new SimpleDateFormat("dd MMMM yyyy");

            // If parsing failed, the unparsed profile string is shown in place of a reformatted
            // date.
            String tanggal = date == null ? user.getTanggal_lahir() : outFormat.format(date);
            etNama.setText(user.getNama());
            etEmail.setText(user.getEmail());
            etTempatTanggalLahir.setText(user.getTempat_lahir() + ", " + tanggal);
            // The match is exact and case-sensitive, so any profile value other than "Laki-laki",
            // including a different spelling, selects index 1.
            if (user.getJenis_kelamin().equals("Laki-laki"))
                spinnerGender.setSelection(0);
            else{
                spinnerGender.setSelection(1);
            }

            // The "-" placeholder keeps the address field non-empty, so it passes the save check
            // as it is.
            if (user.getAlamat()==null)
                etAlamat.setText("-");
            else
                etAlamat.setText(user.getAlamat());

        }else{
            etNama.setText(editDataSurveyLocal.getNama());
            etEmail.setText(editDataSurveyLocal.getEmail());
            // ttl already holds the place and date as one string, so it is displayed as stored.
            etTempatTanggalLahir.setText(editDataSurveyLocal.getTtl());
            etAlamat.setText(editDataSurveyLocal.getAlamat());

            // The saved label is the one shown when it was saved, in either language.
            if (editDataSurveyLocal.getJenis_kelamin().equals("Laki-laki") || editDataSurveyLocal.getJenis_kelamin().equals("Man")){
                spinnerGender.setSelection(0);
            }
            else{
                spinnerGender.setSelection(1);
            }
        }

        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The stored label is the spinner text in whichever language is active at the
                // time, not a fixed code.
                str_jenis_kelamin = spinnerGender.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        bSimpanPerubahan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_nama = etNama.getText().toString().trim();
                str_email = etEmail.getText().toString().trim();
                // This one trimmed string becomes ttl, so place and date are never checked
                // separately.
                str_tempat_lahir = etTempatTanggalLahir.getText().toString().trim();
                str_alamat = etAlamat.getText().toString().trim();

                // If any of the five trimmed values is empty, a toast is shown and the form stays
                // open without saving.
                if (!str_nama.isEmpty() && !str_email.isEmpty() && !str_tempat_lahir.isEmpty() && !str_jenis_kelamin.isEmpty() && !str_alamat.isEmpty()) {
                    EditDataSurvey data = new EditDataSurvey();
                    // Every save uses id 1, the id that onCreate passes to getDataSurvey, so this
                    // record is what the form shows next time.
                    data.setId(1);
                    data.setNama(str_nama);
                    data.setEmail(str_email);
                    data.setTtl(str_tempat_lahir);
                    data.setJenis_kelamin(str_jenis_kelamin);
                    data.setAlamat(str_alamat);
                    Log.e("alamat_survey : ", str_alamat);
                    realmController.addDataSurvey(data);
                    Toast.makeText(EditDataSurveyPelangganActivity.this, getResources().getString(R.string.respon_sukses_edit_data_survey), Toast.LENGTH_SHORT).show();

                    // Returning starts a new SurveyPelangganActivity and finishes this form,
                    // rather than popping back to an existing instance.
                    Intent intent = new Intent(EditDataSurveyPelangganActivity.this, SurveyPelangganActivity.class);
                    startActivity(intent);
                    finish();

                }else{
                    Toast.makeText(EditDataSurveyPelangganActivity.this, getResources().getString(R.string.respon_field_kosong), Toast.LENGTH_SHORT).show();
                }
                
            }
        });
    }

    @Override
    public void onBackPressed() {
        // This matches the toolbar home handling, and unsaved edits are dropped.
        startActivity(new Intent(EditDataSurveyPelangganActivity.this, SurveyPelangganActivity.class));
        finish();
    }

}
