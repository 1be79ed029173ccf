/*
 * Stand-in for the Pgyer SDK's crash reporter (the real SDK cannot be had here).
 * It keeps no connection to Pgyer: a caught exception is written to the Android log.
 */
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public class PgyCrashManager {
	private static final String TAG = "PgyCrashManager";

	public static void register(Context context, String appId) {
		// Installs no uncaught-exception handler, unlike the SDK, whose register sets one to
		// report crashes.
		Log.i(TAG, "register " + appId);
	}

	public static void reportCaughtException(Context context, Exception e) {
		Log.e(TAG, "caught exception", e);
	}
}
