/*
 * Lists a JSON playlist's groups by name and hands each tap's position and view to the
 * OnGroupClickListener. setGroups can later swap the whole list for the one given to the
 * constructor.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.adapter;

import android.content.Context;
import android.view.View;

import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.JSONGroup;

import java.util.List;

/**
 * The groups of a JSON playlist.
 */
public class JSONGroupAdapter extends NameAdapter<JSONGroup> {

    /**
     * Must be set before the first tap, because onClick calls it unchecked.
     */
    private OnGroupClickListener listener;

    public interface OnGroupClickListener {
        void onGroupClick(int position, View v);
    }

    public JSONGroupAdapter(List<JSONGroup> items, Context context) {
        super(items, context);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the shared items field and redraws every row. A null list shows as empty, because
     * getItemCount counts it as zero.
     */
    public void setGroups(List<JSONGroup> groups) {
        items = groups;
        notifyDataSetChanged();
    }

    @Override
    String nameOf(JSONGroup item) {
        return item.getName();
    }

    @Override
    void onClick(int position, View view) {
        listener.onGroupClick(position, view);
    }
}
