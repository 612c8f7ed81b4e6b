/*
 * Lists mini-blog entries for a user, a tag or a category, with pull-to-refresh and load-more.
 * onCreate wires the views and adapter, then handleIntent picks the search value and type from
 * intent extras or from cached values selected by App.iscommu, and InitView sets the title and
 * starts the first query. startQuery encrypts the condition, page size and page number with
 * AESUtils and posts them to one of three endpoints chosen by searchType; its callback replaces or
 * extends dataList and refreshes the adapter. When the logged-in user views their own list, a
 * publish button opens the edit screen, and a reported change reloads the first page.
 */
package com.velvarix.know.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velvarix.know.R;
import com.velvarix.know.search.adapter.WeiMeiTiAdapter;
import com.velvarix.know.search.bean.GetUserMiniBlogBean;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WeiMeiTiActivity extends BaseActivity implements Web,
		SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {
	@ViewInject(R.id.weimeiti_listview)
	private ListView weimeiti_listview;
	@ViewInject(R.id.weimeiti_tittle_detail_bar)
	private TitleBar weimeiti_tittle_detail_bar;
	@ViewInject(R.id.weimeiti_swpie)
	private SwipeRefreshLayout weimeiti_swpie;
	private ImageLoader imageLoader;//加载微媒体中的图片
	private ProgressBar mProgressBar;
	private WeiMeiTiAdapter weiMeiTiAdapter;

	private final int SEARCHTYPE_UID = 1;
	private final int SEARCHTYPE_TAG = 2;
	private final int SEARCHTYPE_CATEGORY = 3;

	/**
	 * Request code for the publish screen; onActivityResult reloads only when this code comes back
	 * with a CHANGED_TYPE of 1 or 2.
	 */
	private final int REQCODE_LISTEN_LISTCHANG = 2324;//监听微媒体列表变化，满足条件才重新刷新数据

	private Context context = this;

	/**
	 * One-based current page: onLoad increments it before querying, a refresh resets it to 1, and
	 * a failed load-more decrements it back.
	 */
	private int firstPage = 1;

	private List<GetUserMiniBlogBean.VelvaRix> dataList = null;

	private String searchCondition = null;//传递的参数,可以是uid，也可以不是，根据searchtype 判断
	private int searchType = 1;//搜索条件类型，是根据uid 搜索，tag还是 categoryid 搜索
	public static final String KEY_TARGET_USERID = "TARGET_USERID";
	public static final String KEY_TARGET_TITLE = "TARGET_TITLE";
	public static final String KEY_TARGET_TAG = "TARGET_TAG";
	public static final String KEY_TARGET_CATEGORYID = "TARGET_CATEGORYID";
	private String title = null; //显示的标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_mei_ti);
		ViewUtils.inject(this);
		
		imageLoader = App.getImagLoader(context);
		weimeiti_swpie.setOnRefreshListener(this);
		weimeiti_swpie.setOnLoadListener(this);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		weiMeiTiAdapter = new WeiMeiTiAdapter(imageLoader, this,mProgressBar);
		weimeiti_listview.setAdapter(weiMeiTiAdapter);
		// Order matters: handleIntent sets searchCondition, searchType and title, which InitView
		// reads to build the title and the first request.
		handleIntent();
		InitView();
	}

	private void handleIntent(){
		Bundle bundle = getIntent().getExtras();
		boolean isUseOriginal = true;
		// The first non-empty extra in the order user ID, tag, category ID wins; with both a tag
		// and a category ID, the tag is used. The title extra is taken only when one of them is
		// present.
		if(bundle!=null){
			String userID = getIntent().getStringExtra(KEY_TARGET_USERID);
			String title = getIntent().getStringExtra(KEY_TARGET_TITLE);
			String tag = getIntent().getStringExtra(KEY_TARGET_TAG);
			String categoryID = getIntent().getStringExtra(KEY_TARGET_CATEGORYID);
			if(!StringUtil.isEmpty(userID)){
				searchCondition = userID;
				searchType = SEARCHTYPE_UID;
				this.title = title;
				isUseOriginal = false;
			}else if(!StringUtil.isEmpty(tag)){
				searchCondition = tag;
				searchType = SEARCHTYPE_TAG;
				this.title = title;
				isUseOriginal = false;
			}else if(!StringUtil.isEmpty(categoryID)){
				searchCondition = categoryID;
				searchType = SEARCHTYPE_CATEGORY;
				this.title = title;
				isUseOriginal = false;
			}
		}
		// With no usable extra, the search is by UID, the title is the cached display name, and
		// the UID comes from the cache key chosen by App.iscommu; any value other than 1, 2 or 3
		// falls to the last branch.
		if(isUseOriginal){
			searchType = SEARCHTYPE_UID;
			title = App.getCache(context).getAsString("DailyUsername");
			if(App.iscommu==1){//微媒体
				searchCondition = App.getCache(context).getAsString("ApcID");
			}else if(App.iscommu==2){//人脉
				searchCondition = App.getCache(context).getAsString("Relation_UID");
			}else if(App.iscommu==3){//服务
				searchCondition = App.getCache(context).getAsString("ServiceId");
			}else{//企业需求
				searchCondition = App.getCache(context).getAsString("RequireActivity_UID");
			}
		}
		if(searchType == SEARCHTYPE_UID){
			// When no UUID is stored the default "0" is read, and the publish button is never
			// added.
			String loginUserID = App.getSP(getApplicationContext()).getString("UUID", "0");
			loginUserID = StringUtil.f(loginUserID);
			if(!loginUserID.equals("0")){
				// The publish button appears only when the list being viewed belongs to the
				// logged-in user.
				if(loginUserID.equals(searchCondition)){
					weimeiti_tittle_detail_bar.setRightBtn("发布");
					weimeiti_tittle_detail_bar.setOnTxtBtnClickListener(new TitleBar.OnTxtBtnClickListener() {
						@Override
						public void onTxtBtnClick(View v) {
							JumpHelper.toModifyMedia(WeiMeiTiActivity.this,null,REQCODE_LISTEN_LISTCHANG);
						}
					});
				}
			}
		}
	}


	private void InitView(){
		String showTitle = StringUtil.f(title);
		// Only user searches get the suffix; tag and category titles are shown as passed in.
		if(searchType == SEARCHTYPE_UID){
			showTitle +="的见解";
		}
		weimeiti_tittle_detail_bar.setTittleText(showTitle);
		startQuery(false);
	}

	/**
	 * With isLoadMore false the page resets to 1 and the response replaces the list; with true it
	 * uses the page onLoad already advanced and appends.
	 */
	private void startQuery(final boolean isLoadMore){
		if(!isLoadMore){
			firstPage = 1;
		}		
		String UIDEn =AESUtils.Encrypt(searchCondition);
		// Page size is fixed at 10 and, like the other body values, sent encrypted.
		String Size = AESUtils.Encrypt("10");
		String PagIndex = AESUtils.Encrypt(firstPage+"");
		RequestParams params = App.getRequestParams();
		// Defaults to the UID key and user endpoint; tag and category searches swap both the key
		// name and the URL, while the value is always searchCondition.
		String keyCondition = "UID";
		String method="http://api.service.example/user/GetUserMiniBlog";
		if(SEARCHTYPE_TAG == searchType){
			keyCondition = "TagName";
			method = "http://api.service.example/user/GetMiniBlogByTag";
		}else if(SEARCHTYPE_CATEGORY == searchType){
			keyCondition = "CategoryID";
			method = "http://api.service.example/user/GetMiniBlogByCategory";
		}
		params.addBodyParameter(keyCondition,UIDEn);
		params.addBodyParameter("PageSize", Size);
		params.addBodyParameter("PageIndex", PagIndex);
		mProgressBar.setVisibility(View.VISIBLE);
		App.getHttpUtil(method, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				mProgressBar.setVisibility(View.INVISIBLE);
				GetUserMiniBlogBean data = (GetUserMiniBlogBean)App.getBeanFromJson(GetUserMiniBlogBean.class, info);
				List<GetUserMiniBlogBean.VelvaRix> tempList  = null;
				if(data!=null){
					tempList=data.VelvaRix;
				}
				if(!isLoadMore){
					// dataList can become null here when parsing fails or the response has no
					// list, and is passed to the adapter as is; a later load-more then starts a
					// new list.
					dataList = tempList;
				}else{
					if(dataList==null){
						dataList = new ArrayList<GetUserMiniBlogBean.VelvaRix>();
					}
					if(tempList!=null){
						dataList.addAll(tempList);
					}
				}
				weiMeiTiAdapter.refreshList(dataList);
				stopLoad();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mProgressBar.setVisibility(View.INVISIBLE);
				noticeExceptionMessage("请检查网络",0);
				App.Toast(context);
				// Only load-more rolls the page back, so the next onLoad asks for the same page
				// again; a failed refresh leaves it at 1.
				if(isLoadMore){
					firstPage--;
				}
				stopLoad();
			}
			// Clears only the indicator this request started: loading for load-more, refreshing
			// otherwise.
			private void stopLoad(){
				if(isLoadMore){
					weimeiti_swpie.setLoading(false);
				}else{
					weimeiti_swpie.setRefreshing(false);
				}
			}
		});
	}

	@Override
	public void onLoad() {
		// Advanced before the query, which reads the new value as is.
		firstPage++;
		startQuery(true);
	}

	@Override
	public void onRefresh() {
		startQuery(false);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQCODE_LISTEN_LISTCHANG){
			if(data!=null){
				int type = data.getIntExtra("CHANGED_TYPE",0);
				// Other values, including 0 when the extra is missing, leave the list unchanged.
				if(type==1||type==2){
					startQuery(false);
				}
			}
		}
	}

}
