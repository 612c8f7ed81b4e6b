/*
 * Fetches and lists what the KspReqList endpoint returns for Type "1", inside a swipe-to-refresh
 * layout. inItView inflates the layout, injects the annotated views and registers both gesture
 * listeners. inItData looks up the list view and makes the request once, rather than on every
 * resume. The request goes out only while the stored isLogin flag is false or absent; when it is
 * true, LoginActivity is started instead. The refresh and load gestures just clear their
 * indicators after 600 ms.
 */
package com.velvarix.know.person.service.fg;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.KspReqListBean;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.service.adapter.ServiceManage_All_FgAdapter;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.BaseFragement;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ServiceManage_Bid_Fg extends BaseFragement implements
        SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener {

    /**
     * inItView assigns and inItData searches this field rather than the inherited one of the same
     * name.
     */
    private View view;
    @ViewInject(R.id.swipe_outinput1)
    private SwipeRefreshLayout swipe_outinput1;
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;
    @ViewInject(R.id.swipe_outinput1)
    private ListView fg_service_manage_listview;
    private List<String> list = new ArrayList<>();
    private Activity activity;

    public ServiceManage_Bid_Fg() {
    }

    public ServiceManage_Bid_Fg(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View inItView(LayoutInflater inflater) {
        if (activity == null) {
            activity = getActivity();
        }
        // Same layout resource as the sibling fragments, which is why the swipe, progress and list
        // ids match theirs.
        view = inflater.inflate(R.layout.fg_service_manage_all, null);
        ViewUtils.inject(this, view);
        swipe_outinput1.setOnLoadListener(this);
        swipe_outinput1.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void inItData(Bundle savedInstanceState) {
        // Assigned here by id lookup after injection, so this is the list the success callback
        // fills.
        fg_service_manage_listview = (ListView) view.findViewById(R.id.fg_service_manage_listview);
        progressBar.setVisibility(View.VISIBLE);

        // getBoolean falls back to false, so a missing isLogin entry takes the request branch.
        if (!App.getSP(context).getBoolean("isLogin", false)) {
            // The saved UUID, or "0" when none is stored, and the Type "1" are each encrypted with
            // the key that also decrypts the reply.
            App.getXHttpUtils("http://api.example/know/KspReqList", "UID",
                    AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"),
                            "AES_KEY_PLACEHOLDER"),
                    "Type",
                    AESUtils.Encrypt("1", "AES_KEY_PLACEHOLDER"),
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Decrypts the ciphertext body and maps the JSON onto KspReqListBean,
                            // then hides the spinner and installs a new adapter built from the
                            // whole bean.
                            KspReqListBean kspReqListBean = new Gson().fromJson(
                                    AESUtils.Decrypt(responseInfo.result,
                                            "AES_KEY_PLACEHOLDER"), KspReqListBean.class);
                            progressBar.setVisibility(View.GONE);
                            fg_service_manage_listview.setAdapter(
                                    new ServiceManage_All_FgAdapter(kspReqListBean,context, activity));
                        }
                    });
        }else{
            // In this branch no request is sent and no adapter is set.
            startActivity(new Intent(context,LoginActivity.class));
        }
    }


    @Override
    public void onLoad() {
        // 延时后停止加载
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The wait runs on a background thread; on interruption the trace is printed,
                    // and onPostExecute still stops the loading indicator.
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // 停止加载
                swipe_outinput1.setLoading(false);
            }

        }.execute();
    }

    /**
     * Pull-to-refresh does not reload data; the request in inItData is the only fetch this
     * fragment makes.
     */
    @Override
    public void onRefresh() {
        // 延时后停止刷新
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
                swipe_outinput1.setRefreshing(false);
            }

        }.execute();
    }
}
