/*
 * Checks the main screen after a successful App.login, where the form hides and each menu button
 * starts a screen that stays open once built from its intent. A refused login keeps the form
 * visible and the menu hidden.
 */
package com.landetia.asdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.landetia.asdp.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Server.reset();
    }

    @Test
    public void logsInAndOpensEveryScreen() throws Exception {
        MainActivity activity = App.login("id");
        assertEquals(View.GONE, activity.findViewById(R.id.formLogin).getVisibility());

        // The seven menu buttons, each expected to start one activity.
        int[] menu = {R.id.bJadwal, R.id.bKapal, R.id.bPelabuhan, R.id.bBerita, R.id.bLayanan, R.id.bPoin, R.id.bProfil};
        for (int button : menu) {
            activity.findViewById(button).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Building and setting up the started screen from its intent makes a screen that
            // finishes itself at start fail the assertion, with its class name in the message.
            Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
            assertFalse(screen.getSimpleName(), opened.isFinishing());
        }
    }

    @Test
    public void refusedLoginStaysOnTheForm() throws Exception {
        // The login answer is a refusal, so the wait below ends on the server's message.
        MainActivity activity = App.start("{\"api_status\":0,\"api_message\":\"Email atau password salah\"}").get();
        Server.until(() -> "Email atau password salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.formLogin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());
    }
}
