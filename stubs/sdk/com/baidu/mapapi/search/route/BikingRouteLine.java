package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

/**
 * Stand-in for the Baidu Search SDK's BikingRouteLine (a route service that can't be had here).
 */
public class BikingRouteLine extends RouteLine {
    public BikingRouteLine(RouteNode starting, RouteNode terminal) {
        super(starting, terminal);
    }
}
