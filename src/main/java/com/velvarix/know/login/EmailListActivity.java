/*
 * Shows a paged list of email entries for a name taken from the launching intent. The first page
 * loads when the screen is created, pull-to-refresh reloads page 1, and scrolling to the bottom
 * requests the next page. Each request runs on a background thread through App.getXHttpUtils. A
 * successful response is decrypted, parsed into a RespEmailList and merged into emailList on the
 * UI thread before the adapter is refreshed. pageIndex is shared by all requests and is moved back
 * when a page fails or comes back empty.
 */
package com.velvarix.know.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.velvarix.know.R;
import com.velvarix.know.login.adapter.EmailListAdapter;
import com.velvarix.know.login.bean.EmailInfo;
import com.velvarix.know.login.bean.RespEmailList;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.GsonUtil;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EmailListActivity extends BaseActivity implements Web,SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(value = R.id.listview_allroom_liveroom)
	private ListView listview;
	@ViewInject(value = R.id.swipe_liveallroom_manage)
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(value = R.id.forget_password_rela)
	private TitleBar titleBar;

	private EmailListAdapter adapter;
	/**
	 * One-based page number of the last page requested. A refresh sets it to 1 and a load-more
	 * raises it before sending. A failed or empty page rolls it back, so the next load-more asks
	 * for the same page again; for example, after page 2 is shown, load-more asks for 3, gets
	 * nothing, and pageIndex returns to 2.
	 */
	private int pageIndex = 1;
	private String targetName = null;
	/**
	 * Stays null until the first successful page reaches refreshList.
	 */
	private ArrayList<EmailInfo> emailList = null;
	public static final String KEY_NAME = "name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findemail_list);
		ViewUtils.inject(this);
		initUI();
		getdataFromNet(false);
	}

	private void initUI() {
		// Read once here; every later request, including refreshes, sends this same name.
		targetName = getIntent().getStringExtra(KEY_NAME);
		titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {

			@Override
			public void onBackClick(View view) {
				JumpHelper.finish(EmailListActivity.this);
			}
		});
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		adapter = new EmailListAdapter(this);
		listview.setAdapter(adapter);
	}

	/**
	 * 刷新列表信息
	 * 
	 * @param isLoadMore
	 * @param queryList
	 */
	private void refreshList(boolean isLoadMore, ArrayList<EmailInfo> queryList) {
		// emailList may still be null here, and the returned value replaces it before clear and
		// addAll, so it must be a mutable ArrayList.
		emailList = (ArrayList<EmailInfo>) CListUtil.filter(emailList);
		// A refresh replaces the whole list, while a load-more appends the new rows after the ones
		// already shown.
		if (!isLoadMore) {
			emailList.clear();
		}
		if (!CListUtil.isEmpty(queryList)) {
			emailList.addAll(queryList);
		}
		adapter.refresh(emailList);
	}

	/**
	 * 从网络获取数据
	 * 
	 * @param isLoadMore
	 */
	private void getdataFromNet(final boolean isLoadMore) {
		if (isLoadMore) {
			pageIndex++;
		} else {
			pageIndex = 1;
		}
		// Snapshot of the page this request is for. The callbacks compare it with pageIndex so a
		// late failure only rolls back when no newer request has changed the counter; if a
		// load-more raised it to 3 and a refresh then reset it to 1, a failure for page 3 leaves 1
		// untouched.
		final int page = pageIndex;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserName", StringUtil.f(targetName));
				params.put("PageIndex", page + "");
				App.getXHttpUtils("http://api.service.example/user/FindUserEmail", params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("liveAllteachList", "网路出错"
										+ error.toString());
								if (pageIndex == page) {
									rollbackPageIndex();
								}
								ViewHelper.showToast(EmailListActivity.this, "获取数据失败");
								stopload();
							}

							@Override
							public void onSuccess(final ResponseInfo<String> info) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										String result = AESUtils.Decrypt(info.result);
										Log.e("liveAllteachList", result);
										// An empty decrypted body changes neither the list nor
										// pageIndex, and only the loading indicators are stopped.
										if (!StringUtil.isEmpty(result)) {
											RespEmailList resp = GsonUtil
													.parseJson(result,
															RespEmailList.class);
											if (resp == null
													|| CListUtil.isEmpty(resp
															.getEmailList())) {
												// An empty page leaves the current rows in place
												// even on a refresh, because refreshList is not
												// called and the list is never cleared.
												if (pageIndex == page) {
													rollbackPageIndex();
												}
											} else {
												refreshList(isLoadMore,
														resp.getEmailList());
											}
										}
										// Reached on every success path, so both the pull and the
										// bottom indicators are always cleared.
										stopload();
									}
								});
							}
						});
			}
		}).start();
	}

	/**
	 * 停止刷新或加载
	 */
	private void stopload() {
		swipeRefreshLayout.setLoading(false);
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		getdataFromNet(false);
	}

	/**
	 * 底部加载
	 */
	@Override
	public void onLoad() {
		getdataFromNet(true);
	}

	/**
	 * 出错时页面回滚
	 */
	private void rollbackPageIndex() {
		// Clamped to 1, so a failed refresh of the first page keeps asking for page 1.
		pageIndex--;
		if (pageIndex < 1) {
			pageIndex = 1;
		}
	}

}
