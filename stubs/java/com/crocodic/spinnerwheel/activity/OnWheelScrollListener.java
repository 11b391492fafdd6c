/*
 * Stand-in for the crocodic spinner wheel library, which no registry serves.
 */
package com.crocodic.spinnerwheel.activity;

public interface OnWheelScrollListener {

    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
