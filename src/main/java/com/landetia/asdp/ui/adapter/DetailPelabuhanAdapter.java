/*
 * Port facilities in the picture grid, shown by name and picture, with no screen opened on a tap.
 */
package com.landetia.asdp.ui.adapter;

import android.content.Context;

import com.landetia.asdp.model.ItemListFasilitasPelabuhan;

import java.util.List;

public class DetailPelabuhanAdapter extends GambarAdapter<ItemListFasilitasPelabuhan> {

    public DetailPelabuhanAdapter(Context context, List<ItemListFasilitasPelabuhan> items) {
        // With null as the detail class, GambarAdapter sets no click listener on the cells.
        super(context, items, null);
    }

    @Override
    String getNama(ItemListFasilitasPelabuhan item) {
        return item.getNama();
    }

    @Override
    String getGambar(ItemListFasilitasPelabuhan item) {
        return item.getGambar();
    }
}
