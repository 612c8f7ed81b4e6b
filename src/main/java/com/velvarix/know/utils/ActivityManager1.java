/*
 * Keeps a process-wide, lazily created list of weak references to activities, so recording an
 * activity does not keep it from being collected.
 */
package com.velvarix.know.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录一组打开的Activity（弱引用，不妨碍回收）
 */
public class ActivityManager1 {

	private static ActivityManager1 instance;
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized ActivityManager1 getInstance() {
		if (instance == null) instance = new ActivityManager1();
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// A null activity is ignored, and adding the same activity twice records it twice.
		if (activity != null) activities.add(new WeakReference<Activity>(activity));
	}
}
