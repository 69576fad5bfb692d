/*
 * Base RecyclerView adapter. It inflates item_name for every row, fills textName from the
 * subclass's nameOf, and installs click and long-click listeners that look up the holder's adapter
 * position at the moment of the event. Subclasses supply nameOf and onClick and may override
 * onLongClick. The items list is package-visible, so group adapters can replace it and then call
 * notifyDataSetChanged.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellenex.apollobox.edoctor.itprotv.smartiptv.R;

import java.util.List;

/**
 * The adapters' common part: one plain item layout that shows each item's name. A tap, and a long
 * tap, hand the item's position to the subclass.
 */
abstract class NameAdapter<T> extends RecyclerView.Adapter<NameAdapter.NameHolder> {

    /**
     * Not final, so subclasses can swap in a new list. A null value is allowed and counts as an
     * empty list.
     */
    List<T> items;
    private final Context context;

    NameAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    abstract String nameOf(T item);

    abstract void onClick(int position, View view);

    /**
     * Optional hook that does nothing by default. A long tap is still consumed by the listener
     * below.
     */
    void onLongClick(int position, View view) {
    }

    @Override
    public NameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row the RecyclerView's
        // layout params, while the RecyclerView adds the view itself.
        return new NameHolder(LayoutInflater.from(context).inflate(R.layout.item_name, parent, false));
    }

    @Override
    public void onBindViewHolder(final NameHolder holder, int position) {
        holder.nameView.setText(nameOf(items.get(position)));
        // Listeners are set again on every bind, because holders are recycled for other positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, so it
                // stays correct after inserts or removals. It is RecyclerView.NO_POSITION (-1)
                // while the row has no adapter position.
                NameAdapter.this.onClick(holder.getAdapterPosition(), v);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NameAdapter.this.onLongClick(holder.getAdapterPosition(), v);
                // Returning true marks the long tap as handled, so the ordinary click does not
                // also fire when the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class NameHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        NameHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textName);
        }
    }
}
