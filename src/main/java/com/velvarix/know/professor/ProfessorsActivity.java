/*
 * Shows a paged, pull-to-refresh list of meeting orders: either the user's own bookings or the
 * orders they received, chosen by the KEY_ISMY_PROFESSOR boolean extra. onCreate reads that flag,
 * wires the injected views and the adapter, then requests page one. Swipe refresh and load-more
 * both call requestOrderList, which keeps pageIndex and professorList and hands the list to
 * ProfessorAdapter. Item clicks come back through onClick: a tap opens the order details, and a
 * long press in own-bookings mode asks for confirmation, then deletes the order on the server and
 * from the list.
 */
package com.velvarix.know.professor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.person.leave.FgDailg;
import com.velvarix.know.professor.adapter.ProfessorAdapter;
import com.velvarix.know.professor.model.ProfessorInfoList;
import com.velvarix.know.professor.view.ProfessorItemView;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class ProfessorsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener, ProfessorItemView.IClickProfessorCallback {
	/**
	 * Request code passed to JumpHelper when the detail screen is opened.
	 */
	private final int REQCODE_MEETDETAIL = 2394;
	private Context context = null;
	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;
	@ViewInject(R.id.swiperefresh_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(R.id.listview)
	private ListView listView;
	@ViewInject(R.id.titlebar_title)
	private TitleBar titleBar = null;
	private ProfessorAdapter adapter = null;
	private ImageLoader imageLoader = null;
	/**
	 * Null until the first successful response; the adapter is given this same list, so removals
	 * here show after notifyDataSetChanged.
	 */
	private List<ProfessorInfoList.VelvaRix> professorList = null;
	/**
	 * One-based page of the last request; raised before a load-more request and lowered again if
	 * it fails.
	 */
	private int pageIndex = 1;
	/**
	 * Also decides the endpoint, the title and whether a long press can delete.
	 */
	private boolean isMyProfessor = false;
	public static final String KEY_ISMY_PROFESSOR = "KEY_ISMY_PROFESSOR";

	/**
	 * Order matters: ViewUtils.inject fills the annotated fields that handleIntent and initUI use,
	 * and handleIntent must set isMyProfessor before initUI builds the adapter with it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Application context, used for toasts and the user ID lookup; the adapter gets the
		// activity itself.
		context = getApplicationContext();
		setContentView(R.layout.activity_myprofessors);
		ViewUtils.inject(this);

		handleIntent();
		initUI();
		requestOrderList(true);
	}

	private void handleIntent() {
		isMyProfessor = getIntent().getBooleanExtra(KEY_ISMY_PROFESSOR, false);

		String title = "我约见的专家";
		if (!isMyProfessor) {
			title = "收到的约见订单";
		}

		if (titleBar != null) {
			titleBar.setTittleText(title);
		}
	}

	private void initUI() {
		imageLoader = App.getImagLoader(context);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		adapter = new ProfessorAdapter(imageLoader, this, isMyProfessor);
		adapter.setClickCallback(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		requestOrderList(true);
	}

	@Override
	public void onLoad() {
		requestOrderList(false);
	}

	@Override
	public void onClick(ProfessorInfoList.VelvaRix professorInfo, boolean isLongClick) {
		// A long press deletes only in own-bookings mode; in the other mode it does nothing.
		if (isLongClick) {
			if (isMyProfessor) {
				showDelTip(professorInfo);
			}
		} else {
			toMeetDetail(professorInfo);
		}
	}

	private String getRequestUrl() {
		String url = "http://api.expert-service.example/Expert/GetBuyerOrderList";

		if (!isMyProfessor) {
			url = "http://api.expert-service.example/Expert/GetExpertOrderList";
		}

		return url;
	}

	/**
	 * Example: after the first page pageIndex is 1; load-more sends PageIndex 2, and a failure
	 * sets it back to 1. A failed refresh leaves 0, which the check below resets to 1 on the next
	 * call.
	 */
	private void requestOrderList(final boolean isClearAll) {
		if (pageIndex < 1) {
			pageIndex = 1;
		}
		if (isClearAll) {
			pageIndex = 1;
		} else {
			// 加载下一页
			pageIndex++;
		}

		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("UID", UserHelper.getUserID(context));
		paramMap.put("PageIndex", "" + pageIndex);

		// Hidden again on every success and failure path of the callback.
		showProgressbar(true);
		App.request(getRequestUrl(), paramMap, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String errorMessage) {
				ViewHelper.showToast(context, "获取数据失败");
				showProgressbar(false);

				pageIndex--;
				stopLoad();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ProfessorInfoList resp = (ProfessorInfoList) App.getBeanFromJson(ProfessorInfoList.class, info);

				boolean isSuccess = false;
				if (resp != null) {
					isSuccess = true;

					// An empty page ends load-more; on refresh it also empties the shown list.
					if (CListUtil.isEmpty(resp.VelvaRix)) {
						swipeRefreshLayout.setLoading(false);
						if (isClearAll) {
							// professorList may still be null here, so it goes through
							// CListUtil.filter before clear and addAll.
							professorList = CListUtil.filter(professorList);
							professorList.clear();
							adapter.refresh(professorList);
						}
					} else {
						professorList = CListUtil.filter(professorList);

						List<ProfessorInfoList.VelvaRix> tempList = resp.VelvaRix;
						// 清空数据
						if (isClearAll) {
							professorList.clear();
						}
						// 加载数据
						if (!CListUtil.isEmpty(tempList)) {
							professorList.addAll(tempList);
						}
						adapter.refresh(professorList);
					}
				}

				// Only a null parse result counts as failure; an empty page does not.
				if (!isSuccess) {
					ViewHelper.showToast(context, "获取数据失败");
				}

				showProgressbar(false);
				stopLoad();
			}

			// Stops whichever indicator matches this request: the load-more footer or the refresh
			// spinner.
			private void stopLoad() {
				if (!isClearAll) {
					swipeRefreshLayout.setLoading(false);
				} else {
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		});

	}

	private void showProgressbar(boolean isShow) {
		if (progressBar != null) {
			if (isShow) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示删除的提示信息
	 */
	private void showDelTip(final ProfessorInfoList.VelvaRix professorInfo) {
		if (professorInfo == null) {
			return;
		}
		String content = "确定要删除该条记录？";
		FgDailg fgDailg = new FgDailg(content, 3, "取消", "确定", new FgDailg.MyDialogListener() {

			@Override
			public void cancelOnClick(FgDailg mDialog) {
				mDialog.dismiss();
			}

			@Override
			public void sumbitOnClick(FgDailg mDialog) {
				mDialog.dismiss();
				delProfressor(professorInfo);
			}
		});

		FragmentManager fm = getSupportFragmentManager();
		fgDailg.show(fm, "");
	}

	/**
	 * 删除专家
	 * 
	 * @param professorInfo
	 */
	private void delProfressor(final ProfessorInfoList.VelvaRix professorInfo) {
		if (professorInfo == null) {
			return;
		}

		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("UID", UserHelper.getUserID(context));
		paramMap.put("OrderID", professorInfo.OrderID);

		showProgressbar(true);
		App.request("http://api.expert-service.example/Expert/DeleteBuyerOrder", paramMap, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String errorMessage) {
				showProgressbar(false);
				ViewHelper.showToast(context, "获取数据失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// Failure covers both a null parse and an error response; the server's message is
				// shown when present, otherwise the generic text.
				ErrorBean resp = (ErrorBean) App.getBeanFromJson(ErrorBean.class, info);
				String errMsg = null;
				boolean isSuccess = false;
				if (resp != null) {
					if (resp.isSuccess()) {
						isSuccess = true;
					} else {
						errMsg = resp.getErrorMsg();
					}
				}

				if (isSuccess) {
					// Removes the clicked object from the list the adapter shares, so
					// notifyDataSetChanged is enough to drop the row.
					professorList.remove(professorInfo);
					adapter.notifyDataSetChanged();
				} else {
					if (StringUtil.isEmpty(errMsg)) {
						errMsg = "获取数据失败";
					}
					ViewHelper.showToast(context, errMsg);
				}

				showProgressbar(false);
			}
		});
	}

	private void toMeetDetail(ProfessorInfoList.VelvaRix professorInfo) {
		if (professorInfo != null) {
			JumpHelper.toMeetDetail(this, professorInfo.OrderID, isMyProfessor, REQCODE_MEETDETAIL);
		}
	}

}
