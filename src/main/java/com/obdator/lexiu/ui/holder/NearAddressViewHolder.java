/*
 * Holder for a nearby-address row. The constructor only passes the view up, and bind leaves the
 * row untouched.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.entity.bean.AddressNearInfo;

public class NearAddressViewHolder extends RecyclerView.ViewHolder {

    public NearAddressViewHolder(View itemView, Context context) {
        super(itemView);
    }

    public void bind(AddressNearInfo addressNearInfo) {
    }
}
