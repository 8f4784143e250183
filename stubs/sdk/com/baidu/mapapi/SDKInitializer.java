package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu Map SDK's SDKInitializer (the SDK can't be had here): keeps the
 * application context, from which BitmapDescriptorFactory.fromResource reads resources.
 */
public class SDKInitializer {
    private static Context context;

    /**
     * Only keeps the context here, while the SDK's initialize also loads and starts its map
     * engine.
     */
    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
