/*
 * Lets the user pick one of two service types by tapping one of two rows. The choice is not
 * returned as an activity result. It is written to the app cache as a label under "SelectType" and
 * an id under "SelectTypeID", "1" for the first row and "0" for the second. The screen then
 * closes, so whatever reads those keys sees the latest pick.
 */
package com.velvarix.know.person.service;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.utils.App;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;

public class ServiceTypeSelectTwoActivity extends BaseActivity {
	@ViewInject(R.id.rela_one)
	private RelativeLayout rela_one;
	@ViewInject(R.id.rela_two)
	private RelativeLayout rela_two;
	@ViewInject(R.id.type_one)
	private TextView type_one;
	@ViewInject(R.id.type_two)
	private TextView type_two;
	private Context context = this;

	/**
	 * Both branches write the label and the id together, so the two cache keys always describe the
	 * same row; the slide animation is applied right after finish().
	 */
	@OnClick({R.id.rela_one, R.id.rela_two})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rela_one:
				App.getCache(context).put("SelectType","线上");
				App.getCache(context).put("SelectTypeID","1");
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			case R.id.rela_two:
				App.getCache(context).put("SelectType","线下");
				App.getCache(context).put("SelectTypeID","0");
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_type_select_two);
		ViewUtils.inject(this);
		// This shared static flag is set to true whenever the screen opens, even if the user backs
		// out without choosing.
		App.isNetOrLocal1 = true;

	}
}
