/*
 * Stand-in for the Pgyer SDK's update listener (the real SDK cannot be had here).
 */
package com.pgyersdk.update;

public abstract class UpdateManagerListener {
	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();
}
