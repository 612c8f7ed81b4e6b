/*
 * Deletes one mini-blog entry of the logged-in user through the server API and reports the
 * outcome. A progress view, when one is given, is shown before the request and hidden again on
 * every callback path. The adapter is told only when the server confirms success; any other
 * outcome ends in a toast.
 */
package com.velvarix.know.search.helper;

import android.content.Context;
import android.view.View;

import com.velvarix.know.person.bean.RespBase;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.search.adapter.WeiMeiTiAdapter;
import com.velvarix.know.search.bean.GetUserMiniBlogBean;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

public class ThinkingHelper {

	// weiMediaAdapter: notified when the deletion succeeds
	// mProgressBar: to show progress bar
	public static void delWeiMedia(final GetUserMiniBlogBean.VelvaRix itemBean , final View mProgressBar , final Context context,
			final WeiMeiTiAdapter weiMediaAdapter) {

		// Returns before showing progress or sending anything when checkNulls flags the item,
		// context or adapter. mProgressBar is optional and is checked on its own.
		if (StringUtil.checkNulls(itemBean , context , weiMediaAdapter)) {
			return;
		}

		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}

		HashMap<String , String> params = new HashMap<String , String>();

		// 用户ID
		String loginUserID = UserHelper.getUserID(context);
		params.put("UID" , loginUserID);

		// 微博ID
		params.put("MiniBlogID" , itemBean.MiniBlogID);
		App.request("http://api.service.example/user/MiniBlogDelete" , params , new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// A null resp, meaning the body was not parsed into RespBase, counts as a failure
				// with no message.
				RespBase resp = (RespBase) App.getBeanFromJson(RespBase.class , info);

				boolean isSuccess = false;
				String err = null;
				if (resp != null) {
					if (resp.isSuccess()) {
						isSuccess = true;

						weiMediaAdapter.respDelSuccess(itemBean);

					}
					else {
						err = resp.getMsg();
					}
				}

				if (!isSuccess) {
					// Falls back to the default failure text when the server gave no message.
					err = StringUtil.isEmpty(err) ? "删除失败" : err;
					ViewHelper.showToast(err);
				}

				dismiss();
			}

			@Override
			public void onFailure(HttpException error , String msg) {
				ViewHelper.showToast("删除失败");
				dismiss();
			}

			private void dismiss() {
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
			}

		});

	}

}
