/*
 * Home screen that shows a banner pager of request items and a row of dot indicators kept in step
 * with the selected page. onCreate reads the stored UUID into User.UID, clears the "YM"
 * preferences, binds the device for push when a user is stored, and then loads the banner. The
 * banner loads again on every resume; auto-scroll runs between onResume and onPause. The shared
 * fields bean, imgList and index link the load callback, the page listener and the dot builder.
 * Buttons open PersonalActivity with a page code set through App.setPage, or the service request
 * screen or login.
 */
package com.velvarix.know.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.User;
import com.velvarix.know.home.adapter.AutoScrollViewPagerAdapter;
import com.velvarix.know.home.bean.GetReqListBean;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.ui.viewpager.AutoScrollViewPager;
import com.velvarix.know.ui.viewpager.ViewPagerScroller;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements Web {
	/**
	 * Holds this activity so the anonymous callbacks below can pass it as a Context.
	 */
	private Context context = this;
	
	@ViewInject(R.id.home_menu)
	private ImageView home_menu;
	
	@ViewInject(R.id.home_menu_vp)
	private AutoScrollViewPager home_menu_vp;
	
	@ViewInject(R.id.home_menu_lin_point)
	private LinearLayout home_menu_lin_point;
	
	private ImageLoader imagLoader;
	/**
	 * One dot per item of the loaded list, in list order, so dot i stands for item i.
	 */
	private List<ImageView> imgList = new ArrayList<ImageView>();
	private GetReqListBean bean;
	/**
	 * Last raw pager position, not reduced by the list size; InitImgView uses it to pick the
	 * highlighted dot.
	 */
	private int index = 0;
	/**
	 * Time in ms of the back press that showed the toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long first;
	private List<GetReqListBean> beanList; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		imagLoader = App.getImagLoader(context);
		UmengUpdateAgent.update(context); 
		// "0" means no logged-in user, and SendToken then does nothing.
		User.UID = App.getSP(context).getString("UUID", "0");
		SharedPreferences preferences = getSharedPreferences("YM", Activity.MODE_PRIVATE);
		preferences.edit().clear().commit();
		SendToken(User.UID);
		InitViewPager();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		InitViewPager();
		// A failed load sets App.initViewpager to true, so the next resume runs one more load.
		if(App.initViewpager){
			InitViewPager();
			App.initViewpager = false;
		}
		home_menu_vp.startAutoScroll();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		home_menu_vp.stopAutoScroll();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	
	private void InitViewPager() {
		// Asks for page 1 with 3 items; each value is encrypted with AESUtils before it is sent.
		RequestParams requestParams = new RequestParams("UTF-8");
		requestParams.addBodyParameter("PageSize", AESUtils.Encrypt("3"));
		requestParams.addBodyParameter("PageIndex", AESUtils.Encrypt("1"));
		App.getHttpUtil("https://api.appserver.example/know/GetReqList", requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				App.initViewpager = true;
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// The reply is decrypted, then parsed; bean is replaced here and is read later by
				// the page listener.
				bean = JSON.parseObject(AESUtils.Decrypt(info.result), GetReqListBean.class);
				// Dots are rebuilt when a non-empty load's item count differs from imgList;
				// otherwise the existing imgList is reused.
				if(imgList.size() != bean.VelvaRix.size() && bean.VelvaRix.size() > 0) {
					for (ImageView img : imgList) {
						home_menu_lin_point.removeView(img);
					}
					imgList.clear();
					InitImgView(bean);
					App.initDot = false;
				}
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				home_menu_vp.setLayoutParams(layoutParams);
				// Each successful load installs a new adapter built from the new bean.
				home_menu_vp.setAdapter(new AutoScrollViewPagerAdapter(context,bean,imagLoader,MainActivity.this));
				// Jumps to position 999 with no animation; with 3 items the dot shown is 999 % 3 =
				// 0, the first one.
				home_menu_vp.setCurrentItem(999, false);
				home_menu_vp.setInterval(6000);
				new ViewPagerScroller(context).initViewPagerScroll(home_menu_vp);
				home_menu_vp.setSlideBorderMode(1);
				home_menu_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						// Each selection resets every dot, then highlights position % size; for
						// example, position 1000 with 3 items lights dot 1. This relies on imgList
						// holding one dot per item.
						index = position;
						
						for (int i = 0; i < bean.VelvaRix.size(); i++) {
							imgList.get(i).setBackgroundResource(R.drawable.feature_point);
						}
						
						imgList.get(position % bean.VelvaRix.size()).setBackgroundResource(R.drawable.feature_point_cur);
					}
					
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}
					
					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
				home_menu_vp.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// DOWN pauses auto-scroll, and UP or MOVE starts it again. Returning false
						// still lets the pager handle the swipe.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							home_menu_vp.stopAutoScroll();
							break;
						case MotionEvent.ACTION_UP:
							home_menu_vp.startAutoScroll();
							break;
						case MotionEvent.ACTION_MOVE:
							home_menu_vp.startAutoScroll();
							break;
						}
						return false;
					}
				});
			}
		});
	}
	
	/**
	 * Appends one dot per item, all sharing one params object with 8 px side margins. The dot at
	 * index % size gets the current drawable; for index 999 with 3 items, that is dot 0.
	 */
	private void InitImgView(GetReqListBean bean){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT); 
		params.setMargins(8, 0, 8, 0);
		for (int i = 0; i < bean.VelvaRix.size(); i++) {
			ImageView img = new ImageView(context);
			if (i == index % bean.VelvaRix.size()) {
				img.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				img.setBackgroundResource(R.drawable.feature_point);
			}
			img.setLayoutParams(params);
			imgList.add(img);
			home_menu_lin_point.setGravity(Gravity.BOTTOM);
			home_menu_lin_point.addView(img);
		}
	}
	
	/**
	 * Fills and returns the default display metrics of the given activity's window.
	 */
	public DisplayMetrics getScreen(Activity activity){
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}
	
	/**
	 * The code set by App.setPage (5 for home_menu, 3 for service_right_img) is what
	 * PersonalActivity.Init reads to choose its title and fragment.
	 */
	@OnClick({R.id.home_menu,R.id.service_right_img,R.id.require_left_img})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_menu:
			App.setPage(5);
			startActivity(new Intent(context,PersonalActivity.class));
			break;
		case R.id.service_right_img:
			App.setPage(3);
			startActivity(new Intent(context,PersonalActivity.class));
			break;
		case R.id.require_left_img:
			Publicher();
			break;
		default:
			break;
		}
	}
	
	/**
	 * With a stored UUID other than "0", opens ServiceRequireActivity; otherwise opens
	 * LoginActivity.
	 */
	private void Publicher(){
		if (!App.getSP(context).getString("UUID", "0").equals("0")) {
				if(App.getSP(context).getBoolean("isOpenServiceDetail", false)){
					startActivity(new Intent(context,ServiceRequireActivity.class));
				} else {
					startActivity(new Intent(context,ServiceRequireActivity.class));
				}
		} else {
			startActivity(new Intent(context,LoginActivity.class));
		}
	}
	
	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit. For example, presses at 10000 and 11500 differ by 1500,
		// so the app exits; a second press at 12500 only shows the toast again and resets first.
		long current = System.currentTimeMillis();
		if(current - first >= 2000) {
			first = current;
			Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
			System.exit(0);
		}
	}
	
	/**
	 * Registers with the push service under the UID, then posts the UID, device token, platform
	 * and model, each encrypted, to BindPushDevice. The outcome is only logged.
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

}
