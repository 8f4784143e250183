package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's OverlayOptions (the SDK can't be had here): what BaiduMap
 * turns into an Overlay (MarkerOptions into a Marker).
 */
public abstract class OverlayOptions {
    Overlay newOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }
}
