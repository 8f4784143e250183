package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.stub.Places;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu Search SDK's GeoCoder (a geocoding service that can't be had here):
 * reverseGeoCode answers, posted on the main thread, with the places of com.baidu.stub.Places
 * within 1000 m of the point (nearest first) and "<nearest place>附近" as the description
 * (empty when none is that near).
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ArrayList<PoiInfo> near = Places.near(option.location, 1000, null);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(near,
                near.isEmpty() ? "" : near.get(0).name + "附近");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
