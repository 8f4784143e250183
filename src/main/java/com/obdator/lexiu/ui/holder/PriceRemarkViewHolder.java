/*
 * Holder for a price remark row; it keeps no views, and bind leaves the row exactly as inflated.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.entity.bean.PriceRemarkInfo;

public class PriceRemarkViewHolder extends RecyclerView.ViewHolder {

    public PriceRemarkViewHolder(View itemView, Context context) {
        super(itemView);
    }

    public void bind(PriceRemarkInfo info) {
    }
}
