/*
 * A settings screen whose five rows route through one click handler. The rows place a phone call,
 * open the feedback or about screens with a slide animation, or show a dialog fragment for logging
 * out.
 */
package com.velvarix.know.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.velvarix.know.R;
import com.velvarix.know.person.leave.FgDailg;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;

public class SetActivity extends BaseActivity {
	/**
	 * Each row is bound by ViewUtils.inject in onCreate. The logout row is a LinearLayout despite
	 * its textview_ name.
	 */
	@ViewInject(R.id.linearlayout_gywm) private LinearLayout linearlayout_gywm;
	@ViewInject(R.id.linearlayout_tjgpy) private LinearLayout linearlayout_tjgpy;
	@ViewInject(R.id.linearlayout_jyfk) private LinearLayout linearlayout_jyfk;
	@ViewInject(R.id.linearlayout_kfdh) private LinearLayout linearlayout_kfdh;
	@ViewInject(R.id.textview_tcdl) private LinearLayout textview_tcdl;

	/**
	 * One handler serves all five bound ids. An id without a case in the switch does nothing.
	 */
	@OnClick({R.id.linearlayout_gywm,R.id.linearlayout_tjgpy,R.id.linearlayout_jyfk,R.id.textview_tcdl,R.id.linearlayout_kfdh})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.linearlayout_kfdh:
			// ACTION_CALL dials at once instead of opening the dialer, which requires the
			// CALL_PHONE permission at runtime.
			Intent intent4 = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"010-55501234"));
			startActivity(intent4);
			break;
		case R.id.linearlayout_jyfk:
			Intent intent3 = new Intent(this,RebackActivity.class);
			startActivity(intent3);
			// The transition override is applied right after startActivity so that it affects this
			// launch.
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		case R.id.linearlayout_gywm:
			Intent intent1 = new Intent(this, AboutUsActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		case R.id.textview_tcdl:
			// The dialog fragment is shown with an empty tag through the support fragment manager.
			FgDailg fgDailg=new FgDailg();
			FragmentManager fm = getSupportFragmentManager();
			fgDailg.show(fm, "");
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		// Injection must follow setContentView so that the annotated ids resolve against the
		// inflated layout.
		ViewUtils.inject(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.set, menu);
		return true;
	}

}
