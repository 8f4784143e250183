/*
 * Registers a listener on the location client that App shares and asks for a fix as soon as the
 * screen is created. Each fix goes to whichever LocationCallback is current, and the listener is
 * removed when the screen is destroyed.
 */
package com.obdator.lexiu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.common.location.LocationManager;

/**
 * A titled screen that locates the device while it lives and hands each fix to its
 * LocationCallback.
 */
public class LocationActivity extends TitleBackActivity {

    public interface LocationCallback {
        void onLocationReceived(BDLocation location);
    }

    private LocationCallback locationCallback;
    private LocationManager locationManager;

    /**
     * Forwards each fix to the current callback. A fix that arrives before any callback is set is
     * dropped.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (locationCallback != null) {
                locationCallback.onLocationReceived(location);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = App.getInstance().getLocationManager();
        locationManager.addListener(locationListener);
        // The default option asks for a single fix per start, so this start gives one fix and each
        // startLocating asks for one more.
        locationManager.setOption(locationManager.getDefaultOption());
        locationManager.start();
    }

    public void setLocationCallback(LocationCallback callback) {
        locationCallback = callback;
    }

    /** Asks a new fix, handed to callback (which replaces the current one). */
    public void startLocating(LocationCallback callback) {
        locationCallback = callback;
        locationManager.start();
    }

    @Override
    protected void onDestroy() {
        // The client is shared across the app, so this screen's listener is taken off before the
        // client stops and the screen goes away.
        locationManager.removeListener(locationListener);
        locationManager.stop();
        super.onDestroy();
    }
}
