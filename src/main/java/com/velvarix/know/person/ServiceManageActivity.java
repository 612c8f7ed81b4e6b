/*
 * Hosts three service-management tabs that share one frame, and a RadioGroup chooses which
 * fragment fills it. Each tab change replaces the frame's fragment with a newly built instance and
 * calls pushRedDotGet with the same arguments. On creation the screen records its name in
 * App.ActivityType and shows the "all" fragment by default.
 */
package com.velvarix.know.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velvarix.know.R;
import com.velvarix.know.person.service.fg.ServiceManage_All_Fg;
import com.velvarix.know.person.service.fg.ServiceManage_Bid_Fg;
import com.velvarix.know.person.service.fg.ServiceManage_Submit_Fg;
import com.velvarix.know.utils.App;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

@SuppressLint("ResourceAsColor")
public class ServiceManageActivity extends BaseActivity {
	private Context context;
	private FragmentTransaction transaction;
	private FragmentManager fm;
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
		
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_manage);
		context = this;
		ViewUtils.inject(this);
		// Recorded in the shared static field before any fragment is created.
		App.ActivityType="ServiceManageActivity";
		fm = getSupportFragmentManager();
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.one:
					pushRedDotGet("1","1");
					// replace discards the current fragment, so switching tabs always creates a
					// fresh instance and loses the old one's state. All three tabs use the tag
					// MainFragement.
					fm.beginTransaction().replace(R.id.service_manage_frame, new ServiceManage_All_Fg(ServiceManageActivity.this),"MainFragement").commit();
					break;
				case R.id.two:
					pushRedDotGet("1","1");
					fm.beginTransaction().replace(R.id.service_manage_frame, new ServiceManage_Submit_Fg(ServiceManageActivity.this),"MainFragement").commit();
					break;
				case R.id.three:
					pushRedDotGet("1","1");
					fm.beginTransaction().replace(R.id.service_manage_frame, new ServiceManage_Bid_Fg(ServiceManageActivity.this),"MainFragement").commit();
					break;

				default:
					break;
				}
			}
		});
		// The default fragment is added without a tag, unlike those added on tab switches, and the
		// radio listener is not invoked for it.
		fm.beginTransaction().replace(R.id.service_manage_frame, new ServiceManage_All_Fg(this)).commit();
	}
}
