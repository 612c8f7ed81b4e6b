/*
 * Tab host that shows a title bar over the frame personal_frame and swaps the fragment in that
 * frame when a tab is clicked. onCreate repeats the startup steps of MainActivity (reading the
 * UID, clearing "YM", binding push), shows a loading overlay to users who are not logged in, and
 * then lets Init pick the first fragment from App.getPage. selectTab records the tab on show (0
 * none, 1 value, 2 require, 4 mine). The click handler compares selectTab with the target tab to
 * choose the slide direction. PublicRequireMethod checks with the server whether a service profile
 * exists before opening the request screen.
 */
package com.velvarix.know.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.bean.User;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.Personal_Fg;
import com.velvarix.know.person.service.ServiceDetailEditActivity;
import com.velvarix.know.search.activity.RequireActivity;
import com.velvarix.know.service.fg.Service_Fg;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.update.UmengUpdateAgent;

public class PersonalActivity extends com.quaronix.gbb.BaseActivity {
	@ViewInject(R.id.home)
	private TextView home;
	
	@ViewInject(R.id.require)
	private TextView require;
	
	@ViewInject(R.id.service)
	private TextView service;
	
	@ViewInject(R.id.personal)
	private TextView personal;
	
	@ViewInject(R.id.personal_bar_txt)
	private TitleBar personal_bar_txt;
	
	@ViewInject(R.id.search_service_manage)
	private TextView search_service_manage;
	
	private FragmentManager fm;
	/**
	 * Assigned in onCreate before initLoading runs, because initLoading and SendToken both use it.
	 */
	private Context context;
	
	/**
	 * Same push binding as MainActivity.SendToken: it registers under the UID and posts the
	 * encrypted UID, token, platform and model, logging only the reply.
	 */
	private void SendToken(String arg) {
		if (!arg.equals("0")) {
			
			XGPushManager.registerPush(context, arg);

			String UUID = arg;
			String Token = XGPushConfig.getToken(this);
			String Platform = "android";
			String Model = android.os.Build.MODEL;
			
			App.getXHttpUtils("https://api.appserver.example/know/BindPushDevice",
					"UID",AESUtils.Encrypt(UUID),
					"Token",AESUtils.Encrypt(Token),
					"Platform",AESUtils.Encrypt(Platform),
					"Model",AESUtils.Encrypt(Model),
					new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("DANTA_TOKEN",msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					Log.i("DANTA_TOKEN",AESUtils.Decrypt(info.result));
				}
			});
			
		}
	}
	
	/**
	 * Looks views up with findViewById, so it must run after setContentView. The overlay shows
	 * only when User.UID is "0"; 1500 ms later it fades out and is set to GONE.
	 */
	private void initLoading() {
		UmengUpdateAgent.update(context); 
		User.UID = App.getSP(context).getString("UUID", "0");
		SharedPreferences preferences = getSharedPreferences("YM", Context.MODE_PRIVATE);
		preferences.edit().clear().commit();
		SendToken(User.UID);
		final LinearLayout linearlayout_loading = (LinearLayout)
				findViewById(R.id.linearlayout_loading);
		if (User.UID.equals("0")) {
			linearlayout_loading.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
			LinearInterpolator lin = new LinearInterpolator();
			animation.setInterpolator(lin);
			ImageView loading_img = (ImageView) findViewById(R.id.loading_img);
			loading_img.setAnimation(animation);
			// 加载时间
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Animation animation = AnimationUtils.loadAnimation(PersonalActivity.this,
							R.anim.fast_faded_out);
					linearlayout_loading.startAnimation(animation);
					linearlayout_loading.setVisibility(View.GONE);
				}
			}, 1500);
		} else {
			linearlayout_loading.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		context = this;
		initLoading();
		// Injection has to come before Init, which writes to personal_bar_txt.
		ViewUtils.inject(this);
		fm = getSupportFragmentManager();
		
		Init();
	}

	private void Init() {
		// Page 3 shows Service_Fg but leaves selectTab at 0, and page 5 sets it to 1. Any other
		// page code leaves the frame empty.
		if (App.getPage() == 3) {
			personal_bar_txt.setTittleText("我来服务");
			fm.beginTransaction().replace(R.id.personal_frame,
					new Service_Fg(), "Personal_FG").commit();
		} else if (App.getPage() == 5) {
			selectTab = 1;
			personal_bar_txt.setTittleText("价值＋");
			fm.beginTransaction().replace(R.id.personal_frame,
					new Service_Fg(), "Personal_FG").commit();
		}
	}

	/**
	 * Order of the tabs, used to pick the slide direction: a higher current value than the target
	 * slides in from the right.
	 */
	private int selectTab = 0;
	
	@OnClick({R.id.home,R.id.require,R.id.service,R.id.personal,R.id.search_service_manage})
	public void onClick(View v) {
		// The home, require and search_service_manage cases commit this transaction; the service
		// case starts an activity instead.
		FragmentTransaction ft = fm.beginTransaction();
		switch (v.getId()) {
		//价值＋
		case R.id.home:
			// For example, with selectTab 4, clicking home slides right-in; from 0 it slides
			// left-in.
			if(selectTab != 1) {
				personal_bar_txt.setTittleText("价值＋");
				if(selectTab > 1) {
					ft.setCustomAnimations(R.anim.slide_right_in,R.anim.slide_left_out);
				} else {
					ft.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_right_out);
				}
				ft.replace(R.id.personal_frame,new Service_Fg(),"Personal_FG").commit();
				selectTab = 1;
			}
			break;
		//采购需求
		case R.id.require:
			// Because selectTab is not 2 here, one of the two animation branches always applies.
			if(selectTab != 2) {
				if(selectTab > 2) {
					ft.setCustomAnimations(R.anim.slide_right_in,R.anim.slide_left_out);
				} else if(selectTab < 2){
					ft.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_right_out);
				}
				personal_bar_txt.setTittleText("采购需求");
				ft.replace(R.id.personal_frame,new RequireActivity(),"Personal_FG").commit();
				selectTab = 2;
			}
			break;
		//我来服务
		case R.id.service:
			if(selectTab != 3) {
				if(selectTab > 3) {
					ft.setCustomAnimations(R.anim.slide_right_in,R.anim.slide_left_out);
				} else if(selectTab < 3){
					ft.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_right_out);
				}
				// Same login check as MainActivity.Publicher: a stored UUID other than "0" opens
				// ServiceRequireActivity, otherwise LoginActivity.
				if(!App.getSP(context).getString("UUID", "0").equals("0")) {
					startActivity(new Intent(context,ServiceRequireActivity.class));
				} else {
					startActivity(new Intent(context,LoginActivity.class));
				}
				// 只启动了界面, personal_frame 里的选项卡没变, selectTab 保持
			}
			break;
			//我的
		case R.id.search_service_manage:
			// Tab 4 is the highest, so this case always uses the left-in slide.
			if(selectTab != 4) {
				ft.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_right_out);
				personal_bar_txt.setTittleText("我的");
				ft.replace(R.id.personal_frame,new Personal_Fg(),"Personal_FG").commit();
				selectTab = 4;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks KspIsExist whether the stored UID has a service profile; reads only the first
	 * VelvaRix entry, so that list must not be empty.
	 */
	public void PublicRequireMethod() {
		App.getXHttpUtils("https://api.appserver.example/know/KspIsExist", 
				"UID",AESUtils.Encrypt(App.getSP(context).getString("UUID", "0")),
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request only shows App's default toast.
				App.Toast(context);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				KspIsExistBean kspIsExistBean = 
						App.getGson().fromJson(AESUtils.Decrypt(info.result),KspIsExistBean.class);
				// Only the exact string "False" leads to the profile editor; any other Result
				// opens ServiceRequireActivity.
				if (kspIsExistBean.VelvaRix.get(0).Result.equals("False")) {
					App.Toast(context,"请填写服务资料");
					startActivity(new Intent(context,ServiceDetailEditActivity.class));
				} else {
					startActivity(new Intent(context,ServiceRequireActivity.class));
				}
			}
		});
	}

	/**
	 * Adds nothing to the base resume; the fragment and selectTab stay as they were.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
