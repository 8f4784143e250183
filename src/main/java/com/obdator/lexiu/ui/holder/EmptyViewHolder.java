/*
 * Holds the empty-state row of a list. It only looks up its image view, and bind leaves the
 * inflated layout unchanged because there is no data to apply.
 */
package com.obdator.lexiu.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obdator.lexiu.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    ImageView emptyImage;

    public EmptyViewHolder(View view) {
        super(view);
        emptyImage = (ImageView) itemView.findViewById(R.id.iv_empty);
    }

    public void bind() {}

}
