/*
 * Subclasses the driving route overlay to supply the app's drawable resources as the start and end
 * marker icons, building a new descriptor through BitmapDescriptorFactory each time a getter is
 * called.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.obdator.lexiu.R;

public class LDrivingRouteOverlay extends DrivingRouteOverlay {
    public LDrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_line_start);
    }

    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_line_end);
    }
}
