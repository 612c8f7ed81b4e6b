/*
 * Click listener that dismisses the popwindows popup belonging to the AddHonnerMainActivity it was
 * built with.
 */
package com.velvarix.know.person.service;

import android.view.View;

/**
 * 取消
 * */
class DismissPopupListener implements View.OnClickListener {
	final AddHonnerMainActivity activity;
	DismissPopupListener(AddHonnerMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.popwindows.dismiss();
	}
}
