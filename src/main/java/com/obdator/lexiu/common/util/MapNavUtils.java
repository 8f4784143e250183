/*
 * Turns the distance between two map points into a short label.
 */
package com.obdator.lexiu.common.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Locale;

public class MapNavUtils {

    /**
     * The distance between two points: whole metres below 1 km ("850m"), else km with one
     * decimal ("1.2km").
     */
    public static String getDistanceText(LatLng from, LatLng to) {
        double metres = DistanceUtil.getDistance(from, to);
        if (metres < 1000) {
            // The cast drops the fraction, so 999.9 m gives "999m".
            return (int) metres + "m";
        }
        // From 1000 m up, for example 1234 m gives "1.2km" and exactly 1000 m gives "1.0km".
        return String.format(Locale.US, "%.1fkm", metres / 1000);
    }
}
