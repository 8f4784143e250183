package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Search SDK's PoiDetailResult (a search service that can't be had
 * here): named by the listener only; the stand-in PoiSearch never gives one.
 */
public class PoiDetailResult extends SearchResult {
}
