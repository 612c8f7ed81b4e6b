// Stand-in for Umeng's update agent (no update service here): the check finds no new version.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "no update service (stand-in): no new version");
	}
}
