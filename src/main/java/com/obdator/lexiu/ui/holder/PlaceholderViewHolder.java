/*
 * Holds a row that only takes up space. It keeps the given view and its bind does nothing.
 */
package com.obdator.lexiu.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }

    public void bind() {}

}
