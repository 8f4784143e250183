/*
 * Static Android network helpers: connectivity checks read the active network from
 * ConnectivityManager, a GPS check reads LocationManager, and sendSpeed samples received traffic
 * to post a download rate to a Handler. The rate relies on lastRxKb and lastSampleTime, public
 * static state that each sendSpeed call reads and then overwrites, so successive calls measure the
 * interval between them.
 */
package com.obdator.lexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

/*
 * 静态类，主要用于显示当前手机网络带宽，此类是处理带宽的工具类
 */
public class NetUtil {

	/**
	 * Message.what value that marks the speed message for the receiving handler.
	 */
	public static final int MSG_SPEED = 100;

	public static void sendSpeed(Handler handler, Activity context) {
		long currentRxKb = getRxKilobytes(context);
		long currentTimeMillis = System.currentTimeMillis();
		// Kilobytes received since the last sample, scaled from milliseconds to seconds; e.g. 512
		// KB over 500 ms gives 1024. Before any sample both stored values are 0, so the first rate
		// spans everything since the epoch.
		long speed = ((currentRxKb - lastRxKb) * 1000L) / (currentTimeMillis - lastSampleTime);
		lastSampleTime = currentTimeMillis;
		lastRxKb = currentRxKb;
		Message msg = handler.obtainMessage();
		msg.what = MSG_SPEED;
		// The handler receives the rate as a string like "1024 kb/s" in msg.obj.
		msg.obj = (new StringBuilder()).append(String.valueOf(speed)).append(" kb/s").toString();
		handler.sendMessage(msg);
	}

	private static long getRxKilobytes(Activity context) {
		int uid = context.getApplicationInfo().uid;
		// The per-app count only decides support; when supported, the device-wide received total
		// in KB is returned.
		long rxBytes = TrafficStats.getUidRxBytes(uid);
		if (rxBytes == TrafficStats.UNSUPPORTED) {
			return 0L;
		} else {
			return TrafficStats.getTotalRxBytes() / 1024L;
		}
	}
	/*
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo networkinfo = getActiveNetworkInfo(context);
		if (networkinfo != null) {
			return networkinfo.isAvailable();
		} else {
			return false;
		}
	}
	/*
	 * 判断wifi是否可用
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo networkinfo = getActiveNetworkInfo(context);
		if (networkinfo != null) {
			// A null active network means no connection, so both this and isMobile return false.
			return networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_WIFI;
		} else {
			return false;
		}
	}
	/*
	 * 判断移动网络是否可用
	 */
	public static boolean isMobile(Context context) {
		NetworkInfo networkinfo = getActiveNetworkInfo(context);
		if (networkinfo != null) {
			return networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_MOBILE;
		} else {
			return false;
		}
	}
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return conn.getActiveNetworkInfo();
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Last sampled received kilobytes and sample time in milliseconds, written only by sendSpeed.
	 */
	public static long lastRxKb;
	public static long lastSampleTime;
}
