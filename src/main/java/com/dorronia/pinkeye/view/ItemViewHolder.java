/*
 * A RecyclerView holder that keeps the item's root view and an integer view type; adapters read
 * that type at bind time to choose a layout branch. The one-argument constructor sets the type to
 * 0.
 */
package com.dorronia.pinkeye.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final int viewType;

    public ItemViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        viewType = 0;
    }

    public ItemViewHolder(View itemView, int type) {
        super(itemView);
        rootView = itemView;
        viewType = type;
    }
}
