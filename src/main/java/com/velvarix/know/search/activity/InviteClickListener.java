/*
 * Click handler for an invite dialog. It checks the invite text held by ServiceDetailActivity,
 * then posts the sender, recipient and content, each AES-encrypted, and InviteCallBack handles the
 * reply and closes the dialog.
 */
package com.velvarix.know.search.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.lidroid.xutils.http.RequestParams;

class InviteClickListener implements View.OnClickListener {
	final ServiceDetailActivity activity;
	final Dialog dialog;

	InviteClickListener(ServiceDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		// Input that is empty or only whitespace counts as empty, so no request is sent and the
		// dialog stays open.
		if (activity.yaoqingcontent.getText().toString().trim().equals("")) {
			Toast.makeText(activity.context, "请输入邀请内容", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = App.getRequestParams();
			// FromUID falls back to "0" when no UUID is stored.
			params.addBodyParameter("FromUID", AESUtils.Encrypt(App.getSP(activity.context)
					.getString("UUID", "0")));
			params.addBodyParameter("ToUID", AESUtils.Encrypt(activity.RequireActivity_UID));
			params.addBodyParameter("Content", AESUtils.Encrypt(activity.yaoqingcontent.getText().toString().trim()));

			App.getHttpUtil("http://api.expertsite.example/know/KsbInvite", params, new InviteCallBack(this));
		}
	}
}
