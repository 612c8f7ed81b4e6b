/*
 * Handles the server's reply to an invitation sent by InviteClickListener. Every outcome shows a
 * toast on the owning ServiceDetailActivity and dismisses the listener's dialog.
 */
package com.velvarix.know.search.activity;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class InviteCallBack extends RequestCallBack<String> {
	final InviteClickListener parent;

	InviteCallBack(InviteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		App.Toast(parent.activity.context, "邀请失败!");
		parent.dialog.dismiss();

	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		// The body is AES-decrypted and then parsed. Only the first VelvaRix entry is read: a
		// Result of exactly "True" counts as success, and any other value shows that entry's Msg.
		ErrorBean fromJson = JSON.parseObject(AESUtils.Decrypt(arg0.result), ErrorBean.class);
		if (fromJson.VelvaRix.get(0).Result.equals("True")) {
			App.Toast(parent.activity.context, "邀请成功!");
			parent.dialog.dismiss();
		} else {
			App.Toast(parent.activity.context, fromJson.VelvaRix.get(0).Msg);
			parent.dialog.dismiss();

		}
	}

}
