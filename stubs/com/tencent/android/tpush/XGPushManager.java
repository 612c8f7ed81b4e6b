// Stand-in for Tencent XG push (no push service here, so no notification ever arrives).
// registerPush binds the account to this install's token (kept beside it in the "XGPushConfig"
// preferences) and reports onSuccess(token, 0) to the callback on the main thread.
// onActivityStarted returns null unless the activity's intent carries the String extra
// XGPushClickedResult.EXTRA_CUSTOM_CONTENT, which is how an intent opened from a push
// notification is recognised.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class XGPushManager {

	public static void registerPush(Context context, String account) {
		registerPush(context, account, null);
	}

	public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
		final String token = XGPushConfig.getToken(context);
		XGPushConfig.prefs(context).edit().putString("account", account).commit();
		if (XGPushConfig.debug) {
			Log.d("XGPush", "registered account " + account + " with token " + token);
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token, 0));
		}
	}

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		String custom = intent == null ? null : intent.getStringExtra(XGPushClickedResult.EXTRA_CUSTOM_CONTENT);
		if (custom == null) {
			return null;
		}
		return new XGPushClickedResult(intent.getStringExtra(XGPushClickedResult.EXTRA_CONTENT), custom);
	}

	/** Pairs with onActivityStarted; the stand-in keeps no state per activity. */
	public static void onActivityStoped(Activity activity) {
	}
}
