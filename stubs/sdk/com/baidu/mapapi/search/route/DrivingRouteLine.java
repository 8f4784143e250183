package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

/**
 * Stand-in for the Baidu Search SDK's DrivingRouteLine (a route service that can't be had here):
 * the route type of the project's DrivingRouteOverlay; no driving search is stood in for.
 */
public class DrivingRouteLine extends RouteLine {
    public DrivingRouteLine(RouteNode starting, RouteNode terminal) {
        super(starting, terminal);
    }
}
