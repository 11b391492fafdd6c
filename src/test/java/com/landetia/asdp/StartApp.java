package com.landetia.asdp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landetia.asdp.service.Config;
import com.landetia.asdp.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app, MainActivity under Robolectric, against the stub server (stubs/run, see the
 * README); its name keeps it out of the test run. It prints what the screen shows. Given
 * -Dasdp.email and -Dasdp.password, it logs in and, once the menu shows, opens each screen of the
 * menu and prints it once its data has loaded; a refused login ends the run with the form and the
 * server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final int[] MENU = {R.id.bJadwal, R.id.bKapal, R.id.bPelabuhan, R.id.bBerita, R.id.bLayanan,
            R.id.bPoin, R.id.bProfil};

    /** The toast printed last. */
    private static Toast shown;

    @Test
    public void start() {
        String server = System.getProperty("asdp.server", "http://localhost:8089");
        Config.BASE_URL = server + "/api/";
        Config.BASE_URL1 = server + "/apis/";
        Config.BASE_URL2 = server + "/ticket/";

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        show(main.get());
        String email = System.getProperty("asdp.email");
        if (email == null) {
            return;
        }
        ((EditText) main.get().findViewById(R.id.etEmail)).setText(email);
        ((EditText) main.get().findViewById(R.id.etPassword)).setText(System.getProperty("asdp.password", ""));
        main.get().findViewById(R.id.bLogin).performClick();
        show(main.get());
        if (main.get().findViewById(R.id.menu).getVisibility() != View.VISIBLE) {
            return;
        }
        for (int button : MENU) {
            main.get().findViewById(button).performClick();
            Intent intent = shadowOf(main.get()).getNextStartedActivity();
            try {
                show(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Lets real time pass while the screen's loading dialog shows, for 20 seconds at most, then
     * prints its visible texts, fields and pages, and the toast that it showed, if any.
     */
    private static void show(Activity activity) {
        long end = System.currentTimeMillis() + 20000;
        long busy = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - busy < 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Dialog loading = ShadowDialog.getLatestDialog();
            if (loading != null && loading.isShowing()) {
                busy = System.currentTimeMillis();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        System.out.println("===== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getLatestToast() != shown) {
            shown = ShadowToast.getLatestToast();
            System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("[" + (field.length() > 0 ? field.getText() : field.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("<page " + ((WebView) view).getUrl() + ">");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
