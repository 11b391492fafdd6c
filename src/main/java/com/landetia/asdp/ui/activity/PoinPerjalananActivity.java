/*
 * Shows the logged-in user's travel points screen: a profile header built from locally stored
 * records, plus mile and trip progress fetched from a remote API. onCreate reads the session id,
 * looks up the user and language records, binds every view, then starts the asynchronous request
 * before setting up the toolbar and static UI. The Retrofit callback, delivered on the main
 * thread, fills the progress bars and labels while a loading dialog covers the screen, and
 * dismisses that dialog on every outcome. Both the back key and the toolbar home arrow reopen
 * MainActivity with the "back" extra set to "profile" and finish this activity.
 */
package com.landetia.asdp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.landetia.asdp.R;
import com.landetia.asdp.db.GantiBahasa;
import com.landetia.asdp.db.RealmController;
import com.landetia.asdp.db.SessionManager;
import com.landetia.asdp.db.User;
import com.landetia.asdp.service.ApiClient1;
import com.landetia.asdp.service.ApiInterface;
import com.landetia.asdp.service.Config;
import com.landetia.asdp.service.PicassoTrustAll;
import com.landetia.asdp.utils.Loading;
import com.landetia.asdp.utils.RoundCornerProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoinPerjalananActivity extends LocalizationActivity {
    private TextView tvUser, tvLevelMember, tvNoUser,
            tvTitleToolbar, tvTrips, tvMiles, tvPointMiles, tvMaxMiles, tvNextMiles,
            tvPointTrip, tvMaxTrip, tvNextTrip;
    private Toolbar toolbar;
    private CircleImageView profileImage;
    private LinearLayout bKlaimTiket, bRiwayatPerjalanan, linearLayoutAndroid;
    private RoundCornerProgressBar pbMiles, pbTrip;

    // User session
    SessionManager sessionManager;
    User user;
    RealmController realmController;
    GantiBahasa gantiBahasa;

    Loading pLoading;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poin_perjalanan);

        // The session id selects the logged-in user record, and the language preference is always
        // read from the record with id 1; initUI later reads name, id, photo and level from this
        // user.
        realmController = new RealmController(PoinPerjalananActivity.this);

        sessionManager = new SessionManager(PoinPerjalananActivity.this);
        user = realmController.getLogin(sessionManager.getId());
        gantiBahasa = realmController.getBahasa(1);
        pLoading = new Loading(PoinPerjalananActivity.this);

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);

        // User Account
        profileImage = findViewById(R.id.profile_image);
        tvNoUser = findViewById(R.id.tvNoUser);
        tvUser = findViewById(R.id.tvUser);
        tvLevelMember = findViewById(R.id.tvLevelMember);
        linearLayoutAndroid = findViewById(R.id.linear_layout_android);

        // Miles and trip points
        tvMiles = findViewById(R.id.tvMiles);
        tvTrips = findViewById(R.id.tvTrips);
        tvPointMiles = findViewById(R.id.tvPointMiles);
        tvMaxMiles = findViewById(R.id.tvMaxMiles);
        pbMiles = findViewById(R.id.pb_miles);
        tvNextMiles = findViewById(R.id.tvNextMiles);

        tvPointTrip = findViewById(R.id.tvPointTrip);
        tvMaxTrip = findViewById(R.id.tvMaxTrip);
        pbTrip = findViewById(R.id.pb_trip);
        tvNextTrip = findViewById(R.id.tvNextTrip);

        // Button Utama
        bKlaimTiket = findViewById(R.id.bKlaimTiket);
        bRiwayatPerjalanan = findViewById(R.id.bRiwayatPerjalanan);

        // Every view field the response callback writes to is assigned above, so the request can
        // be started before the toolbar and listeners are set up.
        hitApiPointPerjalanan();
        initToolbar();
        initUI();
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        // The title is shown through the custom tvTitleToolbar view, so the default action bar
        // title is hidden.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitleToolbar.setText(getResources().getString(R.string.toolbar_poin_perjalanan));
    }

    /**
     * The home arrow does the same as onBackPressed: it starts MainActivity with "back"="profile"
     * instead of just popping this activity, then finishes this one.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(PoinPerjalananActivity.this, MainActivity.class);
            intent.putExtra("back", "profile");
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initUI() {

        // Only the exact codes "id" and "en" switch the locale; any other stored value, or no
        // record at all, leaves the current language as it is.
        if (gantiBahasa != null) {
            if (gantiBahasa.getBahasa().equals("id")) {
                setLanguage("id");
            } else if (gantiBahasa.getBahasa().equals("en")) {
                setLanguage("en");
            }
        }

        // A null or empty photo URL falls back to the bundled placeholder; otherwise the image is
        // loaded asynchronously into the circular view.
        if (user.getPhoto() != null && !user.getPhoto().equals("")) {
            PicassoTrustAll.getInstance(getApplicationContext())
                    .load(user.getPhoto())
                    .into(profileImage);
        } else {
            profileImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_picture));
        }

        tvUser.setText(user.getNama());
        tvNoUser.setText("ID: " + user.getId());
        // The level text gets a fixed suffix, so a level of "Gold" is shown as "Gold Member".
        tvLevelMember.setText(user.getLevel_point() + " Member");


        bKlaimTiket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PoinPerjalananActivity.this, KlaimTiketActivity.class);
                startActivity(intent);
            }
        });

        bRiwayatPerjalanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PoinPerjalananActivity.this, RiwayatPerjalananActivity.class);
                startActivity(intent);
            }
        });
    }

    public void hitApiPointPerjalanan() {

        // The dialog stays up until one of the callback branches below dismisses it; every
        // success, error and failure path calls dismissDialog.
        pLoading.showLoading(getResources().getString(R.string.title_loading_api), false);

        ApiInterface apiService = ApiClient1.getClient1(PoinPerjalananActivity.this);

        // Points are requested for the same session id used to look up the local user.
        Call<ResponseBody> call = apiService.PointPerjalanan(sessionManager.getId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String resultBody = response.body().string();
                        JSONObject jsonResult = new JSONObject(resultBody);
                        // Status and message are read before the branch, so a missing key in
                        // either one jumps to the catch block even on an HTTP success.
                        int status = jsonResult.getInt(Config.API_STATUS);
                        String message = jsonResult.getString(Config.API_MESSAGE);

                        // Any status other than Config.INT_STATUS is treated as a server-side
                        // refusal, and the server's own message is shown as a toast.
                        if (status == Config.INT_STATUS) {
                            // Current values are read as ints for the bars, while the maximums are
                            // read as strings and parsed to long; for example point_mile_value 120
                            // and point_mile_max "500" give a miles bar at 120 of 500.
                            int pMile = jsonResult.getInt("point_mile_value");
                            int pTrip = jsonResult.getInt("point_trip_value");
                            // Maximums are set before the progress values below.
                            pbMiles.setMax(Long.parseLong(jsonResult.getString("point_mile_max")));
                            pbTrip.setMax(Long.parseLong(jsonResult.getString("point_trip_max")));
                            // The raw value string is shown with the localized points label
                            // appended, in addition to the bar.
                            tvPointMiles.setText(jsonResult.getString("point_mile_value") + getResources().getString(R.string.label_poin));
                            tvPointTrip.setText(jsonResult.getString("point_trip_value") + getResources().getString(R.string.label_poin));

                            pbMiles.setProgress(pMile);
                            pbTrip.setProgress(pTrip);

                            tvMaxMiles.setText(jsonResult.getString("point_mile_max") + getResources().getString(R.string.label_poin));
                            tvMaxTrip.setText(jsonResult.getString("point_trip_max") + getResources().getString(R.string.label_poin));
                            // Next-level names are upper-cased for display, so "gold" appears as
                            // "GOLD".
                            tvNextMiles.setText(jsonResult.getString("point_mile_next_level").toUpperCase());
                            tvNextTrip.setText(jsonResult.getString("point_trip_next_level").toUpperCase());

                            // These headline counters show the same values as the point labels,
                            // without the suffix.
                            tvMiles.setText(jsonResult.getString("point_mile_value").toUpperCase());
                            tvTrips.setText(jsonResult.getString("point_trip_value").toUpperCase());
                            pLoading.dismissDialog();

                        } else {
                            // gagal mengambil poin perjalanan
                            pLoading.dismissDialog();
                            Toast.makeText(PoinPerjalananActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException | JSONException e) {
                        pLoading.dismissDialog();
                        e.printStackTrace();
                        Toast.makeText(PoinPerjalananActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A non-2xx HTTP status is reported with the first connection message.
                    pLoading.dismissDialog();
                    Toast.makeText(PoinPerjalananActivity.this, getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport-level failures, such as no network or a timeout, use a separate
                // message, respon_api_koneksi2, so they can be told apart from bad responses.
                pLoading.dismissDialog();
                Toast.makeText(PoinPerjalananActivity.this, getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation starts MainActivity with the "back" extra so it can return to the
        // profile view, and finish removes this screen.
        Intent intent = new Intent(PoinPerjalananActivity.this, MainActivity.class);
        intent.putExtra("back", "profile");
        startActivity(intent);
        finish();
    }
}
