/*
 * Spinner adapter for ItemListTujuan entries, labelling each row with getName(). Everything else
 * is left to NamaSpinnerAdapter.
 */
package com.landetia.asdp.ui.adapter;

import android.content.Context;

import com.landetia.asdp.model.ItemListTujuan;

import java.util.List;

public class SpinnerTujuanAdapter extends NamaSpinnerAdapter<ItemListTujuan> {

    public SpinnerTujuanAdapter(Context context, List<ItemListTujuan> items) {
        super(context, items);
    }

    @Override
    String getNama(ItemListTujuan item) {
        return item.getName();
    }
}
