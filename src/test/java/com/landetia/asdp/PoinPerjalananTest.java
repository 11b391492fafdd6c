/*
 * Covers the travel-points screens reached from the main menu: the overview and its bearer header,
 * the ticket claim with a photo, the monthly history and the language switch, plus a check on the
 * Retrofit clients' interceptors. setUp answers overview-point for every test, and poin waits
 * until that answer's 120 miles appear before a test reads the screen. The main field keeps the
 * logged-in activity, so a test can switch the language and reopen the screen through poin().
 */
package com.landetia.asdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.landetia.asdp.service.ApiClient1;
import com.landetia.asdp.service.ApiClient2;
import com.landetia.asdp.service.ApiInterface;
import com.landetia.asdp.service.Crypt;
import com.landetia.asdp.ui.activity.KlaimTiketActivity;
import com.landetia.asdp.ui.activity.MainActivity;
import com.landetia.asdp.ui.activity.PoinPerjalananActivity;
import com.landetia.asdp.ui.activity.RiwayatPerjalananActivity;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class PoinPerjalananTest {

    /**
     * Set by poin(String) and reused by poin() to reopen the screen from the same session.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Server.reset();
        // Miles 120 and trips 3 come as numbers, the maxima 500 and 10 as strings, and both next
        // levels as gold.
        Server.answer("overview-point", "{\"api_status\":1,\"api_message\":\"ok\",\"point_mile_value\":120,\"point_trip_value\":3,"
                + "\"point_mile_max\":\"500\",\"point_trip_max\":\"10\",\"point_mile_next_level\":\"gold\",\"point_trip_next_level\":\"gold\"}");
    }

    private PoinPerjalananActivity poin(String bahasa) throws Exception {
        main = App.login(bahasa);
        return poin();
    }

    private PoinPerjalananActivity poin() throws Exception {
        PoinPerjalananActivity poin = App.tap(main, R.id.bPoin, PoinPerjalananActivity.class);
        // The screen loads asynchronously, so reading it before 120 appears would see empty views.
        Server.until(() -> App.text(poin, R.id.tvMiles).equals("120"));
        return poin;
    }

    @Test
    public void showsPointsAndLevelsWithTheBearer() throws Exception {
        PoinPerjalananActivity poin = poin("id");
        assertEquals("120 Poin", App.text(poin, R.id.tvPointMiles));
        assertEquals("500 Poin", App.text(poin, R.id.tvMaxMiles));
        // The next level is shown upper-cased.
        assertEquals("GOLD", App.text(poin, R.id.tvNextMiles));
        assertEquals("3", App.text(poin, R.id.tvTrips));
        assertEquals("10 Poin", App.text(poin, R.id.tvMaxTrip));
        // This reply carries no level, so the level label comes from elsewhere in the session.
        assertEquals("Silver Member", App.text(poin, R.id.tvLevelMember));
        RecordedRequest request = Server.request("overview-point");
        // Member 7 is sent both as a query parameter and, encrypted, as the Bearer token, which
        // decrypts back to 7.
        assertEquals("7", request.getRequestUrl().queryParameter("id_members"));
        assertEquals("7", Crypt.decryptString(request.getHeader("Authorization").substring("Bearer ".length())));
    }

    @Test
    public void eachClientRunsOneHeaderInterceptor() throws Exception {
        // Opening the screen twice and fetching each client more than once would show more than
        // one interceptor if a client added one on each call.
        PoinPerjalananActivity poin = poin("id");
        poin();
        ApiClient2.getClients();
        ApiClient2.getClient2();
        assertEquals(1, interceptors(ApiClient1.getClient1(poin)));
        assertEquals(1, interceptors(ApiClient2.getClients()));
        assertEquals(1, interceptors(ApiClient2.getClient2()));
    }

    /** The interceptors of the OkHttpClient behind a Retrofit service. */
    private static int interceptors(ApiInterface api) throws Exception {
        // The service is a dynamic proxy whose handler keeps its Retrofit in the synthetic this$0
        // field, and Retrofit's call factory is the OkHttpClient whose interceptors are counted.
        Object handler = Proxy.getInvocationHandler(api);
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        return ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).interceptors().size();
    }

    @Test
    public void claimsATicketWithItsPhoto() throws Exception {
        Server.answer("claim_point_tiket", "{\"api_status\":1,\"api_message\":\"Klaim berhasil\"}");
        KlaimTiketActivity klaim = App.tap(poin("id"), R.id.bKlaimTiket, KlaimTiketActivity.class);
        // Every text field is filled but no photo is chosen, so the send is refused.
        int[] fields = {R.id.etNoTiket, R.id.etNama, R.id.etIdLintasan, R.id.etTanggal, R.id.etJam};
        String[] values = {"T1", "Budi Santoso", "3", "2026-12-01", "08:00"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) klaim.findViewById(fields[i])).setText(values[i]);
        }
        klaim.findViewById(R.id.bKirim).performClick();
        assertEquals("Field tidak boleh kosong", ShadowToast.getTextOfLatestToast());

        klaim.findViewById(R.id.bPilihFoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(klaim).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(1, pick.requestCode);
        Uri foto = Uri.parse("content://galeri/foto/42");
        // The content resolver will yield the bytes FOTO for this URI once the result arrives.
        shadowOf(klaim.getContentResolver()).registerInputStream(foto, new ByteArrayInputStream("FOTO".getBytes()));
        shadowOf(klaim).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(foto));
        klaim.findViewById(R.id.bKirim).performClick();

        RecordedRequest request = Server.request("claim_point_tiket");
        // The claim fields travel in the query string, led by member id 7.
        assertEquals("id_members=7&no_tiket=T1&nama=Budi Santoso&id_lintasan=3&tanggal_berangkat=2026-12-01&jam_berangkat=08:00",
                request.getRequestUrl().query());
        String body = request.getBody().readUtf8();
        // The multipart body has an image part named after the URI's last segment, 42, carrying
        // the registered bytes.
        assertTrue(body, body.contains("name=\"image\"; filename=\"42\"") && body.contains("FOTO"));
        // The screen finishes after the reply and shows the server's message.
        Server.until(klaim::isFinishing);
        assertEquals("Klaim berhasil", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsTheHistoryOfThisMonth() throws Exception {
        Server.answer("history-point", "{\"api_status\":1,\"api_message\":\"ok\",\"data\":[{\"no_tiket\":\"T1\",\"lintasan\":\"Merak - Bakauheni\","
                + "\"tanggal_berangkat\":\"2026-12-01\",\"jam_berangkat\":\"08:00\",\"point_mile\":60,\"point_trip\":1,\"tipe\":\"perjalanan\"}]}");
        RiwayatPerjalananActivity riwayat = App.tap(poin("id"), R.id.bRiwayatPerjalanan, RiwayatPerjalananActivity.class);
        ListView list = riwayat.findViewById(R.id.listView);
        Server.until(() -> list.getAdapter() != null);
        // Each row joins date and time, then route with the ticket in brackets, then the signed
        // mile and trip points, on three lines.
        assertEquals("2026-12-01 08:00\nMerak - Bakauheni (T1)\n+60 mile, +1 trip", list.getAdapter().getItem(0));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added; in January it is 0 and the query says
        // bulan=1, with the current year.
        assertEquals("bulan=" + (now.get(Calendar.MONTH) + 1) + "&tahun=" + now.get(Calendar.YEAR) + "&id_members=7&tipe=all",
                Server.request("history-point").getRequestUrl().query());
    }

    @Test
    public void showsTheChosenLanguage() throws Exception {
        PoinPerjalananActivity poin = poin("en");
        assertEquals("Travel Points", App.text(poin, R.id.tvTitleToolbar));
        assertEquals("120 Points", App.text(poin, R.id.tvPointMiles));

        main.findViewById(R.id.bBahasaId).performClick();
        // Runs the main thread once so the language change applies before the screen reopens.
        Server.until(() -> true);
        poin = poin();
        assertEquals("Poin Perjalanan", App.text(poin, R.id.tvTitleToolbar));
        // After the switch the same points use the Indonesian unit.
        assertEquals("120 Poin", App.text(poin, R.id.tvPointMiles));
    }
}
