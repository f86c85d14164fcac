/*
 * Sets a static instance when the application is created and keeps a list of registered
 * activities, each at most once, which exit finishes before handing over to HSActivityManager.
 */
package com.gy.mobile.gyaf;

import android.app.Activity;
import android.app.Application;

import com.gy.mobile.gyaf.ui.HSActivityManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用基类：保存全局单例，并记录需要随应用退出一起关闭的Activity。
 */
public class BaseApplication extends Application {

	/** 应用单例，在onCreate中设置 */
	public static BaseApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Null until onCreate runs; FileUtils reads it.
		instance = this;
	}

	/**
	 * 记录一个Activity
	 */
	public void addActivity(Activity activity) {
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * 移除记录的Activity（不关闭它）
	 */
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 退出应用：关闭记录的和HSActivityManager中的所有Activity
	 */
	public void exit() {
		// Iterates a copy so an activity that calls removeActivity while finishing cannot disturb
		// this loop.
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
		HSActivityManager.create().AppExit(this);
	}
}
