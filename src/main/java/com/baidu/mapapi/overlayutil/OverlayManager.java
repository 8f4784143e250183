/*
 * Adds, removes and frames a group of map overlays as one unit. A subclass builds the group in
 * getOverlayOptions. addToMap hands that group to the map and keeps the overlays it gets back, and
 * removeFromMap and zoomToSpan work only on those kept overlays. routeOptions is the shared
 * builder for the route subclasses.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps a group of overlays (e.g. one route) on a BaiduMap, so that they are added, removed and
 * zoomed to together. A subclass says what the group draws in getOverlayOptions().
 */
public abstract class OverlayManager {
    protected BaiduMap baiduMap;
    /**
     * Holds only what the last addToMap got back from the map; it is empty before the first
     * addToMap and after removeFromMap.
     */
    private List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        // Removing first means a repeat addToMap replaces the group instead of drawing a second
        // copy that could no longer be removed.
        removeFromMap();
        // The copy into a new ArrayList lets removeFromMap clear the list whatever kind of list
        // the map returned.
        overlays = new ArrayList<>(baiduMap.addOverlays(getOverlayOptions()));
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /**
     * Centres the map on the group's markers and zooms so that they fit: at zoom z the world is
     * 256 * 2^z pixels for 360 degrees, and the span is given about 500 pixels.
     */
    public void zoomToSpan() {
        // The bounds start inverted, so the first marker replaces all four values.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        int count = 0;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).getPosition();
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
                count++;
            }
        }
        // With no markers (before addToMap, or for a null route) the map view stays as it is.
        if (count == 0) {
            return;
        }
        // The larger of the two spans in degrees decides the zoom, so a tall group is framed as
        // well as a wide one.
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // For example, a span of 0.1 degrees gives 180000 / 25.6 = 7031.25, and log2 of that is
        // about 12.78, which is the zoom. A span of 0 (one marker, or both ends at one point) uses
        // 18, and no zoom goes above 19.
        float zoom = span > 0 ? (float) Math.min(19, Math.log(500 * 360 / (256 * span)) / Math.log(2)) : 18f;
        MapStatus status = new MapStatus.Builder().target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)).zoom(zoom).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    /**
     * A route as a line from its starting to its terminal node, with a marker at each end (a null
     * icon leaves the map's own marker look).
     */
    static List<OverlayOptions> routeOptions(RouteLine route, BitmapDescriptor startIcon, BitmapDescriptor terminalIcon, int lineColor) {
        List<OverlayOptions> options = new ArrayList<>();
        // A null route gives an empty list, so addToMap adds nothing and zoomToSpan finds no
        // markers.
        if (route == null) {
            return options;
        }
        LatLng start = route.getStarting().getLocation();
        LatLng terminal = route.getTerminal().getLocation();
        // Only the two end points are joined, so the line is straight and does not follow the
        // route's own path; the width is 10.
        options.add(new PolylineOptions().points(Arrays.asList(start, terminal)).color(lineColor).width(10));
        options.add(new MarkerOptions().position(start).icon(startIcon));
        options.add(new MarkerOptions().position(terminal).icon(terminalIcon));
        return options;
    }
}
