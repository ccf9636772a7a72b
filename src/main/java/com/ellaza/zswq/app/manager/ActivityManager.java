/*
 * Keeps one process-wide stack of activities, pushed and removed by callers, so any code can reach
 * the newest one, find one by class or finish them all. The single instance is created lazily
 * under the class lock.
 */
package com.ellaza.zswq.app.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * 已打开界面的栈
 */
public class ActivityManager {

	private static ActivityManager instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void deleteActivity(Activity activity) {
		activities.remove(activity);
	}

	public Activity currentActivity() {
		return activities.isEmpty() ? null : activities.lastElement();
	}

	public Activity getActivity(Class<?> cls) {
		for (Activity activity : activities) {
			// Matches the exact runtime class, not subclasses, and returns the oldest match
			// because iteration starts at the bottom of the stack.
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	public void clearAllActivity() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
