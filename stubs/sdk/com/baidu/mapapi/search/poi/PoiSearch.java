package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.stub.Places;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu Search SDK's PoiSearch (a place search service that can't be had here):
 * searchNearby answers, posted on the main thread, with the places of com.baidu.stub.Places
 * within the radius whose name or address contains the keyword, nearest first, ten a page.
 */
public class PoiSearch {
    private static final int PAGE_SIZE = 10;
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        // The option's sortType is never read, so results are always nearest first, whereas the
        // SDK orders them by that sort type.
        ArrayList<PoiInfo> found = Places.near(option.location, option.radius, option.keyword);
        int from = Math.min(found.size(), option.pageNum * PAGE_SIZE);
        ArrayList<PoiInfo> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + PAGE_SIZE)));
        final PoiResult result = new PoiResult(page.isEmpty() ? null : page);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
