/*
 * Static logger that writes to Logcat under one tag only when debug output is enabled and the
 * level threshold allows it. Once a context is known, it also queues error reports as LogEvent
 * tasks.
 */
package com.moengage.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.moengage.core.dispatch.TaskDispatcher;

public class Logger {
	/**
	 * Thresholds are info 1, error 2, debug 4 and verbose 5, so the default of 2 prints only info
	 * and error.
	 */
	private static int logLevel = 2;
	@SuppressLint("StaticFieldLeak")
	private static Context context;
	private static final String TAG = "MoEngage_v9802";
	private static boolean debugEnabled;

	public static void debug(String message) {
		if (isDebugEnabled() && logLevel >= 4) {
			Log.d(TAG, message);
		}
	}

	public static void error(String message) {
		if (isDebugEnabled() && logLevel >= 2) {
			Log.e(TAG, message);
		}
	}

	public static void errorReport(String message) {
		// Reporting depends only on a stored context, not on the debug flag, so reports are queued
		// even when nothing is printed.
		if (context != null)
			TaskDispatcher.getInstance().enqueue(new LogEvent(context, message, null, "error"));
		if (isDebugEnabled() && logLevel >= 2) {
			Log.e(TAG, message);
		}
	}

	public static void info(String message) {
		if (isDebugEnabled() && logLevel >= 1) {
			Log.i(TAG, message);
		}
	}

	public static void verbose(String message) {
		if (isDebugEnabled() && logLevel >= 5) {
			Log.v(TAG, message);
		}
	}

	public static void debug(String message, Throwable e) {
		if (isDebugEnabled() && logLevel >= 4) {
			Log.d(TAG, message, e);
		}
	}

	public static void error(String message, Throwable e) {
		if (isDebugEnabled() && logLevel >= 2) {
			Log.e(TAG, message, e);
		}
	}

	public static void setLogLevel(int level) {
		Logger.logLevel = level;
	}

	static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void errorReport(String message, Throwable e) {
		if (context != null)
			TaskDispatcher.getInstance().enqueue(new LogEvent(context, message, e, "error"));
		if (isDebugEnabled() && logLevel >= 2) {
			Log.e(TAG, message, e);
		}
	}

	public static void enableDebugLog(Context context) {
		if (context == null)
			return;
		try {
			// Once debug is on, this method never turns it off, because the current flag is OR-ed
			// in; only setDebugEnabled can clear it.
			boolean debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
					|| CorePreferences.getInstance(context).isDebugLoggingEnabled() || Logger.debugEnabled;
			setDebugEnabled(debugEnabled);
			// Stored only if the checks above did not throw, so errorReport stays local until this
			// succeeds.
			Logger.context = context;
		} catch (Exception e) {
			Logger.error("Logger : enableDebugLog", e);
		}
	}

	public static void setDebugEnabled(boolean debugEnabled) {
		Logger.debugEnabled = debugEnabled;
	}
}
