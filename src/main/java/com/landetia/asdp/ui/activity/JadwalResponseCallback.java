/*
 * Handles the schedule search reply. A non-empty JSON object is parsed into JadwalPemesanan and
 * sent, with the form fields from the activity, to DetailPemesananActivity, and the route is
 * logged to Answers. An empty object, a read or parse failure, an error status or a network
 * failure each end in a toast instead.
 */
package com.landetia.asdp.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.Gson;
import com.landetia.asdp.R;
import com.landetia.asdp.model.JadwalPemesanan;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class JadwalResponseCallback implements Callback<ResponseBody> {
  private final JadwalPemesananActivity activity;


  JadwalResponseCallback(JadwalPemesananActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    // The dialog is dismissed first on every reply, so the later dismiss calls in each branch only
    // repeat it.
    activity.pLoading.dismissDialog();
    if (response.isSuccessful()) {
      try {
        String str_response = response.body().string();
        JSONObject jsonRESULTS = new JSONObject(str_response);

        Log.e("response jadwal ", str_response + " " + jsonRESULTS.toString());

        // An empty object such as {} counts as no schedule found rather than as an error.
        if (jsonRESULTS.length() != 0) {
          // The object is parsed and then serialized again, so it travels as a JSON string extra
          // named "item".
          JadwalPemesanan jadwalPemesanan = new Gson().fromJson(jsonRESULTS.toString(), JadwalPemesanan.class);
          Intent intent = new Intent(activity, DetailPemesananActivity.class);
          // The toolbar title joins the origin and destination names with " - ".
          intent.putExtra("toolbar", activity.str_origin + " - " + activity.str_destination);
          intent.putExtra("id_origin", activity.id_origin);
          intent.putExtra("id_destination", activity.id_destination);
          intent.putExtra("id_service_type", activity.id_serviceType);
          intent.putExtra("id_service", activity.id_service);
          intent.putExtra("int_dewasa", activity.int_dewasa);
          intent.putExtra("int_anak", activity.int_anak);
          intent.putExtra("int_bayi", activity.int_bayi);
          intent.putExtra("item", new Gson().toJson(jadwalPemesanan));
          activity.startActivity(intent);
          // The analytics attribute pairs the origin name with the destination name.
          Answers.getInstance().logContentView(new ContentViewEvent()
                  .putContentName("Cek Jadwal")
                  .putCustomAttribute("Rute Pelabuhan", activity.str_origin + " - " + activity.str_destination));
        } else {
          activity.pLoading.dismissDialog();
          Toast.makeText(activity, "Data Not Found", Toast.LENGTH_SHORT).show();
        }

      } catch (IOException | JSONException e) {
        activity.pLoading.dismissDialog();
        e.printStackTrace();
        Log.e("catch jadwal ", e.getMessage());
        Toast.makeText(activity, activity.getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
      }
    } else {
      activity.pLoading.dismissDialog();
      Toast.makeText(activity, activity.getResources().getString(R.string.respon_api_koneksi1), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    activity.pLoading.dismissDialog();
    Toast.makeText(activity, activity.getResources().getString(R.string.respon_api_koneksi2), Toast.LENGTH_SHORT).show();
  }
}
