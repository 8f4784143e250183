package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu Search SDK's OnGetPoiSearchResultListener (a search service that can't
 * be had here).
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
