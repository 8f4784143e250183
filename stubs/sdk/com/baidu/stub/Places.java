package com.baidu.stub;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in data for the Baidu location and search SDKs (a location device and a search service
 * that can't be had here): the one fix the location stand-in gives and the small list of named
 * places that reverse geocoding and nearby POI search answer from. Not an SDK class.
 * The fix is the System properties lexiu.lat / lexiu.lng, by default the stub server's city centre.
 */
public final class Places {
    public static final String CITY = "成都市";
    public static final double CENTRE_LAT = 30.5728, CENTRE_LNG = 104.0668;

    public static final List<PoiInfo> ALL = new ArrayList<>();
    static {
        add("天府大道北段公交站", "成都市锦江区天府大道北段", 30.5722, 104.0660);
        add("锦城花园小区", "成都市锦江区天府大道北段100号", 30.5745, 104.0681);
        add("红星超市", "成都市锦江区红星路88号", 30.5776, 104.0612);
        add("华西社区医院", "成都市锦江区人民南路四段12号", 30.5689, 104.0735);
        add("锦江实验学校", "成都市锦江区东大街6号", 30.5801, 104.0779);
        add("南湖公园", "成都市双流区南湖路1号", 30.5580, 104.0550);
        add("龙泉驿汽车站", "成都市龙泉驿区驿都大道1号", 30.5630, 104.2690);
    }

    private static void add(String name, String address, double lat, double lng) {
        PoiInfo p = new PoiInfo();
        p.name = name;
        p.address = address;
        p.city = CITY;
        p.location = new LatLng(lat, lng);
        ALL.add(p);
    }

    public static LatLng fix() {
        return new LatLng(Double.parseDouble(System.getProperty("lexiu.lat", "" + CENTRE_LAT)),
                Double.parseDouble(System.getProperty("lexiu.lng", "" + CENTRE_LNG)));
    }

    /** Places within radius metres of centre whose name or address contains keyword (null: any), nearest first. */
    public static ArrayList<PoiInfo> near(final LatLng centre, int radius, String keyword) {
        ArrayList<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : ALL) {
            if (DistanceUtil.getDistance(centre, p.location) <= radius
                    && (keyword == null || p.name.contains(keyword) || p.address.contains(keyword))) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(centre, a.location), DistanceUtil.getDistance(centre, b.location));
            }
        });
        return found;
    }

    /** The nearest place of the list, whatever its distance. */
    public static PoiInfo nearest(LatLng centre) {
        return near(centre, Integer.MAX_VALUE, null).get(0);
    }

    private Places() {
    }
}
