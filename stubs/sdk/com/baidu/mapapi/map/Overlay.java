package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for the Baidu Map SDK's Overlay (the SDK can't be had here): one thing shown on a
 * BaiduMap, made from its OverlayOptions.
 */
public class Overlay {
    final BaiduMap map;
    final OverlayOptions options;
    Bundle extraInfo;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
