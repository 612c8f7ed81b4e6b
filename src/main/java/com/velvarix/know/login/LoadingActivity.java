/*
 * Splash screen that picks the first real screen. It first clears saved login data when the stored
 * token is empty, then reads the saved UID, with "0" meaning nobody is logged in. While an image
 * spins, a background thread posts a message to a main-thread handler. The handler opens
 * MainActivity for UID "0" and PersonalActivity otherwise, then finishes the splash.
 */
package com.velvarix.know.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.velvarix.know.R;
import com.velvarix.know.bean.User;
import com.velvarix.know.home.activity.MainActivity;
import com.velvarix.know.home.activity.PersonalActivity;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.StringUtil;

import io.rong.imkit.RongIM;

public class LoadingActivity extends Activity{
	private Animation animation;
	private LinearInterpolator lin;
	private ImageView loading_img;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		context = this;
		
		checkUserInfo();
		// With no saved "UUID" key the default "0" applies, which routes to MainActivity.
		User.UID = App.getSP(context).getString("UUID", "0");
		
		animation = AnimationUtils.loadAnimation(this,R.anim.loading_animation);

		lin=new LinearInterpolator();

		animation.setInterpolator(lin);

		loading_img = (ImageView) findViewById(R.id.loading_img);
		loading_img.setAnimation(animation);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Only the logged-out path waits 1000 ms; a known user is routed at once.
					if (User.UID.equals("0")){
						Thread.sleep(1000);
					}
					Message msg=mhandler.obtainMessage(0);
					msg.sendToTarget();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}).start();
	}

	
	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(User.UID.equals("0")){
				startActivity(new Intent(context,MainActivity.class));
				// Finishing removes the splash from the back stack in both branches.
				finish();
			}else{
				startActivity(new Intent(context,PersonalActivity.class));
				finish();
			}
		}
		
	};

	/**
	 * Token为空时清除登录信息
	 */
	private void checkUserInfo() {
		// Acts only when the user counts as logged in but has an empty token; it then clears the
		// login data and disconnects the chat client.
		if (UserHelper.isLogin(getApplicationContext())) {
			String userToken=UserHelper.getUserToken(getApplicationContext());
			if (StringUtil.isEmpty(userToken)) {
				UserHelper.clearLoginInfo(getApplicationContext());
				RongIM.getInstance().disconnect();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
