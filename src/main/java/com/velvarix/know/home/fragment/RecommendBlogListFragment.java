/*
 * Shows recommended blogs in a list with pull-to-refresh and load-more, one page per request.
 * inItData wires the swipe listeners and adapter and loads page 1; onRefresh and onLoad both go
 * through getdataFromNet, which picks the page on a worker thread and posts the request. On
 * success the page replaces or extends dataList and is handed to the adapter; an empty page or a
 * failure calls rollbackPageIndex. pageIndex is shared by those threads and guarded by the
 * fragment's own monitor.
 */
package com.velvarix.know.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.velvarix.know.R;
import com.velvarix.know.home.adapter.RecommendBlogAdapter;
import com.velvarix.know.home.bean.RespRecommendBlogList;
import com.velvarix.know.home.bean.RespRecommendBlogList.RecommendBlogItem;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.BaseFragement;
import com.velvarix.know.utils.CListUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendBlogListFragment extends BaseFragement implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener {
    @ViewInject(R.id.swipe_liveallroom_manage)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.listview_allroom_liveroom)
    private ListView listview;
    private RecommendBlogAdapter adapter;

    /**
     * Last requested page, 0 before the first load; pages count from 1.
     */
    private int pageIndex = 0;                                    // 本地保存的页码

    /**
     * Items gathered across loaded pages; null until the first page with data arrives.
     */
    private ArrayList<RecommendBlogItem> dataList = null;

    @Override
    public View inItView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.activity_live_all_room, null);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void inItData(Bundle savedInstanceState) {

        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new RecommendBlogAdapter(getActivity());
        listview.setAdapter(adapter);
        getdataFromNet(false);
    }

    /**
     * 网络联网策略
     *
     * @param isLoadMore true表示加载更多，false表示刷新第一页
     */
    private void getdataFromNet(final boolean isLoadMore) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // true表示向下滑动，进行加载更多操作
                final int page;
                // Same monitor as the synchronized rollbackPageIndex, so an increment here and a
                // rollback from a finished request never interleave.
                synchronized (RecommendBlogListFragment.this) {
                    if (!isLoadMore) {
                        pageIndex = 1;//重新网络请求，回归到第一页
                    } else {
                        pageIndex++;
                    }
                    // Copied inside the lock, so the request uses this call's page even if another
                    // request changes pageIndex later. Example: at page 1, a load-more sets and
                    // sends 2.
                    page = pageIndex;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("PageIndex", "" + page);
                App.getXHttpUtils("http://api.sample-host.example/basic/GetEliteBlogList", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("cuckoo", "网路出错" + error.toString());
                        // If the fragment is detached by the time the request fails, getActivity
                        // returns null and the loading indicators are not reset.
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopload();
                                }
                            });
                        }
                        // Undoes this call's page step so the next load-more asks for the same
                        // page again.
                        rollbackPageIndex();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        RespRecommendBlogList resp = (RespRecommendBlogList) App.getBeanFromJson(RespRecommendBlogList.class, responseInfo);
                        List<RecommendBlogItem> tempList = null;
                        if (resp != null) {
                            tempList = resp.getRecommendBlogList();
                        }
                        // 列表有数据才改变适配器
                        if (CListUtil.isEmpty(tempList)) {
                            rollbackPageIndex();
                        } else {
                            //数据过滤，清除可能存在的空对象
                            dataList = (ArrayList<RecommendBlogItem>) CListUtil.filter(dataList);
                            //如果不是加载更多，则刷新列表。
                            if (!isLoadMore) {
                                // A refresh replaces everything with page 1; a load-more appends.
                                dataList.clear();
                            }
                            dataList.addAll(tempList);
                            adapter.refreshDatas(dataList);
                        }
                        // Runs for every success, the empty-page case included, so the spinner
                        // stops either way.
                        stopload();
                    }
                });
            }

        }).start();
    }

    /**
     * Clears both states because either gesture may have started the request.
     */
    private void stopload() {
        swipeRefreshLayout.setLoading(false);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        //下拉刷新，获取网络数据（此次并非加载更多）
        getdataFromNet(false);

    }

    @Override
    public void onLoad() {

        getdataFromNet(true);

    }

    /**
     * 回退加载的页码
     */
    private synchronized void rollbackPageIndex() {
        // Example: after a failed refresh, 1 becomes 0 and is clamped back to 1, so the page never
        // drops below 1.
        pageIndex--;
        if (pageIndex < 1) {
            pageIndex = 1;
        }
    }
}
