package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu Search SDK's ReverseGeoCodeResult (a search service that can't be had
 * here): the places near a point, nearest first, and a description of the point.
 */
public class ReverseGeoCodeResult extends SearchResult {
    private final List<PoiInfo> poiList;
    private final String sematicDescription;

    ReverseGeoCodeResult(List<PoiInfo> poiList, String sematicDescription) {
        this.poiList = poiList;
        this.sematicDescription = sematicDescription;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }
}
