/*
 * Maps each wheel position to text by its offset from min, with no stored list.
 */
package com.landetia.asdp.ui.adapter;

import android.content.Context;

import com.crocodic.spinnerwheel.adapters.AbstractWheelTextAdapter;

/**
 * The whole numbers from min to max, for a passenger wheel.
 */
public class CustomNumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int min;
    private final int max;

    public CustomNumericWheelAdapter(Context context, int min, int max) {
        super(context);
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included, so min 1 and max 5 give 5 items.
        return max - min + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Index 0 shows min, so index 2 with min 1 shows "3".
        return String.valueOf(min + index);
    }
}
