package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu Search SDK's OnGetGeoCoderResultListener (a search service that can't
 * be had here).
 */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
