/*
 * Stand-in for the crocodic spinner wheel library, which no registry serves.
 */
package com.crocodic.spinnerwheel.activity;

public interface OnWheelClickedListener {

    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
