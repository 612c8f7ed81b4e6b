/*
 * Shows a paged, swipe-refreshable list of service projects fetched over HTTP, with a header row
 * of topic tiles that filter the list and a keyword search that can be set from outside. inItView
 * builds the list, header and adapter; inItData and onRefresh then fetch the topic list and the
 * first page, while onLoad fetches the next page. Topic selection, search keyword, page counter
 * and accumulated rows are shared fields read by requestHttpData, so each entry point updates them
 * before requesting. Choosing a topic clears the keyword, and a search clears the topic, so the
 * two filters never combine from the UI.
 */
package com.velvarix.know;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.activity.IndicatorFragmentActivity;
import com.velvarix.know.bean.KspServiceProjectListBean;
import com.velvarix.know.bean.ServiceTopicList;
import com.velvarix.know.service.adapter.ServiceProjectFirstAdapter;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.BaseFragement;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.KeyboardUtils;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for both pull-to-refresh (reload from page one) and load-more (append the next page) on
 * the swipe layout.
 */
public class ServiceProjectFragment extends BaseFragement implements
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	@ViewInject(R.id.swipe_service_manage)
	private SwipeRefreshLayout swipe_service_manage;
	@ViewInject(R.id.listview)
	private ListView my_honner_listview;
	private Context context;
	/**
	 * Null means no topic filter; the selection is matched to tiles by TopicID, not by object
	 * identity.
	 */
	private ServiceTopicList.VelvaRix selectTopicInfo = null;
	/**
	 * Rebuilt each time the topic header is populated and used to repaint every tile's highlight.
	 */
	private ArrayList<TopicItemView> topicItemViewList = null;
	private ImageLoader imageLoader = null;

	/**
	 * Wires the add button to open ServiceEditActivity with a slide-in transition.
	 */
	private void InitListener(View view) {
		
		view.findViewById(R.id.textview_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ServiceEditActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		});


	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@ViewInject(R.id.fg_service_progressBar)
	private ProgressBar fg_service_progressBar;
	private String searchKeyword = null;

	@Override
	public View inItView(LayoutInflater inflater) {
		context = getActivity();
		view = inflater.inflate(R.layout.activity_serviceproject, null);
		ViewUtils.inject(this, view); // 注入view和事件
		InitListener(view);

        swipe_service_manage.setOnRefreshListener(this);
        swipe_service_manage.setOnLoadListener(this);

		
		// The header is added before setAdapter, which older Android ListView versions require.
		headerView = (ViewGroup) ViewHelper.loadView(context,
				R.layout.view_service_topiclayout);
		my_honner_listview.addHeaderView(headerView);
		// The adapter starts with no rows; requestHttpData fills it through refresh.
		adapter = new ServiceProjectFirstAdapter(null, getActivity(), context);
		my_honner_listview.setAdapter(adapter);
		
		
		// Stays hidden until the topic request returns at least one topic.
		headerView.setVisibility(View.GONE);

		
		return view;
	}
	
	/**
	 * The keyword is stored before requestHttpData because the request reads it from the field;
	 * the topic selection is cleared and tiles repainted so no tile stays highlighted.
	 */
	public void doSearch(String searchKeyword) {
		selectTopicInfo = null;
		refreshTopics();
		this.searchKeyword = searchKeyword;
		requestHttpData(true);
		KeyboardUtils.hideKeyboard(getActivity());
	}

	/**
	 * Asks the parent to reset its search tab, only while this fragment is attached and nested in
	 * an IndicatorFragmentActivity.
	 */
	private void resetSearchHint() {
		if (isAdded() && (getParentFragment() instanceof IndicatorFragmentActivity)) {
			IndicatorFragmentActivity parent = (IndicatorFragmentActivity) getParentFragment();
			parent.refreshSearchTab();
		}
	}

	
	@Override
	public void inItData(Bundle savedInstanceState) {
		context = getActivity();
		requestTopList();
		requestHttpData(true);
	}
	@Override
	public void onLoad() {
		requestHttpData(false);
	}

	@Override
	public void onRefresh() {
		requestTopList();
		requestHttpData(true);
	}
	
	
	
	
	private List<KspServiceProjectListBean.VelvaRix> dataList = null;
	private ServiceProjectFirstAdapter adapter = null;
	private int pageIndex = 1;
	/**
	 * Builds the query from the current topic and keyword, then moves the page counter: a refresh
	 * resets it to 1, a load adds one. For example, with pageIndex 3 a load requests page 4, and
	 * if that fails the counter returns to 3.
	 */
	private void requestHttpData(final boolean isClearAll) {
		Map<String, String> params = new HashMap<String, String>();
		if (selectTopicInfo != null) {
			params.put("TopicID", "" + selectTopicInfo.TopicID);
		}
		if (!StringUtil.isEmpty(searchKeyword)) {
			params.put("Key", searchKeyword);
		}
		// Captured before the counter changes so onFailure can restore it.
		final int previousPageIndex = pageIndex;
		if (isClearAll) {
			pageIndex = 1;
		} else {
			pageIndex++;
		}
		if (pageIndex < 1) {
			pageIndex = 1;
		}
		params.put("PageIndex", "" + pageIndex);
		App.getXHttpUtils(
				"http://api.portal.example/Expert/GetServiceProjectList",
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_LONG)
								.show();
						// Restore the page counter so the next load continues from the rows
						// still shown, whether a page load or a refresh failed.
						pageIndex = previousPageIndex;
						stopLoad();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// A null bean means the response could not be parsed; the shown rows are
						// left untouched and a toast is shown.
						KspServiceProjectListBean resp = (KspServiceProjectListBean) App.getBeanFromJson(
								KspServiceProjectListBean.class, info);
						if (resp != null) {
							List<KspServiceProjectListBean.VelvaRix> tempList = resp.VelvaRix;
							// Rows are cleared only after a successful refresh, so a failed
							// refresh keeps the old list on screen.
							if (isClearAll && (dataList != null)) {
								dataList.clear();
							}
							if (dataList == null) {
								dataList = new ArrayList<KspServiceProjectListBean.VelvaRix>();
							}
							if (!CListUtil.isEmpty(tempList)) {
								dataList.addAll(tempList);
							}
							// Called even when the page is empty, so a filter with no results
							// shows an empty list after a refresh.
							adapter.refresh(dataList);
						} else {
							ViewHelper.showToast(context, "获取数据失败");
						}
						stopLoad();
					}

					// isClearAll tells which indicator this request started, the loading footer
					// for a page load or the refresh spinner for a reload.
					private void stopLoad() {
						if (!isClearAll) {
							swipe_service_manage.setLoading(false);
						} else {
							swipe_service_manage.setRefreshing(false);
						}
					}
				});
	}

	/**
	 * On failure only a toast appears; the header keeps whatever topics it showed before.
	 */
	private void requestTopList() {
		App.getHttpUtil("http://api.portal.example/Expert/GetTopicList", null,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						ServiceTopicList topicList = (ServiceTopicList) App.getBeanFromJson(
								ServiceTopicList.class, info);
						if (topicList != null) {
							initTopicHeaderView(topicList);
						}
					}
				});
	}

	/**
	 * Repaints each tile's colour and icon against the current selection; does nothing before
	 * topics have loaded.
	 */
	private void refreshTopics() {
		if (!CListUtil.isEmpty(topicItemViewList)) {
			for (TopicItemView itemView : topicItemViewList) {
				itemView.refresh();
			}
		}
	}

	private ViewGroup headerView = null;

	/**
	 * Splits topics across two rows, the first holding count / 2 of them. With 5 topics, indices 0
	 * and 1 go to row one and 2 to 4 to row two; with a single topic row one stays empty. Null
	 * entries are skipped but still counted in the split.
	 */
	private void initTopicHeaderView(ServiceTopicList topicList) {
		if (topicList == null || CListUtil.isEmpty(topicList.VelvaRix)) {
			headerView.setVisibility(View.GONE);
			return;
		}
		headerView.setVisibility(View.VISIBLE);
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		LinearLayout rowOneLayout = (LinearLayout) ViewHelper.getViewById(
				R.id.topiclayout_rowone, headerView);
		LinearLayout rowTwoLayout = (LinearLayout) ViewHelper.getViewById(
				R.id.topiclayout_rowtwo, headerView);
		// Cleared first so a refresh replaces the tiles instead of appending duplicates.
		rowOneLayout.removeAllViews();
		rowTwoLayout.removeAllViews();

		// Zero width with weight 1 shares each row's width evenly among its tiles; one params
		// object is reused for every tile.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1.0f;
		TopicItemView itemView = null;
		int count = CListUtil.getSize(topicList.VelvaRix);
		int rowMaxCount = (count / 2);
		topicItemViewList = new ArrayList<TopicItemView>();
		for (int i = 0; i < count; i++) {
			ServiceTopicList.VelvaRix item = topicList.VelvaRix.get(i);
			if (item != null) {
				itemView = new TopicItemView(item);
				if (i < rowMaxCount) {
					rowOneLayout.addView(itemView.getRootView(), lp);
				} else {
					rowTwoLayout.addView(itemView.getRootView(), lp);
				}
				topicItemViewList.add(itemView);
			}
		}
		// Applies the current selection to the freshly built tiles, so a selection made before a
		// refresh stays highlighted.
		refreshTopics();
	}

	/**
	 * One tile in the topic header, holding its topic and acting as its own click handler.
	 */
	private class TopicItemView implements View.OnClickListener {
		private ServiceTopicList.VelvaRix topicInfo = null;
		private View rootView = null;
		private ImageView iconIv = null;
		private TextView nameTv = null;

		public TopicItemView(ServiceTopicList.VelvaRix topicInfo) {
			this.topicInfo = topicInfo;
			initUI();
		}

		private void initUI() {
			rootView = (View) ViewHelper.loadView(context,
					R.layout.view_service_topicitem);
			iconIv = (ImageView) ViewHelper.getViewById(R.id.topicitem_icon,
					rootView);
			nameTv = (TextView) ViewHelper.getViewById(R.id.topicitem_name,
					rootView);
			nameTv.setText(StringUtil.f(topicInfo.Name));
			rootView.setTag(topicInfo);
			rootView.setOnClickListener(this);
		}

		/**
		 * Uses black text and the normal icon, or the highlight colour and IconHighLight when this
		 * tile's TopicID matches the selection.
		 */
		public void refresh() {
			int color = R.color.color_black;
			String iconUrl = topicInfo.Icon;
			// Compared by TopicID, so the selected topic stays highlighted when a refresh
			// reloads the topics as new objects.
			if (selectTopicInfo != null && topicInfo.TopicID == selectTopicInfo.TopicID) {
				color = R.color.C2D7664;
				iconUrl = topicInfo.IconHighLight;
			}
			nameTv.setTextColor(context.getResources().getColor(color));
			ViewHelper.showImageNormal(iconUrl, iconIv);
		}

		private View getRootView() {
			return rootView;
		}

		@Override
		public void onClick(View v) {
			// Clicking the selected topic deselects it; clicking any other selects it. The keyword
			// is then dropped, the search hint reset, all tiles repainted and page one reloaded
			// with the new filter.
			if (selectTopicInfo != null && topicInfo.TopicID == selectTopicInfo.TopicID) {
				selectTopicInfo = null;
			} else {
				selectTopicInfo = topicInfo;
			}
			searchKeyword = null;
			resetSearchHint();
			refreshTopics();
			requestHttpData(true);
		}
	}

}
