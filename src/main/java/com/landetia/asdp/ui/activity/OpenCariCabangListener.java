/*
 * Opens the harbour search screen for a result with request code 1. onActivityResult turns that
 * result into the origin and loads its destination list.
 */
package com.landetia.asdp.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenCariCabangListener implements View.OnClickListener {

  private final JadwalPemesananActivity activity;


  OpenCariCabangListener(JadwalPemesananActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intentCariCabang = new Intent(activity, CariCabangActivity.class);
    activity.startActivityForResult(intentCariCabang, 1);
  }
}
