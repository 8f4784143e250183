/*
 * Subclasses the biking route overlay and overrides both the start and the end marker getters to
 * return null in place of an icon; all other behaviour is inherited.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;

/**
 * 用于显示骑行路线的Overlay，可以用来实现骑行路线图层。
 */
public class LBikingRouteOverlay extends BikingRouteOverlay {
    /**
     * 构造函数。
     *
     * @param baiduMap 该路线图层所在的地图
     */
    public LBikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

}
