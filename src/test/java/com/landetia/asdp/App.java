package com.landetia.asdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landetia.asdp.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a member does: MainActivity's login form, then the screens it opens.
 */
public final class App {

    public static final String MEMBER = "{\"id\":7,\"nama\":\"Budi Santoso\",\"jenis_kelamin\":\"Laki-laki\","
            + "\"no_hp\":\"081234567890\",\"email\":\"budi@example.com\",\"tempat_lahir\":\"Serang\","
            + "\"tanggal_lahir\":\"1990-03-05\",\"alamat\":\"Jl. Pelabuhan 1\",\"photo\":\"\",\"level_point\":\"Silver\"}";

    private App() {
    }

    /** Starts MainActivity and fills its login form; the answer is the server's. */
    public static ActivityController<MainActivity> start(String answer) throws Exception {
        Server.answer("login_member", answer);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((EditText) main.get().findViewById(R.id.etEmail)).setText("budi@example.com");
        ((EditText) main.get().findViewById(R.id.etPassword)).setText("rahasia");
        main.get().findViewById(R.id.bLogin).performClick();
        assertEquals("email=budi%40example.com&password=rahasia&regid=", Server.request("login_member").getBody().readUtf8());
        return main;
    }

    /** Logs MEMBER in and chooses the language ("id" or "en") in the menu. */
    public static MainActivity login(String bahasa) throws Exception {
        return login(bahasa, MEMBER);
    }

    /** Logs in the member whose profile the server answers, and chooses the language. */
    public static MainActivity login(String bahasa, String member) throws Exception {
        ActivityController<MainActivity> main = start("{\"api_status\":1,\"api_message\":\"ok\",\"data\":" + member + "}");
        Server.until(() -> main.get().findViewById(R.id.menu).getVisibility() == View.VISIBLE);
        main.get().findViewById(bahasa.equals("en") ? R.id.bBahasaEn : R.id.bBahasaId).performClick();
        Server.until(() -> true);
        return main.get();
    }

    /** Builds the screen that the activity started last, which must be of the given type. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text that the screen's TextView shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view and builds the screen that it starts. */
    public static <T extends Activity> T tap(Activity from, int view, Class<T> type) {
        from.findViewById(view).performClick();
        return open(from, type);
    }
}
