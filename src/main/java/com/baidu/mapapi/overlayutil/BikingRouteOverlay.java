/*
 * Draws one biking route as a straight line with a marker at each end, through OverlayManager's
 * addToMap, removeFromMap and zoomToSpan. setData stores the route and getOverlayOptions turns it
 * into map options, so setData must be called before addToMap. A route never set, or set to null,
 * draws nothing.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.List;

/**
 * A biking route on the map: its line and a marker at each end. Subclasses choose the end icons.
 */
public class BikingRouteOverlay extends OverlayManager {
    private BikingRouteLine routeLine;

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // The icons are asked for again on every call, so an overriding getStartMarker or
        // getTerminalMarker takes effect at the next addToMap; the last argument is this overlay's
        // fixed line colour.
        return routeOptions(routeLine, getStartMarker(), getTerminalMarker(), 0xFF2EAD5B);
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
