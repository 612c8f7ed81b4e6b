/*
 * Shows a paged list of requests fetched from the GetReqList endpoint, with pull-to-refresh and
 * load-more on a swipe layout. inItView inflates the layout, injects the views and registers this
 * fragment as both listeners; inItData then fetches page 1 and builds the adapter; onLoad fetches
 * the next page into the same bean the adapter holds. Each request sends PageSize 10 and PageIndex
 * AES-encrypted, and each reply is AES-decrypted before fastjson parses it. firstPage tracks the
 * last page asked for and is rolled back when a load fails.
 */
package com.velvarix.know.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.home.bean.GetReqListBean;
import com.velvarix.know.service.adapter.Service_FgAdapter;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.BaseFragement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 找人服务
 */
public class Service_Fg extends BaseFragement implements SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {

	/**
	 * Filled by ViewUtils.inject in inItView from the inflated layout; null until then.
	 */
	@ViewInject(R.id.service_lsitview)
	private ListView service_lsitview;
	@ViewInject(R.id.swipe_service_manage)
	private SwipeRefreshLayout swipe_service_manage;
	@ViewInject(R.id.fg_service_progressBar)
	private ProgressBar fg_service_progressBar;
	private View	view;
  private  Service_FgAdapter adapter;
	/**
	 * First-page bean the adapter is bound to; onLoad's success handler appends into its VelvaRix
	 * list, so the first page must have loaded before a load succeeds.
	 */
	private  GetReqListBean getReqListBean;
	/**
	 * Holds only the most recent extra page; its entries are copied into getReqListBean.
	 */
	private GetReqListBean getReqListBean1;
	private ImageLoader imageLoader;
	/**
	 * Index of the last page requested; starts at 1 and goes up by one per load.
	 */
	private int	firstPage=1;
	private	List<GetReqListBean> getReqListBeanList=new ArrayList<GetReqListBean>();
	private List<GetReqListBean.VelvaRix> list=new ArrayList<GetReqListBean.VelvaRix>();
	private	List<GetReqListBean.VelvaRix> list2=new ArrayList<GetReqListBean.VelvaRix>();
	@Override
	public View inItView(LayoutInflater inflater) {
		view= inflater.inflate(R.layout.fg_service, null);
		// Must run before the listener calls below, since it fills the @ViewInject fields they
		// use.
		ViewUtils.inject(this, view);
		// Pull-down calls onRefresh and pull-up calls onLoad on this fragment.
		swipe_service_manage.setOnRefreshListener(this);
		swipe_service_manage.setOnLoadListener(this);
		return view;
	}
	@Override
	public void inItData(Bundle savedInstanceState) {
		// The loader is handed to the adapter when the first page arrives.
		imageLoader=App.getImagLoader(context);
		RequestParams param=App.getRequestParams();
		// Both paging values go out encrypted; with firstPage at 1 this asks for page 1 of size
		// 10.
		param.addBodyParameter("PageSize",AESUtils.Encrypt("10"));
		param.addBodyParameter("PageIndex",AESUtils.Encrypt(String.valueOf(firstPage)));
		App.getHttpUtil("http://api.knowledge.example/know/GetReqList", param, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The reply body is decrypted first, then parsed by fastjson into GetReqListBean.
				getReqListBean=JSON.parseObject(AESUtils.Decrypt(arg0.result), GetReqListBean.class);
				LogUtils.e(AESUtils.Decrypt(arg0.result));
				for(int i=0;i<getReqListBean.VelvaRix.size();i++){
					list.add(getReqListBean.VelvaRix.get(i));
				}
				getReqListBeanList.add(getReqListBean);
				// The adapter is built on getReqListBean itself, so pages appended to its
				// VelvaRix list later show up through notifyDataSetChanged.
				adapter=new Service_FgAdapter(imageLoader,activity, context,getReqListBean);
				service_lsitview.setAdapter(adapter);
				// The spinner hides only on success; a failure leaves it showing and just raises a
				// toast.
				fg_service_progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(context);
				}
		});
	}

	@Override
	public void onLoad() {
		// The counter moves before the request, so the index sent is the next page, for example 2
		// on the first load.
		firstPage=firstPage+1;
		RequestParams param=App.getRequestParams();
		param.addBodyParameter("PageSize",AESUtils.Encrypt("10"));
		param.addBodyParameter("PageIndex",AESUtils.Encrypt(String.valueOf(firstPage)));
		App.getHttpUtil("http://api.knowledge.example/know/GetReqList", param, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				getReqListBean1=JSON.parseObject(AESUtils.Decrypt(arg0.result), GetReqListBean.class);

				// Appending into getReqListBean.VelvaRix instead of swapping beans keeps the
				// adapter reading the same list.
				for(int i=0;i<getReqListBean1.VelvaRix.size();i++){
					getReqListBean.VelvaRix.add(getReqListBean1.VelvaRix.get(i));
				}
				adapter.notifyDataSetChanged();
				// Ends the swipe layout's loading state once the new rows are in.
				swipe_service_manage.setLoading(false);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Undoes the increment so a retry asks for the same page, for example back from 3
				// to 2.
				firstPage=firstPage-1;
				swipe_service_manage.setLoading(false);
				App.Toast(context);
			}
		});

	}

	@Override
	public void onRefresh() {
		// Refresh fetches nothing new: a background task waits 600 ms, then the rows already held
		// are redrawn.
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
				// the adapter only exists once the first page has loaded
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Stops the refresh spinner whether or not the adapter exists yet.
				swipe_service_manage.setRefreshing(false);
			}
		}.execute();

	}
}
