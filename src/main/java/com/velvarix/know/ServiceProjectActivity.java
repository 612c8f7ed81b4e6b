/*
 * Shows a paged list of all service projects with pull-to-refresh and pull-up load-more, both
 * handled by this activity through SwipeRefreshLayout. Every request goes to GetServiceProjectList
 * with AES-encrypted body values, Key "ALL" and a page size of 10; responses are decrypted and
 * parsed into KspServiceProjectListBean. kspHonorListBean holds the rows shared by the initial
 * load, refresh and load-more, and firstPage gives the page that onLoad asks for. Refresh resets
 * the list from page 1, and each non-empty load-more appends rows and moves firstPage forward.
 */
package com.velvarix.know;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.bean.KspServiceProjectListBean;
import com.velvarix.know.service.adapter.ServiceProjectFirstAdapter;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

public class ServiceProjectActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener  {

	private Context context = this;

	@ViewInject(R.id.listview)
	private ListView my_honner_listview;
	private KspServiceProjectListBean kspHonorListBean;
	@ViewInject(R.id.swipe_service_manage)
	private SwipeRefreshLayout swipe_service_manage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_serviceprojectactivity);
		ViewUtils.inject(this);
		swipe_service_manage.setOnRefreshListener(this);
		swipe_service_manage.setOnLoadListener(this);
		// The initial fetch happens only here; onResume does not reload.
		InitHttpData();
	}

	@ViewInject(R.id.fg_service_progressBar)
	private ProgressBar fg_service_progressBar;

	/**
	 * Loads page 1 and installs a new adapter over the parsed bean; firstPage is left unchanged.
	 */
	private void InitHttpData() {
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("Key", AESUtils.Encrypt("ALL"));
		params.addBodyParameter("pageSize", AESUtils.Encrypt("10"));
		params.addBodyParameter("pageIndex",
				AESUtils.Encrypt(String.valueOf(1)));
		App.getHttpUtil("http://api.knowhub.example/know/GetServiceProjectList",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// The response body is decrypted with an explicit key before Gson parses
						// it.
						kspHonorListBean = new Gson().fromJson(
								AESUtils.Decrypt(info.result,
										"AES_KEY_PLACEHOLDER"),
								KspServiceProjectListBean.class);
						if(kspHonorListBean.VelvaRix.size() == 0){
							
						}
						my_honner_listview
								.setAdapter(new ServiceProjectFirstAdapter(
										null, ServiceProjectActivity.this, context,
										 kspHonorListBean));

					}
				});
	}

	private void InitListener(View view) {
		view.findViewById(R.id.textview_add).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								ServiceEditActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
					}

				});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public View inItView(LayoutInflater inflater) {
		ViewUtils.inject(this);
		swipe_service_manage.setOnRefreshListener(this);
		swipe_service_manage.setOnLoadListener(this);
		return null;
	}

	/**
	 * 上拉加载下一页的页码
	 */
	public int firstPage = 1;

	// 下拉刷新
	@Override
	public void onRefresh() {
				// Re-requests page 1 with the same parameters as the initial load.
				RequestParams params = App.getRequestParams();
				params.addBodyParameter("Key", AESUtils.Encrypt("ALL"));
				params.addBodyParameter("pageSize", AESUtils.Encrypt("10"));
				params.addBodyParameter("pageIndex",
						AESUtils.Encrypt(String.valueOf(1)));
				App.getHttpUtil("http://api.knowhub.example/know/GetServiceProjectList",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String arg1) {
								Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT)
										.show();
								// Stops the refresh spinner when the request fails, as it is also
								// stopped after success.
								swipe_service_manage.setRefreshing(false);
							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
                                KspServiceProjectListBean request = new Gson().fromJson(
										AESUtils.Decrypt(info.result,
												"AES_KEY_PLACEHOLDER"),
												KspServiceProjectListBean.class);
                                // A non-empty page 1 replaces the held rows in place (clear then
                                // addAll), keeping the same bean object, and sets the next
                                // load-more page to 2. For example, 10 rows returned leave the
                                // list holding exactly those 10 and firstPage at 2.
                                if (request.VelvaRix.size() > 0) {
                                    firstPage = 2;
                                    if (kspHonorListBean != null) {
                                        kspHonorListBean.VelvaRix.clear();
                                        kspHonorListBean.VelvaRix.addAll(request.VelvaRix);
                                    } else {
                                        kspHonorListBean = request;
                                    }
                                } else if (kspHonorListBean != null) {
                                    kspHonorListBean.VelvaRix.clear();
                                    firstPage = 1;
                                }
								// The adapter is rebuilt on every successful refresh, whatever the
								// result.
								my_honner_listview
										.setAdapter(new ServiceProjectFirstAdapter(
												null, ServiceProjectActivity.this, context,
												kspHonorListBean));

                                swipe_service_manage.setRefreshing(false);
                            }
						});
	}

	// 页面滑动到底部加载更多数据(上拉加载)
	@Override
	public void onLoad() {
		// Requests the page numbered by firstPage, which refresh and earlier loads have set.
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("Key", AESUtils.Encrypt("ALL"));
		params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));
		params.addBodyParameter("PageIndex",
				AESUtils.Encrypt(String.valueOf(firstPage)));
		App.getHttpUtil("http://api.knowhub.example/know/GetServiceProjectList",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						KspServiceProjectListBean getReqListBean = JSON
								.parseObject(AESUtils.Decrypt(info.result),
										KspServiceProjectListBean.class);
						LogUtils.e(AESUtils.Decrypt(info.result));
						// With nothing held yet, the response becomes the list and gets a new
						// adapter. Otherwise its rows are appended to the bean the current adapter
						// was given, so the notifyDataSetChanged call below is enough to show
						// them.
						if (kspHonorListBean == null) {
							kspHonorListBean = getReqListBean;
							my_honner_listview
									.setAdapter(new ServiceProjectFirstAdapter(
											null, ServiceProjectActivity.this, context,
											kspHonorListBean));
						} else {
							for (int i = 0; i < getReqListBean.VelvaRix.size(); i++) {
								kspHonorListBean.VelvaRix
										.add(getReqListBean.VelvaRix.get(i));
							}
						}
						// firstPage advances only when rows came back, so an empty page is asked
						// for again on the next pull. For example, after a refresh firstPage is 2;
						// a load returning 10 rows makes it 3, while one returning none leaves it
						// at 2.
						if (getReqListBean.VelvaRix.size() > 0) {
							firstPage++;
						}

						((BaseAdapter) my_honner_listview.getAdapter())
								.notifyDataSetChanged();
						swipe_service_manage.setLoading(false);

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Clears the loading state on failure, matching the success path, before
						// showing the network notice.
						swipe_service_manage.setLoading(false);
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT)
								.show();

					}

				});

	}
}
