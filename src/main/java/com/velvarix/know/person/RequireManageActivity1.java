/*
 * Shows five tabbed pages, each a pull-to-refresh list of requests loaded from one list endpoint.
 * Every request sends an encrypted user id, and pages two to five also send an encrypted type
 * code. The radio buttons move the pager and set `swipe`, which onRefresh and onLoad read to pick
 * the type code, the list to fill and the indicator to stop. onResume reloads the current page
 * after a short delay and opens the manager list screen once when booleanPayforSuccess is set.
 * Both the title-bar back button and the hardware back key go through back().
 */
package com.velvarix.know.person;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.KspReqListBean;
import com.velvarix.know.person.require.activity.RequireManagerListActivity;
import com.velvarix.know.person.require.adapter.RequireManagerAdapter;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.ui.viewpager.CustomViewPager;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;
import com.quaronix.gbb.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the refresh and load listener for all five swipe layouts, so the callbacks
 * cannot tell which layout fired and rely on the `swipe` field instead.
 */
public class RequireManageActivity1 extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	@ViewInject(R.id.one_1)
	private RadioButton one_1;
	@ViewInject(R.id.two_1)
	private RadioButton two_1;
	@ViewInject(R.id.three_1)
	private RadioButton three_1;
	@ViewInject(R.id.four_1)
	private RadioButton four_1;
	@ViewInject(R.id.five_1)
	private RadioButton five_1;
	private int white;
	private int green;
	@ViewInject(R.id.require_detail_viewpager)
	private CustomViewPager require_detail_viewpager;
	private View pager1;
	private View pager2;
	private View pager3;
	private View pager4;
	private View pager5;
	private Context context = this;
	private ListView listviiew1;
	private ListView listviiew2;
	private ListView listviiew3;
	private ListView listviiew4;
	private ListView listviiew5;
	/**
	 * Index 0 to 4 of the page the buttons last selected. It matches the positions in viewList and
	 * is assigned only in ButtonClick, so it starts at 0 for the first page.
	 */
	private int swipe = 0;
	private SwipeRefreshLayout swipe1;
	private SwipeRefreshLayout swipe2;
	private SwipeRefreshLayout swipe3;
	private SwipeRefreshLayout swipe4;
	private SwipeRefreshLayout swipe5;

	/**
	 * The order of insertion in Init fixes each page's pager position, and that must stay in step
	 * with the indexes used in ButtonClick, onLoad and onRefresh.
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Static, so the value outlives this activity. back() sets it to true just before starting
	 * MainActivity.
	 */
	public static boolean isfromme = false;
	public static boolean  booleanPayforSuccess=false;	//为true时在onResume中跳转到需求列表页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_require_manage_activity1);
		Init();
		// Cleared after Init so that a value left by an earlier instance cannot trigger the jump
		// in the first onResume.
		booleanPayforSuccess=false;
		((TitleBar)this.findViewById(R.id.titlebar)).setOnBackClickListener(new TitleBar.OnBackClickListener() {
			@Override
			public void onBackClick(View v) {
				back();
			}
		});

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Called twice with different argument pairs on every resume, before the list is reloaded.
		pushRedDotGet("2","2");
		pushRedDotGet("2","1");
		// After 500 ms, onRefresh reloads only the page chosen by `swipe`. On the first resume
		// that is page 0, which Init has already loaded once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onRefresh();
			}
		}, 500);

		// The flag is cleared before the activity is started, so one setting of the flag produces
		// one jump to RequireManagerListActivity.
		if(booleanPayforSuccess) {
			booleanPayforSuccess=false;
			startActivity(new Intent(context, RequireManagerListActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	/**
	 * 初始化
	 */
	private void Init() {
		// Must run first: it binds the @ViewInject fields and the @OnClick handler, and
		// require_detail_viewpager is used further down in this method.
		ViewUtils.inject(this);
		InitOneView();
		InitTwoView();
		InitThreeView();
		InitFourView();
		InitFiveView();
		// The same listener is registered on every layout, so refresh and load requests from any
		// page arrive at this activity.
		this.swipe1.setOnLoadListener(this);
		this.swipe1.setOnRefreshListener(this);
		this.swipe2.setOnLoadListener(this);
		this.swipe2.setOnRefreshListener(this);
		this.swipe3.setOnLoadListener(this);
		this.swipe3.setOnRefreshListener(this);
		this.swipe4.setOnLoadListener(this);
		this.swipe4.setOnRefreshListener(this);
		this.swipe5.setOnLoadListener(this);
		this.swipe5.setOnRefreshListener(this);

		viewList.add(pager1);
		viewList.add(pager2);
		viewList.add(pager3);
		viewList.add(pager4);
		viewList.add(pager5);
		// instantiateItem adds the prebuilt view and returns that view as its key, which is why
		// isViewFromObject can compare by identity. destroyItem only detaches the view, and
		// viewList keeps it, so a page's list and adapter survive being paged out.
		require_detail_viewpager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return object == view;
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(viewList.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = viewList.get(position);
				container.addView(view);
				return view;
			}
		});
	}

	/**
	 * 初始化第一个页面的视图
	 */
	private void InitOneView() {
		// All five pages inflate the same layout, and each lookup below is done inside its own
		// pager view, so the shared ids do not clash between pages.
		pager1 = View.inflate(context, R.layout.fg_service_manage_all, null);
		// Only this page shows a progress bar. It is hidden here on both success and failure, and
		// again by onRefresh.
		pager1.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
		listviiew1 = (ListView) pager1.findViewById(R.id.fg_service_manage_listview);
		swipe1 = (SwipeRefreshLayout) pager1.findViewById(R.id.swipe_outinput1);
		// 网络获取数据
		App.getXHttpUtils("http://api.service.example/know/KsbReqList", "UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0")), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
				pager1.findViewById(R.id.progressBar).setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				// The response body is decrypted first and then parsed as JSON into
				// KspReqListBean. A new adapter replaces whatever the list showed before.
				KspReqListBean kspReqListBean = gson.fromJson(AESUtils.Decrypt(responseInfo.result), KspReqListBean.class);
				listviiew1.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
				pager1.findViewById(R.id.progressBar).setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 初始化第二个页面的视图
	 */
	private void InitTwoView() {
		pager2 = View.inflate(context, R.layout.fg_service_manage_all, null);
		listviiew2 = (ListView) pager2.findViewById(R.id.fg_service_manage_listview);
		swipe2 = (SwipeRefreshLayout) pager2.findViewById(R.id.swipe_outinput1);
		// Same request with Type "10". onRefresh maps swipe 1 to the same code, just as pages
		// three to five use "20", "30" and "99", so a change to a code must be made in both
		// places.
		App.getXHttpUtils("http://api.service.example/know/KsbReqList", "UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"), "YOUR_AES_KEY"),
				"Type", AESUtils.Encrypt("10", "YOUR_AES_KEY"), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						KspReqListBean kspReqListBean = gson.fromJson(AESUtils.Decrypt(responseInfo.result, "YOUR_AES_KEY"), KspReqListBean.class);
						listviiew2.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
					}
				});
	}

	/**
	 * 初始化第三个页面的视图
	 */
	private void InitThreeView() {
		pager3 = View.inflate(context, R.layout.fg_service_manage_all, null);
		listviiew3 = (ListView) pager3.findViewById(R.id.fg_service_manage_listview);
		swipe3 = (SwipeRefreshLayout) pager3.findViewById(R.id.swipe_outinput1);
		App.getXHttpUtils("http://api.service.example/know/KsbReqList", "UID",AESUtils.Encrypt( App.getSP(context).getString("UUID", "0"), "YOUR_AES_KEY"),
				"Type", AESUtils.Encrypt("20", "YOUR_AES_KEY"), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						KspReqListBean kspReqListBean = gson.fromJson(AESUtils.Decrypt(responseInfo.result, "YOUR_AES_KEY"), KspReqListBean.class);
						listviiew3.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
					}
				});
	}

	/**
	 * 初始化第四个页面的视图
	 */
	private void InitFourView() {
		pager4 = View.inflate(context, R.layout.fg_service_manage_all, null);
		listviiew4 = (ListView) pager4.findViewById(R.id.fg_service_manage_listview);
		swipe4 = (SwipeRefreshLayout) pager4.findViewById(R.id.swipe_outinput1);
		App.getXHttpUtils("http://api.service.example/know/KsbReqList", "UID",AESUtils.Encrypt( App.getSP(context).getString("UUID", "0"), "YOUR_AES_KEY"),
				"Type", AESUtils.Encrypt("30", "YOUR_AES_KEY"), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						KspReqListBean kspReqListBean = gson.fromJson(AESUtils.Decrypt(responseInfo.result, "YOUR_AES_KEY"), KspReqListBean.class);
						listviiew4.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
					}
				});
	}

	/**
	 * 初始化第五个页面的视图
	 */
	private void InitFiveView() {
		pager5 = View.inflate(context, R.layout.fg_service_manage_all, null);
		listviiew5 = (ListView) pager5.findViewById(R.id.fg_service_manage_listview);
		swipe5 = (SwipeRefreshLayout) pager5.findViewById(R.id.swipe_outinput1);
		App.getXHttpUtils("http://api.service.example/know/KsbReqList", "UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"), "YOUR_AES_KEY"),
				"Type", AESUtils.Encrypt("99", "YOUR_AES_KEY"), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						KspReqListBean kspReqListBean = gson.fromJson(AESUtils.Decrypt(responseInfo.result, "YOUR_AES_KEY"), KspReqListBean.class);
						listviiew5.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
					}
				});
	}

	/**
	 * 点击事件
	 */
	@OnClick({R.id.one_1, R.id.two_1, R.id.three_1, R.id.four_1, R.id.five_1})
	public void ButtonClick(View view) {
		// Passing false to setCurrentItem jumps without animation. `swipe` is set to the same
		// index, so later refresh and load calls act on the page now shown.
		switch (view.getId()) {
			case R.id.one_1:
				require_detail_viewpager.setCurrentItem(0, false);
				swipe = 0;
				break;
			case R.id.two_1:
				require_detail_viewpager.setCurrentItem(1, false);
				swipe = 1;
				break;
			case R.id.three_1:
				require_detail_viewpager.setCurrentItem(2, false);
				swipe = 2;
				break;
			case R.id.four_1:
				require_detail_viewpager.setCurrentItem(3, false);
				swipe = 3;
				break;
			case R.id.five_1:
				require_detail_viewpager.setCurrentItem(4, false);
				swipe = 4;
				break;
		}
	}


	@Override
	public void onLoad() {
		// No data is fetched here. The task sleeps 500 ms on a background thread, then on the UI
		// thread invalidates all five lists and ends the loading state of the current page only.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// An interrupt only prints the stack trace, and onPostExecute still runs, so
					// the loading indicator is cleared either way.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				listviiew5.postInvalidate();
				listviiew1.postInvalidate();
				listviiew2.postInvalidate();
				listviiew3.postInvalidate();
				listviiew4.postInvalidate();
				// `swipe` only ever holds 0 to 4, so exactly one layout's loading state is
				// cleared.
				if (swipe == 0) {
					swipe1.setLoading(false);
				} else if (swipe == 1) {
					swipe2.setLoading(false);
				} else if (swipe == 2) {
					swipe3.setLoading(false);
				} else if (swipe == 3) {
					swipe4.setLoading(false);
				} else if (swipe == 4) {
					swipe5.setLoading(false);
				}
			}
		}.execute();
	}

	@Override
	public void onRefresh() {
		// This final local copy shadows the field and is captured by the callbacks. The response
		// therefore stops and fills the page that was current when the refresh began, even if the
		// user switches tabs before it arrives.
		final int swipe = this.swipe;
		// Maps page index to type code, for example swipe 2 gives "20". Page 0 keeps the empty
		// string and takes the request without Type.
		String type = "";
		switch (swipe) {
			case 0:
				type = "";
				break;
			case 1:
				type = "10";
				break;
			case 2:
				type = "20";
				break;
			case 3:
				type = "30";
				break;
			case 4:
				type = "99";
				break;
		}

		// TextUtils.isEmpty is true for "", so only pages one to four send a Type parameter.
		if (!TextUtils.isEmpty(type)) {
			App.getXHttpUtils("http://api.service.example/know/KsbReqList", "UID",AESUtils.Encrypt( App.getSP(context).getString("UUID", "0"), "YOUR_AES_KEY"),
					"Type", AESUtils.Encrypt(type, "YOUR_AES_KEY"), new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							// Failure still ends the refresh animation of the captured page, so
							// the spinner does not stay on after a network error.
							if (swipe == 0) {
								swipe1.setRefreshing(false);
							} else if (swipe == 1) {
								swipe2.setRefreshing(false);
							} else if (swipe == 2) {
								swipe3.setRefreshing(false);
							} else if (swipe == 3) {
								swipe4.setRefreshing(false);
							} else if (swipe == 4) {
								swipe5.setRefreshing(false);
							}
							Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
							// Hides the progress bar inside pager1, the only page that shows one.
							pager1.findViewById(R.id.progressBar).setVisibility(View.GONE);

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The refresh indicator is stopped before decrypting and parsing, so
							// it is already off even if parsing throws.
							if (swipe == 0) {
								swipe1.setRefreshing(false);
							} else if (swipe == 1) {
								swipe2.setRefreshing(false);
							} else if (swipe == 2) {
								swipe3.setRefreshing(false);
							} else if (swipe == 3) {
								swipe4.setRefreshing(false);
							} else if (swipe == 4) {
								swipe5.setRefreshing(false);
							}
							Gson gson = new Gson();
							KspReqListBean kspReqListBean = gson.fromJson(AESUtils.Decrypt(responseInfo.result, "YOUR_AES_KEY"), KspReqListBean.class);
							// The list is chosen by the captured index, not the current field, so
							// a slow response never lands on a different tab.
							if (swipe == 0) {
								listviiew1.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
							} else if (swipe == 1) {
								listviiew2.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
							} else if (swipe == 2) {
								listviiew3.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
							} else if (swipe == 3) {
								listviiew4.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
							} else if (swipe == 4) {
								listviiew5.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
							}
							// Same hide as in onFailure, run after the adapter has been set.
							pager1.findViewById(R.id.progressBar).setVisibility(View.GONE);
						}
					});
		} else {
			// Page 0 branch. It is the same request without the Type parameter, and both callbacks
			// repeat the stop, fill and hide steps above.
			App.getXHttpUtils("http://api.service.example/know/KsbReqList", "UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"), "YOUR_AES_KEY"), new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					if (swipe == 0) {
						swipe1.setRefreshing(false);
					} else if (swipe == 1) {
						swipe2.setRefreshing(false);
					} else if (swipe == 2) {
						swipe3.setRefreshing(false);
					} else if (swipe == 3) {
						swipe4.setRefreshing(false);
					} else if (swipe == 4) {
						swipe5.setRefreshing(false);
					}
					Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
					pager1.findViewById(R.id.progressBar).setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (swipe == 0) {
						swipe1.setRefreshing(false);
					} else if (swipe == 1) {
						swipe2.setRefreshing(false);
					} else if (swipe == 2) {
						swipe3.setRefreshing(false);
					} else if (swipe == 3) {
						swipe4.setRefreshing(false);
					} else if (swipe == 4) {
						swipe5.setRefreshing(false);
					}
					Gson gson = new Gson();
					KspReqListBean kspReqListBean = gson.fromJson(AESUtils.Decrypt(responseInfo.result, "YOUR_AES_KEY"), KspReqListBean.class);
					if (swipe == 0) {
						listviiew1.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
					} else if (swipe == 1) {
						listviiew2.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
					} else if (swipe == 2) {
						listviiew3.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
					} else if (swipe == 3) {
						listviiew4.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
					} else if (swipe == 4) {
						listviiew5.setAdapter(new RequireManagerAdapter(kspReqListBean, context,RequireManageActivity1.this));
					}
					pager1.findViewById(R.id.progressBar).setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Defaults to true, so the back key counts as handled and the default back behaviour is
		// skipped. Other keys return whatever the superclass reports.
		boolean onKeyDown = true;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			back();
		}else{
			onKeyDown  =  super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	/**
	 * Sets isfromme before starting MainActivity, so the flag is already true when that screen
	 * starts. It then calls finshByAnmtaion.
	 */
	void back(){
		isfromme=true;
		startActivity(new Intent(this, MainActivity.class));
		finshByAnmtaion();
	}
}
