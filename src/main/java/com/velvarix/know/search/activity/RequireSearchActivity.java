/*
 * Lets the user search posted items by keyword, keeps a newest-first search history, and starts
 * publishing a requirement. The history is read from the app cache under "SEARCHCONTENT" into
 * searchContentList, which the list adapter displays. getSearchContent sends the encrypted keyword
 * with page size 10 and page index 1; non-empty results open RequireCopyActivity. A typed search
 * that finds results also moves its keyword to the front of the history and writes the history
 * back to the cache. Pull-up loading fetches later pages through the shared firstPage counter and
 * appends them to the first page's bean, while pull-down only stops the spinner after a short
 * delay.
 */
package com.velvarix.know.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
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
import com.velvarix.know.search.adapter.RequireSearchAdapter;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RequireSearchActivity extends BaseActivity implements Web, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener {

	@ViewInject(R.id.require_listview)
	private ListView require_listview;

	@ViewInject(R.id.require_img_back)
	private ImageView require_img_back; // 后退

	/**
	 * getKspListBean holds the page fetched by getSearchContent; getKspListBean1 holds each later
	 * page fetched by onLoad before its items are appended to the first.
	 */
	private GetKspListBean getKspListBean, getKspListBean1;
	/**
	 * Built over searchContentList, either in onCreate when cached history exists or on the first
	 * successful typed search.
	 */
	private RequireSearchAdapter adapter;
	@ViewInject(R.id.public_require_btn)
	private Button public_require_btn;
	@ViewInject(R.id.require_txt)
	private TextView require_txt;
	@ViewInject(R.id.require_edist)
	private EditText require_edist;
	@ViewInject(R.id.swipe_require)
	private SwipeRefreshLayout swipe_require;
	@ViewInject(R.id.yyyyyyyyyy)
	private ImageView search_hint_img;

	private Context context = RequireSearchActivity.this;
	/**
	 * Page index sent to the server: reset to 1 by each new search, raised by onLoad and lowered
	 * again when a load fails, so the failed page is asked for next time.
	 */
	private int firstPage = 1;
	/**
	 * Read once in onCreate; the default "0" marks a user who is not logged in.
	 */
	private String UID;
	private ImageLoader imageLoader;

	@ViewInject(R.id.require_progressBar)
	private ProgressBar require_progressBar;

	private JSONArray searchContent;

	/**
	 * History shared with the adapter, newest entry at index 0.
	 */
	private ArrayList<String> searchContentList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_require_search);
		imageLoader = App.getImagLoader(context);
		ViewUtils.inject(this);
		// 输入框有内容时按其发起搜索
		if (require_edist.getText().toString().trim().length() > 0) {
			InitView();
		}
		// 初始化传递进来的数据
		FromPrevious();
		// 输入框监听事件
		InitEditText();

		swipe_require.setOnRefreshListener(this); // 下拉刷新
		swipe_require.setOnLoadListener(this); // 上啦加载

		// Same "0" default that onButtonClick tests to decide whether login is needed.
		UID = App.getSP(context).getString("UUID", "0");

		searchContent = App.getCache(context).getAsJSONArray("SEARCHCONTENT");

		if (searchContent != null) {
			// An entry that cannot be read as a string is skipped after its stack trace is
			// printed.
			for (int i = 0; i < searchContent.length(); i++) {
				try {
					searchContentList.add(searchContent.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			adapter = new RequireSearchAdapter(searchContentList, context, this);
			require_listview.setAdapter(adapter);
		}
		require_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击历史记录之后的末项时清空搜索历史
				if (position == searchContentList.size()) {
					searchContentList.clear();
					adapter.notifyDataSetChanged();
					App.getCache(context).put("SEARCHCONTENT", "", 0);
				} else {
					// A history click searches with isInput false, so neither the history order
					// nor the cache changes.
					getSearchContent(searchContentList.get(position), false);
				}
			}
		});

	}

	/**
	 * 
	 * method desc：请求网络来获取搜索的信息
	 */
	private void getSearchContent(final String content, final boolean isInput) {
		// Only typed searches are checked, and against the untrimmed text: a box holding only
		// spaces passes, and InitView then sends an empty keyword.
		if (isInput && require_edist.getText().toString().length() == 0) {
			noticeMessage("请输入内容", 0);
		} else {
			// A new search restarts paging, so the next onLoad asks for page 2.
			firstPage = 1;
			require_progressBar.setVisibility(View.VISIBLE);
			RequestParams params = App.getRequestParams();
			// Each parameter is encrypted on its own; the page size of 10 matches onLoad.
			params.addBodyParameter("Key", AESUtils.Encrypt(content));
			params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));
			params.addBodyParameter("PageIndex", AESUtils.Encrypt(String
					.valueOf(firstPage)));
			App.getHttpUtil("http://api.askhub.example/know/GetKspList", params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								require_progressBar.setVisibility(View.GONE);
								// The response body is decrypted before parsing; any exception
								// here ends in the empty catch after the spinner has already been
								// hidden.
								getKspListBean = JSON.parseObject(AESUtils.Decrypt(arg0.result),GetKspListBean.class);
								if (getKspListBean.VelvaRix.size() == 0) {
									noticeMessage("未搜索到匹配内容",0);
								} else {
									// Removes earlier copies of the typed keyword, then puts it
									// first: history [a, b] with "b" typed becomes [a], then [b,
									// a].
									if (isInput) {
										for (int i = 0; i < searchContentList
												.size(); i++) {

											if (searchContentList.get(i).equals(
													require_edist.getText()
															.toString())) {
												searchContentList.remove(i);
											}
										}
										searchContentList.add(0,require_edist.getText().toString());
										// The adapter is still null here when no cached history
										// existed at creation.
										if (adapter == null) {
											require_listview.setAdapter(adapter = new RequireSearchAdapter(searchContentList, context, RequireSearchActivity.this));
										}
										adapter.notifyDataSetChanged();
									}
									Intent mIntent = new Intent(RequireSearchActivity. this,
											RequireCopyActivity. class);
									// The whole result bean and the keyword travel to the results
									// screen as extras.
									mIntent.putExtra("LIST",getKspListBean);
									mIntent.putExtra("KEYWORD", content);
									startActivity(mIntent);
									overridePendingTransition(
											R.anim.slide_right_in,
											R.anim.slide_left_out);

									// History is saved only after a typed search with results;
									// searches without results leave the cache as it was.
									if (isInput) {
										JSONArray jsonarray = new JSONArray(
												searchContentList);
										App.getCache(context).put(
												"SEARCHCONTENT", jsonarray);
									}
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							require_progressBar.setVisibility(View.GONE);
							App.Toast(context);
						}
					});
		}
	}

	/**
	 * 按输入框内容发起搜索
	 */
	private void InitView() {
		// The keyword is trimmed, unlike the text that getSearchContent checks for emptiness.
		getSearchContent(require_edist.getText().toString().trim(), true);

	}

	/**
	 * 监听输入框的内容，输入框为空时显示图标，否则隐藏
	 */
	private void InitEditText() {
		require_edist.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The hint image shows only while the trimmed text is empty, so a box of only
				// spaces still shows it.
				boolean equals = require_edist.getText().toString().trim()
						.equals("");
				if (equals) {
					search_hint_img.setVisibility(View.VISIBLE);

				} else {
					search_hint_img.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	/**
	 * 暂无传递进来的数据需要处理
	 */
	private void FromPrevious() {
	}

	/*********************************** 对应控制管理都在这里 *********************************/

	/**
	 * method desc：监听控件事件
	 */
	@OnClick({ R.id.require_txt, R.id.require_img_back, R.id.public_require_btn,
			R.id.textview_cancel })
	public void onButtonClick(View v) {
		switch (v.getId()) {

		case R.id.require_txt: // 获取内容
			InitView();
			break;

		case R.id.public_require_btn: // 发布需求
			// Reads the preference again instead of using UID, so a login completed after onCreate
			// counts here.
			if (App.getSP(context).getString("UUID", "0").equals("0")) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			} else {
				PublicRequireMethod();
			}
			break;
		case R.id.require_img_back: // 取消
		case R.id.textview_cancel: // 取消
			RequireSearchActivity.this.finish();
			// Slides in the direction opposite to the one used when results are opened.
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		}
	}

	/**
	 * method desc：发布需求
	 */
	public void PublicRequireMethod() {
		// Asks the server whether the user already has service details, using UID from onCreate. A
		// first Result of "False" sends the user to ServiceDetailEditActivity; any other value
		// opens ServiceRequireActivity.
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", AESUtils.Encrypt(UID));
		App.getHttpUtil("http://api.askhub.example/know/KspIsExist", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				KspIsExistBean kspIsExistBean = JSON.parseObject(AESUtils
						.Decrypt(arg0.result), KspIsExistBean.class);
				if (kspIsExistBean.VelvaRix.get(0).Result.equals("False")) {
					Toast.makeText(context, "请填写服务资料", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(context,
							ServiceDetailEditActivity.class));
				} else {
					startActivity(new Intent(context,
							ServiceRequireActivity.class));
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(context);
			}
		});
	}

	public void BackMethod() {
		// Sets the App page value before opening PersonalActivity, then closes this screen.
		App.setPage(5);
		startActivity(new Intent(context, PersonalActivity.class));
		RequireSearchActivity.this.finish();
	}

	/****************************** 上啦加载 ***********************/
	@Override
	public void onLoad() {
		// Raised before the request and lowered in onFailure, so firstPage only stays advanced
		// after a successful load.
		firstPage++;
		require_progressBar.setVisibility(View.VISIBLE);
		RequestParams params = App.getRequestParams();
		// The keyword is the box's current trimmed text, not the content given to the last
		// getSearchContent call.
		params.addBodyParameter("Key", AESUtils.Encrypt(require_edist.getText().toString().trim()));
		params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));
		params.addBodyParameter("PageIndex", AESUtils.Encrypt(String.valueOf(firstPage)));
		App.getHttpUtil("http://api.askhub.example/know/GetKspList", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				require_progressBar.setVisibility(View.GONE);
				getKspListBean1 = JSON.parseObject(AESUtils.Decrypt(arg0.result),GetKspListBean.class);
				// New items are appended only when a first page exists; otherwise the new page is
				// dropped, though the cache write below still runs.
				if (getKspListBean != null && getKspListBean1 != null) {
					for (int i = 0; i < getKspListBean1.VelvaRix.size(); i++) {
						getKspListBean.VelvaRix.add(getKspListBean1.VelvaRix.get(i));
					}
				}
				
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				swipe_require.setLoading(false);
				// Caches the merged first-page bean under "getKspListBean".
				App.getCache(context).put("getKspListBean", getKspListBean,86400);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				firstPage--;
				require_progressBar.setVisibility(View.GONE);
				swipe_require.setLoading(false);
				App.Toast(context);
			}
		});
	}

	/*************************** 下啦刷新 **********************/
	@Override
	public void onRefresh() {
		// Nothing is reloaded: the task sleeps 600 ms off the main thread, then onPostExecute
		// stops the refresh indicator on the UI thread.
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
				swipe_require.setRefreshing(false);
			}
		}.execute();
	}

}
