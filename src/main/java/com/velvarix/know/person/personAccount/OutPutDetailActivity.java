/*
 * Shows a person's trade log on three pages: service income, service cost and live room income.
 * Each page is a copy of one layout, holding a swipe-refresh wrapper around an expandable list. A
 * tab click calls request, which moves the pager, fetches from the matching endpoint and puts a
 * new adapter on that page's list. currentTab records the tab last passed to request, so a
 * pull-to-refresh reloads that tab. onCreate must inject views before InitData and the first
 * performClick, because both use injected fields.
 */
package com.velvarix.know.person.personAccount;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetTradeLogBean;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.ui.viewpager.CustomViewPager;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支出收入明细
 *
 */
public class OutPutDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    /**
     * The activity itself, used to inflate the pages and to read shared preferences.
     */
    private Context context = this;

    /**
     * Filled by ViewUtils.inject in onCreate and null before that, like the other injected fields.
     */
    @ViewInject(R.id.detail_tab_one)
    private RadioButton serviceIncomeRB;

    @ViewInject(R.id.detail_tab_two)
    private RadioButton serviceCostRB;

    @ViewInject(R.id.detail_tab_three)
    private RadioButton liveRoomInComeRB;

    @ViewInject(R.id.out_put_detail_viewpager)
    private CustomViewPager out_put_detail_viewpager;

    /**
     * Pager pages in the order they were added, so an index here equals a tab constant and a pager
     * position.
     */
    private List<View> list = new ArrayList<View>();

    /**
     * All three roots come from one layout, so the same ids are looked up inside each root to
     * reach that page's own copy.
     */
    private View listviewActivity;
    private ExpandableListView expandlistview_outinput;
    private View listviewActivity2;
    private ExpandableListView expandlistview_outinput2;
    private View listviewActivity3;
    private ExpandableListView expandlistview_outinput3;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipe_outinput1;
    private SwipeRefreshLayout swipe_outinput2;
    private SwipeRefreshLayout swipe_outinput3;
    /**
     * Each tab value is also used as a pager position and as an index into list.
     */
    private final int TAB_SERVICE_INCOME = 0;
    private final int TAB_SERVICE_COST = 1;
    private final int TAB_LIVEROOM_INCOME = 2;
    /**
     * Updated at the start of every request; onRefresh passes it back to request.
     */
    private int currentTab = 0;
    /**
     * Replaced on every successful response, while earlier adapters stay set on their own lists.
     */
    private OutPutDetailAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_put_detail);
        ViewUtils.inject(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        InitView();
        InitData();
        // Runs the click handler as a real click would, loading service income with the progress
        // bar shown.
        serviceIncomeRB.performClick();
    }

    private void InitView() {
        listviewActivity = View.inflate(context, R.layout.activity_outinput_expandlistview, null);
        listviewActivity2 = View.inflate(context, R.layout.activity_outinput_expandlistview, null);
        listviewActivity3 = View.inflate(context, R.layout.activity_outinput_expandlistview, null);
        // The id is swipe_outinput1 on every page because the layout is shared.
        swipe_outinput1 = (SwipeRefreshLayout) listviewActivity.findViewById(R.id.swipe_outinput1);
        swipe_outinput2 = (SwipeRefreshLayout) listviewActivity2.findViewById(R.id.swipe_outinput1);
        swipe_outinput3 = (SwipeRefreshLayout) listviewActivity3.findViewById(R.id.swipe_outinput1);
        expandlistview_outinput = (ExpandableListView) listviewActivity.findViewById(R.id.expandlistview_outinput);
        expandlistview_outinput2 = (ExpandableListView) listviewActivity2.findViewById(R.id.expandlistview_outinput);
        expandlistview_outinput3 = (ExpandableListView) listviewActivity3.findViewById(R.id.expandlistview_outinput);

        // A pull on any page calls this activity's onRefresh.
        swipe_outinput1.setOnRefreshListener(this);
        swipe_outinput2.setOnRefreshListener(this);
        swipe_outinput3.setOnRefreshListener(this);
        list.add(listviewActivity);
        list.add(listviewActivity2);
        list.add(listviewActivity3);
    }

    private void InitData() {
        // Hands out the prebuilt pages: instantiateItem attaches the stored view and returns it as
        // its key, so isViewFromObject is an identity check. destroyItem only detaches the view,
        // so a page keeps its list and adapter when it is shown again.
        out_put_detail_viewpager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(list.get(position));
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = list.get(position);
                container.addView(view);
                return view;
            }
        });
    }

    private void selectTab(int i) {
        // Passing false jumps straight to the page without scrolling.
        out_put_detail_viewpager.setCurrentItem(i, false);
    }

    /**
     * isShowLoading is true for tab clicks and false for refreshes, where the swipe indicator
     * already shows progress.
     */
    private void request(final int tab, boolean isShowLoading) {
        if(isShowLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        currentTab = tab;
        selectTab(tab);
        HashMap<String, String> paramMap = new HashMap<String, String> ();
        // Sends "0" when no UUID is stored.
        paramMap.put("UID",App.getSP(context).getString("UUID", "0"));
        String method = "https://api.appservice.example/know/GetTradeLog";
        // Tabs 0 and 1 use the same endpoint and differ only by Type "0" or "1". Tab 2 uses the
        // live endpoint and sends no Type.
        if(tab == TAB_SERVICE_INCOME){
            paramMap.put("Type", "0");
        }else if(tab == TAB_SERVICE_COST) {
            paramMap.put("Type","1");
        }else if(tab == TAB_LIVEROOM_INCOME) {
            method = "https://api.appservice.example/Live/GetLiveTradeLog";
        }
        // The callback captures the final tab, so a late response fills the list of the tab that
        // asked, even if currentTab has changed since.
        App.request(method, paramMap, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ViewHelper.showToast("获取数据失败");
                dismissLoading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> data) {
                // Expand indicators, passed on to the adapter.
                Drawable down_bg = getResources().getDrawable(R.drawable.down_bg);
                Drawable up_bg = getResources().getDrawable(R.drawable.up_bg);
                GetTradeLogBean resp = App.getBeanFromJson(GetTradeLogBean.class, data);
                adapter = new OutPutDetailAdapter(resp,OutPutDetailActivity.this,down_bg,up_bg);
                // Starts at the first list, and the branches then pick the list for the tab that
                // made the request.
                ExpandableListView listView = expandlistview_outinput;
                if(tab == TAB_SERVICE_INCOME) {
                    listView = expandlistview_outinput;
                }else if(tab == TAB_SERVICE_COST) {
                    listView = expandlistview_outinput2;
                }else if(tab == TAB_LIVEROOM_INCOME) {
                    listView = expandlistview_outinput3;
                }
                // Set before setAdapter, so the first draw already uses live titles and live room
                // taps.
                adapter.setLiveRoom(tab == TAB_LIVEROOM_INCOME);
                listView.setAdapter(adapter);
                dismissLoading();
            }

            // Resets the refresh state of all three pages because the callback does not record
            // which page started the pull.
            private void dismissLoading(){
                progressBar.setVisibility(View.GONE);
                swipe_outinput1.setRefreshing(false);
                swipe_outinput2.setRefreshing(false);
                swipe_outinput3.setRefreshing(false);
            }
        });
    }

    /**
     * Maps each radio button to its tab, always with the progress bar shown.
     */
    @OnClick(value = {R.id.detail_tab_one, R.id.detail_tab_two, R.id.detail_tab_three})
    public void ButtonClick(View v) {
        switch (v.getId()) {
            case R.id.detail_tab_one:
                request(TAB_SERVICE_INCOME,true);
                break;
            case R.id.detail_tab_two:
                request(TAB_SERVICE_COST, true);
                break;
            case R.id.detail_tab_three:
                request(TAB_LIVEROOM_INCOME,true);
                break;
            default:
                break;
        }
    }

    /**
     * Loads no data: it waits 400 ms off the main thread, then clears the loading state on all
     * three pages.
     */
    @Override
    public void onLoad() {
        // 加载操作
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and onPostExecute still runs.
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                swipe_outinput1.setLoading(false);
                swipe_outinput2.setLoading(false);
                swipe_outinput3.setLoading(false);
            }
        }.execute();
    }

    @Override
    public void onRefresh() {
        // Reloads without the progress bar. The swipe spinner is cleared by dismissLoading when
        // the request ends.
        request(currentTab,false);
    }
}
