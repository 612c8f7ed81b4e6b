/*
 * A two-row picker: tapping a row stores a fixed value in the public static sex field, then closes
 * the screen with a slide animation.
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

/**挑选提供者性别*/
public class ServiceSexSelectTwoActivity extends BaseActivity {
	@ViewInject(R.id.rela_one) private RelativeLayout rela_one;
	@ViewInject(R.id.rela_two) private RelativeLayout rela_two;
	@ViewInject(R.id.type_one)private TextView type_one;
	@ViewInject(R.id.type_two)private TextView type_two;
	/**
	 * Static, so the value outlives this Activity. It is cleared on each onCreate, so leaving
	 * without a tap leaves it empty.
	 */
	public static String sex = "";
	private Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_sex_select_two);
		ViewUtils.inject(this);
		sex = "";
		// Raises the static App flag when the screen opens; ServiceDetailEditActivity.onDestroy is
		// one place that sets it back to false.
		App.isNetOrLocal1 = true;
	}
	
	@OnClick({R.id.rela_one,R.id.rela_two})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.rela_one:
			sex = "男";
			finish();
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			break;
		case R.id.rela_two:
			// finish comes before sex is set in this branch. Both run in the same click handler,
			// so the value is stored before the Activity is torn down.
			finish();
			sex = "女";
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			break;
		}
	}

	
	
}
