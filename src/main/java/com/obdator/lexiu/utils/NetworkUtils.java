/*
 * Answers connectivity questions through the system ConnectivityManager, checks whether the GPS
 * provider is on, and measures a download speed that it posts to a Handler. updateSpeed keeps
 * state: lastTimeMillis and lastRxKb hold the previous sample and are overwritten on each call.
 * Its readings are therefore meaningful only from the second call onward, when the previous sample
 * is real rather than the initial zeros. The connectivity methods keep no state and query the
 * system again on each call.
 */
package com.obdator.lexiu.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.obdator.lexiu.entity.event.NetChangeEvent;

public class NetworkUtils {

    /**
     * Set as Message.what so that the receiving Handler can tell speed updates apart from its
     * other messages.
     */
    public final static int SPEED_MSG = 100;

    public static long lastTimeMillis;
    public static long lastRxKb;

    // Sends the receive speed since the previous call to the handler as "<n> kb/s"
    public static void updateSpeed(Handler handler, Activity activity) {
        long currentRxKb = getRxKb(activity);
        long currentTimeMillis =  System.currentTimeMillis();
        long dKb = currentRxKb - lastRxKb;
        long dTime = currentTimeMillis - lastTimeMillis;
        // Takes the KB received over the elapsed milliseconds and scales it to per second with
        // integer division: 512 KB over 2000 ms gives 512*1000/2000 = 256. dTime is the divisor,
        // so calls must be at least one millisecond apart.
        long speed = (dKb * 1000L) / dTime;

        // Stored only after the speed is computed, so the next call measures just the interval
        // since this one.
        lastTimeMillis = currentTimeMillis;
        lastRxKb = currentRxKb;

        Message msg = handler.obtainMessage();
        msg.what = SPEED_MSG;
        msg.obj = String.valueOf(speed) + " kb/s";
        handler.sendMessage(msg);
    }

    /**
     * Returns 0 when per-uid traffic stats are unsupported. Otherwise it returns the TrafficStats
     * total of received bytes in KB; for example, 2097152 bytes gives 2048.
     */
    private static long getRxKb(Activity activity) {
        long rx = TrafficStats.getUidRxBytes(activity.getApplicationInfo().uid);
        return rx == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    /**
     * False when no network is active at all; otherwise, whatever the active network reports as
     * its availability.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info != null) {
            return info.isAvailable();
        } else {
            return false;
        }
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;

    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;

    }

    /**
     * Returns null when no network is active, and each caller checks for that. The manager itself
     * is used without a null check.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Checks run in this order: a missing manager or no available active network gives TYPE_NONE;
     * next, a Wi-Fi link that is connected or connecting wins; only then is mobile examined. If
     * neither Wi-Fi nor mobile qualifies, the initial TYPE_NONE is returned.
     */
    public static NetChangeEvent.NETTYPE getNetType(Context context) {
        NetChangeEvent.NETTYPE netType = NetChangeEvent.NETTYPE.TYPE_NONE;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null)
            return NetChangeEvent.NETTYPE.TYPE_NONE;
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo == null || !networkInfo.isAvailable())
            return NetChangeEvent.NETTYPE.TYPE_NONE;


        NetworkInfo wifiInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            NetworkInfo.State state = wifiInfo.getState();
            if (state != null)
                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING) {
                    netType = NetChangeEvent.NETTYPE.WIFI;
                    return netType;
                }
        }
        NetworkInfo mobileInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (mobileInfo != null) {
            NetworkInfo.State state = mobileInfo.getState();
            String strSubTypeName = mobileInfo.getSubtypeName();
            if (state != null)
                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING) {
                    // The generation comes from the active network's subtype, not from
                    // mobileInfo's. For example, NETWORK_TYPE_HSPA maps to TYPE_3G and
                    // NETWORK_TYPE_LTE maps to TYPE_4G.
                    int nType = networkInfo.getSubtype();
                    switch (nType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return NetChangeEvent.NETTYPE.TYPE_2G;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            return NetChangeEvent.NETTYPE.TYPE_3G;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return NetChangeEvent.NETTYPE.TYPE_4G;
                        default:
                            // Subtypes not listed above fall back to the subtype name, matched
                            // without regard to case. Any other name is reported as the generic
                            // TYPE_MOBILE.
                            if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || strSubTypeName.equalsIgnoreCase("WCDMA")
                                    || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                                return NetChangeEvent.NETTYPE.TYPE_3G;
                            } else {
                                return NetChangeEvent.NETTYPE.TYPE_MOBILE;
                            }
                    }
                }
        }
        return netType;
    }
}
