/*
 * Integer constants 1 and 2 under shared names.
 */
package com.obdator.lexiu.common;

public class PairCodes {

	public static final int ONE = 1;
	public static final int TWO = 2;
}
