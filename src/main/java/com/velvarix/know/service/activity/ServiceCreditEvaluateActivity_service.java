/*
 * Shows the credit evaluations a publisher has received, on two swipeable pages, using the
 * publisher ID and name read from the App cache. onCreate injects the views, reads the publisher
 * and then builds both pages for a CustomViewPager. The radio buttons switch pages, and each tap
 * sends a CreditReceive request with the encrypted publisher ID and a Type of "0" or "1". Each
 * response is decrypted, parsed into a CreditViewBean and shown through a new
 * MyCreditEvaluateAdapter. Pull-to-refresh and load-more only stop their spinners after a short
 * delay; they fetch nothing.
 */
package com.velvarix.know.service.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.CreditViewBean;
import com.velvarix.know.person.MyCreditEvaluateAdapter;
import com.velvarix.know.service.adapter.ServiceCreditEvaluateActivity_serviceAdapter;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.ui.viewpager.CustomViewPager;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ServiceCreditEvaluateActivity_service extends Activity implements SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener{
	/**
	 * The activity itself, passed to the App helpers, to View.inflate and to the adapters.
	 */
	private Context context = this;
	@ViewInject(R.id.ServiceCreditEvaluateActivity_service_back)
	private ImageView ServiceCreditEvaluateActivity_service_back;
	@ViewInject(R.id.ServiceCreditEvaluateActivity_service_tittle)
	private TextView ServiceCreditEvaluateActivity_service_tittle;
	@ViewInject(R.id.one_mycredit)
	private RadioButton one_mycredit;
	@ViewInject(R.id.two_mycredit)
	private RadioButton two_mycredit;
	@ViewInject(R.id.my_credit_evaluate_viewpager)
	private CustomViewPager my_credit_evaluate_viewpager;
	private ImageLoader imageLoader;
	/**
	 * Page views in ViewPager order: index 0 is my_credit_evaluate, which shows Type 0 data, and
	 * index 1 is my_credit_evaluate2, which shows Type 1 data.
	 */
	private List<View> viewPageSize = new ArrayList<View>();
	private View my_credit_evaluate;
	private ListView my_credit_evaluate_listview;
	private MyCreditEvaluateAdapter adapter;
	private String RequireDetailActivity_PublisherName;
	private String RequireDetailActivity_PublisherID;
	private View my_credit_evaluate2;
	private ListView my_credit_evaluate_listview2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_credit_evaluate);
		Init();
	}

	// 初始化
	private void Init() {
		// Must run first: it fills the @ViewInject fields and binds onClick, and FromPrevious
		// writes to the injected title view right after.
		ViewUtils.inject(this);
		imageLoader = App.getImagLoader(context);
		FromPrevious();
		InitView();
	}


	// 接收来自上个页面的传值
	private void FromPrevious() {
		// The publisher comes from the App.getCache store under these keys, not from the Intent.
		// Whatever the previous screen last stored is shown.
		RequireDetailActivity_PublisherID= App.getCache(context).getAsString("RequireDetailActivity_PublisherID");
		RequireDetailActivity_PublisherName = App.getCache(context).getAsString("RequireDetailActivity_PublisherName");
		// If the stored name is X, the title reads X followed by 的信用评价.
		ServiceCreditEvaluateActivity_service_tittle.setText(RequireDetailActivity_PublisherName+"的信用评价");
	}
	/**
	 * @description 初始化界面
	 */
	private void InitView() {
		// 初始化页签
		InitOnePage();
		// InitOnePage runs first and sends a Type 0 request whose callback writes into
		// my_credit_evaluate_listview; InitTwoPage is what assigns that field.
		InitTwoPage();
		// 初始化view以及viewpager
		viewPageSize.add(my_credit_evaluate);
		// The order of these adds fixes the indices 0 and 1 that onClick passes to setCurrentItem.
		viewPageSize.add(my_credit_evaluate2);
		my_credit_evaluate_viewpager.setAdapter(new ServiceCreditEvaluateActivity_serviceAdapter(context, viewPageSize));
	}

	private void InitTwoPage() {
		// This view is added to the pager first, so it is page 0, and its list receives the Type 0
		// results from GetOnePageData.
		my_credit_evaluate = View.inflate(context, R.layout.fg_service_manage_all, null);
		my_credit_evaluate_listview = (ListView) my_credit_evaluate.findViewById(R.id.fg_service_manage_listview);
		swipe_mycredit_evalucate = (SwipeRefreshLayout) my_credit_evaluate.findViewById(R.id.swipe_outinput1);
		// Both pages register this activity as their listener, so a refresh or load on either page
		// resets the spinners of both.
		swipe_mycredit_evalucate.setOnLoadListener(this);
		swipe_mycredit_evalucate.setOnRefreshListener(this);
	}
	private SwipeRefreshLayout swipe_mycredit_evalucate;
	private SwipeRefreshLayout swipe_mycredit_evalucate2;
	private void InitOnePage() {
		// This view is added second, so it is page 1, and its list receives the Type 1 results
		// from GetTwoPageData.
		my_credit_evaluate2 = View.inflate(context, R.layout.fg_service_manage_all, null);
		my_credit_evaluate_listview2 = (ListView) my_credit_evaluate2.findViewById(R.id.fg_service_manage_listview);
		swipe_mycredit_evalucate2 = (SwipeRefreshLayout) my_credit_evaluate2.findViewById(R.id.swipe_outinput1);
		swipe_mycredit_evalucate2.setOnLoadListener(this);
		swipe_mycredit_evalucate2.setOnRefreshListener(this);
		// Only the Type 0 list is loaded at startup; the other list stays empty until two_mycredit
		// is tapped.
		GetOnePageData();
	}

	@OnClick({R.id.ServiceCreditEvaluateActivity_service_back,R.id.one_mycredit,R.id.two_mycredit})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ServiceCreditEvaluateActivity_service_back :
				finish();
				break;
			case R.id.one_mycredit :
				// Passing false switches pages without animation; every tap sends the request
				// again and replaces the list's adapter with a new one.
				my_credit_evaluate_viewpager.setCurrentItem(0, false);
				GetOnePageData();
				break;
			case R.id.two_mycredit :
				my_credit_evaluate_viewpager.setCurrentItem(1, false);
				GetTwoPageData();
				break;
		}
	}

	// 第二页签内嵌内容
	private void GetTwoPageData() {

		RequestParams params = App.getRequestParams();
		// Both the UID and the Type value are encrypted with AESUtils.Encrypt before they are
		// posted.
		params.addBodyParameter("UID", AESUtils.Encrypt(RequireDetailActivity_PublisherID));
		params.addBodyParameter("Type", AESUtils.Encrypt("1"));
		App.getHttpUtil("http://api.sample-host.example/know/v2/CreditReceive", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// The response body is encrypted, so it is decrypted first and the
						// resulting JSON is parsed into a CreditViewBean.
						CreditViewBean creditViewBean = new Gson().fromJson(
								AESUtils.Decrypt(info.result,
										"YOUR_AES_KEY"),
								CreditViewBean.class);
						// Both callbacks share the adapter field, so it holds the adapter from
						// whichever response arrived last.
						adapter = new MyCreditEvaluateAdapter(
								ServiceCreditEvaluateActivity_service.this,
								creditViewBean, imageLoader);
						my_credit_evaluate_listview2.setAdapter(adapter);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the list keeps its previous adapter, and only the App toast
						// is shown.
						App.Toast(context);
					}
				});
	}

	private void GetOnePageData() {
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", AESUtils.Encrypt(RequireDetailActivity_PublisherID));
		params.addBodyParameter("Type", AESUtils.Encrypt("0"));
		App.getHttpUtil("http://api.sample-host.example/know/v2/CreditReceive", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						CreditViewBean creditViewBean = new Gson().fromJson(
								AESUtils.Decrypt(info.result,
										"YOUR_AES_KEY"),
								CreditViewBean.class);
						adapter = new MyCreditEvaluateAdapter(
								ServiceCreditEvaluateActivity_service.this,
								creditViewBean, imageLoader);
						my_credit_evaluate_listview.setAdapter(adapter);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(context);
					}
				});

	}

	@Override
	public void onRefresh() {
		// Sleeps 600 ms on a background thread, then onPostExecute stops the spinners on the UI
		// thread; no data is requested.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// onRefresh gets no argument naming the layout that fired, so both layouts are
				// reset.
				swipe_mycredit_evalucate.setRefreshing(false);
				swipe_mycredit_evalucate2.setRefreshing(false);
			}
		}.execute();
	}

	@Override
	public void onLoad() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// As with refresh, both layouts' loading state is cleared because the source
				// layout is unknown.
				swipe_mycredit_evalucate.setLoading(false);
				swipe_mycredit_evalucate2.setLoading(false);
			}
		}.execute();
	}
}
