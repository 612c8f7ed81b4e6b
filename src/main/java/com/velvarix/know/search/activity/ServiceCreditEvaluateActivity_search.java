/*
 * Shows one user's credit evaluations on two ViewPager pages that the two radio buttons switch
 * between. The user ID and name come from cache keys chosen by App.iscommu. onCreate must call
 * InitView, then InitHttpData, then InitListener, because each step uses what the previous one
 * built. Each onResume asks the CreditReceive endpoint twice, once with Type "0" for the first
 * page and once with Type "1" for the second, and gives each page's list a new adapter.
 * Pull-to-refresh and pull-up loading fetch nothing; both only show the spinners for 600 ms and
 * then reset both pages.
 */
package com.velvarix.know.search.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.CreditViewBean;
import com.velvarix.know.person.MyCreditEvaluateAdapter;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.ui.viewpager.CustomViewPager;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.JumpHelper;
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

public class ServiceCreditEvaluateActivity_search extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener {

	@ViewInject(R.id.one_mycredit)
	private RadioButton one_mycredit;
	@ViewInject(R.id.two_mycredit)
	private RadioButton two_mycredit;
	@ViewInject(R.id.ServiceCreditEvaluateActivity_service_tittle)
	private TextView ServiceCreditEvaluateActivity_service_tittle;
	@ViewInject(R.id.ServiceCreditEvaluateActivity_service_back)
	private ImageView ServiceCreditEvaluateActivity_service_back;
	@ViewInject(R.id.my_credit_evaluate_viewpager)
	private CustomViewPager my_credit_evaluate_viewpager;

	private Context context = ServiceCreditEvaluateActivity_search.this;

	private int white, green;

	/**
	 * Two page views inflated from the same layout, each with its own list, refresh layout and
	 * spinner.
	 */
	private View my_credit_evaluate, my_credit_evaluate2;
	private ListView my_credit_evaluate_listview, my_credit_evaluate_listview2;

	private SwipeRefreshLayout swipe_mycredit_evalucate,
			swipe_mycredit_evalucate2;

	/**
	 * Page views indexed by ViewPager position, filled by InitHttpData.
	 */
	private List<View> viewPageSize = new ArrayList<View>();

	private ImageLoader imageLoader;
	private String RequireActivity_UID;
	private String RequireActivity_UserName;
	private ProgressBar mProgressBar1, mProgressBar2;
	/**
	 * Reassigned by each response, so it holds the adapter of whichever response arrived last.
	 */
	private MyCreditEvaluateAdapter adapter;
	private List<String> list, list2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_credit_evaluate);
		ViewUtils.inject(this);

		imageLoader = App.getImagLoader(context);

		// 按来源读取要查看的用户 ID 和用户名
		if (App.iscommu == 1) {
			RequireActivity_UID = App.getCache(context).getAsString("ApcID");
			RequireActivity_UserName = App.getCache(context).getAsString(
					"GuanXiName");
		} else if (App.iscommu == 2) {
			RequireActivity_UID = App.getCache(context).getAsString("Relation_UID");
			RequireActivity_UserName = App.getCache(context).getAsString(
					"Relation_UserName");
		} else if(App.iscommu == 3){
			RequireActivity_UID=App.getCache(context).getAsString("ServiceId");
			RequireActivity_UserName=App.getCache(context).getAsString("RequireDetailActivity_PublisherName");
		}else {
			RequireActivity_UID = App.getCache(context).getAsString("RequireActivity_UID");
			RequireActivity_UserName = App.getCache(context).getAsString(
					"RequireActivity_UserName");
		}

		ServiceCreditEvaluateActivity_service_tittle
				.setText(RequireActivity_UserName + "的信用评价");

		InitView();

		InitHttpData();

		InitListener();
	}

	/**
	 * 读取颜色并创建两个分页的视图
	 */
	private void InitView() {
		white = getResources().getColor(R.color.white); // 白色
		green = getResources().getColor(R.color.txt1_green);

		// Both pages use the same layout, so the IDs are looked up inside each inflated view
		// rather than in the activity.
		my_credit_evaluate = View.inflate(context,
				R.layout.fg_service_manage_all, null);
		mProgressBar1 = (ProgressBar) my_credit_evaluate
				.findViewById(R.id.progressBar);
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
		mProgressBar2 = (ProgressBar) my_credit_evaluate2
				.findViewById(R.id.progressBar);

		// Both refresh layouts report to this activity, so a pull on either page shows and resets
		// the spinners of both.
		swipe_mycredit_evalucate.setOnLoadListener(this); // 加载
		swipe_mycredit_evalucate.setOnRefreshListener(this); // 刷新
		swipe_mycredit_evalucate2.setOnLoadListener(this); // 加载
		swipe_mycredit_evalucate2.setOnRefreshListener(this); // 刷新
	}

	/**
	 * 把两个分页视图加入 ViewPager 的数据
	 */
	private void InitHttpData() {
		// Index 0 is the Type 0 page and index 1 the Type 1 page, the order the radio buttons rely
		// on.
		viewPageSize.add(my_credit_evaluate);
		viewPageSize.add(my_credit_evaluate2);
	}

	private void InitListener() {

		my_credit_evaluate_viewpager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself as its key, so an identity test is
				// enough.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return viewPageSize.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = viewPageSize.get(position);
				// Page views are created once and reused: destroyItem only detaches a view, and
				// the same instance is added again when its page comes back.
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

	/***************************************** 监听事件 *************************************/

	@OnClick({ R.id.ServiceCreditEvaluateActivity_service_back,
			R.id.one_mycredit, R.id.two_mycredit })
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.ServiceCreditEvaluateActivity_service_back:
			JumpHelper.finish(ServiceCreditEvaluateActivity_search.this);
			break;
		case R.id.one_mycredit:
			// false switches pages without the scrolling animation.
			my_credit_evaluate_viewpager.setCurrentItem(0, false);// 第一页
			break;
		case R.id.two_mycredit:
			my_credit_evaluate_viewpager.setCurrentItem(1, false);// 第二页
			break;
		}
	}

	@Override
	public void onLoad() {
		// Shows both spinners, waits 600 ms on a background thread, then hides them and ends
		// loading on both pages.
		mProgressBar1.setVisibility(View.VISIBLE);
		mProgressBar2.setVisibility(View.VISIBLE);

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// 模拟耗时操作
					Thread.sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mProgressBar1.setVisibility(View.INVISIBLE);
				mProgressBar2.setVisibility(View.INVISIBLE);
				swipe_mycredit_evalucate.setLoading(false);
				swipe_mycredit_evalucate2.setLoading(false);

			}
		}.execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Same timed wait as onLoad, but ends the refreshing state instead of loading.
		mProgressBar1.setVisibility(View.VISIBLE);
		mProgressBar2.setVisibility(View.VISIBLE);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// 模拟耗时操作
					Thread.sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mProgressBar1.setVisibility(View.INVISIBLE);
				mProgressBar2.setVisibility(View.INVISIBLE);
				swipe_mycredit_evalucate.setRefreshing(false);
				swipe_mycredit_evalucate2.setRefreshing(false);
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so both lists are reloaded and get new adapters
		// each time.
		super.onResume();
		/** Type 0 的信用评价，显示在第一页 */
		String key1 = "UID",value1 = AESUtils.Encrypt(RequireActivity_UID),key2 = "Type", 
		value2 = AESUtils.Encrypt("0","REPLACE_WITH_32_BYTE_SECRET_KEY!");
		
		// Either response hides both spinners, even while the other request is still pending.
		mProgressBar1.setVisibility(View.VISIBLE);
		mProgressBar2.setVisibility(View.VISIBLE);

		App.getXHttpUtils("http://api.askhub.example/know/v2/CreditReceive", key1,value1,key2, value2, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mProgressBar1.setVisibility(View.INVISIBLE);
				mProgressBar2.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mProgressBar1.setVisibility(View.INVISIBLE);
				mProgressBar2.setVisibility(View.INVISIBLE);
				
				// The response is decrypted with the same key as the Type value, then written to
				// the error log under the tag "cuckoo".
				String json = AESUtils.Decrypt(arg0.result,"REPLACE_WITH_32_BYTE_SECRET_KEY!");
				Log.e("cuckoo", "==json=\n"+json);
				
				CreditViewBean creditViewBean = new Gson().fromJson(json, CreditViewBean.class);
				
				// The Type 0 result goes only to the first page's list.
				adapter = new MyCreditEvaluateAdapter(ServiceCreditEvaluateActivity_search.this, creditViewBean,imageLoader);
				my_credit_evaluate_listview.setAdapter(adapter);
			}
		});

		/** Type 1 的信用评价，显示在第二页 */

		App.getXHttpUtils("http://api.askhub.example/know/v2/CreditReceive", key1, value1, key2,
				AESUtils.Encrypt("1", "REPLACE_WITH_32_BYTE_SECRET_KEY!"), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mProgressBar1.setVisibility(View.INVISIBLE);
						mProgressBar2.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mProgressBar1.setVisibility(View.INVISIBLE);
						mProgressBar2.setVisibility(View.INVISIBLE);
						
						CreditViewBean creditViewBean = new Gson().fromJson( AESUtils
								.Decrypt(arg0.result, "REPLACE_WITH_32_BYTE_SECRET_KEY!"), CreditViewBean.class);
						
						adapter = new MyCreditEvaluateAdapter(
								ServiceCreditEvaluateActivity_search.this, creditViewBean,
								imageLoader);
						// The Type 1 result goes only to the second page's list.
						my_credit_evaluate_listview2.setAdapter(adapter);
					}
				});
	}
}
