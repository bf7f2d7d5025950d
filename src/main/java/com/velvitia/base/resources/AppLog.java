/*
 * Writes every message to the Android log under one tag. debug, log and logFormat all log at debug
 * level and print logs at info level; the single-argument methods pass their text through without
 * formatting.
 */
package com.velvitia.base.resources;

import android.util.Log;

/**
 * Log wrappers. Messages with arguments are String.format patterns.
 */
public final class AppLog {

	private static final String TAG = "Velvitia";

	/**
	 * With no arguments the message is logged as it stands, so a literal % in plain text never
	 * reaches String.format.
	 */
	private static String format(String message, Object... args) {
		return args.length == 0 ? message : String.format(message, args);
	}

	public static void debug(String message, Object... args) {
		Log.d(TAG, format(message, args));
	}

	public static void log(String message, Object... args) {
		Log.d(TAG, format(message, args));
	}

	public static void logFormat(String message, Object... args) {
		Log.d(TAG, format(message, args));
	}

	public static void print(String message, Object... args) {
		Log.i(TAG, format(message, args));
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void trace(String message) {
		Log.v(TAG, message);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}

	public static void logError(String message) {
		Log.e(TAG, message);
	}
}
