/*
 * Shows the about screen and sets aboutus_version to V followed by getAppVersionName's result. The
 * views must be injected before that text is set.
 */
package com.velvarix.know.person;

import android.os.Bundle;
import android.widget.TextView;

import com.velvarix.know.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

/**
 * 关于我们：显示应用名称和当前版本号
 */
public class AboutUsActivity extends BaseActivity {
	@ViewInject(R.id.aboutus_version)
	private TextView aboutus_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		ViewUtils.inject(this);
		aboutus_version.setText("当前版本：V" + getAppVersionName(this));
	}

}
