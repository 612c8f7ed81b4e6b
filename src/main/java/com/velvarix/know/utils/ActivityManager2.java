/*
 * Process-wide, lazily created registry of activities held by weak references. popAllActivity
 * finishes every recorded activity that is still alive and then empties the list.
 */
package com.velvarix.know.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录一组打开的Activity（弱引用，不妨碍回收），可一次全部关闭
 */
public class ActivityManager2 {

	private static ActivityManager2 instance;
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized ActivityManager2 getInstance() {
		if (instance == null) instance = new ActivityManager2();
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (activity != null) activities.add(new WeakReference<Activity>(activity));
	}

	/** 关闭记录的所有Activity并清空记录 */
	public synchronized void popAllActivity() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			// References that were already collected give null and are skipped; activities already
			// finishing are not finished again.
			if (activity != null && !activity.isFinishing()) activity.finish();
		}
		// Clearing drops every reference, including the collected ones.
		activities.clear();
	}
}
