/*
 * Base for spinners over a list of any item type: subclasses only supply getNama. The list is held
 * by reference, so the spinner shows whatever the caller's list holds at each call.
 */
package com.landetia.asdp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetia.asdp.R;

import java.util.List;

/**
 * Base of the harbour spinners: each item shows its name in txtPaymentExpired over an underline.
 */
abstract class NamaSpinnerAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;

    NamaSpinnerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Row text. SpinnerAdapter and SpinnerTujuanAdapter both return the item's getName().
     */
    abstract String getNama(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled row keeps its layout and just gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtPaymentExpired)).setText(getNama(items.get(position)));
        return convertView;
    }
}
