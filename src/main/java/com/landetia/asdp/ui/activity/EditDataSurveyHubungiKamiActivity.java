/*
 * Pre-fills a personal-details form (name, email, place and date of birth, gender, address),
 * checks that all five fields are filled, saves them as an EditDataSurvey record with id 1, and
 * then opens HubungiKamiActivity. If a record with id 1 already exists, the form shows it as
 * stored; otherwise it is filled from the logged-in user's profile. onCreate must look up the
 * views and fill listGender before initUI runs, because initUI binds the adapter and the two
 * listeners. The spinner listener keeps the gender label in a field, and the save handler reads
 * the other four values when it is clicked. The toolbar home button and the system back button
 * both open HubungiKamiActivity and finish this screen.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditDataSurveyHubungiKamiActivity extends LocalizationActivity{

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
     * These hold the form values as last read. str_jenis_kelamin is written only by the spinner
     * listener and the other four only by the save click handler, which trims each of them first.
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
        setContentView(R.layout.activity_edit_data_survey_hubungi_kami);

        // realm
        realmController = new RealmController(this);
        sessionManager = new SessionManager(this);
        // The profile is looked up by the id kept in the session and is used only when no saved
        // record exists.
        user = realmController.getLogin(sessionManager.getId());

        // Id 1 is the only record id this screen reads or writes. A null result means nothing has
        // been saved yet, so initUI falls back to the profile.
        editDataSurveyLocal = realmController.getDataSurvey(1);

        // The saved language choice may be null, and initUI checks for that.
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
        // The order matters because index 0 is the male label and index 1 the female label, and
        // every setSelection call in initUI depends on that.
        listGender.add(getResources().getString(R.string.spinner_laki));
        listGender.add(getResources().getString(R.string.spinner_perempuan));

        // toolbar
        initToolbar();
        // tampilkan data survey ke ui
        initUI();

    }

    /**
     * The default title is hidden and the custom tvTitleToolbar text is shown instead. Enabling
     * the up arrow is what sends the home item to onOptionsItemSelected.
     */
    public void initToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitleToolbar.setText(getResources().getString(R.string.toolbar_hubungi_kami));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // kembali ke halaman hubungi kami saat back button pada toolbar di klik
            startActivity(new Intent(EditDataSurveyHubungiKamiActivity.this, HubungiKamiActivity.class));
            finish();
        }
        // After the home case has already finished the activity, super still runs, and its result
        // is returned for every item.
        return super.onOptionsItemSelected(item);
    }

    public void initUI(){
        // Only the codes "id" and "en" switch the language. A null record or any other code leaves
        // the language as it is.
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

        // A saved record is shown exactly as stored, so the combined place-and-date text and the
        // stored gender label come back without any reformatting.
        if (editDataSurveyLocal == null) {

            // Profile birth dates come as "yyyy-MM-dd" and are shown as "dd MMMM yyyy". For
            // example, "1990-03-05" becomes "05 March 1990" in an English locale and is displayed
            // as "<place>, 05 March 1990". A date in another form is shown as stored.
            DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = inFormat.parse(user.getTanggal_lahir());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat outFormat = new SimpleDateFormat("dd MMMM yyyy");

            // date stays null only when parsing failed, and in that case the raw profile string is
            // used instead.
            String tanggal = date == null ? user.getTanggal_lahir() : outFormat.format(date);
            etNama.setText(user.getNama());
            etEmail.setText(user.getEmail());
            // Place and date share one field and are later saved unsplit as ttl, so the saved
            // record only ever holds the combined text.
            etTempatTanggalLahir.setText(user.getTempat_lahir() + ", " + tanggal);
            // Matches only the literal "Laki-laki" of the profile; every other value selects index 1.
            if (user.getJenis_kelamin().equals("Laki-laki"))
                spinnerGender.setSelection(0);
            else{
                spinnerGender.setSelection(1);
            }

            Log.e("alamat", ""+user.getAlamat());
            // The "-" placeholder is not empty, so a profile without an address still passes the
            // save check unless the user clears the field.
            if (user.getAlamat()==null)
                etAlamat.setText("-");
            else
                etAlamat.setText(user.getAlamat());

        }else{
            etNama.setText(editDataSurveyLocal.getNama());
            etEmail.setText(editDataSurveyLocal.getEmail());
            etTempatTanggalLahir.setText(editDataSurveyLocal.getTtl());
            etAlamat.setText(editDataSurveyLocal.getAlamat());

            // The saved label is the one shown when it was saved, in either language.
            if (editDataSurveyLocal.getJenis_kelamin().equals("Laki-laki") || editDataSurveyLocal.getJenis_kelamin().equals("Man"))
                spinnerGender.setSelection(0);
            else
                spinnerGender.setSelection(1);
        }

        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This stores the label text in the current language, for example whatever
                // R.string.spinner_laki resolves to. That text is saved unchanged, which is why
                // the restore branch accepts labels in either language.
                str_jenis_kelamin = spinnerGender.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        bSimpanPerubahan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a field that holds only spaces count as empty in the check below.
                str_nama = etNama.getText().toString().trim();
                str_email = etEmail.getText().toString().trim();
                str_tempat_lahir = etTempatTanggalLahir.getText().toString().trim();
                str_alamat = etAlamat.getText().toString().trim();

                // All five values must be non-empty. If any one is empty, a toast appears, nothing
                // is saved and the screen stays open.
                if (!str_nama.isEmpty() && !str_email.isEmpty() && !str_tempat_lahir.isEmpty() && !str_jenis_kelamin.isEmpty() && !str_alamat.isEmpty()) {
                    EditDataSurvey data = new EditDataSurvey();
                    // The fixed id 1 matches the getDataSurvey(1) lookup in onCreate, so the next
                    // visit reads this record rather than the profile.
                    data.setId(1);
                    data.setNama(str_nama);
                    data.setEmail(str_email);
                    data.setTtl(str_tempat_lahir);
                    data.setJenis_kelamin(str_jenis_kelamin);
                    data.setAlamat(str_alamat);
                    realmController.addDataSurvey(data);
                    Toast.makeText(EditDataSurveyHubungiKamiActivity.this, getResources().getString(R.string.respon_sukses_edit_data_hubungi), Toast.LENGTH_SHORT).show();

                    // A new HubungiKamiActivity is started and this activity is finished, so back
                    // navigation does not return to the form.
                    Intent intent = new Intent(EditDataSurveyHubungiKamiActivity.this, HubungiKamiActivity.class);
                    startActivity(intent);
                    finish();

                }else{
                    Toast.makeText(EditDataSurveyHubungiKamiActivity.this, getResources().getString(R.string.respon_field_kosong), Toast.LENGTH_SHORT).show();
                }
                
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back mirrors the toolbar home button and never saves, so edits made without pressing
        // save are discarded.
        startActivity(new Intent(EditDataSurveyHubungiKamiActivity.this, HubungiKamiActivity.class));
        finish();
    }

}
