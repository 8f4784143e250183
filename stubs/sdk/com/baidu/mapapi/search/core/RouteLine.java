package com.baidu.mapapi.search.core;

import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Stand-in for the Baidu Search SDK's RouteLine (a search service that can't be had here): a
 * route from its starting node straight to its terminal node.
 */
public class RouteLine {
    private final RouteNode starting;
    private final RouteNode terminal;

    public RouteLine(RouteNode starting, RouteNode terminal) {
        this.starting = starting;
        this.terminal = terminal;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    /** Metres. */
    public int getDistance() {
        return (int) DistanceUtil.getDistance(starting.getLocation(), terminal.getLocation());
    }
}
