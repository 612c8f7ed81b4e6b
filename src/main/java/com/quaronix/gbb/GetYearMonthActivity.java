/*
 * Year-month picker screen. Two NumberPickers start at the current year and month, and OK writes
 * their values as "yyyy-MM" into the public static resultFordatetime before finishing with the
 * slide-back animation, for the caller to read on return.
 */
package com.quaronix.gbb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.velvarix.know.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择年月: 确定后把 "yyyy-MM" 放进 resultFordatetime 并关闭
 */
public class GetYearMonthActivity extends Activity {
	public static String resultFordatetime = "";
	@ViewInject(R.id.getyearmonth_year)
	private NumberPicker getyearmonth_year;
	@ViewInject(R.id.getyearmonth_month)
	private NumberPicker getyearmonth_month;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_year_month);
		ViewUtils.inject(this);
		Calendar now = Calendar.getInstance();
		// Years run from 1950 up to the current year, so a future year cannot be picked.
		getyearmonth_year.setMinValue(1950);
		getyearmonth_year.setMaxValue(now.get(Calendar.YEAR));
		getyearmonth_year.setValue(now.get(Calendar.YEAR));
		getyearmonth_month.setMinValue(1);
		getyearmonth_month.setMaxValue(12);
		// Calendar.MONTH is 0-based while this picker uses 1 to 12, hence the +1.
		getyearmonth_month.setValue(now.get(Calendar.MONTH) + 1);
	}

	@OnClick(R.id.getyearmonth_ok)
	public void ok(View v) {
		// %02d pads the month, e.g. 3 becomes "03", and Locale.US keeps the digits ASCII.
		resultFordatetime = String.format(Locale.US, "%04d-%02d", getyearmonth_year.getValue(),
				getyearmonth_month.getValue());
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
