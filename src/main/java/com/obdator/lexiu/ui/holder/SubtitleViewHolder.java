/*
 * Holder with no fields or binding; it only wraps the inflated view and ignores the context
 * argument.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SubtitleViewHolder extends RecyclerView.ViewHolder {


    public SubtitleViewHolder(View itemView, Context context) {
        super(itemView);
    }



}
