/*
 * Static Android logging helpers that write at verbose, debug, info, warn or error level through
 * android.util.Log, each gated by one fixed threshold set from the debug flag. When no tag is
 * given, or an empty one is, the tag is derived from the calling frame's source file name via
 * getTag. Empty or null messages are dropped, except in the Throwable overloads.
 */
package com.obdator.lexiu.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.obdator.lexiu.common.AppFlags;

/*
 * 静态类，主要用于系统输出的日志信息
 */
public class LogUtil {

    //日志等级
	public static final int LEVEL_VERBOSE = 1;
	public static final int LEVEL_DEBUG = 2;
	public static final int LEVEL_INFO = 3;
	public static final int LEVEL_WARN = 4;
	public static final int LEVEL_ERROR = 5;
	/**
	 * Higher than every level a method checks against, so with this threshold every call returns
	 * early, errors included.
	 */
	public static final int LEVEL_NONE = 6;
	
	public static final String SEPARATOR = ",";

	/**
	 * Either everything is logged (debug mode) or nothing is; the levels in between are never
	 * chosen here.
	 */
	public static final int level = AppFlags.debugMode ? LEVEL_VERBOSE : LEVEL_NONE;

	// Verbose
	public static void verbose( String msg ) {
		// A call logs only when level is at or below its own constant; each method repeats this
		// test with its own constant.
		if ( level > LogUtil.LEVEL_VERBOSE )
			return;

		// Element 3 is taken as the frame that called this method; the index depends on how many
		// calls deep this point is, so calling it through one more helper method would pick a
		// different frame.
		String tag = getTag(Thread.currentThread().getStackTrace()[3]);
		// Null or empty messages are skipped silently.
		if ( !TextUtils.isEmpty( msg ) )
			Log.v( tag, msg );
	}
	public static void verbose( String tag, String msg ) {
		if ( level > LogUtil.LEVEL_VERBOSE )
			return;

		// An empty tag falls back to the caller's file name, which is how StorageUtil's debug
		// calls with "" get tagged.
		if (TextUtils.isEmpty(tag)) {
			tag = getTag(Thread.currentThread().getStackTrace()[3]);
		}

		if ( !TextUtils.isEmpty( msg ) )
			Log.v( tag, msg );
	}

	// Debug
	public static void debug(String msg) {
		if ( level > LogUtil.LEVEL_DEBUG )
			return;

		String tag = getTag(Thread.currentThread().getStackTrace()[3]);
		if ( !TextUtils.isEmpty( msg ) )
			Log.d( tag, msg );
	}
	public static void debug( String tag, String msg ) {
		if ( level > LogUtil.LEVEL_DEBUG )
			return;

		if (TextUtils.isEmpty(tag)) {
			tag = getTag(Thread.currentThread().getStackTrace()[3]);
		}
		if ( !TextUtils.isEmpty( msg ) )
			Log.d( tag, msg );
	}

	// Information
	public static void info( String msg ) {
		if ( level > LogUtil.LEVEL_INFO )
			return;

		String tag = getTag(Thread.currentThread().getStackTrace()[3]);
		if ( !TextUtils.isEmpty( msg ) )
			Log.i( tag, msg );
	}
	public static void info( String tag, String msg ) {
		if (level > LogUtil.LEVEL_INFO) {
			return;
		}
		if (TextUtils.isEmpty(tag)) {
			tag = getTag(Thread.currentThread().getStackTrace()[3]);
		}

		if (!TextUtils.isEmpty(msg)) {
			Log.i(tag, msg);
		}
	}

	// Warning
	public static void warn( String msg ) {
		if ( level > LogUtil.LEVEL_WARN )
			return;

		String tag = getTag(Thread.currentThread().getStackTrace()[3]);
		if ( !TextUtils.isEmpty( msg ) )
			Log.w( tag, msg );
	}
	public static void warn( String tag, String msg ) {
		if ( level > LogUtil.LEVEL_WARN )
			return;
		if ( TextUtils.isEmpty( tag ) ) {
			tag = getTag(Thread.currentThread().getStackTrace()[3]);
		}

		if ( !TextUtils.isEmpty( msg ) )
			Log.w( tag, msg );
	}

	// Error
	public static void error( String msg ) {
		if ( level > LogUtil.LEVEL_ERROR )
			return;

		String tag = getTag(Thread.currentThread().getStackTrace()[3]);
		if ( !TextUtils.isEmpty( msg ) )
			Log.e( tag, msg );
	}
	public static void error( String tag, String msg ) {
		if ( level > LogUtil.LEVEL_ERROR )
			return;

		if ( TextUtils.isEmpty( tag ) )
			tag = getTag(Thread.currentThread().getStackTrace()[3]);
		if ( !TextUtils.isEmpty( msg ) )
			Log.e( tag, msg );
	}

	// Throwable
	public static void error( Throwable tr ) {
		if ( level > LogUtil.LEVEL_ERROR )
			return;

		String tag = getTag(Thread.currentThread().getStackTrace()[3]);
		// The throwable's message is passed as the text and the throwable itself adds the stack
		// trace.
		Log.e( tag, tr.getMessage(), tr );
	}
	public static void error( String tag, Throwable tr ) {
		if ( level > LogUtil.LEVEL_ERROR )
			return;

		if ( TextUtils.isEmpty( tag ) )
			tag = getTag(Thread.currentThread().getStackTrace()[3]);

		Log.e( tag, tr.getMessage(), tr );
	}

    /**
     * 获取Tag
     */
    public static String getTag( StackTraceElement mSTE ) {
        // Keeps the text before the first dot of the frame's file name, e.g. "StorageUtil.java"
        // gives "StorageUtil".
        String fileName=mSTE.getFileName();
        String[] parts=fileName.split("\\.");

        return parts[0];
    }
}
