/*
 * Checks the search form on the activity before the schedule search runs, and shows a short toast
 * while any required value is still unset.
 */
package com.landetia.asdp.ui.activity;

import android.view.View;
import android.widget.Toast;

class CariJadwalClickListener implements View.OnClickListener {

  private final JadwalPemesananActivity activity;


  CariJadwalClickListener(JadwalPemesananActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Zero ids mean nothing was picked. A passenger total of 0, for example 0+0+0, also blocks the
    // search.
    if (activity.str_date == null || activity.id_origin == 0 || activity.id_destination == 0 || activity.id_serviceType == 0
            || (activity.int_dewasa + activity.int_anak + activity.int_bayi) == 0) {
      Toast.makeText(activity, "Field tidak boleh kosong", Toast.LENGTH_SHORT).show();
    } else {
      activity.hitApiCariJadwal();
    }

  }
}
