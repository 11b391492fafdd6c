/*
 * Shows the customer-service menu: call center, SMS center, survey and a contact screen. onCreate
 * binds the four button layouts, then initUI applies the stored language and wires their click
 * listeners, and initToolbar sets the title. Calling first passes a runtime-permission request on
 * Lollipop and later, then popUpCall shows a confirm dialog; SMS goes straight to popUpSMS. Each
 * chosen action logs an Answers content-view event under the content name "Layanan". Back and the
 * toolbar home button both start MainActivity and finish this screen rather than just popping it.
 */
package com.landetia.asdp.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.landetia.asdp.R;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.ui.activity.survey.DetailSurveyActivity;

import java.util.ArrayList;

public class LayananPelangganActivity extends LocalizationActivity {

    private Toolbar toolbar;
    private TextView tvTitleToolbar;
    private LinearLayout bCallCenter;
    private LinearLayout bSMSCenter;
    private LinearLayout bSurvey;
    private LinearLayout bHubungiKami;
    /**
     * Language row read from Realm with id 1; when it is null, initUI leaves the activity's locale
     * unchanged.
     */
    GantiBahasa gantiBahasa;
    RealmController realmController;
    Context ctx; // digunakan untuk Context pada dialog Call

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_pelanggan);

        ctx = this;
        // Installs a VmPolicy built with no detections set, replacing whatever VM policy the
        // process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        realmController = new RealmController(this);
        gantiBahasa = realmController.getBahasa(1);

        toolbar = findViewById(R.id.toolbar);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        bCallCenter = findViewById(R.id.bCallCenter);
        bSMSCenter = findViewById(R.id.bSMSCenter);
        bSurvey = findViewById(R.id.bSurvey);
        bHubungiKami = findViewById(R.id.bHubungiKami);

        // initUI dereferences the button fields, so it must run after the findViewById calls
        // above.
        initUI();
        initToolbar();
    }

    public void initUI() {
        // Only the codes "id" and "en" switch the locale; any other stored value is ignored.
        if (gantiBahasa != null) {
            if (gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")) {
                setLanguage("en");
            }
        }

        bCallCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API levels below Lollipop the permission request is skipped and the dialog
                // opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            popUpCall();
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            Toast.makeText(LayananPelangganActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                            // A denial closes this whole activity, not just the request.
                            finish();
                        }
                    };

                    // Requests both phone permissions at once, with a rationale shown first and a
                    // message pointing to settings if refused; the outcome arrives in
                    // permissionlistener.
                    TedPermission.with(LayananPelangganActivity.this)
                            .setPermissionListener(permissionlistener)
                            .setRationaleMessage("We need permission for Call Phone")
                            .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                            .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
                            .check();
                } else {
                    popUpCall();
                }
            }
        });

        bSMSCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUpSMS();
            }
        });

        bSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName("Layanan")
                        .putCustomAttribute("Layanan Pelanggan", "Survey"));
                // The survey screen is started on top of this one, which stays in the back stack.
                Intent move = new Intent(getApplicationContext(), DetailSurveyActivity.class);
                startActivity(move);
            }
        });

        bHubungiKami.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName("Layanan")
                        .putCustomAttribute("Layanan Pelanggan", "Hubungi Kami"));
                Intent move = new Intent(getApplicationContext(), HubungiKamiActivity.class);
                startActivity(move);
            }
        });
    }

    /**
     * Builds a dialog-button listener that opens an app's store page through a market: URI and
     * then finishes this activity.
     */
    public DialogInterface.OnClickListener getTwitterListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.twitter.android"));
                startActivity(share);
                finish();
            }
        };
    }

    public void initToolbar() {

        setSupportActionBar(toolbar);
        // Custom display is on and the default title off, so tvTitleToolbar is the visible title;
        // the up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvTitleToolbar.setText(getResources().getString(R.string.toolbar_layanan_pelanggan));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home starts a new MainActivity and finishes this one; the super call still runs
        // afterwards because true is not returned here.
        if (item.getItemId() == android.R.id.home) {
            Intent move = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(move);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void popUpCall(){
        // Builds a title-less, cancellable confirm dialog; Cancel only dismisses, Call logs the
        // event and dials the fixed number.
        final Dialog dialog = new Dialog(this, R.style.DialogLight);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_call);
        dialog.setCancelable(true);

//Getting the view Elements
        final LinearLayout bBatal = dialog.findViewById(R.id.bBatal);
        final LinearLayout bPanggil = dialog.findViewById(R.id.bPanggil);

        bBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        bPanggil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName("Layanan")
                        .putCustomAttribute("Layanan Pelanggan", "Call Center"));

                // ACTION_CALL dials immediately without a dialer confirmation, which is why
                // CALL_PHONE is checked before starting it.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:(021)-191"));
                // If CALL_PHONE is not granted at tap time, the click does nothing and the dialog
                // stays open; this also covers the pre-Lollipop path that skipped the request.
                if (ActivityCompat.checkSelfPermission(ctx,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
                dialog.dismiss();
            }
        });

//Set the width for the Pop Up
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Dialog width is the screen width in pixels minus 180; on a 1080 px wide screen it
        // becomes 900 px.
        int width = size.x - 180;

//Creating Layout for show pop up
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copying the window's current attributes first keeps its other settings, so only the
        // width changes.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = width;

        window.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Same dialog pattern as popUpCall, but the confirm button opens a messaging app instead of
     * dialing, with no permission check.
     */
    public void popUpSMS(){
        final Dialog dialog = new Dialog(this, R.style.DialogLight);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_sms);
        dialog.setCancelable(true);

//Getting the view Elements
        final LinearLayout bBatal = dialog.findViewById(R.id.bBatal);
        final LinearLayout bKirimPesan = dialog.findViewById(R.id.bKirimPesan);

        bBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        bKirimPesan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName("Layanan")
                        .putCustomAttribute("Layanan Pelanggan", "Kirim Pesan"));

                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse("smsto:"));
                // setType clears the smsto: data set just before, so the intent resolves by MIME
                // type and the recipient travels in the "address" extra.
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.putExtra("address", "08111021191");
                smsIntent.putExtra("sms_body","");
                // When no app handles the intent, the dialog stays open and a failure toast is
                // shown instead.
                try {
                    startActivity(smsIntent);
                    dialog.dismiss();
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(LayananPelangganActivity.this, getResources().getString(R.string.respon_sms_gagal), Toast.LENGTH_SHORT).show();
                }
            }
        });

//Set the width for the Pop Up
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x - 180;

//Creating Layout for show pop up
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = width;

        window.setAttributes(layoutParams);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        Intent move = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(move);
        finish();
    }
}
