package com.landetia.asdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.landetia.asdp.ui.activity.DaftarKapalActivity;
import com.landetia.asdp.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Server.reset();
    }

    @Test
    public void logsInAndOpensAScreen() throws Exception {
        Server.answer("login_member", "{\"api_status\":1,\"api_message\":\"ok\",\"data\":{\"id\":7,\"nama\":\"Budi\"}}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.etEmail)).setText("budi@example.com");
        ((EditText) activity.findViewById(R.id.etPassword)).setText("rahasia");
        activity.findViewById(R.id.bLogin).performClick();
        RecordedRequest request = Server.request();
        assertEquals("email=budi%40example.com&password=rahasia&regid=", request.getBody().readUtf8());
        Server.until(() -> activity.findViewById(R.id.menu).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.bKapal).performClick();
        assertEquals(DaftarKapalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
