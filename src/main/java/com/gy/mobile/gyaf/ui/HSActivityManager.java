/*
 * Keeps one shared stack of activities, pushed in creation order by BaseActivity and removed when
 * they are destroyed. The lookups search this stack, and the finish methods call finish() on its
 * entries.
 */
package com.gy.mobile.gyaf.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈：BaseActivity创建时入栈，销毁时出栈
 */
public class HSActivityManager {

	private static final HSActivityManager instance = new HSActivityManager();

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private HSActivityManager() {
	}

	public static HSActivityManager create() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 最上面一个未结束的Activity，没有时返回null
	 */
	public Activity topActivity() {
		// Scans from the newest activity down, skipping any that are already finishing.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (!activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 栈中指定类的Activity，没有时返回null
	 */
	public Activity findActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			// Matches the exact class only, so subclasses of cls do not match, and the oldest
			// match wins.
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 结束栈中指定类的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because removing from the stack while iterating it would throw
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * 退出应用：结束栈中所有Activity
	 */
	public void AppExit(Context context) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		// The stack is cleared here, so the removeActivity later called from each onDestroy finds
		// nothing to remove.
		activityStack.clear();
	}
}
