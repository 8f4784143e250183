package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Search SDK's PoiInfo (a search service that can't be had here): a
 * named place.
 */
public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
