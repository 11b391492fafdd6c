package com.landetia.asdp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landetia.asdp.R;
import com.landetia.asdp.service.PicassoTrustAll;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of the grids that show a picture and a name for each item. A tap opens the detail screen,
 * when there is one, with the item as Gson JSON in the extra "item".
 */
abstract class GambarAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    private final List<T> semua;
    private final Class<?> detail;

    GambarAdapter(Context context, List<T> items, Class<?> detail) {
        this.context = context;
        this.items = items;
        this.semua = new ArrayList<>(items);
        this.detail = detail;
    }

    abstract String getNama(T item);

    abstract String getGambar(T item);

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gambar, parent, false);
        }
        final T item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tvNama)).setText(getNama(item));
        PicassoTrustAll.getInstance(context).load(getGambar(item))
                .placeholder(R.drawable.placeholder_loading)
                .into((ImageView) convertView.findViewById(R.id.ivGambar));
        if (detail != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, detail);
                    intent.putExtra("item", new Gson().toJson(item));
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Shows only the items whose name contains the lower-cased text, all of them for an empty
     * text, and returns how many are shown.
     */
    int filterItems(String text) {
        items.clear();
        for (T item : semua) {
            if (text.isEmpty() || getNama(item).toLowerCase(Locale.getDefault()).contains(text)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
        return items.size();
    }
}
