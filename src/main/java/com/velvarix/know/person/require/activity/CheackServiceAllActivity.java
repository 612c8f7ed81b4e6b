/*
 * Hosts a CheckedServiceActivity fragment in service_manage_frame and switches its status filter
 * with three radio buttons. Buttons one, two and three load the filters "", "0" and "1". Each
 * switch replaces the current fragment with a new instance, so nothing from the previous list is
 * kept.
 */
package com.velvarix.know.person.require.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velvarix.know.R;
import com.velvarix.know.utils.App;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

/**
 * 查看服务商竞价的总Activity
 *	
 */
@SuppressLint("ResourceAsColor") public class CheackServiceAllActivity extends
	BaseActivity {
	
	@ViewInject(R.id.radioGroup1)
	private RadioGroup radioGroup;
	@ViewInject(R.id.one)
	private RadioButton one;
	@ViewInject(R.id.two)
	private RadioButton two;
	@ViewInject(R.id.three)
	private RadioButton three;
	@ViewInject(R.id.service_manage_frame)
	private FrameLayout service_manage_frame;
	
	private FragmentManager fm;
	private FragmentTransaction transaction;
	private Context context;
	
	public static  boolean isZb = false;
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_service_all);
		context = this;
		// Injection has to run before the listener is registered, because radioGroup is only
		// filled in by ViewUtils.inject.
		ViewUtils.inject(this);
		// Records "ServiceManageActivity" in the app-wide App.ActivityType.
		App.ActivityType = "ServiceManageActivity";
		
		fm = getSupportFragmentManager();
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every check change builds a new fragment and replaces the frame's contents under
				// the tag "MainFragement".
				switch (checkedId) {
				case R.id.one://全部
					fm.beginTransaction().replace(R.id.service_manage_frame, new CheckedServiceActivity(""), "MainFragement").commit();
					break;
				case R.id.two://等待中
					fm.beginTransaction().replace(R.id.service_manage_frame, new CheckedServiceActivity("0"), "MainFragement").commit();
					break;
				case R.id.three://已中标
					fm.beginTransaction().replace(R.id.service_manage_frame, new CheckedServiceActivity("1"), "MainFragement").commit();
					break;
				}
			}
		});
		// The first content uses the same "" filter as button one. It is added without a tag, so a
		// lookup by "MainFragement" finds nothing until the user switches buttons.
		fm.beginTransaction().replace(R.id.service_manage_frame, new CheckedServiceActivity("")).commit();
	}
}
