/*
 * Shows a paged list from the GetKspList endpoint inside a fragment, with a search box, pull-down
 * refresh and pull-up load. inItView inflates the layout and injects the views. inItData then
 * fetches page 1 using the box text, attaches the text watcher and registers the refresh and load
 * listeners. Every request encrypts its body parameters with AESUtils and decrypts the reply
 * before fastjson parses it. Search, refresh and load share getKspListBean, firstPage and
 * searchKey: search and refresh reset firstPage to 1, while load advances it and steps it back on
 * failure. The publish button checks the stored UUID, then asks KspIsExist which screen to open.
 */
package com.velvarix.know.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.GetKspListBean;
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.home.activity.PersonalActivity;
import com.velvarix.know.home.activity.ServiceRequireActivity;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.service.ServiceDetailEditActivity;
import com.velvarix.know.search.adapter.RequireAdapter;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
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
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页需求页面
 */
public class RequireActivity extends BaseFragement implements Web ,SwipeRefreshLayout.OnRefreshListener,
SwipeRefreshLayout.OnLoadListener{
	
	//创建图片实例
	private	ImageLoader imageLoader;
	//返回
	@ViewInject(R.id.require_img_back)
	private ImageView require_img_back;
	//搜索
	@ViewInject(R.id.yyyyyyyyyy)
	private ImageView search_hint_img;
	//搜索框
	@ViewInject(R.id.require_edist)
	private EditText require_edist;
	//盛放关键字
	@ViewInject(R.id.require_txt)
	private TextView require_txt;
	//发布需求
	@ViewInject(R.id.public_require_btn)
	private Button public_require_btn;
	//进度条
	@ViewInject(R.id.require_progressBar)
	private ProgressBar require_progressBar;
	//ListView页面
	@ViewInject(R.id.require_listview)
	private ListView require_listview;
	//下拉刷新
	@ViewInject(R.id.swipe_require)
	private SwipeRefreshLayout swipe_require;
	/**
	 * Built over getKspListBean. Refresh and load change that bean's VelvaRix list in place and
	 * then call notifyDataSetChanged, so the adapter must keep holding that same list.
	 */
	private RequireAdapter adapter;
	/**
	 * List the adapter shows. It stays null until the first successful fetch, and refresh and load
	 * test it to choose between building a new adapter and updating this list in place.
	 */
	private GetKspListBean getKspListBean;
	//当前接着的页数
	private int firstPage=1;
	//最近一次搜索的关键字
	private String searchKey = "";
	
	/**
	 * Holds the latest refresh or load reply only long enough to copy its VelvaRix items into
	 * getKspListBean.
	 */
	private GetKspListBean getKspListBean1;
	//确认是否发布有该字段信息
	private String UID;
	
	//初始化UI
	@SuppressWarnings("deprecation")
	private void InitView() {
		require_progressBar.setVisibility(View.VISIBLE);
		RequestParams params = App.getRequestParams();
		// Every body parameter goes through AESUtils.Encrypt, numbers included as strings. The key
		// is the trimmed search box text, kept in searchKey for later refresh and load calls.
		searchKey = require_edist.getText().toString().trim();
		params.addBodyParameter("Key", AESUtils.Encrypt(searchKey));
		params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));
		// The assignment inside valueOf resets firstPage, so a new search restarts paging and
		// later pull-ups ask for page 2, then 3, and so on.
		params.addBodyParameter("PageIndex", AESUtils.Encrypt(String.valueOf(firstPage = 1)));
		App.getHttpUtil("http://api.host.example/know/GetKspList", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				require_progressBar.setVisibility(View.GONE);
				//获取的数据解析
				getKspListBean = JSON.parseObject(AESUtils.Decrypt(arg0.result),GetKspListBean.class);
				LogUtils.e(AESUtils.Decrypt(arg0.result));
				// A new search replaces both the bean and the adapter instead of updating the old
				// list in place.
				adapter = new RequireAdapter(imageLoader, getKspListBean,context,activity);
				require_listview.setAdapter(adapter);
				// Clearing the box fires the TextWatcher, which shows the search icon again. Later
				// refresh and load calls keep sending the searched key held in searchKey.
				require_edist.setText("");
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				require_progressBar.setVisibility(View.GONE);
			}
		});
	}
	
	//初始化搜索，需要第一个游标事件处理
	@SuppressWarnings("deprecation")
	private void InitEditText() {
		
		// Shows the search hint icon while the trimmed text is empty and hides it otherwise, so a
		// box holding only spaces still counts as empty.
		require_edist.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				boolean equals = require_edist.getText().toString().trim().equals("");
				if (equals) {
					search_hint_img.setVisibility(View.VISIBLE);
				}else{
					search_hint_img.setVisibility(View.INVISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	//接受上一个界面传来的参数
	private void FromPrevious() {
	
	}
	
	//UI点击处理事件
	@SuppressWarnings("deprecation")
	@OnClick({R.id.require_txt,R.id.require_img_back,R.id.public_require_btn})
	public void onButtonClick(View v) {
		switch (v.getId()) {
		// Tapping the keyword text runs a fresh search through InitView with whatever the box
		// currently holds.
		case R.id.require_txt:
				InitView();
			break;
		case R.id.require_img_back:
			BackMethod();
			break;
		case R.id.public_require_btn:
			// A stored UUID of "0", which is also the default when none is saved, means no login,
			// so the login screen opens instead of the publish check.
			if (!App.getSP(context).getString("UUID", "0").equals("0")) {
				PublicRequireMethod();
			}else{
				startActivity(new Intent(context, LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	public void PublicRequireMethod() {
		RequestParams params = App.getRequestParams();
		// UID is read again here, as the login check above reads UUID on each click.
		UID = App.getSP(context).getString("UUID", "0");
		params.addBodyParameter("UID", AESUtils.Encrypt(UID));
		App.getHttpUtil("http://api.host.example/know/KspIsExist", params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				KspIsExistBean kspIsExistBean = JSON.parseObject(AESUtils.Decrypt(arg0.result), KspIsExistBean.class);
				//根据是否存在相关的信息，进入不同的界面,有进入提交界面，没有进入编辑界面
				if(kspIsExistBean.VelvaRix.get(0).Result.equals("False")){
					Toast.makeText(context, "请填写服务资料", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(context,ServiceDetailEditActivity.class));
				}else{
					startActivity(new Intent(context,ServiceRequireActivity.class));
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(context);
			}
		});
	}
	
	//返回
	public void BackMethod() {
		App.setPage(5);
		startActivity(new Intent(context,PersonalActivity.class));
	}
	/**
	 * 下拉刷新
	 */
	public void onRefresh() {
		require_progressBar.setVisibility(View.VISIBLE);
		   RequestParams params = App.getRequestParams();
			params.addBodyParameter("Key", AESUtils.Encrypt(searchKey));
			params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));
			params.addBodyParameter("PageIndex", AESUtils.Encrypt(String.valueOf(firstPage = 1)));
			App.getHttpUtil("http://api.host.example/know/GetKspList", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					require_progressBar.setVisibility(View.GONE);
					swipe_require.setRefreshing(false);
					// With no list yet, for example because the first fetch failed, refresh acts
					// like a search: it builds the adapter and clears the box.
					if (getKspListBean==null) {
						getKspListBean = JSON.parseObject(AESUtils.Decrypt(arg0.result),GetKspListBean.class);
						LogUtils.e(AESUtils.Decrypt(arg0.result));
						adapter = new RequireAdapter(imageLoader,getKspListBean, context, activity);
						require_listview.setAdapter(adapter);
						require_edist.setText("");
					}else{
						getKspListBean1 =JSON.parseObject(AESUtils.Decrypt(arg0.result),GetKspListBean.class);
						// Clears and refills the existing list instead of swapping beans, so the
						// adapter's list reference stays valid. For example, 30 listed items
						// become the 10 items of the new page 1.
						getKspListBean.VelvaRix.clear();
						for (int i = 0; i < getKspListBean1.VelvaRix.size(); i++) {
							getKspListBean.VelvaRix.add(getKspListBean1.VelvaRix.get(i));
						}
						adapter.notifyDataSetChanged();
					}
					
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					require_progressBar.setVisibility(View.GONE);
					swipe_require.setRefreshing(false);
				}
			});
	}
	/**
	 * 上拉加载更多
	 */
	public void onLoad() {
		//下载的数据是从第几个数据开始下载
		firstPage = getKspListBean == null ? 1 : firstPage + 1;
		// firstPage was advanced before the request, so the first pull-up asks for page 2 (page 1
		// while nothing is listed).
		require_progressBar.setVisibility(View.VISIBLE);
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("Key", AESUtils.Encrypt(searchKey));
		params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));
		params.addBodyParameter("PageIndex", AESUtils.Encrypt(String.valueOf(firstPage)));
		App.getHttpUtil("http://api.host.example/know/GetKspList", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				require_progressBar.setVisibility(View.GONE);
				getKspListBean1 = JSON.parseObject(AESUtils.Decrypt(arg0.result),GetKspListBean.class);
				// If nothing is listed yet, the reply becomes the list and a new adapter is
				// created. Otherwise its items are appended, so 10 shown rows plus a page of 10
				// gives 20.
				if (getKspListBean == null) {
					getKspListBean = getKspListBean1;
					adapter = new RequireAdapter(imageLoader, getKspListBean, context, activity);
					require_listview.setAdapter(adapter);
				} else {
					for (int i = 0; i < getKspListBean1.VelvaRix.size(); i++) {
						getKspListBean.VelvaRix.add(getKspListBean1.VelvaRix.get(i));
					}
					adapter.notifyDataSetChanged();
				}
				swipe_require.setLoading(false);
				// Stores the merged list in the app cache under the key getKspListBean, with a
				// lifetime argument of 24*60*60 = 86400.
				App.getCache(context).put("getKspListBean", getKspListBean, 24 * 60 * 60);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(context);
				// Undoes the advance so the next pull-up retries the same page. For example, a
				// failure on page 3 leaves firstPage at 2.
				firstPage--;
				swipe_require.setLoading(false);
			}
		});
		
	}

	@Override
	public View inItView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.activity_require, null);
		// Injection must follow inflation so the @ViewInject fields and the @OnClick handler bind
		// to this layout before inItData uses them.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void inItData(Bundle savedInstanceState) {
		imageLoader = App.getImagLoader(context);
		// Starts the first fetch before the listeners are attached; its result arrives later
		// through the request callback.
		InitView();
		FromPrevious();
		//需要第一个游标事件处理
		InitEditText();
		swipe_require.setOnRefreshListener(this);
		swipe_require.setOnLoadListener(this);
		// UID is stored here, though PublicRequireMethod reads it again before each request.
		UID = App.getSP(context).getString("UUID", "0");
		
	}	
}
