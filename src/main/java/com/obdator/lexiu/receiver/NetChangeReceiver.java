/*
 * Turns every connectivity broadcast into a NetChangeEvent filled from NetworkUtils checks, then
 * posts it on the shared bus so subscribers can react without registering receivers of their own.
 */
package com.obdator.lexiu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdator.lexiu.utils.NetworkUtils;
import com.obdator.lexiu.common.util.LogUtil;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.NetChangeEvent;

public class NetChangeReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        handleNetChange(context);
    }

    private void handleNetChange(Context context) {
        //判断网络状态
        NetChangeEvent netChangeEvent = new NetChangeEvent();
        // The Wi-Fi flag is only ever set to true, and only when a network is available. In every
        // other case it keeps whatever default NetChangeEvent gives it.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            netChangeEvent.isAvailable = false;
        } else {
            netChangeEvent.isAvailable = true;
            if (NetworkUtils.isWifi(context)) {
                netChangeEvent.setWifiEnabled(true);
            }
        }
        // netType is read on both branches, so subscribers get a type even when isAvailable is
        // false.
        netChangeEvent.netType = NetworkUtils.getNetType(context);
        LogUtil.debug("网络状态发生切换:" + netChangeEvent.toString());
        //触发事件
        BusProvider.get().post(netChangeEvent);
    }

}
