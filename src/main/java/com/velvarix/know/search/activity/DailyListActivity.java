/*
 * Lists a user's blog entries page by page, ten per request. The user ID comes from the KEY_USERID
 * extra, or else from a cache key chosen by App.iscommu. onCreate loads page 1 and the user's name
 * in two independent requests with encrypted parameters. onLoad fetches the next page and appends
 * it to the bean the adapter holds, rolling the page number back when that fails; onRefresh only
 * stops the spinner after a pause. Tapping an entry caches its blog ID and opens
 * DailyDetailActivity, which reads it back from the cache.
 */
package com.velvarix.know.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.GetUserBlogListBean;
import com.velvarix.know.bean.GetUserNameBean;
import com.velvarix.know.search.adapter.DailyListAdapter;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

public class DailyListActivity extends BaseActivity implements Web,SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {
	@ViewInject(R.id.daily_swpie)
	private SwipeRefreshLayout daily_swpie;
	@ViewInject(R.id.dialy_tittle_bar)
	private TitleBar dialy_tittle_bar;
	@ViewInject(R.id.daily_listview)
	private ListView daily_listview;
	private GetUserBlogListBean getUserBlogListBean;
	private DailyListAdapter dailyListAdapter;
	private Context context=this;
	/**
	 * Index of the last page requested: it starts at 1, rises before each load-more, and drops
	 * back when that load fails or has nothing to append to.
	 */
	private int firstPage=1;
	/**
	 * Holds only the latest extra page until its rows are copied into getUserBlogListBean.
	 */
	private GetUserBlogListBean getUserBlogListBean1;
	private String RequireActivity_UID;
	public static final String KEY_USERID = "KEY_USERID";
	private ProgressBar mProgressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_list);
		ViewUtils.inject(this);
		daily_swpie.setOnRefreshListener(this); // 刷新监听
		daily_swpie.setOnLoadListener(this); // 加载更多监听
		//RequireActivity_UID 按来源确定要查看日志的用户ID
		String key1="UID";
		String key2="PageSize";
		String key3="PageIndex";
		String intent_UID=getIntent().getStringExtra(KEY_USERID);
		// An explicit extra wins; otherwise iscommu picks the cache key: 1 gives ApcID, 2
		// Relation_UID, 3 ServiceId, and any other value RequireActivity_UID.
		if(!StringUtil.isEmpty(intent_UID)){
			RequireActivity_UID=intent_UID;
		}
		else if(App.iscommu==1){
			RequireActivity_UID=App.getCache(context).getAsString("ApcID");

		}
		else if(App.iscommu==2){
			RequireActivity_UID=App.getCache(context).getAsString("Relation_UID");

		}
		else if(App.iscommu==3){
			RequireActivity_UID=App.getCache(context).getAsString("ServiceId");

		}
		else{
			RequireActivity_UID=App.getCache(context).getAsString("RequireActivity_UID");
		}
		String value1= AESUtils.Encrypt(RequireActivity_UID);
		// The page size goes out as the string 10, encrypted like the other parameters.
		String value2= AESUtils.Encrypt("10");
		String value3= AESUtils.Encrypt(String.valueOf(firstPage));
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar.setVisibility(View.VISIBLE);
		App.getXHttpUtils("http://api.sample-service.example/user/GetUserBlogList",key1,value1,key2,value2,key3,value3,new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mProgressBar.setVisibility(View.INVISIBLE);
				App.Toast(context, "请检查网络!");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mProgressBar.setVisibility(View.INVISIBLE);
				getUserBlogListBean=JSON.parseObject(AESUtils.Decrypt(arg0.result),GetUserBlogListBean.class);
				// The adapter wraps this bean, so rows that onLoad appends to its list appear
				// after notifyDataSetChanged.
				dailyListAdapter=new DailyListAdapter(context,getUserBlogListBean);
				daily_listview.setAdapter(dailyListAdapter);
			}

		});

		String value4= AESUtils.Encrypt(RequireActivity_UID);
		App.getXHttpUtils("http://api.sample-service.example/user/GetUserName", "UID", value4,new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(context, "请检查网络!");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Parse errors and an empty record list are caught here, leaving the title
				// unchanged.
				try{
					GetUserNameBean getUserNameBean=JSON.parseObject(AESUtils.Decrypt(arg0.result),GetUserNameBean.class);
					dialy_tittle_bar.setTittleText(getUserNameBean.VelvaRix.get(0).UserName+"的日志");
					// The cached name is what DailyDetailActivity shows when it opens without
					// extras.
					App.getCache(context).put("DailyUsername", getUserNameBean.VelvaRix.get(0).UserName);
				}catch(Exception e){
					// 返回数据异常时不做处理
				}

			}

		});

		daily_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same list the adapter shows, including pages appended
				// by onLoad.
				String blogID= getUserBlogListBean.VelvaRix.get(position).BlogID;
				App.getCache(context).put("blogID", blogID);
				// No extras are passed; the detail screen falls back to the cached blogID.
				startActivity(new Intent(context, DailyDetailActivity.class));
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			}
		});
	}

	@Override
	public void onLoad() {
		// For example, after page 1 the first load-more asks for page 2; if it fails, the counter
		// returns to 1 so a retry asks for page 2 again.
		firstPage++;
		String value1= AESUtils.Encrypt(RequireActivity_UID);
		String value2= AESUtils.Encrypt("10");
		String value3= AESUtils.Encrypt(String.valueOf(firstPage));
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", value1);
		params.addBodyParameter("PageSize", value2);
		params.addBodyParameter("PageIndex", value3);

		App.getHttpUtil("http://api.sample-service.example/user/GetUserBlogList", params,new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				noticeExceptionMessage("请检查网络!",0);
				App.Toast(context);
				firstPage--;
				daily_swpie.setLoading(false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// If page 1 has not loaded yet there is no list to append to, so the increment is
				// undone and loading stops.
				if(getUserBlogListBean==null||dailyListAdapter==null){
					firstPage--;
					daily_swpie.setLoading(false);
					return;
				}
				getUserBlogListBean1=JSON.parseObject(AESUtils.Decrypt(arg0.result),GetUserBlogListBean.class);
				for(int i=0;i<getUserBlogListBean1.VelvaRix.size();i++){
					getUserBlogListBean.VelvaRix.add(getUserBlogListBean1.VelvaRix.get(i));
				}
				dailyListAdapter.notifyDataSetChanged();
				//当数据加载完成后，一定要去调用setLoading(false);该方法
				daily_swpie.setLoading(false);
			}

		});
	}

	@Override
	public void onRefresh() {
		// Sleeps 600 ms off the main thread and then clears the refreshing state; no data is
		// requested again.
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
				daily_swpie.setRefreshing(false);
			}

		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume sets iscommu to 2, so a later open of this screen without KEY_USERID reads
		// Relation_UID from the cache.
		App.iscommu=2;
	}

}
