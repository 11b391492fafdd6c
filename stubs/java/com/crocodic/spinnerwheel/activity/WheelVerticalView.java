/*
 * Stand-in for the crocodic spinner wheel library, which no registry serves: the vertical wheel.
 */
package com.crocodic.spinnerwheel.activity;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
