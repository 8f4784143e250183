/*
 * A single action row: when tapped inside AddressSelectActivity, it starts a location fix. It
 * posts the resulting latitude, longitude and address string as an AddressEvent on the bus, then
 * closes that activity. In any other host the activity field stays null and taps do nothing. The
 * listener is set once in the constructor because the row carries no per-item data.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.obdator.lexiu.R;
import com.obdator.lexiu.base.LocationActivity;
import com.obdator.lexiu.entity.event.AddressEvent;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.ui.activity.AddressSelectActivity;

public class LocationViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout layout;
    private AddressSelectActivity activity;

    public LocationViewHolder(View itemView, Context context) {
        super(itemView);
        layout = (LinearLayout) itemView.findViewById(R.id.layout_location);
        if (context instanceof AddressSelectActivity) {
            activity = (AddressSelectActivity) context;
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.startLocating(new LocationActivity.LocationCallback() {
                        @Override
                        public void onLocationReceived(BDLocation location) {
                            BusProvider.get().post(new AddressEvent(location.getLatitude(), location.getLongitude(), location.getAddrStr()));
                            activity.finish();
                        }
                    });
                }
            }
        });
    }
}
