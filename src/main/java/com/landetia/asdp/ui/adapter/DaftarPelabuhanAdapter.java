/*
 * Port items for the picture grid, where a tap opens DetailPelabuhanActivity. filter reruns the
 * name filter in GambarAdapter and reports to the activity how many ports remain shown.
 */
package com.landetia.asdp.ui.adapter;

import com.landetia.asdp.model.ItemListPelabuhan;
import com.landetia.asdp.ui.activity.DaftarPelabuhanActivity;
import com.landetia.asdp.ui.activity.DetailPelabuhanActivity;

import java.util.List;

public class DaftarPelabuhanAdapter extends GambarAdapter<ItemListPelabuhan> {

    private final DaftarPelabuhanActivity activity;

    public DaftarPelabuhanAdapter(DaftarPelabuhanActivity activity, List<ItemListPelabuhan> items) {
        super(activity, items, DetailPelabuhanActivity.class);
        this.activity = activity;
    }

    @Override
    String getNama(ItemListPelabuhan item) {
        return item.getNama();
    }

    @Override
    String getGambar(ItemListPelabuhan item) {
        return item.getGambar();
    }

    /**
     * Matching lower-cases only the names, so the text should already be lower-case.
     */
    public void filter(String text) {
        activity.countPelabuhan(filterItems(text));
    }
}
