/*
 * Spinner adapter for ItemLintasanASDP entries, labelling each row with getName(). Inflation,
 * counting and ids come from NamaSpinnerAdapter.
 */
package com.landetia.asdp.ui.adapter;

import android.content.Context;

import com.landetia.asdp.model.ItemLintasanASDP;

import java.util.List;

public class SpinnerAdapter extends NamaSpinnerAdapter<ItemLintasanASDP> {

    public SpinnerAdapter(Context context, List<ItemLintasanASDP> items) {
        super(context, items);
    }

    @Override
    String getNama(ItemLintasanASDP item) {
        return item.getName();
    }
}
