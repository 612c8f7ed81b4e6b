/*
 * Shows a paged, pull-to-refresh list of mini-blog entries inside a fragment, with the title bar
 * hidden. inItView inflates and injects the views and registers this fragment for the swipe
 * layout's refresh and load callbacks. inItData, onRefresh and onLoad all go through
 * requestHttpData, which moves pageIndex and sends it as the PageIndex parameter. Its callback
 * replaces or extends dataList, hands the list to the adapter, then stops whichever indicator that
 * kind of request started.
 */
package com.velvarix.know.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.search.adapter.WeiMeiTiAdapter;
import com.velvarix.know.search.bean.GetUserMiniBlogBean;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.BaseFragement;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:思考
 */

public class ThinkingFragment extends BaseFragement implements
		SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener {
	private Context context;
	@ViewInject(R.id.listview)
	private ListView listView;
	@ViewInject(R.id.swiperefresh_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(R.id.titlebar_title)
	private TitleBar titleBar = null;
	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;
	/**
	 * Rows gathered across pages; null until the first parsed response, after which the same list
	 * object is cleared, extended and passed to the adapter.
	 */
	private List<GetUserMiniBlogBean.VelvaRix> dataList = null;
	private WeiMeiTiAdapter weiMeiTiAdapter;
	/**
	 * One-based number of the page last requested; a refresh resets it to 1 and a load-more
	 * advances it before the request goes out.
	 */
	private int pageIndex = 1;

	@Override
	public View inItView(LayoutInflater inflater) {
		context = getActivity();
		view = inflater.inflate(R.layout.activity_pulllist_template,null);
		// Must run before the next lines, because titleBar, swipeRefreshLayout, listView and
		// progressBar are filled in from their annotated fields here.
		ViewUtils.inject(this,view);
		titleBar.setVisibility(View.GONE);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		weiMeiTiAdapter = new WeiMeiTiAdapter(App.getImagLoader(context), getActivity(), progressBar);
		listView.setAdapter(weiMeiTiAdapter);
		return view;
	}


	@Override
	public void inItData(Bundle savedInstanceState) {
		context = getActivity();
		requestHttpData(true);
	}


	@Override
	public void onLoad() {
		requestHttpData(false);
	}

	@Override
	public void onRefresh() {
		requestHttpData(true);
	}
	private void requestHttpData(final boolean isClearAll) {
		Map<String,String> params  = new HashMap<String,String>();
		// Saved before the change so a failed refresh can restore it.
		final int previousPageIndex = pageIndex;
		if(isClearAll){
			pageIndex =1 ;
		}else{
			pageIndex++;
		}
		// Keeps the requested page at 1 or more whatever a previous failure left behind.
		if(pageIndex<1){
			pageIndex =1 ;
		}
		// Sent as a decimal string, e.g. page 3 becomes "3".
		params.put("PageIndex",pageIndex+ "");
		progressBar.setVisibility(View.VISIBLE);

		App.getXHttpUtils("http://api.service.example/basic/GetEliteMiniBlogList", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				Toast.makeText(context, "请检查网络!", Toast.LENGTH_LONG).show();
				// Undoes the increment so the next load asks for the same page again. After a
				// failed refresh the previous page is kept while rows are shown; otherwise this
				// leaves 0, and the next load turns it back into 1.
				pageIndex = isClearAll && !CListUtil.isEmpty(dataList) ? previousPageIndex : pageIndex - 1;
				stopLoad();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				GetUserMiniBlogBean resp = (GetUserMiniBlogBean) App.getBeanFromJson(GetUserMiniBlogBean.class, info);
				if(resp!=null){
					List<GetUserMiniBlogBean.VelvaRix> tempList = resp.VelvaRix;
					// Clearing waits for a parsed response, so a failed or unparsable refresh
					// leaves the old rows on screen.
					if(isClearAll && dataList!=null){
						dataList.clear();
					}
					if(dataList==null){
						dataList= new ArrayList<GetUserMiniBlogBean.VelvaRix>();
					}
					// A null or empty page adds nothing, but the adapter is still refreshed and
					// the indicator stopped, so loading past the last page simply ends.
					if(!CListUtil.isEmpty(tempList)){
						dataList.addAll(tempList);
					}
					weiMeiTiAdapter.refreshList(dataList);
				}else{
					ViewHelper.showToast(context,"获取数据失败");
				}
				stopLoad();
			}

			// Stops only the indicator matching this request: load-more clears the loading state,
			// while a refresh, including the first load, clears refreshing.
			private void stopLoad(){
				if(!isClearAll){
					swipeRefreshLayout.setLoading(false);
				}else{
					swipeRefreshLayout.setRefreshing(false);
				}
				progressBar.setVisibility(View.GONE);
			}
		});
	}

}
