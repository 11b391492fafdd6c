/*
 * Shows a bottom dialog with three number wheels for adults, children and infants. On save it
 * writes the counts into the activity's int_dewasa, int_anak and int_bayi and a summary into
 * tvPenumpang. When adult scrolling stops, the child wheel is rebuilt so that adults plus children
 * stay within 10. The save handler walks a chain of cases, based on which wheels are zero, to pick
 * the summary text. Each tap builds a new dialog with new wheels.
 */
package com.landetia.asdp.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crocodic.spinnerwheel.activity.AbstractWheel;
import com.crocodic.spinnerwheel.activity.OnWheelChangedListener;
import com.crocodic.spinnerwheel.activity.OnWheelClickedListener;
import com.crocodic.spinnerwheel.activity.OnWheelScrollListener;
import com.crocodic.spinnerwheel.activity.WheelVerticalView;
import com.landetia.asdp.R;
import com.landetia.asdp.ui.adapter.CustomNumericWheelAdapter;

class PilihPenumpangClickListener implements View.OnClickListener {
  private final JadwalPemesananActivity activity;


  PilihPenumpangClickListener(JadwalPemesananActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Style and animation come from resources. The title bar is removed before the content view is
    // set, as Dialog requires.
    final Dialog dialog = new Dialog(activity, R.style.DialogLight);
    dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.pop_up_pilih_penumpang);
    dialog.setCancelable(true);

    // The wheel ids come from the layout: wrap_content holds adults, wide holds children and
    // withText holds infants.
    final WheelVerticalView wheel_dewasa = dialog.findViewById(R.id.wrap_content);
    final WheelVerticalView wheel_anak = dialog.findViewById(R.id.wide);
    final WheelVerticalView wheel_bayi = dialog.findViewById(R.id.withText);
    LinearLayout bSimpan = dialog.findViewById(R.id.bSimpan);

    activity.initWheel(wheel_dewasa);
    activity.initWheel(wheel_anak);
    activity.initWheel(wheel_bayi);

    // One listener, shared by all three wheels, makes a tapped row the current item with
    // animation.
    OnWheelClickedListener click = new OnWheelClickedListener() {
      @Override
      public void onItemClicked(AbstractWheel wheel, int itemIndex) {
        wheel.setCurrentItem(itemIndex, true);
      }
    };
    wheel_dewasa.addClickingListener(click);
    wheel_anak.addClickingListener(click);
    wheel_bayi.addClickingListener(click);

    // Counts are read from getCurrentItem, so each index is used as the count. The adult and child
    // wheels get 0 to 10 and the infant wheel 0 to 2.
    wheel_dewasa.setViewAdapter(new CustomNumericWheelAdapter(activity, 0, 10));
    wheel_anak.setViewAdapter(new CustomNumericWheelAdapter(activity, 0, 10));
    wheel_bayi.setViewAdapter(new CustomNumericWheelAdapter(activity, 0, 2));


    // Reacts to adult changes only outside a drag, because scrolling is true while the wheel is
    // being dragged.
    wheel_dewasa.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (!activity.scrolling) {
          Toast.makeText(activity, "test", Toast.LENGTH_SHORT).show();
        }
      }
    });
    // Children wheel range shrinks so adults + children stay within 10
    wheel_dewasa.addScrollingListener(new OnWheelScrollListener() {
      @Override
      public void onScrollingStarted(AbstractWheel wheel) {
        // Set for the whole drag so the change listener above stays quiet.
        activity.scrolling = true;
      }

      @Override
      public void onScrollingFinished(AbstractWheel wheel) {
        // The flag is cleared first so the change listener reacts again. The anak range is rebuilt
        // only when scrolling stops, and an anak count above it drops to its top. For example,
        // dewasa at 3 gives anak a range of 0 to 7.
        activity.scrolling = false;
        wheel_anak.setViewAdapter(new CustomNumericWheelAdapter(activity, 0, (10 - wheel_dewasa.getCurrentItem())));
        if (wheel_anak.getCurrentItem() > 10 - wheel_dewasa.getCurrentItem()) {
          wheel_anak.setCurrentItem(10 - wheel_dewasa.getCurrentItem(), true);
        }
        Log.e("wheel_anak", "" + (10 - wheel_dewasa.getCurrentItem()));
      }
    });

    bSimpan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An infant needs at least one adult. This case saves nothing and resets the label, so the
        // earlier counts stay in place.
        if (wheel_dewasa.getCurrentItem() == 0 && wheel_bayi.getCurrentItem() != 0) {
          Toast.makeText(activity, "harus ada orang dewasa min 1", Toast.LENGTH_SHORT).show();
          activity.tvPenumpang.setText(activity.getResources().getString(R.string.label_jumlah_penumpang));
        } else {
          // From here the chain picks the summary by which wheels are zero. For example, 0 adults,
          // 3 children and 0 infants gives "3" plus the child label and saves the counts 0, 3, 0.
          if (wheel_dewasa.getCurrentItem() == 0 && wheel_anak.getCurrentItem() != 0) {
            activity.tvPenumpang.setText(wheel_anak.getCurrentItem() + " " + activity.getResources().getString(R.string.label_anak));
            activity.int_dewasa = 0;
            activity.int_anak = wheel_anak.getCurrentItem();
            activity.int_bayi = 0;
          } else {
            if (wheel_dewasa.getCurrentItem() == 0 && wheel_anak.getCurrentItem() != 0 && wheel_bayi.getCurrentItem() != 0) {
              activity.tvPenumpang.setText(wheel_anak.getCurrentItem() + " " + activity.getResources().getString(R.string.label_anak) + ", " + wheel_bayi.getCurrentItem() + " " + activity.getResources().getString(R.string.label_bayi));
              activity.int_dewasa = 0;
              activity.int_anak = wheel_anak.getCurrentItem();
              activity.int_bayi = wheel_bayi.getCurrentItem();
            } else {
              // Adults only. This also catches 0 adults with no children or infants, which saves
              // every count as 0, and the search check then blocks that.
              if (wheel_anak.getCurrentItem() == 0 && wheel_bayi.getCurrentItem() == 0) {
                activity.tvPenumpang.setText(wheel_dewasa.getCurrentItem() + " " + activity.getResources().getString(R.string.label_dewasa));
                activity.int_dewasa = wheel_dewasa.getCurrentItem();
                activity.int_anak = 0;
                activity.int_bayi = 0;
              } else {
                // Adults with children. The child label here is label_value_anak rather than
                // label_anak.
                if (wheel_anak.getCurrentItem() != 0 && wheel_bayi.getCurrentItem() == 0) {
                  activity.tvPenumpang.setText(wheel_dewasa.getCurrentItem() + " " + activity.getResources().getString(R.string.label_dewasa) + ", " + wheel_anak.getCurrentItem() + " " + activity.getResources().getString(R.string.label_value_anak));
                  activity.int_dewasa = wheel_dewasa.getCurrentItem();
                  activity.int_anak = wheel_anak.getCurrentItem();
                  activity.int_bayi = 0;
                } else {
                  // Adults with infants; for example, 2 adults and 1 infant saves 2, 0, 1.
                  if (wheel_anak.getCurrentItem() == 0 && wheel_bayi.getCurrentItem() != 0) {
                    activity.tvPenumpang.setText(wheel_dewasa.getCurrentItem() + " " + activity.getResources().getString(R.string.label_dewasa) + ", " + wheel_bayi.getCurrentItem() + " " + activity.getResources().getString(R.string.label_bayi));
                    activity.int_dewasa = wheel_dewasa.getCurrentItem();
                    activity.int_anak = 0;
                    activity.int_bayi = wheel_bayi.getCurrentItem();
                  } else {
                    // All three wheels are nonzero here, for example 2, 3, 1, and each count is
                    // listed with its label.
                    activity.tvPenumpang.setText(wheel_dewasa.getCurrentItem() + " " + activity.getResources().getString(R.string.label_dewasa) + ", " +
                            wheel_anak.getCurrentItem() + " " + activity.getResources().getString(R.string.label_value_anak) + ", " +
                            wheel_bayi.getCurrentItem() + " " + activity.getResources().getString(R.string.label_bayi));
                    activity.int_dewasa = wheel_dewasa.getCurrentItem();
                    activity.int_anak = wheel_anak.getCurrentItem();
                    activity.int_bayi = wheel_bayi.getCurrentItem();
                  }
                }
              }
            }
          }
        }
        // The dialog closes after every save, including the rejected case of infants without
        // adults.
        dialog.dismiss();
      }
    });
    // Stretches the dialog to the full display width and pins it to the bottom edge.
    Point size = new Point();
    WindowManager w = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    w.getDefaultDisplay().getSize(size);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.gravity = Gravity.BOTTOM;
    wlp.x = 0;
    wlp.y = 0;
    wlp.width = size.x;
    window.setAttributes(wlp);
    dialog.show();
  }
}
