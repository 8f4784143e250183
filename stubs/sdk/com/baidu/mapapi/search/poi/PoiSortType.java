package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu Search SDK's PoiSortType (a search service that can't be had here).
 */
public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
