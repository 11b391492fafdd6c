/*
 * Drives the customer-service screens after a login: the call and SMS dialogs, the contact form,
 * the survey and the two data editors, all against the local server. Each test starts from
 * Server.reset, registers the JSON answers it needs by endpoint name, and reaches its screen by
 * chained App.tap calls from the login. It then waits with Server.until for the asynchronous reply
 * before reading the sent body through Server.request. The editor tests reopen screens to check
 * that saved fields, gender and an unparsed birth date come back as they were stored.
 */
package com.landetia.asdp;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.ui.activity.EditDataSurveyHubungiKamiActivity;
import com.landetia.asdp.ui.activity.EditDataSurveyPelangganActivity;
import com.landetia.asdp.ui.activity.HubungiKamiActivity;
import com.landetia.asdp.ui.activity.LayananPelangganActivity;
import com.landetia.asdp.ui.activity.MainActivity;
import com.landetia.asdp.ui.activity.survey.DetailSurveyActivity;
import com.landetia.asdp.ui.activity.survey.SurveyPelangganActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LayananPelangganTest {

    /**
     * A reply with api_status 1; the contact test waits until its message appears as a toast, and
     * the survey test waits until the survey screen finishes.
     */
    private static final String TERIMA_KASIH = "{\"api_status\":1,\"api_message\":\"Terima kasih\"}";
    /**
     * A String.format template in which each %% becomes a literal %, so the percent-encoded text
     * survives formatting. The three %s take the email field name, the birth field name and a last
     * key=value pair, because the contact and survey endpoints name these differently; for example
     * contact passes telp_email, tempat_tgl_lahir and pesan=Kapal%20terlambat.
     */
    private static final String DATA = "nama=Budi%%20Santoso&%s=budi%%40example.com&%s=Serang%%2C%%2005%%20Maret%%201990"
            + "&jenis_kelamin=Laki-laki&alamat=Jl.%%20Pelabuhan%%201&%s";

    @Before
    public void setUp() throws Exception {
        // Clears answers left by an earlier test and drains its recorded requests, so
        // Server.request only sees this test's traffic.
        Server.reset();
    }

    /**
     * Logs in with the given language code, "id" or "en", then opens the service screen from the
     * menu.
     */
    private static LayananPelangganActivity layanan(String bahasa) throws Exception {
        return App.tap(App.login(bahasa), R.id.bLayanan, LayananPelangganActivity.class);
    }

    /**
     * The questionnaire is only reached through the detail screen's start button.
     */
    private static SurveyPelangganActivity survey(Activity layanan) {
        return App.tap(App.tap(layanan, R.id.bSurvey, DetailSurveyActivity.class), R.id.bMulai, SurveyPelangganActivity.class);
    }

    private static void isi(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The selected item is the label in the screen's language, so tests compare it with "Man" or
     * "Laki-laki".
     */
    private static Object gender(Activity editor) {
        return ((Spinner) editor.findViewById(R.id.spinnerGender)).getSelectedItem();
    }

    @Test
    public void callCentreAndSmsStartTheirIntents() throws Exception {
        // Granting both permissions lets the call button open its dialog instead of taking the
        // refusal path tested below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE, READ_PHONE_STATE);
        LayananPelangganActivity layanan = layanan("id");
        layanan.findViewById(R.id.bCallCenter).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        call.findViewById(R.id.bPanggil).performClick();
        Intent intent = shadowOf(layanan).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        // The dial intent carries the call-centre number as a tel: URI.
        assertEquals("tel:(021)-191", intent.getDataString());
        // Placing the call must also dismiss the dialog.
        assertFalse(call.isShowing());

        layanan.findViewById(R.id.bSMSCenter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bKirimPesan).performClick();
        // The SMS intent carries the number in its "address" extra, not in its data.
        assertEquals("08111021191", shadowOf(layanan).getNextStartedActivity().getStringExtra("address"));
    }

    @Test
    public void refusedPermissionClosesTheScreen() throws Exception {
        // Denying CALL_PHONE sends the button down the refusal path.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CALL_PHONE);
        LayananPelangganActivity layanan = layanan("id");
        layanan.findViewById(R.id.bCallCenter).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        // After the refusal toast the screen finishes itself.
        assertTrue(layanan.isFinishing());
        // The latest dialog has no bPanggil view, so the call dialog was never shown.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.bPanggil));
    }

    @Test
    public void smsWithoutAnAppShowsAToast() throws Exception {
        LayananPelangganActivity layanan = layanan("en");
        // Set after navigation, so the earlier taps still resolve; from here startActivity fails
        // when no activity matches the intent, which stands in for a device without an SMS app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        layanan.findViewById(R.id.bSMSCenter).performClick();
        Dialog sms = ShadowDialog.getLatestDialog();
        sms.findViewById(R.id.bKirimPesan).performClick();
        assertEquals("No SMS app found", ShadowToast.getTextOfLatestToast());
        // After the failure the dialog stays open.
        assertTrue(sms.isShowing());
    }

    @Test
    public void contactSendsTheMessageWithTheMembersData() throws Exception {
        Server.answer("tambah_kontak", TERIMA_KASIH);
        HubungiKamiActivity kontak = App.tap(layanan("id"), R.id.bHubungiKami, HubungiKamiActivity.class);
        // The stored birth date 1990-03-05 is shown with its place and an Indonesian month name.
        assertEquals("Serang, 05 Maret 1990", App.text(kontak, R.id.tvTtl));
        isi(kontak, R.id.etPesan, "Kapal terlambat");
        kontak.findViewById(R.id.bKirim).performClick();
        // The toast only shows the server's message once the reply has been handled, so the body
        // can be read after this.
        Server.until(() -> "Terima kasih".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.format(DATA, "telp_email", "tempat_tgl_lahir", "pesan=Kapal%20terlambat"),
                Server.request("tambah_kontak").getBody().readUtf8());
        // A successful send empties the message field.
        assertEquals("", App.text(kontak, R.id.etPesan));
    }

    @Test
    public void contactEditorSavesRecordOne() throws Exception {
        HubungiKamiActivity kontak = App.tap(layanan("id"), R.id.bHubungiKami, HubungiKamiActivity.class);
        // The editor opens prefilled from the member's data.
        EditDataSurveyHubungiKamiActivity editor = App.tap(kontak, R.id.bUbahData, EditDataSurveyHubungiKamiActivity.class);
        assertEquals("Budi Santoso", App.text(editor, R.id.etNama));
        isi(editor, R.id.etNama, "Budi S.");
        // Saving returns to the contact screen, which shows the edited name while gender stays at
        // its saved value.
        kontak = App.tap(editor, R.id.bSimpanPerubahan, HubungiKamiActivity.class);
        assertEquals("Budi S.", App.text(kontak, R.id.tvNama));
        assertEquals("Laki-laki", App.text(kontak, R.id.tvJenisKelamin));
        editor = App.tap(kontak, R.id.bUbahData, EditDataSurveyHubungiKamiActivity.class);
        // Reopening the editor shows the saved name, not the login profile's, so the edit was
        // stored.
        assertEquals("Budi S.", App.text(editor, R.id.etNama));
    }

    @Test
    public void surveySendsTheAnswers() throws Exception {
        Server.answer("list_soal_survey", "{\"api_status\":1,\"api_message\":\"ok\",\"data\":[{\"id\":1,\"soal\":\"Pelayanan?\"}]}");
        Server.answer("tambah_survey_pelanggan", TERIMA_KASIH);
        SurveyPelangganActivity survey = survey(layanan("id"));
        LinearLayout soal = survey.findViewById(R.id.llSoal);
        // Each question adds two children, a numbered TextView and an EditText for the answer, so
        // one question gives two.
        Server.until(() -> soal.getChildCount() == 2);
        // The question list is requested in the screen's language.
        assertEquals("lang=id", Server.request("list_soal_survey").getRequestUrl().query());
        assertEquals("1. Pelayanan?", ((TextView) soal.getChildAt(0)).getText().toString());
        ((EditText) soal.getChildAt(1)).setText("Baik");
        survey.findViewById(R.id.bKirim).performClick();
        Server.until(survey::isFinishing);
        // The survey endpoint uses other field names, and jawaban is a URL-encoded JSON array of
        // id_soal and jawaban pairs, here one pair for question 1.
        assertEquals(String.format(DATA, "telp", "tempat_tanggal_lahir",
                "jawaban=%5B%7B%22id_soal%22%3A1%2C%22jawaban%22%3A%22Baik%22%7D%5D"),
                Server.request("tambah_survey_pelanggan").getBody().readUtf8());
    }

    @Test
    public void surveyEditorSavesRecordOneInEnglish() throws Exception {
        EditDataSurveyPelangganActivity editor = App.tap(survey(layanan("en")), R.id.bUbahData, EditDataSurveyPelangganActivity.class);
        isi(editor, R.id.etAlamat, "Jl. Dermaga 2");
        SurveyPelangganActivity survey = App.tap(editor, R.id.bSimpanPerubahan, SurveyPelangganActivity.class);
        assertEquals("Jl. Dermaga 2", App.text(survey, R.id.tvAlamat));
        // Gender is shown with the English label.
        assertEquals("Man", App.text(survey, R.id.tvJenisKelamin));
        editor = App.tap(survey, R.id.bUbahData, EditDataSurveyPelangganActivity.class);
        assertEquals("Jl. Dermaga 2", App.text(editor, R.id.etAlamat));
        // The reopened editor selects the same English label.
        assertEquals("Man", gender(editor));
    }

    @Test
    public void editorsShowABirthDateInAnotherFormAsStored() throws Exception {
        // The member's birth date is replaced by 5/3/1990, which is not in the stored yyyy-MM-dd
        // form.
        LayananPelangganActivity layanan = App.tap(App.login("id", App.MEMBER.replace("1990-03-05", "5/3/1990")),
                R.id.bLayanan, LayananPelangganActivity.class);
        HubungiKamiActivity kontak = App.tap(layanan, R.id.bHubungiKami, HubungiKamiActivity.class);
        Activity editor = App.tap(kontak, R.id.bUbahData, EditDataSurveyHubungiKamiActivity.class);
        // Both editors show such a date unchanged after the place instead of reformatting it.
        assertEquals("Serang, 5/3/1990", App.text(editor, R.id.etTempatTanggalLahir));
        editor = App.tap(survey(layanan), R.id.bUbahData, EditDataSurveyPelangganActivity.class);
        assertEquals("Serang, 5/3/1990", App.text(editor, R.id.etTempatTanggalLahir));
    }

    @Test
    public void editorsKeepTheSavedGenderInTheOtherLanguage() throws Exception {
        // The main activity is kept so the language can be switched later.
        MainActivity main = App.login("en");
        LayananPelangganActivity layanan = App.tap(main, R.id.bLayanan, LayananPelangganActivity.class);
        HubungiKamiActivity kontak = App.tap(layanan, R.id.bHubungiKami, HubungiKamiActivity.class);
        // Saving once without changes stores the record that the later editors read.
        kontak = App.tap(App.tap(kontak, R.id.bUbahData, EditDataSurveyHubungiKamiActivity.class), R.id.bSimpanPerubahan, HubungiKamiActivity.class);
        // Switches the app to Indonesian from the main screen.
        main.findViewById(R.id.bBahasaId).performClick();
        // Both editors select the Indonesian label for the gender saved under English.
        assertEquals("Laki-laki", gender(App.tap(kontak, R.id.bUbahData, EditDataSurveyHubungiKamiActivity.class)));
        assertEquals("Laki-laki", gender(App.tap(survey(layanan), R.id.bUbahData, EditDataSurveyPelangganActivity.class)));
    }

    @Test
    public void editorsShowTheProfileDateAndRefuseEmptyFields() throws Exception {
        HubungiKamiActivity kontak = App.tap(layanan("en"), R.id.bHubungiKami, HubungiKamiActivity.class);
        EditDataSurveyHubungiKamiActivity editor = App.tap(kontak, R.id.bUbahData, EditDataSurveyHubungiKamiActivity.class);
        // In English the month name is English.
        assertEquals("Serang, 05 March 1990", App.text(editor, R.id.etTempatTanggalLahir));
        assertEquals("Man", gender(editor));
        // The four required text fields, each blanked in turn.
        int[] fields = {R.id.etNama, R.id.etEmail, R.id.etTempatTanggalLahir, R.id.etAlamat};
        for (int field : fields) {
            String isian = App.text(editor, field);
            // A lone space counts as empty, so the check trims the input.
            isi(editor, field, " ");
            editor.findViewById(R.id.bSimpanPerubahan).performClick();
            assertEquals("Fields must not be empty", ShadowToast.getTextOfLatestToast());
            // Restoring the value keeps each round about one blank field.
            isi(editor, field, isian);
        }
        // No refused save opened a screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
        // No record was written.
        assertNull(new RealmController(editor).getDataSurvey(1));
    }

    @Test
    public void emptyMessageAndUnansweredQuestionAreRefused() throws Exception {
        // Two questions give four children.
        Server.answer("list_soal_survey", "{\"api_status\":1,\"api_message\":\"ok\",\"data\":[{\"id\":1,\"soal\":\"A\"},{\"id\":2,\"soal\":\"B\"}]}");
        LayananPelangganActivity layanan = layanan("id");
        HubungiKamiActivity kontak = App.tap(layanan, R.id.bHubungiKami, HubungiKamiActivity.class);
        SurveyPelangganActivity survey = survey(layanan);
        LinearLayout soal = survey.findViewById(R.id.llSoal);
        Server.until(() -> soal.getChildCount() == 4);
        ((EditText) soal.getChildAt(1)).setText("Baik");
        // Request count before the attempts, so any request they send would raise it.
        int sent = Server.SERVER.getRequestCount();
        for (Activity layar : new Activity[] {survey, kontak}) {
            // Resetting the toast makes each round check its own message.
            ShadowToast.reset();
            layar.findViewById(R.id.bKirim).performClick();
            assertEquals("Field tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        }
        // Runs pending main-thread work once, so any queued send would have reached the server
        // before the count.
        Server.until(() -> true);
        assertEquals(sent, Server.SERVER.getRequestCount());
        // The survey stays open after the refusal.
        assertFalse(survey.isFinishing());
    }
}
