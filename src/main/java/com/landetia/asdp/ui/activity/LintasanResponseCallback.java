/*
 * Handles the route list loaded in onCreate. Each JSON entry becomes an ItemLintasanASDP placed
 * after a placeholder with id 0, and one SpinnerAdapter over that list is set on both the origin
 * and destination spinners. Picking a real origin stores its id and name and loads its
 * destinations, while picking the placeholder resets the destination spinner to a single
 * placeholder. After a successful parse it chains to the vehicle call and leaves the loading
 * dialog up for that callback to close.
 */
package com.landetia.asdp.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.landetia.asdp.R;
import com.landetia.asdp.model.ItemLintasanASDP;
import com.landetia.asdp.model.ItemListTujuan;
import com.landetia.asdp.ui.adapter.SpinnerAdapter;
import com.landetia.asdp.ui.adapter.SpinnerTujuanAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LintasanResponseCallback implements Callback<ResponseBody> {
  private final JadwalPemesananActivity activity;


  LintasanResponseCallback(JadwalPemesananActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    if (response.isSuccessful()) {
      try {
        String str = response.body().string();
        JSONArray jsonArray = new JSONArray(str);
        // listIdLintasan is only reset here to a single 0; the loop does not add to it.
        activity.listIdLintasan.clear();
        activity.listIdLintasan.add(0);
        activity.itemLintasanASDPS.clear();
        // The placeholder at position 0 with id 0 marks that no origin is chosen. Its label is the
        // destination prompt string.
        activity.itemLintasanASDPS.add(new ItemLintasanASDP(0, "", activity.getResources().getString(R.string.label_pilih_tujuan), "", "", "", "", "", ""));
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          ItemLintasanASDP itemLintasanASDP = new Gson().fromJson(jsonObject.toString(), ItemLintasanASDP.class);
          activity.itemLintasanASDPS.add(itemLintasanASDP);

          // A new adapter and listener are set on each pass, so after the loop both spinners show
          // the whole list. With an empty array neither spinner gets one.
          activity.spinnerAdapter = new SpinnerAdapter(activity, activity.itemLintasanASDPS);
          activity.spinneruser.setAdapter(activity.spinnerAdapter);
          activity.spinnerTujuan.setAdapter(activity.spinnerAdapter);

          activity.spinneruser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
              // Restyles the selected row white with black text. The row view must contain
              // txtPaymentExpired and underline.
              activity.spinneruser.getSelectedView().setBackgroundColor(activity.getResources().getColor(R.color.white));
              TextView txt_spinner = view.findViewById(R.id.txtPaymentExpired);
              TextView txt_underline = view.findViewById(R.id.underline);
              txt_spinner.setTextColor(activity.getResources().getColor(R.color.font_black));
              txt_underline.setTextColor(activity.getResources().getColor(R.color.font_black));
              // Any id other than 0 is a real route: its destinations are requested, and its id
              // and name become the origin.
              if (activity.itemLintasanASDPS.get(i).getId() != 0) {
                Log.e("id_spinner", "tidak 0");
                activity.hitApiTujuan(activity.itemLintasanASDPS.get(i).getId());
                activity.id_origin = activity.itemLintasanASDPS.get(i).getId();
                activity.str_origin = activity.itemLintasanASDPS.get(i).getName();

              } else {
                Log.e("id_spinner", "0");
                // When the placeholder is picked, the destination list shrinks to one placeholder
                // entry. Its listener only restyles the row, so id_destination is left as it was.
                activity.itemListTujuans.clear();
                activity.itemListTujuans.add(new ItemListTujuan(0, "", activity.getResources().getString(R.string.label_pilih_tujuan)));
                activity.spinnerTujuanAdapter = new SpinnerTujuanAdapter(activity, activity.itemListTujuans);
                activity.spinnerTujuan.setAdapter(activity.spinnerTujuanAdapter);
                activity.spinnerTujuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                  @Override
                  public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    activity.spinnerTujuan.getSelectedView().setBackgroundColor(activity.getResources().getColor(R.color.white));
                    TextView txt_spinner = view.findViewById(R.id.txtPaymentExpired);
                    TextView txt_underline = view.findViewById(R.id.underline);
                    txt_spinner.setTextColor(activity.getResources().getColor(R.color.font_black));
                    txt_underline.setTextColor(activity.getResources().getColor(R.color.font_black));
                  }

                  @Override
                  public void onNothingSelected(AdapterView<?> adapterView) {

                  }
                });
              }

            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
          });

        }
        Log.e("list_layanan", "" + activity.listLayanan);
        // Reached only when parsing succeeded. The vehicle call inherits the loading dialog still
        // open from onCreate.
        activity.hitApiVehicle();
      } catch (IOException | JSONException e) {
        // Without the chained call, this path has to close the dialog itself.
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
