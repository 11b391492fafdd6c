/*
 * Stand-in for the crocodic spinner wheel library, which no registry serves: the items a wheel
 * shows, as texts.
 */
package com.crocodic.spinnerwheel.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter {

    protected final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
