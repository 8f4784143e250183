package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's PolylineOptions (the SDK can't be had here): a line through
 * points, as a route overlay draws it.
 */
public class PolylineOptions extends OverlayOptions {
    List<LatLng> points;
    int color = 0xFF3A7BD5;
    int width = 5;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }
}
