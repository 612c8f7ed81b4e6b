/*
 * Hosts a MyHonorView created with this activity and true, using its root view as the screen
 * content. It calls InitHttpData on every resume, including the first one after onCreate.
 */
package com.velvarix.know.person.service;

import android.os.Bundle;

import com.velvarix.know.person.view.MyHonorView;
import com.quaronix.gbb.BaseActivity;

/**
 * 我的荣誉
 * **/
public class MyHonorActivity extends BaseActivity
{

	private MyHonorView myHonorView = null;
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		myHonorView = new MyHonorView(this, true);
		setContentView(myHonorView.getRootView());
	
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		myHonorView.InitHttpData();
	}
}
