/*
 * Static helpers that query two remote endpoints with a UID and cache boolean answers in the
 * SharedPreferences returned by App.getSP, plus one scroll helper. Each query sends the UID
 * through AESUtils.Encrypt, runs the response body through AESUtils.Decrypt, and parses it with
 * App.getGson. Results are written only inside the asynchronous onSuccess callback, so code that
 * reads the preferences right after calling a query still sees the previous value. Some queries
 * also mirror the result into static fields on App or toggle a layout. On failure App.Toast is
 * shown and nothing is stored.
 */
package com.velvarix.know.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velvarix.know.bean.GeContactBean;
import com.velvarix.know.bean.KspIsExistBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class Uitils {
	/**
	 * The single shared instance, created lazily by getInstance; none of the static methods below
	 * read it.
	 */
	private volatile static Uitils instance;

	private Uitils() {

	}

	/**
	 * Returns the shared instance, creating it on the first call.
	 */
	public static Uitils getInstance() {
		if (instance == null) {
			instance = new Uitils();
		}
		return instance;
	}

	/**
	 * 滚动至顶部
	 */
	public static void scrollTo(final ScrollView view) {
		// Posting queues the scroll on the view's message queue, so it runs after work already
		// queued there, such as a pending layout pass, rather than immediately.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.scrollTo(0, 0);
			}
		});
	}

	/**
	 * 查询服务是否开通，并保存结果
	 */
	public static void isOpenServiceDetail(final Activity activity, String uID) {
		// The UID is sent as the only request parameter, named "UID", after passing through
		// AESUtils.Encrypt.
		App.getXHttpUtils("http://api.service.example/know/KspIsExist", "UID",
				AESUtils.Encrypt(uID), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						KspIsExistBean kspIsExistBean = App.getGson().fromJson(
								AESUtils.Decrypt(info.result),
								KspIsExistBean.class);
						// Only the first list entry is examined, so the list must hold at least
						// one entry. The exact string "False" stores false; any other value,
						// including lower-case "false", stores true.
						if (kspIsExistBean.VelvaRix.get(0).Result
								.equals("False")) {
							SharedPreferences sp = App.getSP(activity);
							SharedPreferences.Editor edit = sp.edit();
							edit.putBoolean("isOpenServiceDetail", false);
							edit.commit();
						} else {
							SharedPreferences sp = App.getSP(activity);
							SharedPreferences.Editor edit = sp.edit();
							edit.putBoolean("isOpenServiceDetail", true);
							edit.commit();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Nothing is written on failure, so the preference keeps whatever value it
						// held before.
						App.Toast(activity);
					}
				});

	}

	/**
	 * 查询服务是否开通，保存结果并设置布局的可见性
	 */
	public static void isOpenServiceDetailOther(final Activity activity,
			String uID, final LinearLayout sevice_isopen) {
		// Makes the same request as isOpenServiceDetail, but writes a separate key,
		// "isOpenServiceDetailOther". The result is also mirrored into
		// App.isOpenServiceDetailOther and used to show or hide the given layout.
		App.getXHttpUtils("http://api.service.example/know/KspIsExist", "UID",
				AESUtils.Encrypt(uID), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						KspIsExistBean kspIsExistBean = App.getGson().fromJson(
								AESUtils.Decrypt(info.result),
								KspIsExistBean.class);
						if (kspIsExistBean.VelvaRix.get(0).Result
								.equals("False")) {
							SharedPreferences sp = App.getSP(activity);
							SharedPreferences.Editor edit = sp.edit();
							edit.putBoolean("isOpenServiceDetailOther", false);
							edit.commit();
							App.isOpenServiceDetailOther = false;
							// GONE also removes the layout from the layout pass, so surrounding
							// views close up the space it took.
							sevice_isopen.setVisibility(View.GONE);
						} else {
							SharedPreferences sp = App.getSP(activity);
							SharedPreferences.Editor edit = sp.edit();
							edit.putBoolean("isOpenServiceDetailOther", true);
							edit.commit();
							App.isOpenServiceDetailOther = true;
							sevice_isopen.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						App.Toast(activity);
					}
				});

	}

	/**
	 * 查询是否已填写联系方式，并保存结果
	 */
	public static void InitLinxian(final Activity activity, String uID) {
		App.getXHttpUtils("http://api.service.example/user/v2/GetContact",
				"UID", AESUtils.Encrypt(uID), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						GeContactBean bean = App.getGson().fromJson(
								AESUtils.Decrypt(info.result),
								GeContactBean.class);
						// Any non-empty list counts as contact details present. The same answer is
						// written both as a boolean and as the string "true" or "false" under two
						// keys, and into App.isInitLinxian, so readers of any of the three stay in
						// step.
						if (bean.VelvaRix.size() > 0) {
							SharedPreferences sp = App.getSP(activity);
							SharedPreferences.Editor edit = sp.edit();
							edit.putBoolean("isInputLianXi", true);
							edit.putString("isInputLianXi1", "true");
							edit.commit();
							App.isInitLinxian = true;
						} else {
							SharedPreferences sp = App.getSP(activity);
							SharedPreferences.Editor edit = sp.edit();
							edit.putBoolean("isInputLianXi", false);
							edit.putString("isInputLianXi1", "false");
							edit.commit();
							App.isInitLinxian = false;
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						App.Toast(activity);
					}
				});
	}

}
