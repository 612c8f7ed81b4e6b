/*
 * Click listener that keeps an AddHonnerMainActivity and forwards each click, with its view, to
 * that activity's camera method.
 */
package com.velvarix.know.person.service;

import android.view.View;

class CameraClickListener implements View.OnClickListener{
	final AddHonnerMainActivity activity;
	CameraClickListener (AddHonnerMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.camera(v);
	}
}
