// Stand-in for xUtils 2's LogUtils: the app calls only e(String), to log decrypted replies.
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {

	private LogUtils() {
	}

	public static void e(String msg) {
		Log.e("xUtils", String.valueOf(msg));
	}
}
