/*
 * Converts hours and minutes to seconds and checks how BillingUtil.calcCost rounds at each
 * boundary.
 */
package com.obdator.lexiu.common.util;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

/** BillingUtil.calcCost on its branches, at 60 an hour. */
public class BillingUtilTest {

    private static double cost(int hours, int minutes) {
        // The duration goes in as seconds and the rate is 60 per hour, so each billed hour adds
        // 60.
        return BillingUtil.calcCost(hours * 3600L + minutes * 60L, BigDecimal.valueOf(60)).doubleValue();
    }

    @Test
    public void billsByTheRules() {
        assertEquals(60, cost(0, 10), 0.001);       // the first hour is billed whole
        assertEquals(60, cost(1, 0), 0.001);
        assertEquals(60, cost(1, 5), 0.001);        // up to 5 minutes over are free
        assertEquals(90, cost(1, 20), 0.001);       // 5 to 35 minutes: half an hour
        assertEquals(120, cost(1, 40), 0.001);      // over 35 minutes: an hour
        assertEquals(360, cost(6, 0), 0.001);
        assertEquals(360, cost(7, 30), 0.001);      // over 6 hours of 8: billed as 6
        assertEquals(360, cost(8, 0), 0.001);       // each 8 hours are billed as 6
        // The first 8 hours bill as 6, and the remaining 1 h 20 m bill as 1.5, so 7.5 × 60 = 450.
        assertEquals(450, cost(9, 20), 0.001);      // 6 + 1.5
        assertEquals(720, cost(15, 0), 0.001);      // 6 + 6
    }
}
