/*
 * Holds a constant enabled switch and a mutable, shared debug flag.
 */
package com.obdator.lexiu.common;

public class AppFlags {

	public final static boolean ENABLED = true;
	public static boolean debugMode = true;

}
