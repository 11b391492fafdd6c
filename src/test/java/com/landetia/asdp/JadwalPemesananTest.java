/*
 * Robolectric tests of the schedule booking screen, opened from the menu after login. setUp stubs
 * the harbour, destination, vehicle and schedule answers and waits until the service spinner is
 * filled. Helpers drive the screen as a user would: spinners by position, the date through
 * PilihTanggalActivity's result, and passenger counts through the wheel dialog. isiForm combines
 * them into a complete, valid form. The tests cover the embedded booking site, the posted schedule
 * search, the origin search screen, the checks that stop an incomplete search, failed or empty
 * answers, and back-key handling.
 */
package com.landetia.asdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.crocodic.spinnerwheel.activity.WheelVerticalView;
import com.landetia.asdp.model.ItemLintasanASDP;
import com.landetia.asdp.model.ItemListTujuan;
import com.landetia.asdp.ui.activity.CariCabangActivity;
import com.landetia.asdp.ui.activity.DetailPemesananActivity;
import com.landetia.asdp.ui.activity.JadwalPemesananActivity;
import com.landetia.asdp.ui.activity.PilihTanggalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class JadwalPemesananTest {

    /**
     * Address the WebView must load first. It is also used as the failing URL and as the base of
     * the pushed history.
     */
    private static final String SITE = "https://www.ferry-tiket.example";
    private JadwalPemesananActivity jadwal;

    @Before
    public void setUp() throws Exception {
        Server.reset();
        // Two origins: id 1 with full details and id 3 with only a name. The origin spinner holds
        // a placeholder and then both, so Merak is at position 1 and Ketapang at position 2.
        Server.answer("harbour", "[{\"id\":1,\"code\":\"MRK\",\"name\":\"Merak\",\"city\":\"Cilegon\",\"province\":\"Banten\","
                + "\"address\":\"...\",\"phone\":\"...\",\"latitude\":\"-5.9\",\"longitude\":\"106.0\"},{\"id\":3,\"name\":\"Ketapang\"}]");
        // One destination, which the destination spinner shows after its placeholder, giving a
        // count of 2.
        Server.answer("destination", "[{\"id\":2,\"code\":\"BKH\",\"name\":\"Bakauheni\"}]");
        Server.answer("vehicle", "[{\"id\":1,\"name\":\"Pejalan Kaki\"}]");
        Server.answer("schedule", "{\"date\":\"2026-12-20\",\"schedules\":[{\"time\":\"08:00\",\"ship\":\"KMP Legundi\"}]}");
        jadwal = App.tap(App.login("id"), R.id.bJadwal, JadwalPemesananActivity.class);
        // No test starts until the service spinner holds its placeholder plus one entry.
        Server.until(() -> spinner(R.id.spinnerlayanan).getCount() == 2);
    }

    private Spinner spinner(int id) {
        return jadwal.findViewById(id);
    }

    private String teks(int id) {
        return ((TextView) jadwal.findViewById(id)).getText().toString();
    }

    private void pilih(int id, int posisi) throws Exception {
        // animate is false so the change is immediate. The always-true wait then gives the work
        // triggered by the selection one pass of Server.until before the next step.
        spinner(id).setSelection(posisi, false);
        Server.until(() -> true);
    }

    /**
     * Sets the wrap_content, wide and withText wheels to dewasa, anak and bayi, then saves. The
     * dialog must close on save, even when the mix is refused, as passengerDialogLabelsEachMix
     * shows.
     */
    private void penumpang(int dewasa, int anak, int bayi) {
        jadwal.findViewById(R.id.tvPenumpang).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelVerticalView) dialog.findViewById(R.id.wrap_content)).setCurrentItem(dewasa, false);
        ((WheelVerticalView) dialog.findViewById(R.id.wide)).setCurrentItem(anak, false);
        ((WheelVerticalView) dialog.findViewById(R.id.withText)).setCurrentItem(bayi, false);
        dialog.findViewById(R.id.bSimpan).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds the picker from the intent jadwal started, picks a fixed future day, and hands the
     * result back with receiveResult. DatePicker months are zero-based, so month 0 is posted as
     * month 01.
     */
    private void pilihTanggal() {
        jadwal.findViewById(R.id.tvDate).performClick();
        Intent buka = shadowOf(jadwal).getNextStartedActivity();
        PilihTanggalActivity tanggal = Robolectric.buildActivity(PilihTanggalActivity.class, buka).setup().get();
        ((DatePicker) tanggal.findViewById(R.id.datePicker)).updateDate(2099, 0, 15);
        tanggal.findViewById(R.id.bSimpan).performClick();
        Intent hasil = shadowOf(tanggal).getResultIntent();
        shadowOf(jadwal).receiveResult(buka, shadowOf(tanggal).getResultCode(), hasil);
        // The date field shows the date_text extra exactly as the picker returned it.
        assertEquals(hasil.getStringExtra("date_text"), teks(R.id.tvDate));
    }

    /**
     * Fills every field with valid choices: origin at position 1, destination and service at
     * position 1, the picked date, and passengers 2, 1, 0.
     */
    private void isiForm() throws Exception {
        pilih(R.id.spinneruser, 1);
        // Choosing an origin posts its id to destination; position 1 is the harbour with id 1.
        assertEquals("origin=1", Server.request("destination").getBody().readUtf8());
        // The destination spinner is refilled from that answer, so the test waits for placeholder
        // plus one.
        Server.until(() -> spinner(R.id.spinnerTujuan).getCount() == 2);
        pilih(R.id.spinnerTujuan, 1);
        pilih(R.id.spinnerlayanan, 1);
        pilihTanggal();
        penumpang(2, 1, 0);
    }

    @Test
    public void loadsTheBookingSite() {
        WebView web = jadwal.findViewById(R.id.order_tiket);
        ShadowWebView shadow = shadowOf(web);
        // The booking site loads at start with JavaScript and DOM storage on.
        assertEquals(SITE, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the screen shows the error description as a
        // toast.
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", SITE);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchOpensTheSchedules() throws Exception {
        isiForm();
        // With a baby count of 0, the form label leaves out the Bayi part.
        assertEquals("2 Dewasa, 1 Anak", teks(R.id.tvPenumpang));
        jadwal.findViewById(R.id.bCariJadwal).performClick();
        // The form posts the picked date, origin 1, destination 2, service 1 and the adult and
        // child counts; the zero baby count is not sent.
        assertEquals("date=2099-01-15&origin=1&destination=2&service_type=1&service=1&total_dewasa=2&total_anak=1",
                Server.request("schedule").getBody().readUtf8());
        // The detail screen starts only after the schedule answer arrives, so the test waits for
        // the started intent.
        Server.until(() -> shadowOf(jadwal).peekNextStartedActivity() != null);
        DetailPemesananActivity detail = App.open(jadwal, DetailPemesananActivity.class);
        // The title joins the origin and destination names. The detail passenger line lists the
        // zero baby count too, unlike the form label.
        assertEquals("Merak - Bakauheni", ((TextView) detail.findViewById(R.id.tvTitleToolbar)).getText().toString());
        assertEquals("2 Dewasa, 1 Anak, 0 Bayi", ((TextView) detail.findViewById(R.id.tvPenumpang)).getText().toString());
        // Each schedule row joins the time and the ship with two spaces.
        assertEquals("08:00  KMP Legundi", ((ListView) detail.findViewById(R.id.listView)).getAdapter().getItem(0));
    }

    @Test
    public void originSearchReturnsTheTappedHarbour() throws Exception {
        jadwal.findViewById(R.id.tvAsal).performClick();
        Intent buka = shadowOf(jadwal).getNextStartedActivity();
        // Built from the intent jadwal started, the search screen lists both harbours from the
        // harbour answer.
        CariCabangActivity cari = Robolectric.buildActivity(CariCabangActivity.class, buka).setup().get();
        ListView list = cari.findViewById(R.id.listView);
        Server.until(() -> list.getAdapter() != null && list.getCount() == 2);
        ((EditText) cari.findViewById(R.id.etSearch)).setText("KET");
        assertEquals(1, list.getCount());
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(cari.isFinishing());
        // Once the result is passed back, the origin field shows Ketapang and its id 3 is posted
        // to destination.
        shadowOf(jadwal).receiveResult(buka, shadowOf(cari).getResultCode(), shadowOf(cari).getResultIntent());
        assertEquals("Ketapang", teks(R.id.tvAsal));
        assertEquals("origin=3", Server.request("destination").getBody().readUtf8());
    }

    @Test
    public void emptyFieldsAndPlaceholdersStopTheSearch() throws Exception {
        // Position 0 of each spinner is a placeholder: an ItemLintasanASDP named Pilih Pelabuhan
        // for origins, and a plain string for services.
        assertEquals("Pilih Pelabuhan", ((ItemLintasanASDP) spinner(R.id.spinneruser).getItemAtPosition(0)).getName());
        assertEquals("Pilih Jenis Layanan", spinner(R.id.spinnerlayanan).getItemAtPosition(0));
        // An untouched form is refused with a toast.
        jadwal.findViewById(R.id.bCariJadwal).performClick();
        assertEquals("Field tidak boleh kosong", ShadowToast.getTextOfLatestToast());

        isiForm();
        // Returning the destination to its placeholder after a full form is also refused, and
        // nothing is started.
        pilih(R.id.spinnerTujuan, 0);
        ShadowToast.reset();
        jadwal.findViewById(R.id.bCariJadwal).performClick();
        assertEquals("Field tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(jadwal).getNextStartedActivity());
        // Picking the origin placeholder cuts the destination spinner back to its own placeholder,
        // an ItemListTujuan with the same text.
        pilih(R.id.spinneruser, 0);
        assertEquals(1, spinner(R.id.spinnerTujuan).getCount());
        assertEquals("Pilih Pelabuhan", ((ItemListTujuan) spinner(R.id.spinnerTujuan).getItemAtPosition(0)).getName());
    }

    @Test
    public void anOriginWithoutDestinationsDropsTheChosenOne() throws Exception {
        isiForm();
        // An empty destination list for Ketapang must drop the destination chosen earlier: the
        // spinner falls back to its placeholder and the search is refused.
        Server.answer("destination", "[]");
        pilih(R.id.spinneruser, 2);
        Server.until(() -> spinner(R.id.spinnerTujuan).getCount() == 1);
        jadwal.findViewById(R.id.bCariJadwal).performClick();
        assertEquals("Field tidak boleh kosong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableRoutesCloseTheLoader() throws Exception {
        // The activity is built fresh so its first harbour request gets an unparseable answer.
        // That must lead to the connection toast and a dismissed loading dialog.
        Server.answer("harbour", "bukan json");
        Robolectric.buildActivity(JadwalPemesananActivity.class).setup();
        Server.until(() -> "Gagal terhubung ke server".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passengerDialogLabelsEachMix() {
        // Babies with no adult are refused by toast, and the field keeps its default text.
        penumpang(0, 0, 1);
        assertEquals("harus ada orang dewasa min 1", ShadowToast.getTextOfLatestToast());
        assertEquals("Jumlah Penumpang", teks(R.id.tvPenumpang));
        // Each row holds dewasa, anak, bayi and the expected label. Zero counts are left out of
        // the label, and children alone are accepted without an adult.
        Object[][] kasus = {{0, 2, 0, "2 Anak"}, {3, 0, 0, "3 Dewasa"}, {1, 0, 2, "1 Dewasa, 2 Bayi"},
                {1, 2, 1, "1 Dewasa, 2 Anak, 1 Bayi"}};
        for (Object[] k : kasus) {
            penumpang((int) k[0], (int) k[1], (int) k[2]);
            assertEquals(k[3], teks(R.id.tvPenumpang));
        }
    }

    @Test
    public void emptyScheduleAnswerShowsDataNotFound() throws Exception {
        // An empty JSON object as the schedule answer gives the Data Not Found toast and starts no
        // detail screen.
        Server.answer("schedule", "{}");
        isiForm();
        jadwal.findViewById(R.id.bCariJadwal).performClick();
        Server.until(() -> "Data Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(jadwal).getNextStartedActivity());
    }

    @Test
    public void backWalksTheWebHistory() {
        WebView web = jadwal.findViewById(R.id.order_tiket);
        shadowOf(web).pushEntryToHistory(SITE);
        shadowOf(web).pushEntryToHistory(SITE + "/jadwal");
        // With two history entries, the first back key steps back in the WebView and keeps the
        // screen open. With no history left, the second back key finishes the screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        jadwal.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(SITE, web.getUrl());
        assertFalse(jadwal.isFinishing());
        jadwal.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(jadwal.isFinishing());
    }
}
