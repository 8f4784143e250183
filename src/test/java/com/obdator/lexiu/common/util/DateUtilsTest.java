/*
 * Checks DateUtils' formatters on one fixed local moment. A missing, null or empty pattern falls
 * back to date plus minutes, a given pattern is used as is, and the countdown formats a span given
 * in milliseconds.
 */
package com.obdator.lexiu.common.util;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

public class DateUtilsTest {

    /** 2024-03-05 09:07:30 local time, as the callers pass it: seconds times 1000L. */
    private static final long MILLIS = new GregorianCalendar(2024, Calendar.MARCH, 5, 9, 7, 30).getTimeInMillis() / 1000 * 1000L;

    @Test
    public void aNullOrEmptyPatternAndNoPatternGiveDateAndMinutes() {
        assertEquals("2024-03-05 09:07", DateUtils.formatTime(MILLIS));
        assertEquals("2024-03-05 09:07", DateUtils.formatTime(MILLIS, null));
        assertEquals("2024-03-05 09:07", DateUtils.formatDate(MILLIS, null));
        assertEquals("2024-03-05 09:07", DateUtils.formatDate(MILLIS, ""));
        assertEquals("2024-03-05 09:07", DateUtils.format(MILLIS, null));
        assertEquals("2024-03-05 09:07", DateUtils.format(MILLIS));
        assertEquals("2024-03-05 09:07", DateUtils.formatDateTime(MILLIS));
    }

    @Test
    public void aGivenPatternIsUsed() {
        assertEquals("2024-03-05 09:07", DateUtils.formatTime(MILLIS, "yyyy-MM-dd HH:mm"));
        assertEquals("2024-03-05 09:07", DateUtils.formatDate(MILLIS, "yyyy-MM-dd HH:mm"));
        assertEquals("03/05", DateUtils.format(MILLIS, "MM/dd"));
    }

    @Test
    public void theCountdownShowsTheElapsedSpan() {
        // 83000 ms is 1 min 23 s; true adds the leading hours field.
        assertEquals("00:01:23", DateUtils.formatCountdown(true, 83000L));
        // 83999 ms still shows 01:23, so the leftover 999 ms is dropped, not rounded up.
        assertEquals("01:23", DateUtils.formatCountdown(false, 83999L));
        // 3600000 ms is exactly one hour.
        assertEquals("01:00:00", DateUtils.formatCountdown(true, 3600000L));
    }
}
