/*
 * Lists the groups of an M3U playlist by group title and forwards each tap's position and view to
 * the OnGroupClickListener. setGroups replaces the list after construction.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.adapter;

import android.content.Context;
import android.view.View;

import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.M3UGroup;

import java.util.List;

/**
 * The groups of an M3U playlist.
 */
public class M3UGroupAdapter extends NameAdapter<M3UGroup> {

    /**
     * Must be set before the first tap, because onClick dereferences it unchecked.
     */
    private OnGroupClickListener listener;

    public interface OnGroupClickListener {
        void onGroupClick(int position, View v);
    }

    public M3UGroupAdapter(List<M3UGroup> items, Context context) {
        super(items, context);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps in the new groups and redraws every row. A null list is shown as empty, since
     * getItemCount treats it as zero.
     */
    public void setGroups(List<M3UGroup> groups) {
        items = groups;
        notifyDataSetChanged();
    }

    @Override
    String nameOf(M3UGroup item) {
        return item.getName();
    }

    @Override
    void onClick(int position, View view) {
        listener.onGroupClick(position, view);
    }
}
