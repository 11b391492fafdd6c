/*
 * Ship facilities in the picture grid, shown by name and picture, with no screen opened on a tap.
 */
package com.landetia.asdp.ui.adapter;

import android.content.Context;

import com.landetia.asdp.model.ItemListFasilitasKapal;

import java.util.List;

public class DetailKapalAdapter extends GambarAdapter<ItemListFasilitasKapal> {

    public DetailKapalAdapter(Context context, List<ItemListFasilitasKapal> items) {
        // With null as the detail class, GambarAdapter sets no click listener on the cells.
        super(context, items, null);
    }

    @Override
    String getNama(ItemListFasilitasKapal item) {
        return item.getNama();
    }

    @Override
    String getGambar(ItemListFasilitasKapal item) {
        return item.getGambar();
    }
}
