/*
 * A two-tab screen of credit evaluations: two inflated copies of one page layout become the pages
 * of a view pager through an anonymous PagerAdapter, and two radio buttons switch pages and swap
 * their text colours. Each time the screen resumes it sends two requests to the same endpoint that
 * differ only in the encrypted Type value, "0" or "1". Each response is decrypted, parsed by Gson
 * into a CreditViewBean and wrapped in a new adapter for the matching page's list. Pull-to-refresh
 * and load-more fetch nothing: they wait 600 ms off the UI thread and then clear the indicators on
 * both pages.
 */
package com.velvarix.know.person.service;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.CreditViewBean;
import com.velvarix.know.person.MyCreditEvaluateAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类名:ServiceCreditEvaluateActivity
 * @功能描述:服务信用评价页面
 */

public class ServiceCreditEvaluateActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener {

	private Context context = this;
	private ImageLoader imageLoader;
	@ViewInject(R.id.my_credit_evaluate_viewpager)
	private CustomViewPager my_credit_evaluate_viewpager;
	/**
	 * The pages in tab order. Index 0 shows the Type "0" results and index 1 the Type "1" results;
	 * the pager adapter reads both the count and the views from this list.
	 */
	private List<View> viewPageSize = new ArrayList<View>();
	@ViewInject(R.id.one_mycredit)
	private RadioButton one_mycredit;
	@ViewInject(R.id.two_mycredit)
	private RadioButton two_mycredit;
	/**
	 * The selected tab's text is drawn white and the other tab's green.
	 */
	private int white;
	private int green;
	private List<String> list;
	private List<String> list2;
	private ListView my_credit_evaluate_listview;
	private MyCreditEvaluateAdapter adapter;
	private View my_credit_evaluate;
	private View my_credit_evaluate2;
	private ListView my_credit_evaluate_listview2;
	private MyCreditEvaluateAdapter adapter2;
	private SwipeRefreshLayout swipe_mycredit_evalucate;
	private SwipeRefreshLayout swipe_mycredit_evalucate2;
	/**
	 * Index of the tab last chosen through the buttons, 0 or 1.
	 */
	private int num=0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_credit_evaluate);
		ViewUtils.inject(this);
		imageLoader = imageLoader = App.getImagLoader(context);
		// The order matters. InitView creates the page views, InitHttpData adds them to
		// viewPageSize, and only then does InitListener attach the adapter whose count is
		// viewPageSize.size(); an adapter attached earlier would see zero pages.
		InitView();
		InitHttpData();
		InitListener();

	}


	private void InitView() {

		white = getResources().getColor(R.color.white);
		green = getResources().getColor(R.color.txt1_green);
		one_mycredit.setTextColor(white);
		two_mycredit.setTextColor(green);

		// Both pages inflate the same layout and share its ids, so each lookup searches only its
		// own detached root to get that page's list and refresh view.
		my_credit_evaluate = View.inflate(context,
				R.layout.fg_service_manage_all, null);
		my_credit_evaluate_listview = (ListView) my_credit_evaluate
				.findViewById(R.id.fg_service_manage_listview);
		swipe_mycredit_evalucate = (SwipeRefreshLayout) my_credit_evaluate
				.findViewById(R.id.swipe_outinput1);

		my_credit_evaluate2 = View.inflate(context,
				R.layout.fg_service_manage_all, null);
		my_credit_evaluate_listview2 = (ListView) my_credit_evaluate2
				.findViewById(R.id.fg_service_manage_listview);
		swipe_mycredit_evalucate2 = (SwipeRefreshLayout) my_credit_evaluate2
				.findViewById(R.id.swipe_outinput1);
		
		// One listener pair serves both pages, so onLoad and onRefresh cannot tell which page
		// fired and reset both.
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
		// The stored views are the pages themselves. instantiateItem adds the stored view and
		// returns it as the page key, isViewFromObject compares by identity, and destroyItem
		// removes that same view, so nothing is inflated again when a page scrolls back.
		my_credit_evaluate_viewpager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return viewPageSize.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = viewPageSize.get(position);
				container.addView(view);

				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(viewPageSize.get(position));
			}
		});
	}

	@OnClick({ R.id.one_mycredit, R.id.two_mycredit })
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.one_mycredit:
			// Highlights the tapped button in white, shows the other in green, and moves the pager
			// to the matching page.
			one_mycredit.setTextColor(white);
			two_mycredit.setTextColor(green);
			my_credit_evaluate_viewpager.setCurrentItem(0);
			num=0;
			break;
		case R.id.two_mycredit:
			one_mycredit.setTextColor(green);
			two_mycredit.setTextColor(white);
			my_credit_evaluate_viewpager.setCurrentItem(1);
			num=1;
			break;
		default:
			break;
		}
	}
	
	// 600毫秒后结束加载状态
	@Override
	public void onLoad() {
		// The sleep runs in doInBackground so the wait does not block the UI thread. onPostExecute
		// runs back on the UI thread, where the views' loading state may be changed.
		new AsyncTask<Void,Void,Void>(){
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
			protected void onPostExecute(Void result) {
				swipe_mycredit_evalucate.setLoading(false);
				swipe_mycredit_evalucate2.setLoading(false);
			}
		}.execute();

	}

	@Override
	public void onRefresh() {
		// Same 600 ms pattern as onLoad, ending the refresh spinner instead. The lists are only
		// reloaded in onResume.
		new AsyncTask<Void,Void,Void>(){
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
			protected void onPostExecute(Void result) {
				swipe_mycredit_evalucate.setRefreshing(false);
				swipe_mycredit_evalucate2.setRefreshing(false);
			}
		}.execute();
	}
	
	@Override
	protected void onResume() {
		// Runs on every return to the screen, so both lists are fetched again and their adapters
		// replaced each time.
		super.onResume();
		// 收到的评价
		final String URL = "http://api.appserver.example/know/v2/CreditReceive";
		String KEY_UID = "UID";
		// The user id and the type flag are each encrypted with AESUtils before being sent as the
		// form values UID and Type.
		String VALUE_UID = AESUtils.Encrypt(App.userUUID,"AES_KEY_PLACEHOLDER");
		String KEY_TYPE = "Type";
		String VALUE_TYPE = AESUtils.Encrypt("0","AES_KEY_PLACEHOLDER");
		App.getXHttpUtils(URL, KEY_UID, VALUE_UID, KEY_TYPE, VALUE_TYPE,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body is decrypted before Gson parses it; the adapter built from it
						// goes on the first page's list.
						String jiemi = AESUtils.Decrypt(responseInfo.result,"AES_KEY_PLACEHOLDER");
						CreditViewBean creditViewBean = new Gson().fromJson(jiemi, CreditViewBean.class);
						adapter = new MyCreditEvaluateAdapter(ServiceCreditEvaluateActivity.this,creditViewBean, imageLoader);
						my_credit_evaluate_listview.setAdapter(adapter);
					}
				});
		// The second request differs only in Type "1" and fills the second page. Both callbacks
		// assign the shared adapter field, so once both return it refers to whichever finished
		// last.
		App.getXHttpUtils(URL, KEY_UID, VALUE_UID, KEY_TYPE, AESUtils.Encrypt("1","AES_KEY_PLACEHOLDER"),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jiemi = AESUtils.Decrypt(responseInfo.result,"AES_KEY_PLACEHOLDER");
						CreditViewBean creditViewBean = new Gson().fromJson(jiemi, CreditViewBean.class);
						adapter = new MyCreditEvaluateAdapter(ServiceCreditEvaluateActivity.this, creditViewBean, imageLoader);
						my_credit_evaluate_listview2.setAdapter(adapter);
					}
				});


	}

}
