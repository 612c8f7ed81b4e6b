/*
 * Date-time picker screen. On OK it formats the DatePicker and TimePicker values into the public
 * static resultFordatetime and closes with the slide-back animation, and the caller reads that
 * field after returning. The field keeps the last picked value until it is overwritten.
 */
package com.quaronix.gbb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.velvarix.know.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Locale;

/**
 * 选择日期和时间: 确定后把 "yyyy-MM-dd HH:mm" 放进 resultFordatetime 并关闭
 */
public class GetDateActivity extends Activity {
	public static String resultFordatetime = "";
	@ViewInject(R.id.getdate_date)
	private DatePicker getdate_date;
	@ViewInject(R.id.getdate_time)
	private TimePicker getdate_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_date);
		ViewUtils.inject(this);
		getdate_time.setIs24HourView(true);
	}

	@OnClick(R.id.getdate_ok)
	public void ok(View v) {
		// DatePicker months are 0-based, hence the +1. E.g. getMonth() 0 with hour 9 and minute 7
		// gives "-01-" and "09:07", and Locale.US keeps the digits ASCII.
		resultFordatetime = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", getdate_date.getYear(),
				getdate_date.getMonth() + 1, getdate_date.getDayOfMonth(), getdate_time.getCurrentHour(),
				getdate_time.getCurrentMinute());
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
