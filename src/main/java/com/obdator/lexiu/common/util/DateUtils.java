/*
 * Formats millisecond times as date strings through one format method, which every other overload
 * calls. It also formats countdown spans.
 */
package com.obdator.lexiu.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times given in milliseconds. A null or empty pattern means DEFAULT_PATTERN.
 */
public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    public static String format(long millis, String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            pattern = DEFAULT_PATTERN;
        }
        // A new SimpleDateFormat is made on each call, since one shared instance is not
        // thread-safe. It uses the device's default time zone and locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String format(long millis) {
        return format(millis, null);
    }

    public static String formatTime(long millis) {
        return format(millis, null);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDateTime(long millis) {
        return format(millis, null);
    }

    /**
     * A span of time as "HH:mm:ss" (withHours) or "mm:ss", e.g. 83000 ms gives "00:01:23" or
     * "01:23".
     */
    public static String formatCountdown(boolean withHours, long millis) {
        long seconds = millis / 1000;
        if (withHours) {
            // Minutes wrap at 60 but hours do not: 90000000 ms is 90000 s, which gives "25:00:00".
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Without hours the minutes go past 59: 3723000 ms is 3723 s, which gives "62:03".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
