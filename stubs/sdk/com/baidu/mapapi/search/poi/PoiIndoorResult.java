package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Search SDK's PoiIndoorResult (a search service that can't be had
 * here): named by the listener only; the stand-in PoiSearch never gives one.
 */
public class PoiIndoorResult extends SearchResult {
}
