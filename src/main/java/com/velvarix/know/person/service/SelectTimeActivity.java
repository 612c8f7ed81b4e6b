/*
 * A picker screen for call durations: tapping one of six rows stores that row's label in the
 * public static selectStr, then closes with a slide animation. Because the field is static, its
 * value is still there after the screen is gone. It is cleared on every creation, so an empty
 * value means no row was tapped since the screen opened.
 */
package com.velvarix.know.person.service;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvarix.know.R;
import com.velvarix.know.utils.App;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;

/**
 * @desc 拨打时间设置类
 */
public class SelectTimeActivity extends BaseActivity {

	private Context context=this;
	/**
	 * Holds the label of the last row tapped, e.g. "1.5小时" for the third row. It stays empty if
	 * the user leaves without tapping a row.
	 */
	public static String selectStr="";

	@ViewInject(R.id.rela_one)
	private RelativeLayout rela_one;

	@ViewInject(R.id.rela_two)
	private RelativeLayout rela_two;

	@ViewInject(R.id.rela_three)
	private RelativeLayout rela_three;
	
	@ViewInject(R.id.rela_four)
	private RelativeLayout rela_four;
	
	@ViewInject(R.id.rela_five)
	private RelativeLayout rela_five;
	
	@ViewInject(R.id.rela_six)
	private RelativeLayout rela_six;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared before the layout is set up so a label left from an earlier visit is not taken
		// as a new pick.
		selectStr="";
		setContentView(R.layout.activity_select_time);
		// Must follow setContentView, because the injection looks up the annotated fields and the
		// @OnClick handler in the inflated layout.
		ViewUtils.inject(this);
		App.isNetOrLocal1=true;

	}

	/**
	 * Each row writes its fixed label and then finishes. overridePendingTransition comes right
	 * after finish() so the close uses the slide pair rather than the default animation.
	 */
	@OnClick({R.id.rela_one,R.id.rela_two,R.id.rela_three,R.id.rela_four,R.id.rela_five,R.id.rela_six})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_one:
			// 选择一
			selectStr="0.5小时";
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;

		case R.id.rela_two:
			// 选择2
			selectStr="1小时";
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		break;	
		case R.id.rela_three:
			// 选择3
			selectStr="1.5小时";
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
			
			
		case R.id.rela_four:
			// 选择4
			selectStr="2小时";
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;		
			
		case R.id.rela_five:
			// 选择5
			selectStr="2.5小时";
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;	
			
		case R.id.rela_six:
			// 选择6
			selectStr="3小时";
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
			
		default:
			break;
		}
	}

}
