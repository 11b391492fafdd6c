/*
 * Ship items for the picture grid, where a tap opens DetailKapalActivity. filter reruns the name
 * filter in GambarAdapter and reports to the activity how many ships are shown.
 */
package com.landetia.asdp.ui.adapter;

import com.landetia.asdp.model.ItemListKapal;
import com.landetia.asdp.ui.activity.DaftarKapalActivity;
import com.landetia.asdp.ui.activity.DetailKapalActivity;

import java.util.List;

public class DaftarKapalAdapter extends GambarAdapter<ItemListKapal> {

    private final DaftarKapalActivity activity;

    public DaftarKapalAdapter(DaftarKapalActivity activity, List<ItemListKapal> items) {
        super(activity, items, DetailKapalActivity.class);
        this.activity = activity;
    }

    @Override
    String getNama(ItemListKapal item) {
        return item.getNama();
    }

    @Override
    String getGambar(ItemListKapal item) {
        return item.getGambar();
    }

    /**
     * Matching lower-cases only the names, so the text should already be lower-case.
     */
    public void filter(String text) {
        activity.countKapal(filterItems(text));
    }
}
