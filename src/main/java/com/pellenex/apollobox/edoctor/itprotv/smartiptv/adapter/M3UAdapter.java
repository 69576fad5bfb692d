/*
 * Lists the channels of one M3U group by their titles through NameAdapter. Each tap goes, with its
 * position and row view, to the listener set by setOnItemClickListener.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.adapter;

import android.content.Context;
import android.view.View;

import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.M3UItem;

import java.util.List;

/**
 * The channels of an M3U group.
 */
public class M3UAdapter extends NameAdapter<M3UItem> {

    /**
     * Must be set before a row can be tapped, because onClick uses it with no null check.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public M3UAdapter(List<M3UItem> items, Context context) {
        super(items, context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String nameOf(M3UItem item) {
        return item.getName();
    }

    @Override
    void onClick(int position, View view) {
        listener.onItemClick(position, view);
    }
}
