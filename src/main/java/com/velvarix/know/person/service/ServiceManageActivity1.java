/*
 * Shows a service management menu of four rows; tapping a row opens the screen that row leads to.
 */
package com.velvarix.know.person.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velvarix.know.R;
import com.velvarix.know.person.MyCreditEvaluateActivity_Service;
import com.velvarix.know.person.ServiceManageActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**服务管理*/
@SuppressWarnings("deprecation")
public class ServiceManageActivity1 extends Activity{
	private Context context;
	@ViewInject(R.id.service_manage_lin1) private LinearLayout service_manage_lin1;
	@ViewInject(R.id.service_manage_lin2) private LinearLayout service_manage_lin2;
	@ViewInject(R.id.service_manage_lin3) private LinearLayout service_manage_lin3;
	@ViewInject(R.id.service_manage_lin4) private LinearLayout service_manage_lin4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_manage1);
		// Assigned after super.onCreate because onClick builds its intents with this context.
		context = this;
		ViewUtils.inject(this);
	}
	
	/**
	 * xUtils links these ids to this handler once ViewUtils.inject has run in onCreate.
	 */
	@OnClick({R.id.service_manage_lin1,R.id.service_manage_lin2,R.id.service_manage_lin3,R.id.service_manage_lin4})
	public void onClick(View v){
		switch(v.getId()){
		case R.id.service_manage_lin1:
				startActivity(new Intent(context , ServiceManageActivity.class));
			break;
		// Sets the static App.iscommu flag to 0 before opening ServiceDetailActivity1. Of the four
		// rows, this is the only one that changes shared state before navigating.
		case R.id.service_manage_lin2:com.velvarix.know.utils.App.iscommu = 0;startActivity(new Intent(context , ServiceDetailActivity1.class));
			break;
		case R.id.service_manage_lin3:startActivity(new Intent(context , MyHonorActivity.class));
			break;
		case R.id.service_manage_lin4:startActivity(new Intent(context , MyCreditEvaluateActivity_Service.class));
			break;
		
		}
	}
	
}
