/*
 * Constants numbering 0 for none, then 1 and 2.
 */
package com.obdator.lexiu.common;

public class ZeroBasedCodes {

	public static final int NONE = 0;
	public static final int FIRST = 1;
	public static final int SECOND = 2;
}
