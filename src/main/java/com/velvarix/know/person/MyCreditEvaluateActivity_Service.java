/*
 * Shows credit evaluations on two swipeable pages and picks the mode from the integer "type"
 * extra: 0 or 10 mean received evaluations, any other value means given ones, and 10 or 11 open on
 * the second page. The tab buttons switch the pager and set radioType, which onResume reads to
 * choose the endpoint and the encrypted Type parameter, "0" or "1". Each request decrypts the
 * reply with AESUtils, parses it into a CreditViewBean with Gson and installs a new list adapter
 * on the matching page. The swipe handlers only wait and then stop their indicators.
 */
package com.velvarix.know.person;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.CreditViewBean;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.ui.viewpager.CustomViewPager;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCreditEvaluateActivity_Service extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {
	private Context context = this;
	@ViewInject(R.id.ServiceCreditEvaluateActivity_service_back)private ImageView ServiceCreditEvaluateActivity_service_back;
	@ViewInject(R.id.my_credit_evaluate_viewpager)private CustomViewPager my_credit_evaluate_viewpager;
	
	@ViewInject(R.id.one_mycredit)private RadioButton one_mycredit;
	@ViewInject(R.id.two_mycredit)private RadioButton two_mycredit;
	
	/**
	 * adapter holds the last list adapter built for either page in received mode and for the first
	 * page in given mode; adapter2 is set only for the second page in given mode.
	 */
	private MyCreditEvaluateAdapter1 adapter;
	private MyCreditEvaluateAdapter1 adapter2;
	private View my_credit_evaluate;
	/**
	 * The two inflated pages in pager order, index 0 for the first tab and 1 for the second; the
	 * pager adapter reads this list directly.
	 */
	private List<View> viewPageSize = new ArrayList<View>();
	private int num = 0;
	private List<String> list;
	private ImageLoader imageLoader;
	private View my_credit_evaluate2;
	private List<String> list2;
	ProgressBar progressbar ;
	private SwipeRefreshLayout swipe_mycredit_evalucate,swipe_mycredit_evalucate2;
	private int white,green;
	/**
	 * type comes from the launching intent and fixes the mode for the activity's life; radioType
	 * is 0 or 1 for the selected tab and is read by onResume.
	 */
	public int type = 0,radioType=0;
	private ListView my_credit_evaluate_listview,my_credit_evaluate_listview2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_credit_evaluate);
		// Without extras type stays 0, so the screen opens on received evaluations, first tab.
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			type = getIntent().getExtras().getInt("type");
		}
		// Must run before InitListener and the tab setup below, which use the injected pager and
		// radio buttons.
		ViewUtils.inject(this);
		imageLoader=App.getImagLoader(context);
		InitView();
		// Fills viewPageSize before InitListener sets the pager adapter, so the adapter finds both
		// pages.
		InitHttpData();
		InitListener();
		if(type==0||type==10){//"收到的评价"
			((TextView)findViewById(R.id.ServiceCreditEvaluateActivity_service_tittle)).setText("收到的评价");
			// The red dot is shown when arrayList5 has entries; a successful load of the second
			// received tab hides it again.
			if(arrayList5.size()>0){
				findViewById(R.id.textview_red).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.textview_red).setVisibility(View.INVISIBLE);
			}
			if(type==10){
				// performClick runs onButtonClick while progressbar is still null, so the page
				// switches but no load starts; the normal onResume after onCreate then fetches the
				// selected tab.
				two_mycredit.performClick();
			}
		}else{//"给出的评价"
			((TextView)findViewById(R.id.ServiceCreditEvaluateActivity_service_tittle)).setText("给出的评价");
			one_mycredit.setText("给需求方的评价");
			two_mycredit.setText("给服务方的评价");
			if(type==11){
				two_mycredit.performClick();
			}
		}
		// Assigned only after the clicks above; until here progressbar is null, which the check in
		// onButtonClick relies on.
		progressbar=(ProgressBar)findViewById(R.id.progressbar);
	}
	
	private void InitView() {
		white = getResources().getColor(R.color.white);
		green = getResources().getColor(R.color.txt1_green);
		
		// Both pages inflate the same layout, so each has its own list and SwipeRefreshLayout
		// under the same ids; lookups go through the page view to get the right copy.
		my_credit_evaluate=View.inflate(context, R.layout.fg_service_manage_all, null);
		my_credit_evaluate_listview=(ListView)my_credit_evaluate.findViewById(R.id.fg_service_manage_listview);
		swipe_mycredit_evalucate = (SwipeRefreshLayout) my_credit_evaluate.findViewById(R.id.swipe_outinput1);
		
		my_credit_evaluate2=View.inflate(context, R.layout.fg_service_manage_all, null);
		my_credit_evaluate_listview2=(ListView)my_credit_evaluate2.findViewById(R.id.fg_service_manage_listview);
		swipe_mycredit_evalucate2 = (SwipeRefreshLayout) my_credit_evaluate2.findViewById(R.id.swipe_outinput1);
		
		// Both swipe layouts share this activity as listener, so onLoad and onRefresh cannot tell
		// which page fired and reset both.
		swipe_mycredit_evalucate.setOnLoadListener(this);
		swipe_mycredit_evalucate.setOnRefreshListener(this);
		swipe_mycredit_evalucate2.setOnLoadListener(this);
		swipe_mycredit_evalucate2.setOnRefreshListener(this);
	}
	
	private void InitHttpData() {
		viewPageSize.add(my_credit_evaluate);
		viewPageSize.add(my_credit_evaluate2);
	}

	private void InitListener() {
		my_credit_evaluate_viewpager.setAdapter(new PagerAdapter() {
			@Override  
			public boolean isViewFromObject(View arg0, Object arg1) {  
				// Each page is its own key object, so identity comparison matches a page to its
				// key.
				return arg0==arg1;  
			}  
			@Override  
			public int getCount() {  
				return viewPageSize.size();  
			}  
			
			@Override  
			public Object instantiateItem(ViewGroup container, int position) {  
				View mView = viewPageSize.get(position);  
				// Pages are created once and reused; destroyItem removes the same view so it can
				// be added again later.
				container.addView(mView);  
				return mView;  
			}  
			@Override  
			public void destroyItem(ViewGroup container, int position, Object object) {  
				container.removeView(viewPageSize.get(position));  
			}  
		});  
	}
	
	@OnClick({R.id.ServiceCreditEvaluateActivity_service_back,R.id.one_mycredit,R.id.two_mycredit})
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.ServiceCreditEvaluateActivity_service_back:
			this.finish();
			// Called right after finish so the closing uses these slide animations.
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.one_mycredit:
			// Passing false jumps to the page without a scroll animation.
			my_credit_evaluate_viewpager.setCurrentItem(0,false);
			num = 0;
			radioType=0;
			// Calling onResume directly also reruns super.onResume each time a tab is tapped.
			if (progressbar != null) onResume();// 切换页签时载入该页的评价 (onCreate 中的点击除外)
			break;
		case R.id.two_mycredit:
			my_credit_evaluate_viewpager.setCurrentItem(1,false);
			num = 1;
			radioType=1;
			if (progressbar != null) onResume();
			break;
		}
	}
	@Override
	public void onLoad() {
		
		// Waits 600 ms off the main thread, then clears the loading state on both pages; no data
		// is requested, so a pull-up shows the indicator briefly and leaves the list unchanged.
		new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {e.printStackTrace();}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				swipe_mycredit_evalucate.setLoading(false);
				swipe_mycredit_evalucate2.setLoading(false);
			}
		}.execute();
	}

	@Override
	public void onRefresh() {
		
		// Same 600 ms delay as onLoad, then stops the refresh indicator on both pages; lists are
		// reloaded only through onResume.
		new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {e.printStackTrace();}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				swipe_mycredit_evalucate.setRefreshing(false);
				swipe_mycredit_evalucate2.setRefreshing(false);
			}
		}.execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// UID is the stored UUID, or "0" when none is saved, encrypted before sending; Type1 is
		// the encrypted tab index for the first page.
		String UUID1=AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"),"YOUR_AES_KEY");
		String Type1 = AESUtils.Encrypt("0","YOUR_AES_KEY");
		// Every callback below hides the bar again, on success and on failure.
		progressbar.setVisibility(View.VISIBLE);
		// The pair type and radioType selects one of four requests: received or sent endpoint,
		// with Type "0" or "1". Example: type 11 leads performClick to set radioType 1, so
		// CreditSend with Type "1" fills the second list.
		if(type==0||type==10){//"收到的评价"
			if(radioType==0){
				App.getXHttpUtils("http://api.service.example/know/v2/CreditReceive", "UID", UUID1, "Type", Type1, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0,String arg1) {
						progressbar.setVisibility(View.GONE);
						noticeExceptionMessage("请检查网络",0);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressbar.setVisibility(View.GONE);
						Gson gson = new Gson();
						// The reply body is encrypted JSON; it is decrypted before Gson maps it
						// onto CreditViewBean.
						String json = AESUtils.Decrypt(arg0.result,"YOUR_AES_KEY");
						final CreditViewBean creditViewBean = gson.fromJson(json,CreditViewBean.class);
						// A new adapter replaces the list's contents on every load rather than
						// updating the previous one.
						adapter = new MyCreditEvaluateAdapter1(MyCreditEvaluateActivity_Service.this, creditViewBean, imageLoader);
						my_credit_evaluate_listview.setAdapter(adapter);
					}
				});
			}
			if(radioType==1){
				String Type2 = AESUtils.Encrypt("1","YOUR_AES_KEY");
				App.getXHttpUtils("http://api.service.example/know/v2/CreditReceive", "UID", UUID1, "Type", Type2, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0,String arg1) {
						progressbar.setVisibility(View.GONE);
						noticeExceptionMessage("请检查网络!",0);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressbar.setVisibility(View.GONE);
						// Opening the second received tab hides the red dot and then calls
						// pushRedDotGet.
						findViewById(R.id.textview_red).setVisibility(View.INVISIBLE);
						pushRedDotGet("2","3");
						Gson gson = new Gson();
						String json = AESUtils.Decrypt(arg0.result,"YOUR_AES_KEY");
						final CreditViewBean creditViewBean = gson.fromJson(json,CreditViewBean.class);
						adapter = new MyCreditEvaluateAdapter1(MyCreditEvaluateActivity_Service.this, creditViewBean, imageLoader);
						my_credit_evaluate_listview2.setAdapter(adapter);
					}
				});
			}
		}else{//"给出的评价"
			if(radioType==0){
				App.getXHttpUtils("http://api.service.example/know/v2/CreditSend", "UID", UUID1, "Type", Type1, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0,String arg1) {
						progressbar.setVisibility(View.GONE);
						noticeExceptionMessage("请检查网络!",0);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressbar.setVisibility(View.GONE);
						Gson gson = new Gson();
						String jsonstring = AESUtils.Decrypt(arg0.result,"YOUR_AES_KEY");
						CreditViewBean creditViewBean = gson.fromJson(jsonstring, CreditViewBean.class);
						adapter = new MyCreditEvaluateAdapter1(MyCreditEvaluateActivity_Service.this, creditViewBean, imageLoader);
						my_credit_evaluate_listview.setAdapter(adapter);
					}
				});
			}
			if(radioType==1){
				String Type2 = AESUtils.Encrypt("1","YOUR_AES_KEY");
				App.getXHttpUtils("http://api.service.example/know/v2/CreditSend", "UID", UUID1, "Type", Type2, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0,String arg1) {
						progressbar.setVisibility(View.GONE);
						noticeExceptionMessage("请检查网络!",0);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressbar.setVisibility(View.GONE);
						Gson gson = new Gson();
						String jsonstring = AESUtils.Decrypt(arg0.result,"YOUR_AES_KEY");
						CreditViewBean creditViewBean = gson.fromJson(jsonstring, CreditViewBean.class);
						// Only this branch stores into adapter2; the other three loads all use
						// adapter.
						adapter2 = new MyCreditEvaluateAdapter1(MyCreditEvaluateActivity_Service.this, creditViewBean, imageLoader);
						my_credit_evaluate_listview2.setAdapter(adapter2);
					}
				});
			}
		}
	}
}
