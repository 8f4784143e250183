/*
 * Converts sizes using the display density, or the scaled density for sp.
 */
package com.obdator.lexiu.common.util;

import android.content.Context;

/**
 * Converts between dp/sp and pixels of the context's display, rounded to whole pixels.
 */
public class DensityUtil {

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the int cast rounds a positive value to the nearest pixel: 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5.0, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp, Context context) {
        // scaledDensity also includes the user's font size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2dip(float px, Context context) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
