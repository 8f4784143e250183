package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's Marker (the SDK can't be had here): a point overlay with an
 * icon, a title and extra info; a click on it goes to BaiduMap's OnMarkerClickListener.
 */
public class Marker extends Overlay {
    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options);
        extraInfo = options.extraInfo;
    }

    public LatLng getPosition() {
        return ((MarkerOptions) options).position;
    }

    public BitmapDescriptor getIcon() {
        return ((MarkerOptions) options).icon;
    }

    public String getTitle() {
        return ((MarkerOptions) options).title;
    }
}
