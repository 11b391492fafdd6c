/*
 * Stand-in for the crocodic spinner wheel library, which no registry serves.
 */
package com.crocodic.spinnerwheel.activity;

public interface OnWheelChangedListener {

    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
