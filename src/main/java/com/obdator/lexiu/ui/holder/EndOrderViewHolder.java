package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.view.View;

/**
 * The row of an ended repair order (item_order_end): OrderViewHolder2's row.
 */
public class EndOrderViewHolder extends OrderViewHolder2 {

    public EndOrderViewHolder(View itemView, Context context) {
        super(itemView, context);
    }
}
