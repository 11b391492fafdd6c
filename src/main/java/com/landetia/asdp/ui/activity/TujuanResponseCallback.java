/*
 * Handles the destination list for a chosen origin. The JSON array becomes ItemListTujuan entries
 * placed after a placeholder with id 0 and shown in the destination spinner. Selecting any row,
 * the placeholder included, copies its id and name into id_destination and str_destination and
 * logs a search event naming the user and the destination. An empty array leaves only the
 * placeholder and resets id_destination to 0, which keeps the search button blocked.
 */
package com.landetia.asdp.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
import com.google.gson.Gson;
import com.landetia.asdp.R;
import com.landetia.asdp.model.ItemListTujuan;
import com.landetia.asdp.ui.adapter.SpinnerTujuanAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TujuanResponseCallback implements Callback<ResponseBody> {
  private final JadwalPemesananActivity activity;


  TujuanResponseCallback(JadwalPemesananActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    Log.e("tujuan", "" + response);
    if (response.isSuccessful()) {
      try {
        String str = response.body().string();
        JSONArray jsonArray = new JSONArray(str);
        Log.e("tujuan2", "" + str);
        // Cleared and reseeded on every reply, so destinations of an earlier origin never linger.
        activity.itemListTujuans.clear();
        activity.itemListTujuans.add(new ItemListTujuan(0, "", activity.getResources().getString(R.string.label_pilih_tujuan)));
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          ItemListTujuan itemListTujuan = new Gson().fromJson(jsonObject.toString(), ItemListTujuan.class);
          activity.itemListTujuans.add(itemListTujuan);

          // With an empty array the loop does not run; the placeholder is set up after it.
          activity.spinnerTujuanAdapter = new SpinnerTujuanAdapter(activity, activity.itemListTujuans);
          activity.spinnerTujuan.setAdapter(activity.spinnerTujuanAdapter);

          // The listener is recreated on each pass, and the last one set is the one that stays.
          activity.spinnerTujuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
              // Restyles the chosen row white with black text. The row view must contain
              // txtPaymentExpired and underline.
              activity.spinnerTujuan.getSelectedView().setBackgroundColor(activity.getResources().getColor(R.color.white));
              TextView txt_spinner = view.findViewById(R.id.txtPaymentExpired);
              TextView txt_underline = view.findViewById(R.id.underline);
              txt_spinner.setTextColor(activity.getResources().getColor(R.color.font_black));
              txt_underline.setTextColor(activity.getResources().getColor(R.color.font_black));
              // Choosing the placeholder at position 0 sets id_destination to 0, which
              // CariJadwalClickListener treats as unpicked.
              activity.id_destination = activity.itemListTujuans.get(i).getId();
              activity.str_destination = activity.itemListTujuans.get(i).getName();
              // Reads the name from activity.user, so a logged-in user record must be present when
              // a destination is picked.
              Answers.getInstance().logSearch(new SearchEvent()
                      .putQuery("Pelabuhan Tujuan")
                      .putCustomAttribute("User", activity.user.getNama())
                      .putCustomAttribute("Search", activity.str_destination)
              );
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
          });

        }
        // For an empty reply, the placeholder-only list gets an adapter here, and the destination
        // is cleared so an earlier pick cannot be searched.
        if (jsonArray.length() == 0) {
          activity.spinnerTujuanAdapter = new SpinnerTujuanAdapter(activity, activity.itemListTujuans);
          activity.spinnerTujuan.setAdapter(activity.spinnerTujuanAdapter);
          activity.id_destination = 0;
        }

        // The success path closes the dialog opened by hitApiTujuan.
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
