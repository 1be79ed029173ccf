/*
 * Stand-in for the Pgyer SDK's shake feedback (the real SDK cannot be had here).
 * There is no shake sensor or Pgyer service to report to: switching it on or off is logged.
 */
package com.pgyersdk.feedback;

import android.content.Context;
import android.util.Log;

public class PgyFeedbackShakeManager {
	private static final String TAG = "PgyFeedbackShakeManager";

	public static void register(Context context, String appId) {
		Log.i(TAG, "shake feedback on");
	}

	public static void unregister() {
		Log.i(TAG, "shake feedback off");
	}
}
