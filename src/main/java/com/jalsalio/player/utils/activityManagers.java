/*
 * Process-wide singleton list of activities that callers register, so that exit can finish them
 * all at once.
 */
package com.jalsalio.player.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，退出时一起关闭
 */
public class activityManagers {

	private static activityManagers instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * synchronized so two concurrent first calls still create only one instance.
	 */
	public static synchronized activityManagers getInstance() {
		if (instance == null) {
			instance = new activityManagers();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭所有记录的Activity；进程不结束 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Clearing drops the references after finishing; activities added later wait for the next
		// exit.
		activities.clear();
	}
}
