/*
 * Activity that shows a list handed over in the launching Intent instead of fetching page 1
 * itself. onCreate sets the layout and injects the views. It then reads the KEYWORD and INDUSTRYID
 * extras and the serialized LIST, and attaches the listeners. Pull-up loading requests further
 * pages from GetKspList, filtered by the passed keyword and industry, and appends them to that
 * list. Pull-down only waits 600 ms in the background and then stops the spinner, without fetching
 * anything. The publish button checks the stored UUID, then calls KspIsExist to choose the next
 * screen.
 */
package com.velvarix.know.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

/**
 * 首页需求页面
 */
public class RequireCopyActivity extends BaseActivity implements Web ,SwipeRefreshLayout.OnRefreshListener,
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
	private RequireAdapter adapter;
	private GetKspListBean getKspListBean;
	//当前接着的页数
	private int firstPage=1;
	/**
	 * Alias for this activity, used for Intents, toasts and the App helpers.
	 */
	private Context context = this;
	private GetKspListBean getKspListBean1;
	//确认是否发布有该字段信息
	private String UID;
	/**
	 * Search filters taken from the launching Intent; empty or null values are left out of load
	 * requests.
	 */
	private String keyword = "";
	private String industryID = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before ViewUtils.inject so the annotated fields find their
		// views before InitView uses them.
		setContentView(R.layout.activity_require_copy);
		imageLoader = App.getImagLoader(context);
		ViewUtils.inject(this);
		InitView();
		//接受上一个界面传来的参数
		FromPrevious();
		//需要第一个游标事件处理
		InitEditText();
		swipe_require.setOnRefreshListener(this);
		swipe_require.setOnLoadListener(this);
		UID = App.getSP(context).getString("UUID", "0");
	}
	//初始化UI
	private void InitView() {
		require_progressBar.setVisibility(View.GONE);
		keyword = getIntent().getStringExtra("KEYWORD");
		industryID = getIntent().getStringExtra("INDUSTRYID");
		//列表数据由上一个界面传入
		getKspListBean =  (GetKspListBean) getIntent().getSerializableExtra("LIST");
		adapter = new RequireAdapter(imageLoader, getKspListBean,context,this);
		require_listview.setAdapter(adapter);
	}
	
	//初始化搜索，需要第一个游标事件处理
	private void InitEditText() {
		
		require_edist.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				require_edist.getText().toString().trim().equals("");
				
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
		case R.id.require_txt:
				// Tapping the keyword text runs InitView again, which re-reads the Intent extras
				// and sets a new adapter over the LIST extra.
				InitView();
			break;
		case R.id.require_img_back:
			finish();
			// The slide animation applies to the transition caused by finish.
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.public_require_btn:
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
		// Sends the UID read once in onCreate, which is "0" when no UUID was saved.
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
		finish();
	}
	/**
	 * 下拉刷新
	 */
	public void onRefresh() {
		// Fetches nothing. A background task sleeps 600 ms, then onPostExecute, which runs on the
		// UI thread, hides the refresh indicator.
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
			protected void onPostExecute (Void result) {
				swipe_require.setRefreshing(false);
			}	
		}.execute();
	}
	/**
	 * 上拉加载更多
	 */
	public void onLoad() {
		//下载的数据是从第几个数据开始下载
		firstPage++;
		require_progressBar.setVisibility(View.VISIBLE);
		RequestParams params = App.getRequestParams();
		// Key and IndustryID are sent only when non-empty. TextUtils.isEmpty also treats a missing
		// extra (null) as empty.
		if (!TextUtils.isEmpty(keyword)) {
			params.addBodyParameter("Key", AESUtils.Encrypt(keyword));
		}
		if (!TextUtils.isEmpty(industryID)) {
			params.addBodyParameter("IndustryID", AESUtils.Encrypt(industryID));
		}
		params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));
		// firstPage starts at 1 for the passed list and is incremented before the request, so the
		// first pull-up asks for page 2.
		params.addBodyParameter("PageIndex", AESUtils.Encrypt(String.valueOf(firstPage)));
		App.getHttpUtil("http://api.host.example/know/GetKspList", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				require_progressBar.setVisibility(View.GONE);
				getKspListBean1 = JSON.parseObject(AESUtils.Decrypt(arg0.result),GetKspListBean.class);
				// Appends to the passed list in place, so 10 rows plus a 10-item page gives 20,
				// and then notifies the adapter.
				for (int i = 0; i < getKspListBean1.VelvaRix.size(); i++) {
					getKspListBean.VelvaRix.add(getKspListBean1.VelvaRix.get(i));
				}
				adapter.notifyDataSetChanged();
				swipe_require.setLoading(false);
				// Stores the grown list in the app cache under the key getKspListBean, with a
				// lifetime argument of 24*60*60 = 86400.
				App.getCache(context).put("getKspListBean", getKspListBean, 24 * 60 * 60);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				require_progressBar.setVisibility(View.GONE);
				// Steps back so the next pull-up asks for the same page again. For example, a
				// failure on page 2 leaves firstPage at 1.
				firstPage--;
				swipe_require.setLoading(false);
				App.Toast(context);
			}
		});
		
	}
}
