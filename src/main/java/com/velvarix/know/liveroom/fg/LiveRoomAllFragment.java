/*
 * Shows all live rooms as a paged list with pull-to-refresh. The first load and refresh both
 * request page 1 and replace the list, while load-more moves pageIndex on by one and appends. Each
 * request starts on a background thread, which reads the page number under the fragment's lock.
 * The HTTP callback decrypts and parses the result on the UI thread. When the request fails or
 * returns no rooms, the page index is stepped back. Tapping a row opens that room's detail screen,
 * or the login screen when the stored user id is the default "0". onResume reloads the list when
 * the stored id has changed.
 */
package com.velvarix.know.liveroom.fg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetAllLiveListBean;
import com.velvarix.know.liveroom.activity.LiveRoomDetailActivity;
import com.velvarix.know.liveroom.adapter.LiveroomAllAdapter;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.BaseFragement;
import com.velvarix.know.utils.CListUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*所有直播页面

*/
public class LiveRoomAllFragment extends BaseFragement implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener{
    /**
     * Intent extra key that carries the tapped room's LiveID to LiveRoomDetailActivity.
     */
    public static final String DETAIL_INTENT = "liveroom_detail_liveid";

    @ViewInject(R.id.swipe_liveallroom_manage)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last page requested. It is 0 until the first fetch sets it to 1, and it is changed only
     * while holding the fragment's lock.
     */
    private int pageIndex = 0;
    /**
     * Stays null until the first response that contains rooms.
     */
    private ArrayList<GetAllLiveListBean.VelvaRix> dataList = null;
    @ViewInject(R.id.listview_allroom_liveroom)
    private ListView listview;
    private LiveroomAllAdapter alllistAdapter;
    /**
     * Static, so every instance shares the last seen user id; onResume compares against it to
     * detect a change of user.
     */
    private static String uid;

    @Override
    public View inItView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.activity_live_all_room, null);
        ViewUtils.inject(this,view);
        return view;
    }



    @Override
    public void inItData(Bundle savedInstanceState) {
        //设置刷新监听器
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        //设置数据源
        alllistAdapter =new LiveroomAllAdapter(getActivity().getApplicationContext());
        listview.setAdapter(alllistAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps whose position is not inside dataList.
                if(CListUtil.getSize(dataList)>position) {
                    String liveid = dataList.get(position).LiveID;
                    gotoantherpage(liveid);
                }
            }
        });
        // A missing UUID defaults to "0", which gotoantherpage treats as not logged in.
        uid = App.getSP(getActivity().getApplicationContext()).getString("UUID","0");
        getdataFromNet(false);
    }



    private void getdataFromNet(final boolean isLoadMore) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The page is copied while the lock is held, so the request keeps a fixed number
                // even if a rollback runs meanwhile; for example, pageIndex 2 with load-more sends
                // page 3.
                final int page;
                synchronized (LiveRoomAllFragment.this) {
                    if(!isLoadMore){
                        pageIndex = 1;
                    }else{
                        pageIndex++;
                    }
                    page = pageIndex;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("PageIndex", ""+page);
                App.getXHttpUtils("http://api.host.example/Live/GetAllLiveList", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("cuckoo", "网路出错" + e.toString());
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopload();
                                }
                            });
                        }
                        // A failed load-more steps the index back, e.g. from 3 to 2, so the next
                        // load-more asks for page 3 again.
                        rollbackPageIndex();
                    }

                    @Override
                    public void onSuccess(final ResponseInfo<String> responseInfo) {
                        Activity activity = getActivity();
                        // If the fragment is detached the result is dropped, and the page index is
                        // not stepped back.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopload();
                                String result = AESUtils.Decrypt(responseInfo.result);
                                Log.e("cuckoo", pageIndex + "\n" + result);
                                GetAllLiveListBean resultdata = new Gson().fromJson(result, GetAllLiveListBean.class);
                                // An empty page counts as a failure: the shown list is kept and
                                // the page index is stepped back.
                                if(resultdata!=null &&!CListUtil.isEmpty(resultdata.VelvaRix)){
                                    dataList = (ArrayList<GetAllLiveListBean.VelvaRix>) CListUtil.filter(dataList);
                                    // Refresh replaces the list, while load-more appends to it.
                                    if(!isLoadMore){
                                        dataList.clear();
                                    }
                                    dataList.addAll( resultdata.VelvaRix);
                                    alllistAdapter.refreshDatas(dataList);
                                }else{
                                    rollbackPageIndex();
                                }

                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void stopload(){
        swipeRefreshLayout.setLoading(false);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void gotoantherpage(String liveid) {
        // "0" is the default when no UUID is stored, so the user must log in first.
        if(!"0".equals(uid)) {
            Intent intent = new Intent(getActivity(), LiveRoomDetailActivity.class);
            intent.putExtra(DETAIL_INTENT, liveid);
            startActivity(intent);
        }else{
            gotologinActivity();
        }
    }

    private void gotologinActivity() {
        Intent intent = new Intent(getActivity(),LoginActivity.class);
        startActivity(intent);
        // Sets the slide animation for the transition that startActivity just began.
        getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
    }

    @Override
    public void onRefresh() {
        getdataFromNet(false);
    }

    @Override
    public void onLoad() {
        getdataFromNet(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        String ui = App.getSP(getActivity().getApplicationContext()).getString("UUID", "0");
        // Reloads page 1 only when the stored user id differs from the one last seen.
        if(!ui.equals(uid)){
            uid = ui;
            getdataFromNet(false);
        }
    }

    /**
     * Uses the same lock as the page update in getdataFromNet. pageIndex never drops below 1, so a
     * failed first-page fetch leaves it at 1, not 0.
     */
    private synchronized void rollbackPageIndex() {
        pageIndex--;
        if(pageIndex<1){
            pageIndex = 1;
        }
    }


}
