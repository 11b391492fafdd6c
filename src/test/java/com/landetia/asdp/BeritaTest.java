/*
 * Robolectric tests of the news screens, reached after logging in through App. The list screen is
 * opened from the news home and its grid is filled from the list_berita answer. A search narrows
 * the grid, and the found item opens its detail. The tests also check back navigation from the
 * list to the news home and on to MainActivity, and the retry view shown when the server refuses
 * the list.
 */
package com.landetia.asdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.landetia.asdp.ui.activity.BeritaActivity;
import com.landetia.asdp.ui.activity.DetailBeritaActivity;
import com.landetia.asdp.ui.activity.ListBeritaActivity;
import com.landetia.asdp.ui.activity.MainActivity;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeritaTest {

    /**
     * Two items that both use the test server's image. Only the second title contains Lebaran, so
     * a search for it leaves exactly one result.
     */
    static final String BERITA = "{\"api_status\":1,\"api_message\":\"ok\",\"data\":["
            + "{\"id\":1,\"judul\":\"Tarif baru\",\"tanggal\":\"2026-11-20\",\"gambar\":\"" + KapalPelabuhanTest.IMG + "\",\"konten\":\"<p>Tarif</p>\"},"
            + "{\"id\":2,\"judul\":\"Jadwal Lebaran\",\"tanggal\":\"2026-12-01\",\"gambar\":\"" + KapalPelabuhanTest.IMG + "\",\"konten\":\"<p>Diskon 50% #mudik</p>\"}]}";

    @Before
    public void setUp() throws Exception {
        // Each test starts from a reset server with this two-item answer; a test may replace it
        // before opening the list.
        Server.reset();
        Server.answer("list_berita", BERITA);
    }

    /**
     * Logs in with the given language, then taps from the menu to the news home and on to the
     * list.
     */
    static ListBeritaActivity list(String bahasa) throws Exception {
        BeritaActivity home = App.tap(App.login(bahasa), R.id.bBerita, BeritaActivity.class);
        return App.tap(home, R.id.bListBerita, ListBeritaActivity.class);
    }

    static ListAdapter items(ListBeritaActivity list) throws InterruptedException {
        GridViewWithHeaderAndFooter grid = list.findViewById(R.id.gridView);
        // The grid gets its adapter only after the answer arrives, so the test waits for it.
        // getOriginalAdapter is read rather than getAdapter, which the grid may wrap for its
        // header and footer.
        Server.until(() -> grid.getOriginalAdapter() != null);
        return grid.getOriginalAdapter();
    }

    @Test
    public void newsSearchOpensTheFoundItem() throws Exception {
        ListBeritaActivity list = list("id");
        ListAdapter items = items(list);
        // The lang query parameter follows the language picked at login.
        assertEquals("id", Server.request("list_berita").getRequestUrl().queryParameter("lang"));
        ((EditText) list.findViewById(R.id.etSearch)).setText("Lebaran");
        // The search acts as soon as the text changes, and the count text uses the Indonesian
        // wording chosen at login.
        assertEquals("Menampilkan 1 hasil", App.text(list, R.id.tvCountBerita));

        // Position 0 of the filtered adapter is now the Lebaran item, so tapping its row must open
        // that item.
        items.getView(0, null, list.findViewById(R.id.gridView)).performClick();
        DetailBeritaActivity detail = App.open(list, DetailBeritaActivity.class);
        assertEquals("Jadwal Lebaran", App.text(detail, R.id.tvJudul));
        assertEquals("Selasa, 01 Desember 2026", App.text(detail, R.id.tvTanggal));
        // The content HTML reaches the WebView through loadDataWithBaseURL unchanged, including
        // its % and # characters.
        assertEquals("<p>Diskon 50% #mudik</p>", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void backGoesToTheNewsHomeThenTheMenu() throws Exception {
        ListBeritaActivity list = list("en");
        // Back on the list finishes it and starts BeritaActivity, which App.open checks.
        list.onBackPressed();
        assertTrue(list.isFinishing());
        BeritaActivity home = App.open(list, BeritaActivity.class);

        // The up item on the news home finishes it and starts MainActivity.
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertTrue(home.isFinishing());
        App.open(home, MainActivity.class);
    }

    @Test
    public void refusedListShowsMessageAndRetry() throws Exception {
        // An api_status of 0 makes the screen toast api_message and show the retry view.
        Server.answer("list_berita", "{\"api_status\":0,\"api_message\":\"Belum ada berita\"}");
        ListBeritaActivity list = list("en");
        View retry = list.findViewById(R.id.no_connection);
        Server.until(() -> "Belum ada berita".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, retry.getVisibility());

        // With the two-item answer back in place, retry fills the grid and hides the retry view.
        Server.answer("list_berita", BERITA);
        list.findViewById(R.id.bNoConnection).performClick();
        assertEquals(2, items(list).getCount());
        assertEquals(View.GONE, retry.getVisibility());
    }
}
