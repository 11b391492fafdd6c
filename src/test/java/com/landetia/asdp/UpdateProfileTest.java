/*
 * Tests the profile form opened by the menu's profile button: what it sends to
 * update_profile_member, its email, phone and date checks, its handling of a refusal, and the
 * Indonesian gender it sends for English labels. profil logs in, sets the server's answer and runs
 * the main thread once. simpan fills email and phone, clears old errors, presses save and returns
 * the first error. sent reads the next recorded body and waits for the loading dialog to close, so
 * the next save starts clean.
 */
package com.landetia.asdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.db.User;
import com.landetia.asdp.ui.activity.MainActivity;
import com.landetia.asdp.ui.activity.UpdateProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileTest {

    @Before
    public void setUp() throws Exception {
        Server.reset();
    }

    private static UpdateProfileActivity profil(String bahasa, String answer) throws Exception {
        Server.answer("update_profile_member", answer);
        UpdateProfileActivity profil = App.tap(App.login(bahasa), R.id.bProfil, UpdateProfileActivity.class);
        // Runs pending startup work once so the form is filled before the test reads it.
        Server.until(() -> true);
        return profil;
    }

    private static EditText field(UpdateProfileActivity profil, int id) {
        return profil.findViewById(id);
    }

    private static CharSequence simpan(UpdateProfileActivity profil, String email, String telp) {
        field(profil, R.id.etEmail).setText(email);
        field(profil, R.id.etNomorTelp).setText(telp);
        // Clearing both errors stops a stale error from an earlier call being returned.
        field(profil, R.id.etEmail).setError(null);
        field(profil, R.id.etNomorTelp).setError(null);
        profil.findViewById(R.id.bSimpan).performClick();
        CharSequence error = field(profil, R.id.etEmail).getError();
        // An email error is returned before any phone error.
        return error != null ? error : field(profil, R.id.etNomorTelp).getError();
    }

    private static String sent() throws Exception {
        String body = Server.request("update_profile_member").getBody().readUtf8();
        Server.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return body;
    }

    @Test
    public void sendsAndStoresAValidProfile() throws Exception {
        UpdateProfileActivity profil = profil("id", "{\"api_status\":1,\"api_message\":\"ok\"}");
        // The stored date 1990-03-05 is shown as 05 Maret 1990.
        assertEquals("05 Maret 1990", field(profil, R.id.etTanggalLahir).getText().toString());
        field(profil, R.id.etNama).setText("Budi S");
        profil.findViewById(R.id.bSimpan).performClick();
        // The shown date is sent back as 1990-03-05, and foto is empty as no photo was chosen.
        assertEquals("id=7&nama=Budi%20S&jenis_kelamin=Laki-laki&no_hp=081234567890&email=budi%40example.com&tempat_lahir=Serang"
                + "&tanggal_lahir=1990-03-05&alamat=Jl.%20Pelabuhan%201&foto=", Server.request("update_profile_member").getBody().readUtf8());
        Server.until(profil::isFinishing);
        App.open(profil, MainActivity.class);
        // After the screen closes, stored member 7 has the new name and keeps the birth date and
        // level.
        User user = new RealmController(profil).getLogin(7);
        assertEquals("Budi S", user.getNama());
        assertEquals("1990-03-05", user.getTanggal_lahir());
        assertEquals("Silver", user.getLevel_point());
    }

    @Test
    public void checksTheEmailAndThePhone() throws Exception {
        UpdateProfileActivity profil = profil("id", "{\"api_status\":0,\"api_message\":\"Email sudah terdaftar\"}");
        // Emails without a dotted domain, with two @, with a space or with a leading dot are
        // refused.
        for (String email : new String[] {"budi@example", "budi@@example.com", "budi example@mail.com", ".budi@example.com"}) {
            assertEquals(email, "Format email salah", simpan(profil, email, "081234567890"));
        }
        // Eight digits, fourteen digits and letters are refused.
        for (String telp : new String[] {"12345678", "12345678901234", "abcdefghijk"}) {
            assertEquals(telp, "Nomor ponsel tidak valid", simpan(profil, "budi@example.com", telp));
        }
        // Nine and thirteen digits pass, so these are the accepted bounds; the refusing answer
        // keeps the screen open for the next try.
        for (String telp : new String[] {"123456789", "1234567890123"}) {
            assertNull(simpan(profil, "b_santoso-1.x@mail.example.co", telp));
            assertTrue(sent().contains("&no_hp=" + telp + "&"));
        }
    }

    @Test
    public void aRefusalShowsTheServersMessage() throws Exception {
        UpdateProfileActivity profil = profil("id", "{\"api_status\":0,\"api_message\":\"Email sudah terdaftar\"}");
        profil.findViewById(R.id.bSimpan).performClick();
        // The refusal's api_message is shown as the toast.
        Server.until(() -> "Email sudah terdaftar".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profil.isFinishing());
    }

    @Test
    public void aBirthDateInAnotherFormIsShownThenRefused() throws Exception {
        MainActivity main = App.login("id", App.MEMBER.replace("1990-03-05", "5/3/1990"));
        UpdateProfileActivity profil = App.tap(main, R.id.bProfil, UpdateProfileActivity.class);
        assertEquals("5/3/1990", field(profil, R.id.etTanggalLahir).getText().toString());
        profil.findViewById(R.id.bSimpan).performClick();
        // The date is checked before sending, so the form stays open with a date error.
        assertEquals("Format tanggal salah", field(profil, R.id.etTanggalLahir).getError());
        assertFalse(profil.isFinishing());
    }

    @Test
    public void sendsIndonesianGenderForTheEnglishLabels() throws Exception {
        UpdateProfileActivity profil = profil("en", "{\"api_status\":0,\"api_message\":\"no\"}");
        assertEquals("05 March 1990", field(profil, R.id.etTanggalLahir).getText().toString());
        Spinner gender = profil.findViewById(R.id.spinnerGender);
        // Gender is selected by its English label.
        assertEquals("Man", gender.getSelectedItem());
        profil.findViewById(R.id.bSimpan).performClick();
        String body = sent();
        // The server still gets the Indonesian value and the stored date form.
        assertTrue(body, body.contains("jenis_kelamin=Laki-laki") && body.contains("tanggal_lahir=1990-03-05"));
        // Position 1 is the second gender, sent as Perempuan.
        gender.setSelection(1);
        // Runs the main thread once so the new selection takes effect before saving.
        Server.until(() -> true);
        profil.findViewById(R.id.bSimpan).performClick();
        assertTrue(sent().contains("jenis_kelamin=Perempuan"));
    }
}
