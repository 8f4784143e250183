/*
 * Computes a charge from a duration in seconds and a unit price: one hour or less costs one unit,
 * each full eight-hour block costs six units, and the remainder is billed in whole hours plus a
 * half or whole hour for extra minutes.
 */
package com.obdator.lexiu.common.util;

import java.math.BigDecimal;

public class BillingUtil {
	public final static int SECONDS_PER_MINUTE = 60;
	public final static int SECONDS_PER_HOUR = 60 * 60;
	
	/**
	 * 计算对应的费用
	 */
	public static BigDecimal calcCost(long seconds, BigDecimal unitPrice) {
		// 1小时以内按单价计费
		if(seconds <= SECONDS_PER_HOUR) return unitPrice;;
		
		long maxTotalHour = 8 * SECONDS_PER_HOUR;
		// 每8小时按6个小时计费
		long totalPeriods = seconds / maxTotalHour;
		long remainSeconds = seconds % maxTotalHour;
		// The integer division runs before widening to double, so hour holds whole hours only.
		double hour = remainSeconds / SECONDS_PER_HOUR;
		long extraSeconds = remainSeconds % SECONDS_PER_HOUR;
		
		// 最多计费6个小时
		if(remainSeconds > 6 * SECONDS_PER_HOUR) {
			// A remainder over six hours is billed as one more six-unit block, which caps the
			// remainder at six units.
			totalPeriods += 1;
			hour = 0;
		} else if(extraSeconds > 5 * SECONDS_PER_MINUTE) {
			// 超出5分钟至35分钟按半小时计费，超过35分钟按1小时计费
			if(extraSeconds > 5 * SECONDS_PER_MINUTE && extraSeconds <= 35 * SECONDS_PER_MINUTE) {
				hour += 0.5;
			} else {
				hour += 1;
			}
		}
		
		// Example: 30000 s gives one block and 1200 s left, so 0 whole hours plus 0.5 for 20 extra
		// minutes, 6.5 units in all.
		return unitPrice.multiply(new BigDecimal(6)).multiply(new BigDecimal(totalPeriods))
					.add(new BigDecimal(hour).multiply(unitPrice));
	}
}
