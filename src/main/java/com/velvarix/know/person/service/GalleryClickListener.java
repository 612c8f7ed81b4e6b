/*
 * Click listener that keeps an AddHonnerMainActivity and forwards each click to its gallery
 * method, which starts an image pick.
 */
package com.velvarix.know.person.service;

import android.view.View;

class GalleryClickListener implements View.OnClickListener{
	final AddHonnerMainActivity activity;
	GalleryClickListener (AddHonnerMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.gallery(v);
	}
}
