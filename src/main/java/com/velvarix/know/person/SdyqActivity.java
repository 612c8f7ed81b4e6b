/*
 * Shows the user's received invitations as a paged list loaded from a remote endpoint. Every
 * request parameter is AES-encrypted, and each response is decrypted and parsed as JSON into
 * ReceivedInvitationKspListBean. InitView loads page 1 and builds the adapter over getKspListBean.
 * onLoad fetches the next page and appends its items into that same bean, so the adapter picks
 * them up on notifyDataSetChanged. firstPage is the shared page counter: it is reset on reload,
 * advanced on pull-up and rolled back on failure. The publish button first asks the server whether
 * service details exist, while pull-down refresh only waits briefly and stops the spinner.
 */
package com.velvarix.know.person;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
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
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.bean.ReceivedInvitationKspListBean;
import com.velvarix.know.home.activity.PersonalActivity;
import com.velvarix.know.home.activity.ServiceRequireActivity;
import com.velvarix.know.home.adapter.ReceivedInvitationAdapter;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.service.ServiceDetailEditActivity;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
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

/**
 * 收到邀请页面
 */
public class SdyqActivity extends BaseActivity implements Web,SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener{

	@ViewInject(R.id.require_img_back)
	private ImageView require_img_back;

	@ViewInject(R.id.require_txt)
	private TextView require_txt;
	
	@ViewInject(R.id.require_edist)
	private EditText require_edist;
	
	@ViewInject(R.id.require_listview)
	private ListView require_listview;

	@ViewInject(R.id.swipe_require)
	private SwipeRefreshLayout swipe_require;
	
	@ViewInject(R.id.public_require_btn)
	private Button public_require_btn;

	/**
	 * Hint icon that is visible only while the search box holds blank text; its visibility is
	 * switched in InitEditText.
	 */
	@ViewInject(R.id.yyyyyyyyyy)
	private ImageView search_hint_img;
	
	@ViewInject(R.id.require_progressBar)
	private ProgressBar require_progressBar;
	
	private String UID;
	/**
	 * One-based index of the last page requested, sent as PageIndex by both InitView and onLoad.
	 */
	private int firstPage=1;
	
	private ReceivedInvitationAdapter adapter;
	private ImageLoader imageLoader;
	/**
	 * Backing list for the adapter: replaced by each successful InitView and extended in place by
	 * onLoad.
	 */
	private ReceivedInvitationKspListBean getKspListBean;
	/**
	 * Holds only the latest extra page until its items are copied into getKspListBean.
	 */
	private ReceivedInvitationKspListBean getKspListBean1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdyq);
		// Read here and again before publishing; "0" is the default when no UUID is stored, which
		// the publish button treats as not logged in.
		UID = App.getSP(this).getString("UUID", "0");
		ViewUtils.inject(this);
		imageLoader = App.getImagLoader(this);
		ViewUtils.inject(this);
		// InitView runs after injection because it touches the injected progress bar and list
		// view.
		InitView();
		FromPrevious();
		InitEditText();
		swipe_require.setOnRefreshListener(this);
		swipe_require.setOnLoadListener(this);
	}

	protected void onResume() {
		super.onResume();
		pushRedDotGet("1","4");
	}
	
	/**
	 * Requests page firstPage with a page size of 10 and shows the progress bar until either
	 * callback hides it.
	 */
	private void InitView() {
		require_progressBar.setVisibility(View.VISIBLE);
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", AESUtils.Encrypt(UID));
		params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));
		params.addBodyParameter("PageIndex", AESUtils.Encrypt(String.valueOf(firstPage)));

		App.getHttpUtil(
				"http://api.service.example/know/KspReceivedInvitation",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						require_progressBar.setVisibility(View.GONE);
						// The response body is encrypted, so it is decrypted before JSON parsing.
						// The same text is decrypted a second time for the log.
						getKspListBean = JSON.parseObject(AESUtils.Decrypt(responseInfo.result),ReceivedInvitationKspListBean.class);
						LogUtils.e(AESUtils.Decrypt(responseInfo.result));
						// For an empty result no adapter is created, so any adapter set earlier
						// stays on the list with its old bean.
						if (getKspListBean.VelvaRix.size()==0) {
							noticeMessage("暂未收到任何邀请", 0);
						}else{
							// A new adapter is built on each non-empty reload, over the bean
							// object that later onLoad calls append to.
							adapter = new ReceivedInvitationAdapter(imageLoader, getKspListBean, SdyqActivity.this, SdyqActivity.this);
							require_listview.setAdapter(adapter);
							// Clearing the box also fires the text watcher, which makes the hint
							// icon visible again.
							require_edist.setText("");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						noticeExceptionMessage(msg, 0);
						require_progressBar.setVisibility(View.GONE);
					}
				});

	}

	// 根据输入内容控制提示图标的显示和隐藏
	private void InitEditText() {
		require_edist.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Because of trim, whitespace-only input counts as empty and keeps the hint
				// visible.
				boolean isEmpty = require_edist.getText().toString().trim()
						.equals("");
				if (isEmpty) {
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

	private void FromPrevious() {
	}

	@OnClick({ R.id.require_txt, R.id.require_img_back,R.id.public_require_btn })
	public void onButtonClick(View view) {
		switch (view.getId()) {
		// 重新加载列表
		case R.id.require_txt:
			// Resetting to 1 means the next pull-up asks for page 2.
			firstPage = 1;
			InitView();
			break;
		// 返回到个人首页
		case R.id.require_img_back:
			BackMethod();
			break;
		// 发布需求
		case R.id.public_require_btn:
			// Reads the stored preference again instead of the UID field, so a login made after
			// onCreate is detected.
			if (!App.getSP(this).getString("UUID", "0").equals("0")) {
				PublicRequireMethod();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			
			break;
		default:
			break;
		}
	}

	public void PublicRequireMethod() {
		// UID is refreshed here, so onLoad calls made later also send the current value.
		UID = App.getSP(this).getString("UUID", "0");
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", AESUtils.Encrypt(UID));
		App.getHttpUtil("http://api.service.example/know/KspIsExist", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				KspIsExistBean getKspIsExistBean = JSON.parseObject(AESUtils.Decrypt(responseInfo.result), KspIsExistBean.class);
				LogUtils.e(AESUtils.Decrypt(responseInfo.result));
				// Only the first record's Result is checked. The exact string "False" leads to the
				// service-details editor, and any other value leads to the request screen.
				if (getKspIsExistBean.VelvaRix.get(0).Result.equals("False")) {
					Toast.makeText(SdyqActivity.this, "请填写服务资料", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(SdyqActivity.this, ServiceDetailEditActivity.class));
				}else {
					startActivity(new Intent(SdyqActivity.this, ServiceRequireActivity.class));
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				App.Toast(SdyqActivity.this);
			}
		});
	}
	// 返回到个人主页面
	public void BackMethod() {
		App.setPage(5);
		startActivity(new Intent(this, PersonalActivity.class));
	}

	@Override
	public void onLoad() {
		// The page index is advanced before the request. The first load asks for page 1 of 10
		// items, and each pull-up asks for the next page of 10.
		firstPage++;
		require_progressBar.setVisibility(View.VISIBLE);
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", AESUtils.Encrypt(UID));
		params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));
		params.addBodyParameter("PageIndex", AESUtils.Encrypt(String.valueOf(firstPage)));
		App.getHttpUtil("http://api.service.example/know/KspReceivedInvitation",params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						require_progressBar.setVisibility(View.GONE);
						getKspListBean1 = JSON.parseObject(AESUtils.Decrypt(responseInfo.result),ReceivedInvitationKspListBean.class);
						if (getKspListBean == null) {
							getKspListBean = getKspListBean1;
						} else {
							// Items are appended one by one into the bean the adapter already
							// holds, so no new adapter is needed.
							for (int i = 0; i < getKspListBean1.VelvaRix.size(); i++) {
								getKspListBean.VelvaRix.add(getKspListBean1.VelvaRix.get(i));
							}
						}
						// 首页为空时列表尚未设置适配器
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						// The loading indicator is cleared here and on failure.
						swipe_require.setLoading(false);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						noticeExceptionMessage(msg, 0);
						// Rolling back the page index keeps paging in step. For example, after
						// page 1 a pull-up sets 2; if it fails, the index returns to 1 and the
						// retry asks for page 2 again.
						firstPage--;
						require_progressBar.setVisibility(View.GONE);
						swipe_require.setLoading(false);
					}
				});
	}
	@Override
	public void onRefresh() {
		// No data is refetched. The background thread sleeps 600 ms, then onPostExecute runs on
		// the UI thread and hides the refresh spinner.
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
}
