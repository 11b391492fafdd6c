/*
 * Robolectric tests of the ship and harbour lists and their detail screens, reached from the menu
 * after login. setUp stubs the banner and a two-ship list, and ok builds a successful list answer
 * from plain names. grid and nama read what a screen shows. Tests cover opening an item and its
 * facility request, search counts and the empty view, retry after server errors, and harbour
 * answers without a list.
 */
package com.landetia.asdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.landetia.asdp.ui.activity.DaftarKapalActivity;
import com.landetia.asdp.ui.activity.DaftarPelabuhanActivity;
import com.landetia.asdp.ui.activity.DetailKapalActivity;
import com.landetia.asdp.ui.activity.DetailPelabuhanActivity;
import com.landetia.asdp.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KapalPelabuhanTest {

    /**
     * Every stubbed item and the banner use this one image on the test server.
     */
    static final String IMG = Server.SERVER.url("/img.png").toString();
    /**
     * Banner answer; its keterangan is what tvBanner shows.
     */
    static final String BANNER = "{\"api_status\":1,\"api_message\":\"ok\",\"gambar\":\"" + IMG + "\",\"keterangan\":\"Armada kami\"}";

    /**
     * Builds a success answer with one item per name, ids counting from 1, and a deskripsi of
     * Tentang plus the name. For example, ok("A", "B") gives ids 1 and 2.
     */
    static String ok(String... nama) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < nama.length; i++) {
            // A comma goes before every item but the first, so the JSON array stays valid.
            data.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"nama\":\"").append(nama[i])
                    .append("\",\"deskripsi\":\"Tentang ").append(nama[i]).append("\",\"gambar\":\"").append(IMG).append("\"}");
        }
        return "{\"api_status\":1,\"api_message\":\"ok\",\"data\":[" + data + "]}";
    }

    static GridView grid(Activity activity) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.gridView);
        // The adapter is set only once the answers arrive, so the test waits for it.
        Server.until(() -> grid.getAdapter() != null);
        return grid;
    }

    static String nama(GridView grid, int position) {
        // Builds a fresh row for the position and reads its tvNama, so the grid never needs to lay
        // out.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tvNama)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        Server.reset();
        // Each test starts with this banner and a two-ship list; a test may replace either before
        // opening the screen.
        Server.answer("banner", BANNER);
        Server.answer("list_kapal", ok("KMP Legundi", "KMP Batumandi"));
    }

    @Test
    public void shipListOpensTheTappedShip() throws Exception {
        Server.answer("list_fasilitas_kapal", ok("Musholla"));
        DaftarKapalActivity list = App.tap(App.login("en"), R.id.bKapal, DaftarKapalActivity.class);
        GridView grid = grid(list);
        // The list request carries the language picked at login.
        assertEquals("en", Server.request("list_kapal").getRequestUrl().queryParameter("lang"));
        assertEquals("Armada kami", App.text(list, R.id.tvBanner));
        assertEquals("KMP Batumandi", nama(grid, 1));

        // Tapping the second ship opens its detail, which requests facilities with id_kapal 2, the
        // id ok gave that ship.
        grid.getAdapter().getView(1, null, grid).performClick();
        DetailKapalActivity detail = App.open(list, DetailKapalActivity.class);
        GridView fasilitas = grid(detail);
        assertEquals("2", Server.request("list_fasilitas_kapal").getRequestUrl().queryParameter("id_kapal"));
        assertEquals("KMP Batumandi", App.text(detail, R.id.tvTitleToolbar));
        assertEquals("Tentang KMP Batumandi", App.text(detail, R.id.tvDeskripsiKapal));
        assertEquals(1, fasilitas.getCount());
        assertEquals("Musholla", nama(fasilitas, 0));
    }

    @Test
    public void harbourSearchOpensTheFoundHarbour() throws Exception {
        Server.answer("list_pelabuhan", ok("Bakauheni", "Merak", "Ketapang"));
        Server.answer("list_fasilitas_pelabuhan", ok("Ruang tunggu"));
        DaftarPelabuhanActivity list = App.tap(App.login("en"), R.id.bPelabuhan, DaftarPelabuhanActivity.class);
        GridView grid = grid(list);
        assertEquals("en", Server.request("list_pelabuhan").getRequestUrl().queryParameter("lang"));
        ((EditText) list.findViewById(R.id.etSearch)).setText("MERAK");
        assertEquals("Showing 1 results", App.text(list, R.id.tvCountPelabuhan));

        // After filtering, position 0 is Merak, the second item, so its id 2 is sent as
        // id_pelabuhan.
        grid.getAdapter().getView(0, null, grid).performClick();
        DetailPelabuhanActivity detail = App.open(list, DetailPelabuhanActivity.class);
        GridView fasilitas = grid(detail);
        assertEquals("2", Server.request("list_fasilitas_pelabuhan").getRequestUrl().queryParameter("id_pelabuhan"));
        assertEquals("Merak", App.text(detail, R.id.tvTitleToolbar));
        assertEquals("Tentang Merak", App.text(detail, R.id.tvDeskripsiPelabuhan));
        assertEquals("Ruang tunggu", nama(fasilitas, 0));
    }

    @Test
    public void searchCountsAndShowsNoResult() throws Exception {
        DaftarKapalActivity list = App.tap(App.login("en"), R.id.bKapal, DaftarKapalActivity.class);
        GridView grid = grid(list);
        EditText search = list.findViewById(R.id.etSearch);
        View none = list.findViewById(R.id.no_result);

        // A term that matches nothing gives zero results, an empty grid and a visible no_result
        // view. Clearing the text brings back both ships and hides that view.
        search.setText("feri");
        assertEquals("Showing 0 results", App.text(list, R.id.tvCountKapal));
        assertEquals(0, grid.getCount());
        assertEquals(View.VISIBLE, none.getVisibility());

        search.setText("");
        assertEquals("Showing 2 results", App.text(list, R.id.tvCountKapal));
        assertEquals(2, grid.getCount());
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void failedCallsOfferRetry() throws Exception {
        // A 500 for the banner alone is enough for the list screen to show the retry view and the
        // English connection toast.
        Server.answer("banner", 500);
        DaftarKapalActivity list = App.tap(App.login("en"), R.id.bKapal, DaftarKapalActivity.class);
        View retry = list.findViewById(R.id.no_connection);
        Server.until(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("Could not reach the server", ShadowToast.getTextOfLatestToast());

        Server.answer("banner", BANNER);
        // With the banner answer fixed, retry fills the grid and hides the retry view.
        list.findViewById(R.id.bNoConnection).performClick();
        GridView grid = grid(list);
        assertEquals(2, grid.getCount());
        assertEquals(View.GONE, retry.getVisibility());

        // The detail screen has its own retry: a 500 for facilities shows it, and retrying after a
        // good answer shows one facility.
        Server.answer("list_fasilitas_kapal", 500);
        grid.getAdapter().getView(0, null, grid).performClick();
        DetailKapalActivity detail = App.open(list, DetailKapalActivity.class);
        Server.until(() -> detail.findViewById(R.id.no_connection).getVisibility() == View.VISIBLE);
        Server.answer("list_fasilitas_kapal", ok("Musholla"));
        detail.findViewById(R.id.bNoConnection).performClick();
        assertEquals(1, grid(detail).getCount());
    }

    @Test
    public void harbourAnswersWithoutAListCloseTheLoader() throws Exception {
        MainActivity main = App.login("id");
        // A refused harbour list toasts its api_message and closes the loading dialog.
        Server.answer("list_pelabuhan", "{\"api_status\":0,\"api_message\":\"Data kosong\"}");
        App.tap(main, R.id.bPelabuhan, DaftarPelabuhanActivity.class);
        Server.until(() -> "Data kosong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the harbour list still refused and a banner answer that has no gambar or
        // keterangan, the loading dialog must still close on the second opening.
        Server.answer("banner", "{\"api_status\":1,\"api_message\":\"ok\"}");
        App.tap(main, R.id.bPelabuhan, DaftarPelabuhanActivity.class);
        Server.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
