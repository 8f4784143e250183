/*
 * Shows a search result's title and subtitle and, on tap, returns the chosen place to the screen
 * hosting the list. For AddressSearchActivity it sets an OK result carrying the title as "address"
 * plus lat and lng. For AddressSelectActivity it posts an AddressEvent with the coordinates.
 * Either host then finishes.
 */
package com.obdator.lexiu.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.AddressSearchInfo;
import com.obdator.lexiu.entity.event.AddressEvent;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.ui.activity.AddressSearchActivity;
import com.obdator.lexiu.ui.activity.AddressSelectActivity;

public class SearchAddressViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout listLayout;
    private TextView titleView;
    private TextView subtitleView;

    private Context context;

    public SearchAddressViewHolder(View itemView, Context context) {
        super(itemView);
        listLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
        titleView = (TextView) itemView.findViewById(R.id.txt_address_title);
        subtitleView = (TextView) itemView.findViewById(R.id.txt_address_sub_title);
        this.context = context;
    }

    public void bind(AddressSearchInfo info) {
        titleView.setText(info.getTitle());
        subtitleView.setText(info.getSubTitle());
        // A final copy lets the listener capture this item, and each bind replaces the listener so
        // recycled rows act on their current item.
        final AddressSearchInfo finInfo = info;
        listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The result path uses the title as the address text, while the bus path below
                // sends the subtitle instead.
                intent.putExtra("address", finInfo.getTitle());
                intent.putExtra("lat", finInfo.getLat());
                intent.putExtra("lng", finInfo.getLng());
                if (context instanceof AddressSearchActivity) {
                    ((AddressSearchActivity) context).setResult(Activity.RESULT_OK, intent);
                    ((AddressSearchActivity) context).finish();
                }
                if (context instanceof AddressSelectActivity) {
                    BusProvider.get().post(new AddressEvent(finInfo.getLat(), finInfo.getLng(), finInfo.getSubTitle()));
                    ((AddressSelectActivity) context).finish();
                }

            }
        });

    }

}
