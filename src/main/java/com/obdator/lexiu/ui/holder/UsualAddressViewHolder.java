/*
 * Holder for a usual-address row. The constructor ignores the context and bind does nothing with
 * the AddressUsualInfo, so only the layout shows.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.entity.bean.AddressUsualInfo;

public class UsualAddressViewHolder extends RecyclerView.ViewHolder {

    public UsualAddressViewHolder(View itemView, Context context) {
        super(itemView);
    }

    public void bind(AddressUsualInfo addressUsualInfo) {
    }
}
