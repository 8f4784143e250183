package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Search SDK's GeoCodeResult (a search service that can't be had here):
 * named by the listener only; the stand-in GeoCoder does reverse geocoding alone.
 */
public class GeoCodeResult extends SearchResult {
}
