/*
 * Opens the date picker for a result with request code 2, passing typeForm 1 as an extra.
 * onActivityResult reads back "date" and "date_text".
 */
package com.landetia.asdp.ui.activity;

import android.content.Intent;
import android.view.View;

class PilihTanggalClickListener implements View.OnClickListener {

  private final JadwalPemesananActivity activity;


  PilihTanggalClickListener(JadwalPemesananActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intentDate = new Intent(activity, PilihTanggalActivity.class);
    intentDate.putExtra("typeForm", 1);
    activity.startActivityForResult(intentDate, 2);
  }
}
