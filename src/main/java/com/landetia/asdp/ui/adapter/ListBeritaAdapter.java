/*
 * Binds ItemListBerita entries to the shared picture adapter, naming each by getJudul() and
 * picturing it by getGambar(), with DetailBeritaActivity as the screen given to that adapter.
 */
package com.landetia.asdp.ui.adapter;

import com.landetia.asdp.model.ItemListBerita;
import com.landetia.asdp.ui.activity.ListBeritaActivity;
import com.landetia.asdp.ui.activity.DetailBeritaActivity;

import java.util.List;

public class ListBeritaAdapter extends GambarAdapter<ItemListBerita> {

    private final ListBeritaActivity activity;

    public ListBeritaAdapter(ListBeritaActivity activity, List<ItemListBerita> items) {
        super(activity, items, DetailBeritaActivity.class);
        this.activity = activity;
    }

    @Override
    String getNama(ItemListBerita item) {
        return item.getJudul();
    }

    @Override
    String getGambar(ItemListBerita item) {
        return item.getGambar();
    }

    /**
     * The value filterItems gives for the search text is passed to the activity's countBerita.
     */
    public void filter(String text) {
        activity.countBerita(filterItems(text));
    }
}
