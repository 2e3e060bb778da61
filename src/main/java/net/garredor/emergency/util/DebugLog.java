/*
 * Routes android.util.Log and System.out output through one ENABLED switch, with a default tag
 * taken from the package name and helpers that log elapsed time in microseconds.
 */
package net.garredor.emergency.util;

import android.content.Context;
import android.util.Log;

public class DebugLog {

	/**
	 * Read once when the class loads, so every call without its own tag logs under the package
	 * name.
	 */
	private static final String TAG = DeviceInfoUtils.getPackageInfo().packageName;

	/**
	 * Setting this to false silences all output, though logElapsed still builds its string first.
	 */
	private static final boolean ENABLED = true;

	public static void logInfo(String msg) {
		if (ENABLED) {
			Log.i(TAG, msg);
		}

	}

	public static void logInfoWithPrefix(String prefix, String msg) {
		if (ENABLED) {
			Log.i(TAG, prefix + "==>" + msg);
		}

	}

	public static void logInfoForContext(Context ctx, String msg) {
		if (ENABLED) {
			Log.i(ctx.getClass().getSimpleName(), msg);
		}

	}

	public static void log(String tag, String msg) {
		if (ENABLED) {
			Log.i(tag, msg);
		}

	}

	public static void logDebug(String tag, String msg) {
		if (ENABLED) {
			Log.d(tag, msg);
		}

	}

	public static void logError(String tag, String msg) {
		if (ENABLED) {
			Log.e(tag, msg);
		}

	}

	public static void logErrorWithException(String tag, String msg, Exception e) {
		if (ENABLED) {
			Log.e(tag, msg, e);
		}

	}

	public static void printLine(String msg) {
		if (ENABLED) {
			System.out.println(msg);
		}

	}

	public static void logElapsed(String msg, long nanoTimeElapsedSince) {
		StringBuilder builder = new StringBuilder();
		builder.append("time").append(" | ");
		builder.append(msg).append(" | ");
		// Nanoseconds divided by 1000 give microseconds; for example, a start 2,500,000 ns ago
		// logs 2500.
		builder.append((System.nanoTime() - nanoTimeElapsedSince) / 1000);
		log("time", builder.toString());
	}

	public static void logElapsedSince(long nanoTimeElapsedSince) {
		logElapsed("", nanoTimeElapsedSince);
	}

}
