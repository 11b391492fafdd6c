/*
 * Shows ItemCabang entries as one-line rows and filters them in place. items is the list the
 * ListView reads, and semua is a copy of the full set taken at construction. filterCabang rebuilds
 * items from semua, so narrowing and widening the search never loses entries. Row taps call the
 * activity's result_cabang with the row's name and id.
 */
package com.landetia.asdp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetia.asdp.model.ItemCabang;
import com.landetia.asdp.ui.activity.CariCabangActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The origin harbours of the origin search. A tap returns the harbour's name and id.
 */
public class ListCabangAdapter extends BaseAdapter {

    private final CariCabangActivity activity;
    private final List<ItemCabang> items;
    /**
     * Copy of every entry at construction. items is the caller's own list and is cleared on each
     * search, so the filter reads from this copy instead.
     */
    private final List<ItemCabang> semua;

    public ListCabangAdapter(CariCabangActivity activity, List<ItemCabang> items) {
        this.activity = activity;
        this.items = items;
        this.semua = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ItemCabang getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 is a bare TextView, which is why the row itself is cast to
            // TextView below.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final ItemCabang item = items.get(position);
        ((TextView) convertView).setText(item.getName());
        // The listener is replaced on every bind, so a recycled row reports the item now at its
        // position, not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.result_cabang(item.getName(), item.getId());
            }
        });
        return convertView;
    }

    public void filterCabang(String text) {
        items.clear();
        for (ItemCabang item : semua) {
            // Only the names are lowercased here, so text is compared as given. An empty text
            // keeps every entry, because contains("") is true.
            if (item.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }
}
