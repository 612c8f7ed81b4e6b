/*
 * Keeps the login state in the SharedPreferences from App.getSP: the user ID under "UUID", with
 * "0" meaning none, and the server token under KEY_TOKEN. saveLoginInfo writes both;
 * clearLoginInfo resets them and disconnects RongIM. isLogin counts a user as logged in only when
 * both values are non-empty.
 */
package com.velvarix.know.person.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.StringUtil;

import io.rong.imkit.RongIM;

/**
 * 用户相关的一些处理帮助类
 */
public class UserHelper {

	private static final String KEY_TOKEN = "TOKEN";

	/** 判断是否有用户登录标识 */
	public static boolean isLogin(Context context) {
		String userID = getUserID(context);
		String userToken = getUserToken(context);
		if ((StringUtil.isEmpty(userID)) || (StringUtil.isEmpty(userToken))) { return false; }
		return true;
	}

	/** 获取 已加密的用户ID */
	public static String getUserIDByEncrypt(Context context) {
		String userID = getUserID(context);
		if (StringUtil.isEmpty(userID)) return null;
		// Returns null when no ID is stored; otherwise returns the AESUtils.Encrypt result for the
		// ID.
		return AESUtils.Encrypt(userID, "AES_KEY_PLACEHOLDER");
	}

	/** 得到SharedPreferences文件中已存储的用户ID */
	public static String getUserID(Context context) {
		String userID = null;
		if (context != null) {
			// A missing key reads as "0", the same value clearLoginInfo writes.
			userID = App.getSP(context.getApplicationContext())//
					.getString("UUID", "0");
		}
		// Maps "0" to null, so a missing context, no login and a logout all yield null.
		if ("0".equals(userID)) {
			userID = null;
		}
		return userID;
	}

	/** 得到SharedPreferences文件中已存储的用户的服务器返回值token */
	public static String getUserToken(Context context) {
		// Unlike getUserID, this needs a non-null context; it gives "" when no token is stored.
		return App.getSP(context.getApplicationContext())//
				.getString(KEY_TOKEN, "");
	}

	/** 清空用户的登录信息，即登出操作 */
	public static void clearLoginInfo(Context context) {
		SharedPreferences sp = App.getSP(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("UUID", "0");
		edit.putBoolean("isOpenServiceDetail", false);
		edit.putBoolean("isLogin", true);
		edit.putString(KEY_TOKEN, "");
		// Ends the RongIM connection and resets RongImProxy.CONNECT_Success before the cleared
		// values are written.
		RongIM.getInstance().disconnect();
		com.velvarix.know.liveroom.action.RongImProxy.CONNECT_Success = false;
		// commit writes synchronously, so isLogin reads false as soon as this returns.
		edit.commit();
	}

	/** 保存用户的登录信息，即登录成功的操作 */
	public static void saveLoginInfo(Context context, String userID, String userToken) {
		// A null context or an empty ID or token saves nothing and keeps the previous state.
		if ((context == null) || (StringUtil.isEmpty(userID)) || (StringUtil.isEmpty(userToken))) return;
		// 保存TOKEN和用户名等基本信息
		SharedPreferences sp = App.getSP(context);
		SharedPreferences.Editor edit = sp.edit();
		// Read back by getUserID, while the token is read by getUserToken; isLogin needs both.
		edit.putString("UUID", userID);
		edit.putBoolean("isLogin", false);
		edit.putString(KEY_TOKEN, userToken);
		edit.commit();
	}
}
