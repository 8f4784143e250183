/*
 * Records network availability and link type as flags; the three setters keep isFast in step, so
 * the last link enabled decides it.
 */
package com.obdator.lexiu.entity.event;

public class NetChangeEvent {
    public boolean isAvailable = false;
    public boolean isGprs = false;
    public boolean is4G = false;
    public boolean isWifi = false;
    public boolean isFast = false;
    public NETTYPE netType;

    public enum NETTYPE {
        TYPE_NONE, TYPE_MOBILE, TYPE_2G, TYPE_3G, TYPE_4G, WIFI
    }

    /**
     * Example: setGprsEnabled(true) then setWifiEnabled(true) leaves isGprs true but isFast true,
     * so this returns false.
     */
    public boolean is2G() {
        return isGprs && !isFast;
    }

    public void setWifiEnabled(boolean wife) {
        isWifi = wife;
        if (wife)
            isFast = true;
    }

    public void set4GEnabled(boolean net4g) {
        is4G = net4g;
        if (net4g)
            isFast = true;
    }

    public void setGprsEnabled(boolean gprs) {
        isGprs = gprs;
        if (gprs)
            isFast = false;
    }

    /**
     * Omits isFast and netType.
     */
    public String toString() {
        return "wifi :" + isWifi + ",isAvailable :" + isAvailable + ",isGprs :" + isGprs + ",is4G :" + is4G;
    }


}
