package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

/**
 * A driving route on the map: its line and a marker at each end. Subclasses choose the end icons.
 */
public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Both icon getters are read on each call, so overriding them in a subclass changes the
        // markers at the next addToMap; the last argument is this overlay's fixed line colour.
        return routeOptions(routeLine, getStartMarker(), getTerminalMarker(), 0xFF3A7BD5);
    }

    /** The start icon; null for the map's own marker. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** The end icon; null for the map's own marker. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
