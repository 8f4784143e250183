package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu Search SDK's BikingRoutePlanOption (a route service that can't be had
 * here).
 */
public class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
