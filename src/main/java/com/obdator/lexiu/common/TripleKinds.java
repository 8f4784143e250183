/*
 * Another set of constants valued 1, 2 and 3.
 */
package com.obdator.lexiu.common;

public class TripleKinds {

	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
}
