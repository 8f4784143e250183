package com.obdator.lexiu.ui.holder;

import android.view.View;

/**
 * A coupon row of the coupon picker (item_user_select_bag): DiscountViewHolder2's row, whose tap
 * hands the coupon to the adapter's item listener.
 */
public class SelectBagViewHolder extends DiscountViewHolder2 {

    public SelectBagViewHolder(View itemView) {
        super(itemView);
    }
}
