package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu Search SDK's OnGetRoutePlanResultListener (a route service that can't be
 * had here): only the biking answer, the one search the app makes.
 */
public interface OnGetRoutePlanResultListener {
    void onGetBikingRouteResult(BikingRouteResult result);
}
