/*
 * Shows one fragment area whose content is picked by App.getPage(): page 3 places Service_Fg and
 * page 5 places Personal_Fg, each under its own title. Before the views are injected, onCreate
 * runs initLoading. It starts the update check and copies the stored UUID into User.UID. It also
 * wipes the "YM" preferences and binds the device for push when a UUID exists. When no UUID is
 * stored, it shows a loading overlay for 1.5 seconds. Clicks open other screens, and
 * PublicRequireMethod asks the server whether service details exist before it chooses between the
 * detail editor and the require form.
 */
package com.velvarix.know.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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

public class PersonalActivityCopy extends FragmentActivity 
{
	/**
	 * Holds this activity, so intents, toasts and preference reads inside the anonymous callbacks
	 * have a Context.
	 */
	private Context context;
	private FragmentManager fm;
	@ViewInject(R.id.personal_bar_txt)    private TitleBar personal_bar_txt;
	@ViewInject(R.id.require)    private TextView require;
	@ViewInject(R.id.service)    private TextView service;
	@ViewInject(R.id.search_service_manage)    private TextView search_service_manage;
	@ViewInject(R.id.personal)    private TextView personal;
	@ViewInject(R.id.home)    private TextView home;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		context=this;
		// initLoading looks views up with findViewById, so it must run after setContentView; it
		// does not use the injected fields.
		initLoading();
		// Injection must come before Init, because Init writes to personal_bar_txt through fm.
		ViewUtils.inject(this);
		fm=getSupportFragmentManager();
		Init();
	}
	private void Init()
	{
		// Any page value other than 3 or 5 leaves the frame empty and the title unchanged; both
		// branches replace under the same tag "Personal_FG".
		if(App.getPage()==3)
		{
			personal_bar_txt.setTittleText("我来服务");
			fm.beginTransaction().replace(R.id.personal_frame, new Service_Fg(),"Personal_FG").commit();
		}else if(App.getPage()==5)
		{
			personal_bar_txt.setTittleText("个人中心");
			fm.beginTransaction().replace(R.id.personal_frame, new Personal_Fg(),"Personal_FG").commit();
		}
	}
	/**
	 * personal is bound here but has no case in the switch, so tapping it does nothing.
	 */
	@OnClick({R.id.require,R.id.service,R.id.search_service_manage,R.id.personal,R.id.home})
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.require:
			// "0" is the default returned when no UUID is stored, meaning the user is not logged
			// in.
			if(!App.getSP(context).getString("UUID", "0").equals("0"))startActivity(new Intent(context,ServiceRequireActivity.class));
			else startActivity(new Intent(context,LoginActivity.class));
			break;
		case R.id.search_service_manage:
			startActivity(new Intent(context,RequireActivity.class));
			break;
		case R.id.service:
			personal_bar_txt.setTittleText("我来服务");
			fm.beginTransaction().replace(R.id.personal_frame, new Service_Fg(),"Personal_FG").commit();
			break;
		case R.id.home:
			finish();
			break;
		}
	}
	/**设置推送**/
	private void SendToken(String UID)
	{
		if(!UID.equals("0"))
		{
			XGPushManager.registerPush(context, UID);
			Build build=new Build();
			// Every value is encrypted with AESUtils.Encrypt before it is sent, and the reply is
			// decrypted before it is logged.
			App.getXHttpUtils("http://api.service.example/know/BindPushDevice","UID", AESUtils.Encrypt(UID),
			"Token",AESUtils.Encrypt(XGPushConfig.getToken(this)),"Platform",AESUtils.Encrypt("android"),"Model",AESUtils.Encrypt(build.MODEL)
			, new RequestCallBack<String>()
	        {
				public void onSuccess(ResponseInfo<String> responseInfo)
	            {
	                Log.i("DANTA_TOKEN", AESUtils.Decrypt(responseInfo.result));
	            }
	            public void onFailure(HttpException error, String msg)
	            {
	            	Log.i("DANTA_TOKEN", msg);
	            }
	        });
		}
	}
	/**初始化**/
	private void initLoading()
	{
		//自动更新
		UmengUpdateAgent.update(context);
		//获取Sp中的值
		User.UID=App.getSP(context).getString("UUID","0");
		// Clears every entry in the "YM" preferences each time this activity is created.
		SharedPreferences getSettingDev=getSharedPreferences("YM", Context.MODE_PRIVATE);
		getSettingDev.edit().clear().commit();
		//推送
		SendToken(User.UID);
		//判断是否是首次登陆
		final LinearLayout mliLinearLayout=(LinearLayout) findViewById(R.id.linearlayout_loading);
		// The overlay only appears for a logged-out user (UID "0"); otherwise it is hidden at
		// once.
		if (User.UID.equals("0"))
		{
			// 首次进入 显示内容
			mliLinearLayout.setVisibility(View.VISIBLE);
			// 执行动画
			Animation mAnimation = AnimationUtils.loadAnimation(PersonalActivityCopy.this,R.anim.loading_animation);
			LinearInterpolator lin = new LinearInterpolator();
			mAnimation.setInterpolator(lin);
			ImageView loading_img = (ImageView) findViewById(R.id.loading_img);
			loading_img.setAnimation(mAnimation);
			// 动画结束
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Animation mAnimationShow = AnimationUtils.loadAnimation(PersonalActivityCopy.this, R.anim.fast_faded_out);
					mliLinearLayout.startAnimation(mAnimationShow);
					mliLinearLayout.setVisibility(View.GONE);
				}
			}, 1500);
		}else
		{
			mliLinearLayout.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	/**加载知需判断**/
	public void PublicRequireMethod()
    {
    	// Sends the encrypted stored UUID, or "0" when none is stored, and routes the user based
    	// on the decrypted KspIsExistBean.
    	App.getXHttpUtils("http://api.service.example/know/KspIsExist", "UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0")),new RequestCallBack<String>()
        {
			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				KspIsExistBean kspIsExistBean=App.getGson().fromJson(AESUtils.Decrypt(arg0.result),KspIsExistBean.class);
				// Assumes the decrypted reply holds at least one VelvaRix entry. Only the exact
				// string "False" sends the user to fill in service details; any other value opens
				// the require form.
				if(kspIsExistBean.VelvaRix.get(0).Result.equals("False"))
				{
					App.Toast(context,"请填写服务资料");
					startActivity(new Intent(context,ServiceDetailEditActivity.class));
				}else
				{
					startActivity(new Intent(context,ServiceRequireActivity.class));
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) 
			{
				// On a network failure, only App's default toast is shown and no screen is opened.
				App.Toast(context);
				
			}
        });
    }
}
