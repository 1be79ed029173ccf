/*
 * Stand-in for the Pgyer SDK's update check (the real SDK cannot be had here).
 * It answers from the version record that a test or run sets with setVersionRecord
 * (the JSON that Pgyer would send: {"code":..,"data":{"versionName":..,..}});
 * with none set it reports no update.
 */
package com.pgyersdk.update;

import android.content.Context;

public class PgyUpdateManager {
	private static String versionRecord;

	public static void setVersionRecord(String record) {
		versionRecord = record;
	}

	public static void register(Context context, String appId, UpdateManagerListener listener) {
		// The listener is called at once, before register returns, unlike the SDK, which answers
		// only after its network check.
		if (versionRecord == null) {
			listener.onNoUpdateAvailable();
		} else {
			listener.onUpdateAvailable(versionRecord);
		}
	}
}
