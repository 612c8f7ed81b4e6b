/*
 * A search screen, hosted in a fragment, that loads a list of industries from GetIndustryUsers and
 * shows it through IndustryUsersAdapter. Tapping an industry requests GetKspList for that
 * industry's ID and opens RequireCopyActivity with the result. It keeps a most-recent-first list
 * of search texts, which is written to the cache only on the input path. Pull-to-refresh here just
 * waits 600 ms and stops the spinner without reloading anything. The back and request buttons
 * behave as in the keyword search screen, sending encrypted parameters and checking login through
 * the stored "UUID".
 */
package com.velvarix.know.search.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.velvarix.know.bean.GetIndustryUsersBean;
import com.velvarix.know.bean.GetKspListBean;
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.home.activity.PersonalActivity;
import com.velvarix.know.home.activity.ServiceRequireActivity;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.service.ServiceDetailEditActivity;
import com.velvarix.know.search.adapter.IndustryUsersAdapter;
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
import com.quaronix.gbb.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class IndustryUsersActivity extends BaseFragement implements Web, SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.require_img_back)
	private ImageView require_img_back;// 返回键
	@ViewInject(R.id.require_txt)
	private TextView require_txt;// 搜索
	@ViewInject(R.id.require_edist)
	private EditText require_edist;// 输入框
	@ViewInject(R.id.require_listview)
	private ListView require_listview;// listview
	@ViewInject(R.id.public_require_btn)
	private Button public_require_btn;// 索要资料
	@ViewInject(R.id.swipe_require)
	private SwipeRefreshLayout swipe_require;
	@ViewInject(R.id.require_progressBar)
	private ProgressBar require_progressBar;
	@ViewInject(R.id.yyyyyyyyyy)
	private ImageView search_hint_img;

	/**
	 * getKspListBean holds the industries on screen; a tapped item's position indexes its VelvaRix
	 * list.
	 */
	private GetIndustryUsersBean getKspListBean, getKspListBean1;
	/**
	 * This holds the most recent GetKspList response, which is passed on to RequireCopyActivity.
	 */
	private GetKspListBean getKspListBean2;

	private ImageLoader imageLoader;

	private IndustryUsersAdapter adapter;

	/**
	 * This is never changed in this class, so every request sends page 1.
	 */
	private int firstPage = 1;// 第一页

	private String UID;

	// 存储搜索数据
	private ArrayList<String> searchContentList = new ArrayList<>();

	/* 初始化View */
	private void InitView() {

		require_progressBar.setVisibility(View.VISIBLE);

		RequestParams params = App.getRequestParams();// 返回RequestParams实例
		// Unlike the other screen, the keyword is not kept after the request.
		params.addBodyParameter("Key", AESUtils.Encrypt(require_edist.getText().toString().trim()));// 关键字
		params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));// 页行数
		params.addBodyParameter("PageIndex", AESUtils.Encrypt(String.valueOf(firstPage)));// 页码
		App.getHttpUtil("http://api.expert-platform.example/know/GetIndustryUsers", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						require_progressBar.setVisibility(View.GONE);

						getKspListBean = JSON.parseObject(AESUtils.Decrypt(arg0.result),
								GetIndustryUsersBean.class);// JSON解析
						LogUtils.e(AESUtils.Decrypt(arg0.result));

						adapter = new IndustryUsersAdapter(imageLoader, getKspListBean,
								context, activity);
						require_listview.setAdapter(adapter);

						// Clearing the box after a search brings the hint image back through the
						// text watcher.
						require_edist.setText("");
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						require_progressBar.setVisibility(View.GONE);

					}
				});

		// The listener is set again on each search, and each time it replaces the previous one.
		require_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView,
					View arg1, int position, long arg3) {
				// Taps are ignored while the progress bar is visible, that is, while a request is
				// in flight. This also stops a tap from reading a list that is still loading.
				if (require_progressBar.getVisibility() != View.VISIBLE) {
					getSearchContent(position, false);
				}
			}
		});
	}

	/* 搜索 */
	private void getSearchContent(final int id, final boolean isInput) {
		require_progressBar.setVisibility(View.VISIBLE);
		RequestParams params = App.getRequestParams();// 返回RequestParams实例
		// id is the tapped position and must lie within getKspListBean.VelvaRix. The industry ID
		// is sent instead of the typed text.
		params.addBodyParameter("IndustryID",
				AESUtils.Encrypt(getKspListBean.VelvaRix.get(id).ID));// 产业ID
		params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));// 页行数
		params.addBodyParameter("PageIndex",
				AESUtils.Encrypt(String.valueOf(firstPage)));// 页码
		App.getHttpUtil("http://api.expert-platform.example/know/GetKspList", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						require_progressBar.setVisibility(View.GONE);

						getKspListBean2 = JSON.parseObject(AESUtils.Decrypt(arg0.result),
								GetKspListBean.class);
						// An empty result shows a notice and stays on this screen.
						if (getKspListBean2.VelvaRix.size() == 0) {
							((BaseActivity) getActivity()).noticeMessage("未搜索到匹配内容", Toast.LENGTH_SHORT);
						} else {
							// Entries equal to the current box text are removed, and the text is
							// then inserted at the front so the newest search comes first.
							for (int i = 0; i < searchContentList.size(); i++) {
								if (searchContentList.get(i).equals(
										require_edist.getText().toString())) {
									searchContentList.remove(i);
								}
							}
							searchContentList.add(0, require_edist.getText().toString());

							Intent mIntent = new Intent(getActivity(),
									RequireCopyActivity.class);
							// The bean travels in the Intent, so GetKspListBean must be
							// Serializable or Parcelable for putExtra to accept it.
							mIntent.putExtra("LIST", getKspListBean2);// 列表
							mIntent.putExtra("INDUSTRYID",
									getKspListBean.VelvaRix.get(id).ID + "");// 产业ID
							startActivity(mIntent);
							getActivity().overridePendingTransition(
									R.anim.slide_right_in, R.anim.slide_left_out);

							// Item taps pass false, so the history is cached only when a caller
							// passes true.
							if (isInput) {
								// The String list becomes a JSONArray for storage under
								// "SEARCHCONTENT".
								JSONArray jsonarray = new JSONArray(searchContentList);
								App.getCache(context).put("SEARCHCONTENT", jsonarray);
							}
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						require_progressBar.setVisibility(View.GONE);
						((BaseActivity) getActivity()).noticeExceptionMessage("请检查网络",
								Toast.LENGTH_SHORT);
					}
				});
	}


	/* 监听keyListener事件 */
	private void InitEditText() {
		require_edist.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				boolean type = (require_edist.getText().toString().trim()).equals("") ? true
						: false;
				if (type) {
					search_hint_img.setVisibility(View.VISIBLE);
				} else {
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

	/* 传值 */
	private void FromPrevious() {

	}

	@OnClick({ R.id.require_img_back, R.id.require_txt, R.id.public_require_btn })
	public void onButtonClick(View v) {

		switch (v.getId()) {
		case R.id.require_txt:
			InitView();
			break;
		case R.id.require_img_back:
			BackMethod();
			break;

		case R.id.public_require_btn:
			// A stored "UUID" equal to the default "0" is treated as not logged in.
			if (!App.getSP(context).getString("UUID", "0")
					.equals("0")) {
				PublicRequireMethod();
			} else {
				startActivity(new Intent(context, LoginActivity.class));
			}
			break;
		default:
			break;
		}

	}

	/* 索要资料 */
	public void PublicRequireMethod() {

		RequestParams params = App.getRequestParams();// 返回RequestParams实例
		params.addBodyParameter("UID", AESUtils.Encrypt(UID));// 用户ID
		App.getHttpUtil("http://api.expert-platform.example/know/KspIsExist", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				KspIsExistBean kspIsExistBean = JSON.parseObject(AESUtils.Decrypt(arg0.result),
						KspIsExistBean.class);// JSON解析
				// Element 0 must exist. Only the exact string "False" opens the service-detail
				// editor.
				if (kspIsExistBean.VelvaRix.get(0).Result.equals("False")) {
					Toast.makeText(context, "请填写服务资料", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(context, ServiceDetailEditActivity.class));
				} else {
					startActivity(new Intent(context, ServiceRequireActivity.class));
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

				App.Toast(context);

			}
		});
	}

	/* 返回键 */
	public void BackMethod() {
		App.setPage(5);
		startActivity(new Intent(context, PersonalActivity.class));
	}

	@Override
	public void onRefresh() {
		// Refresh reloads nothing: a background thread waits 600 ms, and onPostExecute then hides
		// the spinner on the UI thread.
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
				swipe_require.setRefreshing(false);
			}
		}.execute();
	}

	@Override
	public View inItView(LayoutInflater inflater) {
		// 加载布局
		view = inflater.inflate(R.layout.activity_require, null);
		// This injects the annotated fields and binds onButtonClick. It must run before inItData
		// touches any view.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void inItData(Bundle savedInstanceState) {
		imageLoader = App.getImagLoader(context);

		InitView();// 初始化View
		FromPrevious();// 传值
		InitEditText();// 监听

		// 设置下拉刷新监听事件
		swipe_require.setOnRefreshListener(this);
		// No load listener is registered in this class; the loading state is only set to false
		// here.
		swipe_require.setLoading(false);

		// UID is read after the first search has started and is used only in PublicRequireMethod.
		UID = App.getSP(context).getString("UUID", "0");

	}

}
