// Stand-in for Tencent XG push (no push service here): settings and this install's device token.
// The token is made once per install (40 random hex digits) and kept in the app's
// SharedPreferences file "XGPushConfig".
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.SecureRandom;

public class XGPushConfig {
	static boolean debug;

	public static void enableDebug(Context context, boolean debug) {
		XGPushConfig.debug = debug;
	}

	public static synchronized String getToken(Context context) {
		SharedPreferences sp = prefs(context);
		String token = sp.getString("token", null);
		if (token == null) {
			byte[] bytes = new byte[20];
			new SecureRandom().nextBytes(bytes);
			token = String.format("%040x", new BigInteger(1, bytes));
			sp.edit().putString("token", token).commit();
		}
		return token;
	}

	static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("XGPushConfig", Context.MODE_PRIVATE);
	}
}
