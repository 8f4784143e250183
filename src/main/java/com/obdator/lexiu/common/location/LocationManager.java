/*
 * Thin wrapper over a single Baidu LocationClient. Callers register their listeners, set an
 * option, usually the default one, then start the client. Each fix reaches every registered
 * listener until it is removed.
 */
package com.obdator.lexiu.common.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One Baidu LocationClient for the whole app, made by App with the application context.
 */
public class LocationManager {

    /**
     * Every screen using this manager shares this one client and its listeners.
     */
    private LocationClient client;

    public LocationManager(Context context) {
        client = new LocationClient(context);
    }

    public void addListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void removeListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * High accuracy, Baidu coordinates (bd09ll), with the address, one fix per start.
     */
    public LocationClientOption getDefaultOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Asks for Baidu bd09ll coordinates, the same system the Baidu map uses to place points.
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for one fix only, so each later fix needs another start.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        // Lets the client use GPS as well as network positioning.
        option.setOpenGps(true);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
