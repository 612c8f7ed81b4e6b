/*
 * Hosts the app's main screen, swapping fragments declared in the layout when a bottom radio tab
 * is chosen, and runs several background server checks. onCreate must run initData before
 * initDataRadioBtn: initData injects views, registers each layout fragment in myViews and arrayFm,
 * shows the first page and allocates the radio button array that initDataRadioBtn then fills. Tab
 * changes arrive in onCheckedChanged, which records the tab in selectTab, hides every registered
 * fragment, shows the chosen one and sets the title and search bar. Each onResume schedules a
 * version check, gated by the static update flag, and refreshes red-dot badges. Network requests
 * send AES-encrypted parameters and parse AES-decrypted JSON replies with fastjson.
 */
package com.quaronix.gbb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.GeUpdateListBean;
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.bean.User;
import com.velvarix.know.home.activity.ServiceRequireActivity;
import com.velvarix.know.home.bean.PushAllRedBean;
import com.velvarix.know.person.Personal_Fg;
import com.velvarix.know.person.RequireManageActivity1;
import com.velvarix.know.person.service.ServiceDetailEditActivity;
import com.velvarix.know.search.activity.RequireSearchActivity;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.BaseFragement;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CopyOfMainMenuActivityRadioBtnNew extends BaseActivity implements RadioGroup.OnCheckedChangeListener,Web {
	/**
	 * Version-check gate read by update(): 0 lets the next call schedule a check after 500 ms, 1
	 * blocks further scheduling, 2 schedules a retry after 60 s. It is static, so every instance
	 * of this activity shares it.
	 */
	public static int update=0;
	private GeUpdateListBean geUpdateListBean;
	public Button imageNews;
	public PushAllRedBean getReqListBean;
	/**
	 * Four slots filled in initData: 0 first page, 1 find, 2 my, 3 mine; the service fragment is
	 * kept only in myViews.
	 */
	public BaseFragement[] arrayFm = null; // Fragment的子界面
	/**
	 * Allocated with three slots in initData and filled by initDataRadioBtn.
	 */
	private RadioButton[] mRadioButton = null; // 底部选项卡=RadioButton
	private boolean isStartActivity = false;
	@ViewInject(R.id.imageview_fx)
	private ImageView imgview_fx;
	@ViewInject(R.id.textview_sj)
	private TextView textview_sz;
	@ViewInject(R.id.layout_search)
	private LinearLayout layout_search;
	// 底部菜单选项卡
	private RadioGroup mRadioGroup = null;
	// 是否重选单选按钮
	boolean isSelf = true;

	BroadcastReceiver menuReceiver;
	private boolean isFromPush = false;
	private boolean isFrist = true;
	/**
	 * Index into arrayFm of the fragment MyOnClickListener last showed; -1 means it has not shown
	 * one yet.
	 */
	public int preRadioBtnIndex=-1;
	@ViewInject(R.id.personal_bar_txt)
	private TitleBar personal_bar_txt;
	
	
	//调用
    @OnClick({R.id.layout_search})
	public void onClick(View v) {
		// ViewUtils binds this handler, but onCreate later sets its own click listener on the same
		// view, which replaces it, so search clicks are handled there.
		switch (v.getId()) {
		case R.id.layout_search:
			break;
		
		}
	}
	/**
	 * Keyed by layout fragment id and holding every fragment added by addFragment, including the
	 * service fragment; startFragment hides all entries before showing one.
	 */
	private Map<Integer, BaseFragement> myViews = new HashMap<Integer, BaseFragement>();
	/**
	 * Current tab: 1 first page, 2 find, 3 personal center, 4 service, 5 mine. It starts at 1 to
	 * match the fragment initData shows first.
	 */
	private int selectTab = 1;
	/**
	 * Holds the tab that was current before the latest onCheckedChanged call.
	 */
	private int selectTabFabu=0;
	
	/**
	 * 注册推送并绑定设备
	 *@param uid
	 */
	private void SendToken(String uid) {
		// "0" is the UID default read from preferences, so push registration and device binding
		// happen only for a stored user.
		if (!uid.equals("0")) {
			
			// Registers with the push service under the user's id before the token is read below.
			XGPushManager.registerPush(getApplicationContext(), uid);
			
			Build bd = new Build();
			String key1 = "UID";
			String value1 = AESUtils.Encrypt(uid);
			String key2 = "Token";
			String value2 = AESUtils.Encrypt(XGPushConfig.getToken(this));
			String key3 = "Platform";
			String value3 = AESUtils.Encrypt("android");
			String key4 = "Model";
			String value4 = AESUtils.Encrypt(Build.MODEL);
			App.getXHttpUtils(
					"http://api.app.example/know/BindPushDevice", key1, value1,
					key2, value2, key3, value3, key4, value4, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> info) {
							// The reply is decrypted only so it can be logged.
							Log.i("DANTA_TOKEN", AESUtils.Decrypt(info.result));
						}

						@Override
						public void onFailure(HttpException arg0,
								String arg1) {
							Log.i("DANTA_TOKEN", arg1);
						}
					});
		}

	}

	
	//加载
	private void initLoading(){
		UmengUpdateAgent.update(getApplicationContext());
		 
		// User.UID is static and is loaded from the "UUID" preference, falling back to "0".
		User.UID= App.getSP(getApplicationContext()).getString("UUID", "0");
		SharedPreferences yingmi = getSharedPreferences("YM", Context.MODE_PRIVATE);
		// The whole "YM" preferences file is emptied on every load, and commit writes the change
		// synchronously.
		yingmi.edit().clear().commit();
		
		SendToken(User.UID);
		final LinearLayout mliLinearLayout=(LinearLayout) findViewById(R.id.linearlayout_loading);
		// The loading overlay appears only when no user is stored. It starts a fade-out after 1500
		// ms and is otherwise hidden at once.
		if(User.UID.equals("0")){
			mliLinearLayout.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this,R.anim.loading_animation);
				LinearInterpolator lin=new LinearInterpolator();
				animation.setInterpolator(lin);
				ImageView loading_img=(ImageView) findViewById(R.id.loading_img);
				loading_img.setAnimation(animation);
				
				
				
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Animation mAnimation=AnimationUtils.loadAnimation(CopyOfMainMenuActivityRadioBtnNew.this, R.anim.fast_faded_out);
						mliLinearLayout.startAnimation(mAnimation);
						// The view is set GONE in the same step that starts the fade animation.
						mliLinearLayout.setVisibility(View.GONE);
					}
				}, 1500);
		}else{
			mliLinearLayout.setVisibility(View.GONE);
		}
		
		
		
	}
	
	
	private PopupWindow popPress;
	/** 消失对话框 */
	public void dismissPress() {
		// A null or already hidden popup makes this a no-op.
		if (popPress != null && popPress.isShowing())
			popPress.dismiss();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the add to App.activityList in onCreate.
		App.activityList.remove(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 屏幕方向改变时，Android系统会调用这个方法
	 * 
	 * 注意：如果代开始在AndroidManifest.xml中设置了Activity的
	 * android:configChanges="orientation|keyboardHidden|keyboard" ，
	 * 屏幕旋转只会有这个方法被调用 如果没有设置，屏幕旋转时，屏幕会被销毁，然后重建。如果设置了该Activity属性，屏幕旋转时调用本方法。
	 * 
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resetting to 0 makes the first onResume schedule a version check 500 ms later.
		update=0;
		App.activityList.add(this);
		
		

		setContentView(R.layout.activity_main_menu_radiobtnnew1);
		initData();
		initDataRadioBtn();
		layout_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The icon is visible only on tab 2 (see setSearchVisable), so a click there opens
				// search. On tab 3 the text shows instead, and the click is passed to the fragment
				// in arrayFm[2].
				if(imgview_fx.getVisibility()==View.VISIBLE){
				Intent intent=new Intent(CopyOfMainMenuActivityRadioBtnNew.this,RequireSearchActivity.class);		
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				}else{
				 ((Personal_Fg)arrayFm[2]).set();	
				}		
			}
		});
		
	}
	/**
	 * 获取所有红点请求
	 */
	public void pushRedDotGetAll(){
		// Five typed pushRedDotGet calls with fixed argument pairs run first, followed by one
		// combined request for all counts.
		pushRedDotGet("1","1");
		pushRedDotGet("2","1");
		pushRedDotGet("2","2");
		pushRedDotGet("1","4");
		pushRedDotGet("2","3");
		RequestParams rp = App.getRequestParams();
		
		
		String uids = AESUtils.Encrypt(App.getSP(this).getString("UUID",
				 "0"));
		rp.addBodyParameter("UID", uids);
		App.getHttpUtil("http://api.app.example/know/PushRedDotGetAll", rp,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
					getReqListBean = JSON.parseObject(AESUtils.Decrypt(response.result), PushAllRedBean.class);
					LogUtils.e(AESUtils.Decrypt(response.result));
					// Badges change only when the reply list has exactly one element; any other
					// size leaves them as they were. Each badge is shown when its count string is
					// not "0".
					if (getReqListBean.VelvaRix.size() == 1) {
						if(!getReqListBean.VelvaRix.get(0).All.equals("0")){
							findViewById(R.id.image_news).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.image_news).setVisibility(View.INVISIBLE);
						}
						if(!getReqListBean.VelvaRix.get(0).Ksp.equals("0")){
							findViewById(R.id.image_news1).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.image_news1).setVisibility(View.INVISIBLE);
						}
						if(!getReqListBean.VelvaRix.get(0).Ksb.equals("0")){
							findViewById(R.id.image_news2).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.image_news2).setVisibility(View.INVISIBLE);
						}
						if(!getReqListBean.VelvaRix.get(0).Invite.equals("0")){
							findViewById(R.id.image_news3).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.image_news3).setVisibility(View.INVISIBLE);
						}
						if(!getReqListBean.VelvaRix.get(0).Credit.equals("0")){
							findViewById(R.id.image_news4).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.image_news4).setVisibility(View.INVISIBLE);
						}
						((Button)findViewById(R.id.image_news)).setText(getReqListBean.VelvaRix.get(0).All);
						((Button)findViewById(R.id.image_news1)).setText(getReqListBean.VelvaRix.get(0).Ksp);
						((Button)findViewById(R.id.image_news2)).setText(getReqListBean.VelvaRix.get(0).Ksb);
						((Button)findViewById(R.id.image_news3)).setText(getReqListBean.VelvaRix.get(0).Invite);
						((Button)findViewById(R.id.image_news4)).setText(getReqListBean.VelvaRix.get(0).Credit);
					}
					
				}
			@Override
			public void onFailure(HttpException arg0,String arg1) {
				
			}

			});
	
	}
	
	/**
	 * 更新请求
	 */
	public  void updateRequest() {

		RequestParams rp = App.getRequestParams();
		App.getHttpUtil("http://api.app.example/basic/GetVersion", rp,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						geUpdateListBean = JSON.parseObject(
								AESUtils.Decrypt(responseInfo.result),
								GeUpdateListBean.class);
						// An empty list means no version info, so the gate reopens.
						if(geUpdateListBean.VelvaRix.size()==0){
							update=0;
						}else{
							// The dialog appears only when the server version is strictly newer.
							// update stays 1 afterwards, so later update() calls schedule nothing
							// more.
							if (compareVersion(geUpdateListBean.VelvaRix.get(0).Version,
								getAppVersionName(CopyOfMainMenuActivityRadioBtnNew.this)) > 0) {
							showDialog(geUpdateListBean.VelvaRix.get(0).Msg,
									geUpdateListBean.VelvaRix.get(0).Version,
									geUpdateListBean.VelvaRix.get(0).Url);

						}else{
							update=0;
						}
						}
					
					}

					@Override
					public void onFailure(
							HttpException error,
							String msg) {
						update=0;
						
					}
				});

	}

	/** 按 "." 分段比较版本号的数字, 如 1.10 新于 1.9; 非数字的段按 0 算 */
	private static int compareVersion(String a, String b) {
		// Example: "1.10" against "1.9" splits into [1,10] and [1,9]; the first parts tie and 10 >
		// 9 gives a positive result. "2" against "2.0.1" treats missing parts as 0, so the third
		// part 0 < 1 gives a negative result.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(versionPart(x, i), versionPart(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i) {
		// The 1–9 digit pattern keeps parseInt within int range, so it cannot overflow. An
		// out-of-range index, an empty part or a part like "1a" counts as 0.
		return i < parts.length && parts[i].matches("\\d{1,9}") ? Integer.parseInt(parts[i]) : 0;
	}

	public void update() {

		if (update == 1) {
	
		} else if (update ==0) {
			// The flag is set before posting, so another onResume within the 500 ms cannot
			// schedule a second check.
			update=1;
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
		
					updateRequest();
				}
			}, 500);
		} else if (update == 2) {
			// State 2 leaves the flag unchanged, so each call in this state posts another 60 s
			// retry.
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					updateRequest();
			
				}
			}, 60000);
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		//更新
		update();
		// Badges are refreshed on every resume, not only at creation.
		pushRedDotGetAll();
		// The static flag is consumed and cleared here. performClick checks the radio button,
		// which reaches onCheckedChanged through the group listener.
		if (RequireManageActivity1.isfromme == true) {
			mRadioButton[2].performClick();			
			RequireManageActivity1.isfromme = false;
		} else if (isFromPush == true) {
			mRadioButton[3].performClick();
			isFromPush = false;
		} else if (selectTab == 3) {
		}
		isSelf = false;
		try {



			// Cleared on every resume.
			isStartActivity = false;
		} catch (Exception e) {
		}

	}
	/**
	 * 设置消息
	 */
	public void setNews(){
	    new Handler().post(new Runnable() {
			
			@Override
			public void run() {
			}
		});	
	}
	
	public void initReceiver() {
		// Handles two actions: "news" runs setNews, and "intentfilter_exit" finishes this
		// activity.
		menuReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					if (intent.getAction().equals("news")) {
						setNews();
						if (arrayFm != null) {
							if (arrayFm[3] != null) {
								
							}
						}

					} else if (intent.getAction().equals("intentfilter_exit")) {
						// 自己退出
						finish();

					}
				}

			}
		};
	}

	public void initData() {
		// Injection must come first so the @ViewInject fields are set before findViewById results
		// and margins are applied.
		ViewUtils.inject(this);
		initReceiver();
		
		
		
		
		DisplayMetrics metrecs = getResources().getDisplayMetrics() ;
		int width = metrecs.widthPixels;
		
        // Division happens before multiplication. For a 1080 px width, 1080/8 = 135 and 135*7 =
        // 945, so the badge's left margin becomes 957 after the +12 below.
        int margetleft = width/8*7;		
				
		imageNews = ((Button) findViewById(R.id.image_news));
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) imageNews.getLayoutParams();// 取控件当前的布局参数
		mParams.setMargins(margetleft + 12, 5, 0, 0);
		imageNews.setLayoutParams(mParams);
		
		/**
		 第一个为主页
		 第二个为发现大V
		 第三个为个人中心
		 */
		
		arrayFm = new BaseFragement[4]; // 初始化4各子界面对象
		
		// Fragments come from the layout by id. The first page is added last with bFirstView true,
		// so the others are already in myViews when startFragment hides them.
		arrayFm[1] = addFragment(R.id.fragment_find,false);
		arrayFm[2] = addFragment(R.id.fragment_my,false);
		arrayFm[3] = addFragment(R.id.fragment_mine,false);
		// The service fragment is reachable only through myViews, which onCheckedChanged uses for
		// tab 4.
		addFragment(R.id.fragment_service,false);
		arrayFm[0] = addFragment(R.id.fragment_firstpage,true);
		
		
		// Only three buttons are looked up, although onCheckedChanged handles five radio ids.
		mRadioButton = new RadioButton[3]; // 3个底部栏按钮对象
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		mRadioGroup.setOnCheckedChangeListener(this);
		
		initLoading();
	}
	
	public void initDataRadioBtn(){
		// 按钮id连续
		for (int i = 0; i < mRadioButton.length; i++) {
			// Each button is found by adding i to the first tab id, which assumes the generated
			// ids for the three tabs follow each other.
			mRadioButton[i] = (RadioButton) findViewById(R.id.tabhost_radiobutton01 + i);
		}
	}

	/**
	 * 在这个方法里面，保存发生改变的数据。
	 * 
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	/*
	 * 如果在AndroidManifest.xml中设置了Activity的
	 * android:configChanges="orientation|keyboardHidden|keyboard" ，
	 * 屏幕旋转只会有那个方法被调用 如果没有设置，或者该Activity在销毁时，屏幕会被销毁，然后重建，
	 * 那么onCreate、onStart、onResume都会被调用（
	 * 之前执行的是该Activity的onPause、onStop、onDestroy）
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
		
			
	}

	// 向Activity中添加fragment
	// 参数：fragmentId：所要添加到Activity中的fragment的ID
	public BaseFragement addFragment(int fragmentId,boolean bFirstView) {
		BaseFragement fragment = (BaseFragement) getSupportFragmentManager().findFragmentById(
				fragmentId);
		// Putting the same id again replaces the earlier fragment in the map.
		myViews.put(fragmentId, fragment);
		if(bFirstView)
		{
			// Only the initially shown fragment sets the title and commits a transaction; the rest
			// are just registered.
			personal_bar_txt.setTittleText("需求");
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			startFragment(fragment,transaction);
		}
		return fragment;
	}

	public void startFragment(BaseFragement newFragment,FragmentTransaction transaction) {
		// Every registered fragment, newFragment included, is hidden. Then newFragment is shown in
		// the same transaction, so only it ends up visible. The passed transaction is committed
		// here and must not be reused.
		Iterator iter = myViews.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			BaseFragement fragment = myViews.get(key);
			transaction = transaction.hide(fragment);
		}
		transaction.show(newFragment);
		transaction.commit();
	}
	
	/**
	 * 根据当前选项卡设置搜索栏是否显示
	 * @param selectTab
	 */
	public void setSearchVisable(int selectTab){
		 // Tab 2 shows the search icon and tab 3 the text; every other tab hides the whole bar.
		 if(selectTab==2||selectTab==3){
			 layout_search.setVisibility(View.VISIBLE);
			 if(selectTab==2){
				 imgview_fx.setVisibility(View.VISIBLE);
				 textview_sz.setVisibility(View.GONE);
			 }else if(selectTab==3){
				 textview_sz.setVisibility(View.VISIBLE);
				 imgview_fx.setVisibility(View.GONE);
			 }
             
		 }else{
	    	 layout_search.setVisibility(View.GONE);
	        }
		
	}
	/**
	 * Asks the server whether the user's service profile exists, reading only the first result
	 * element. "False" shows a prompt and opens the profile editor; any other value opens the
	 * service request screen.
	 */
	public void PublicRequireMethod() {

		RequestParams rp = App.getRequestParams();
		String uids = AESUtils.Encrypt(App.getSP(
				CopyOfMainMenuActivityRadioBtnNew.this).getString("UUID", "0"));
		rp.addBodyParameter("UID", uids);
		App.getHttpUtil("http://api.app.example/know/KspIsExist", rp,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						KspIsExistBean kspIsExistBean = JSON.parseObject(
								AESUtils.Decrypt(responseInfo.result),
								KspIsExistBean.class);
						if (kspIsExistBean.VelvaRix.get(0).Result
								.equals("False")) {
							Toast.makeText(getApplicationContext(), "请填写服务资料",
									Toast.LENGTH_SHORT).show();
							startActivity(new Intent(
									CopyOfMainMenuActivityRadioBtnNew.this, ServiceDetailEditActivity.class));
							 overridePendingTransition(R.anim.push_down_in,
							 R.anim.keep_same);
						} else {

							startActivity(new Intent(
									CopyOfMainMenuActivityRadioBtnNew.this,
									ServiceRequireActivity.class));
							 overridePendingTransition(R.anim.push_down_in,
							 R.anim.keep_same);
						}

					}

					@Override
					public void onFailure(
							HttpException arg0,
							String arg1) {
						// On failure, App.Toast is called with the application context.
						App.Toast(getApplicationContext());
					}

				});

	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 创建一个 FragmentManager 实例
		@SuppressWarnings("deprecation")
		FragmentManager transaction = getSupportFragmentManager();
		// 创建 fragment事务
		FragmentTransaction ft = transaction.beginTransaction();
		//  存当前选项卡
		selectTabFabu=selectTab;
		// Each case returns early when its tab is already current. The transaction is then never
		// committed and the search bar is left as it was.
		switch (checkedId) {
			case R.id.tabhost_radiobutton01:
				// 点击第一个选项时，判断当前选择的 是否是第一个
				if (selectTab != 1) {
					ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
					personal_bar_txt.setTittleText("需求");
					startFragment(arrayFm[0],ft);
					selectTab = 1; // 赋值 当前选中的单选按钮
				} else {
					return;
				}
			break;
			case R.id.tabhost_radiobutton02:
				// 点击第二个选项时，判断当前选择的 是否是第二个
				if (selectTab != 2) {
					// The slide direction comes from the tab order: arriving from tab 1 slides in
					// from the right, arriving from tab 3 or later slides in from the left.
					if(selectTab>2){
						ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
					}else if(selectTab<2){
						
						ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
					}
					personal_bar_txt.setTittleText("发现服务方");
					startFragment(arrayFm[1],ft); // 开始第二个Fragment
					selectTab = 2; // 赋值 当前选中的单选按钮
				} else {
					return;
				}
			break;
			
			// This radio id maps to tab 3 and to arrayFm[2].
			case R.id.tabhost_radiobutton05:
				// 点击第5个选项时，判断当前选择的 是否是第5个
				if (selectTab != 3) {
					ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
					personal_bar_txt.setTittleText("个人中心");
					startFragment(arrayFm[2],ft); 
					selectTab = 3; // 赋值 当前选中的单选按钮
				} else {
					return;
				}
			break;
			// Tabs 4 and 5 switch without custom animations.
			case R.id.tabhost_radiobutton03:
				if (selectTab == 4) return;
				personal_bar_txt.setTittleText("服务");
				startFragment(myViews.get(R.id.fragment_service),ft);
				selectTab = 4;
			break;
			case R.id.tabhost_radiobutton04:
				if (selectTab == 5) return;
				personal_bar_txt.setTittleText("我的");
				startFragment(arrayFm[3],ft);
				selectTab = 5;
			break;
			
			default:
			break;
		}
		// The default case leaves selectTab unchanged but still reapplies the search bar for it.
		setSearchVisable(selectTab);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No request codes are handled, so results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			default:
				break;
			}
		}

	}
	

	/**
	 * Switches fragments by arrayFm index without touching selectTab or the title. For example,
	 * from index 1 a click on index 2 hides arrayFm[1] and shows arrayFm[2]. The first click, with
	 * the index still at -1, only shows its fragment.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();// 获得FragmentTransaction实例
			if (preRadioBtnIndex != -1 && preRadioBtnIndex != index) {
				// 得到当前选中的Fragment,然后隐藏
				mFragmentTransaction
						.hide(arrayFm[preRadioBtnIndex]);
			}
			mFragmentTransaction.show(arrayFm[index]);

			mFragmentTransaction.commit();
			preRadioBtnIndex = index;
		}
	}

}
