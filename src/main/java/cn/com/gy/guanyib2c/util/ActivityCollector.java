/*
 * Static registry of live Activity instances, so that every screen can be closed in one call.
 * Activities register when created and deregister when destroyed. finishAll walks the registry and
 * finishes each entry, optionally sparing MainActivity.
 */
package cn.com.gy.guanyib2c.util;

import android.app.Activity;

import cn.com.gy.guanyib2c.activity.login.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有打开的Activity，用于一次关闭全部界面
 */
public class ActivityCollector {
	/**
	 * Plain ArrayList with no synchronization; all access goes through the static methods below.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	private ActivityCollector() {
	}

	/**
	 * 记录打开的Activity（onCreate时调用）
	 */
	public static void addActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 移除已关闭的Activity（onDestroy时调用）
	 */
	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * finish所有记录的Activity
	 * 
	 * @param isFinishTabFragment
	 *            是否连主界面（MainActivity，底部Tab的载体）一起finish
	 */
	public static void finishAll(boolean isFinishTabFragment) {
		// Iterates over a copy because the loop removes entries from activities; removing from the
		// list being iterated would throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!isFinishTabFragment && activity instanceof MainActivity) {
				// 保留主界面
				continue;
			}
			if (!activity.isFinishing()) {
				activity.finish();
			}
			activities.remove(activity);
		}
	}
}
