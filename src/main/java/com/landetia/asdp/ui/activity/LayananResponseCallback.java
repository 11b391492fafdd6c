/*
 * Handles the service-type reply that LintasanResponseCallback requests. The JSON array is read
 * into ItemJenisLayanan entries, whose names and ids refill the activity's two service lists. The
 * service spinner gets a fresh adapter and a selection listener that copies the picked id into
 * id_service, which the schedule search then sends. This callback is where the loading dialog
 * opened in onCreate is dismissed.
 */
package com.landetia.asdp.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.landetia.asdp.R;
import com.landetia.asdp.model.ItemJenisLayanan;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the service spinner from the vehicle response. listLayanan holds the names and
 * listIdLayanan holds the ids at matching positions.
 */
class LayananResponseCallback implements Callback<ResponseBody> {
  private final JadwalPemesananActivity activity;


  LayananResponseCallback(JadwalPemesananActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    activity.pLoading.dismissDialog();
    if (response.isSuccessful()) {
      try {
        String str = response.body().string();
        JSONArray jsonArray = new JSONArray(str);
        Log.e("vehicle", "" + str);
        // Both lists are cleared and seeded with the placeholder together so their positions keep
        // matching. The placeholder's id is 0.
        activity.listIdLayanan.clear();
        activity.listIdLayanan.add(0);
        activity.listLayanan.clear();
        activity.listLayanan.add(activity.getResources().getString(R.string.spinner_jenis_layanan));
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          ItemJenisLayanan itemJenisLayanan = new Gson().fromJson(jsonObject.toString(), ItemJenisLayanan.class);
          activity.listLayanan.add(itemJenisLayanan.getName());
          activity.listIdLayanan.add(itemJenisLayanan.getId());

          // The adapter and listener are rebuilt on each pass, so the ones left after the loop
          // cover every entry. An empty array leaves the spinner's previous adapter in place.
          activity.adapter = new ArrayAdapter<String>(activity.getApplicationContext(), R.layout.custom_spinner, activity.listLayanan);
          activity.adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
          activity.spinnerlayanan.setAdapter(activity.adapter);
          activity.spinnerlayanan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
              // A name equal to the category placeholder string resets id_service to 0. Otherwise
              // the id at the same position is taken, so position 2 gives listIdLayanan.get(2).
              if (activity.listLayanan.get(i).equals(activity.getResources().getString(R.string.spinner_kategori_layanan))) {
                activity.id_service = 0;
              } else {
                // This check keeps id_service unchanged unless position i is the item the spinner
                // now shows.
                if (activity.listLayanan.get(i).equals(activity.spinnerlayanan.getSelectedItem())) {
                  activity.id_service = activity.listIdLayanan.get(i);
                }
              }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
          });
        }
        activity.pLoading.dismissDialog();
      } catch (IOException | JSONException e) {
        activity.pLoading.dismissDialog();
        e.printStackTrace();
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
