// Stand-in for Bugly's CrashReport (no crash-reporting service here): init only logs the app id.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		Log.i("CrashReport", "crash reporting off (stand-in), app id " + appId + ", debug " + isDebug);
	}
}
