/*
 * Shows a paged list fetched from GetReqList, 10 items per page, with pull-to-refresh and
 * load-more from the custom SwipeRefreshLayout. inItView inflates and injects the views and
 * registers the fragment as both listeners; inItData then loads page 1. getReqListBean is the list
 * handed to the adapter and is changed in place, getReqListBean1 holds the latest reply, and
 * firstPage is the page the next onLoad requests. onLoad appends a page to the list, while
 * onRefresh swaps the list's contents for page 1 and resets firstPage.
 */
package com.velvarix.know.service.fg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.home.bean.GetReqListBean;
import com.velvarix.know.service.adapter.Service_FgAdapter;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.BaseFragement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

public class Service_Fg extends BaseFragement implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    private View view;
    @ViewInject(R.id.service_lsitview)
    private ListView service_lsitview;
    /**
     * The adapter keeps a reference to getReqListBean, so onLoad and onRefresh edit its VelvaRix
     * list rather than replacing the object whenever it already exists.
     */
    private GetReqListBean getReqListBean, getReqListBean1;
    private Service_FgAdapter adapter;
    private ImageLoader imageLoader;
    @ViewInject(R.id.swipe_service_manage)
    private SwipeRefreshLayout swipe_service_manage;
    //下一次加载的页码
    private int firstPage = 1;


    @Override
    public View inItView(final LayoutInflater inflater) {
        this.view = inflater.inflate(R.layout.fg_service, null);
        // Injection fills both annotated view fields from the inflated root and must come before
        // the listener calls, which would otherwise act on null fields.
        ViewUtils.inject(this, view);
        swipe_service_manage.setOnRefreshListener(this);
        swipe_service_manage.setOnLoadListener(this);
        return view;
    }

    @ViewInject(R.id.fg_service_progressBar)
    private ProgressBar fg_service_progressBar;

    @Override
    public void inItData(Bundle savedInstanceState) {
        imageLoader = App.getImagLoader(context);

        RequestParams params = App.getRequestParams();
        // Page size and index are both sent as encrypted strings; the first load always asks for
        // page 1.
        params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));
        params.addBodyParameter("PageIndex", AESUtils.Encrypt(String.valueOf(1)));
        App.getHttpUtil("http://api.knowhub.example/know/GetReqList", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                getReqListBean = JSON.parseObject(AESUtils.Decrypt(arg0.result), GetReqListBean.class);
                LogUtils.e(AESUtils.Decrypt(arg0.result));
                // firstPage moves to 2 only if page 1 had items; on an empty page it stays 1 and
                // the next load asks for page 1 again.
                if(getReqListBean.VelvaRix.size()>0)
                firstPage = 2;
                adapter = new Service_FgAdapter(imageLoader, activity, context, getReqListBean);
                service_lsitview.setAdapter(adapter);
                fg_service_progressBar.setVisibility(View.GONE);
            }


            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // getActivity() can be null once the fragment is detached; the empty catch
                // swallows that or any other exception thrown while reporting the failure.
                try {
                    ((BaseActivity) getActivity()).noticeExceptionMessage("请检查网络!", 0);
                    fg_service_progressBar.setVisibility(View.GONE);
                    swipe_service_manage.setLoading(false);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onLoad() {
        RequestParams params = App.getRequestParams();
        params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));
        params.addBodyParameter("PageIndex", AESUtils.Encrypt(String.valueOf(firstPage)));
        App.getHttpUtil("http://api.knowhub.example/know/GetReqList", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                getReqListBean1 = JSON.parseObject(AESUtils.Decrypt(arg0.result), GetReqListBean.class);
                LogUtils.e(AESUtils.Decrypt(arg0.result));
                // onLoad may finish before the first load has succeeded; the reply then becomes
                // the list itself.
                if (getReqListBean == null) {
                    getReqListBean = getReqListBean1;
                } else {
                // Appends items one by one; with 10 items shown and page 2 returning 10 more, the
                // list holds 20 and firstPage goes from 2 to 3.
                for (int i = 0; i < getReqListBean1.VelvaRix.size(); i++) {
                    getReqListBean.VelvaRix.add(getReqListBean1.VelvaRix.get(i));
                }
                }
                // An empty page leaves firstPage unchanged, so the next pull-up requests the same
                // page again.
                if(getReqListBean1.VelvaRix.size()>0)
                firstPage++;
                // The existing adapter already points at the list just changed, so a notify is
                // enough; a new adapter is built only when none exists yet.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new Service_FgAdapter(imageLoader, activity, context, getReqListBean);
                    service_lsitview.setAdapter(adapter);
                }
                swipe_service_manage.setLoading(false);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                swipe_service_manage.setLoading(false);
                Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        RequestParams params = App.getRequestParams();
        params.addBodyParameter("PageSize", AESUtils.Encrypt("10"));
        params.addBodyParameter("PageIndex", AESUtils.Encrypt(String.valueOf(1)));
        App.getHttpUtil("http://api.knowhub.example/know/GetReqList", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                getReqListBean1 = JSON.parseObject(AESUtils.Decrypt(arg0.result), GetReqListBean.class);
                LogUtils.e(AESUtils.Decrypt(arg0.result));
                // Clearing and refilling keep the same list object, so the adapter created earlier
                // shows page 1 without being replaced.
                if (getReqListBean != null) {
                    getReqListBean.VelvaRix.clear();
                    getReqListBean.VelvaRix.addAll(getReqListBean1.VelvaRix);
                } else {
                    getReqListBean = getReqListBean1;
                }
                // Paging restarts after a refresh: 10 items back means the next load asks for page
                // 2, an empty reply means page 1.
                firstPage = getReqListBean1.VelvaRix.size() > 0 ? 2 : 1;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new Service_FgAdapter(imageLoader, activity, context, getReqListBean);
                    service_lsitview.setAdapter(adapter);
                }
                swipe_service_manage.setRefreshing(false);
                fg_service_progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Unlike the failure path in inItData, this call is not wrapped in try/catch, so
                // getActivity() must still return the hosting BaseActivity here.
                swipe_service_manage.setRefreshing(false);
                ((BaseActivity) getActivity()).noticeExceptionMessage("请检查网络!", 0);
                fg_service_progressBar.setVisibility(View.GONE);
            }
        });
    }
}
