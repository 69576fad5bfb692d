/*
 * Lists the channels of one JSON group by name through NameAdapter. Each tap is passed on, with
 * the row's adapter position and view, to the listener given to setOnItemClickListener.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.adapter;

import android.content.Context;
import android.view.View;

import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.JSONItem;

import java.util.List;

/**
 * The channels of a JSON group.
 */
public class JSONAdapter extends NameAdapter<JSONItem> {

    /**
     * Has to be set before any row can be tapped, because onClick calls it without a null check.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public JSONAdapter(List<JSONItem> items, Context context) {
        super(items, context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String nameOf(JSONItem item) {
        return item.getName();
    }

    @Override
    void onClick(int position, View view) {
        listener.onItemClick(position, view);
    }
}
