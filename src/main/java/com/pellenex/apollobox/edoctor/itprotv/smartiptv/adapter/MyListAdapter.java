/*
 * Lists the downloaded playlists and sends both taps and long taps to one OnListItemClickListener.
 * It is the only adapter here that overrides NameAdapter's empty onLongClick, so these rows also
 * react to a long press.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.adapter;

import android.content.Context;
import android.view.View;

import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.MyListItem;

import java.util.List;

/**
 * The downloaded playlists. A JSON item has no name of its own and shows its playlist's name.
 */
public class MyListAdapter extends NameAdapter<MyListItem> {

    /**
     * Both callbacks go through this field unchecked, so it must be set before the user can tap or
     * long-tap.
     */
    private OnListItemClickListener listener;

    public interface OnListItemClickListener {
        void onItemClick(int position, View v);

        void onItemLongClick(int position, View v);
    }

    public MyListAdapter(List<MyListItem> items, Context context) {
        super(items, context);
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String nameOf(MyListItem item) {
        // An item with a JSON playlist takes that playlist's name. An item whose JSON playlist is
        // null, an M3U list, shows the name stored on the item.
        return item.getJsonPlayList() != null ? item.getJsonPlayList().getName() : item.getName();
    }

    @Override
    void onClick(int position, View view) {
        listener.onItemClick(position, view);
    }

    @Override
    void onLongClick(int position, View view) {
        listener.onItemLongClick(position, view);
    }
}
