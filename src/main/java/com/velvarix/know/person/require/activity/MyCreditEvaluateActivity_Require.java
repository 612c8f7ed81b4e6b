/*
 * Shows two credit-evaluation lists in a pager, switched by two radio-button tabs, with each list
 * sitting inside its own swipe layout that supports pull-to-refresh and load-more. onCreate builds
 * both pages and the pager adapter. Each onResume sends two requests that differ only in the
 * encrypted Type value, "0" for the first page and "1" for the second. Each reply is decrypted,
 * parsed by Gson into a CreditViewBean and wrapped in a new MyCreditEvaluateAdapter for its page.
 * Refresh and load-more do not fetch anything: they wait 600 ms and then clear the indicators on
 * both layouts. InitView must run before InitHttpData, because the page list stores the views that
 * InitView inflates.
 */
package com.velvarix.know.person.require.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.CreditViewBean;
import com.velvarix.know.person.MyCreditEvaluateAdapter;
import com.velvarix.know.ui.refresh.SwipeRefreshLayout;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCreditEvaluateActivity_Require extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener{

    @ViewInject(R.id.ServiceCreditEvaluateActivity_service_back)
    private ImageView ServiceCreditEvaluateActivity_service_back;

    /**
     * Tab buttons: the selected tab's text is white and the other tab's is green.
     */
    @ViewInject(R.id.one_mycredit)
    private RadioButton one_mycredit;

    @ViewInject(R.id.two_mycredit)
    private RadioButton two_mycredit;

    @ViewInject(R.id.my_credit_evaluate_viewpager)
    private CustomViewPager my_credit_evaluate_viewpager;
    /**
     * Pages in tab order, where index 0 is the first tab and index 1 the second. The pager adapter
     * reads this list, so its order must match the indices passed to setCurrentItem in
     * onButtonClick.
     */
    private List<View> viewPageSize = new ArrayList<>();
    private List<String> list;
    /**
     * Index of the tab last picked in onButtonClick, 0 or 1.
     */
    private int num = 0;

    /**
     * Color ints resolved from resources in InitView.
     */
    private int white;
    private int green;

    /**
     * Both pages are inflated from the same layout, so their child IDs repeat. Children are
     * therefore looked up on each page root rather than on the activity.
     */
    private View my_credit_evaluate;
    private ListView my_credit_evaluate_listview;

    private View my_credit_evaluate2;
    private ListView my_credit_evaluate_listview2;

    /**
     * A new adapter is created on every successful response, replacing the previous one.
     */
    private MyCreditEvaluateAdapter adapter;
    private MyCreditEvaluateAdapter adapter2;
    private List<String> list2;
    private ImageLoader imageLoader;
    private Context context = this;

    private SwipeRefreshLayout swipe_mycredit_evalucate;
    private SwipeRefreshLayout swipe_mycredit_evalucate2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_credit_evaluate);
        // Injection runs after setContentView because it looks the annotated IDs up in the content
        // view.
        ViewUtils.inject(this);

        // Set before onResume can run, so both response callbacks pass a loaded ImageLoader to
        // their adapters.
        imageLoader = App.getImagLoader(context);

        InitView();
        InitHttpData();
        InitListener();
    }

    private void InitView() {
        white = getResources().getColor(R.color.white);
        green = getResources().getColor(R.color.txt1_green);
        // Starts with the first tab shown as selected, matching the pager's default page 0.
        one_mycredit.setTextColor(white);
        two_mycredit.setTextColor(green);

        // Inflated without a parent; the pager attaches it in instantiateItem.
        my_credit_evaluate = View.inflate(context,R.layout.fg_service_manage_all,null);
        my_credit_evaluate_listview = (ListView) my_credit_evaluate.findViewById(R.id.fg_service_manage_listview);

        swipe_mycredit_evalucate = (SwipeRefreshLayout) my_credit_evaluate.findViewById(R.id.swipe_outinput1);

        my_credit_evaluate2 = View.inflate(context,R.layout.fg_service_manage_all,null);
        my_credit_evaluate_listview2 = (ListView) my_credit_evaluate2.findViewById(R.id.fg_service_manage_listview);
        swipe_mycredit_evalucate2 = (SwipeRefreshLayout) my_credit_evaluate2.findViewById(R.id.swipe_outinput1);

        // The activity listens to both layouts. onLoad and onRefresh cannot tell which layout
        // fired, so they reset both.
        swipe_mycredit_evalucate.setOnLoadListener(this);
        swipe_mycredit_evalucate.setOnRefreshListener(this);
        swipe_mycredit_evalucate2.setOnLoadListener(this);
        swipe_mycredit_evalucate2.setOnRefreshListener(this);
    }

    private void InitHttpData() {
        viewPageSize.add(my_credit_evaluate);
        viewPageSize.add(my_credit_evaluate2);
    }

    private void InitListener() {
        // A fixed two-page adapter over viewPageSize; pages are never created or discarded, only
        // attached and detached.
        my_credit_evaluate_viewpager.setAdapter(new PagerAdapter(){

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page object is the View itself, so identity comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return viewPageSize.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same View instance is reused every time. A View can have only one parent, so
                // destroyItem must detach it before it is added again here.
                View view = viewPageSize.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(viewPageSize.get(position));
            }

        });
    }

    /**
     * ViewUtils binds this handler to the three IDs listed in the annotation.
     */
    @OnClick({R.id.ServiceCreditEvaluateActivity_service_back, R.id.one_mycredit, R.id.two_mycredit})
    public void onButtonClick(View v) {
        switch(v.getId()){
            case R.id.ServiceCreditEvaluateActivity_service_back://返回
                finish();
                break;
            case R.id.one_mycredit:
                one_mycredit.setTextColor(white);
                two_mycredit.setTextColor(green);
                // false switches pages without the scroll animation.
                my_credit_evaluate_viewpager.setCurrentItem(0, false);
                num = 0;
                break;
            case R.id.two_mycredit:
                one_mycredit.setTextColor(green);
                two_mycredit.setTextColor(white);
                my_credit_evaluate_viewpager.setCurrentItem(1, false);
                num = 1;
                break;
        }
    }

    @Override
    public void onLoad() {
        // 加载操作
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
                // 加载完后调用该方法
                swipe_mycredit_evalucate.setLoading(false);
                // Both layouts are cleared whichever one triggered the load.
                swipe_mycredit_evalucate2.setLoading(false);
            }
        }.execute();
    }

    @Override
    public void onRefresh() {
        // 刷新操作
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
                // 刷新完后调用该方法
                swipe_mycredit_evalucate.setRefreshing(false);
                // Both layouts are cleared whichever one triggered the refresh.
                swipe_mycredit_evalucate2.setRefreshing(false);
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Parameters go as name/value pairs: UID carries the stored UUID, encrypted, which falls
        // back to "0" when none is saved, and Type carries the encrypted page selector.
        String Type = "UID";
        String Type_key = AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"), "AES_KEY_PLACEHOLDER");
        String Key   = "Type";
        String Vlue = AESUtils.Encrypt("0", "AES_KEY_PLACEHOLDER");

        // Runs on every resume, so returning to the screen reloads both lists.
        App.getXHttpUtils("http://api.service.example/know/v2/CreditReceive",Type,Type_key,Key,Vlue,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result1 = responseInfo.result;
                String jiemi = AESUtils.Decrypt(result1, "AES_KEY_PLACEHOLDER");
                Gson gson = new Gson();
                // The decrypted JSON is parsed directly into CreditViewBean, so the reply's field
                // names must match that bean.
                CreditViewBean creditViewBean = gson.fromJson(jiemi,CreditViewBean.class);
                adapter = new MyCreditEvaluateAdapter(MyCreditEvaluateActivity_Require.this,creditViewBean,imageLoader);
                my_credit_evaluate_listview.setAdapter(adapter);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Each request fails on its own, so losing the network shows this toast twice.
                Toast.makeText(context, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });

        // Same request with Type "1"; its result fills the second page. The two requests are
        // independent and may complete in either order.
        App.getXHttpUtils("http://api.service.example/know/v2/CreditReceive",Type,Type_key,Key,AESUtils.Encrypt("1","AES_KEY_PLACEHOLDER"),new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result1 = responseInfo.result;
                String jiemi = AESUtils.Decrypt(result1, "AES_KEY_PLACEHOLDER");
                Gson gson = new Gson();
                CreditViewBean creditViewBean = gson.fromJson(jiemi,CreditViewBean.class);
                adapter2 = new MyCreditEvaluateAdapter(MyCreditEvaluateActivity_Require.this,creditViewBean,imageLoader);

                my_credit_evaluate_listview2.setAdapter(adapter2);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
