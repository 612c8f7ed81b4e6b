/*
 * Shows how the logged-in user is connected to another user picked on ServiceDetailActivity and
 * lists the people who link them. onCreate sets the layout, starts SearchForComm with static
 * values read from ServiceDetailActivity, fills the other user's name and portrait, and separately
 * requests the current user's basic info. SearchForComm posts both encrypted user IDs; for four
 * recognised relation names it calls GetGuanxi, which looks up user names for the Lev2 value and
 * passes both beans to Relation to fill the label, icons and list. mProgressBar is shown at the
 * start of this chain and hidden when a request in it fails or when GetGuanxi gets its reply.
 * Tapping a list row stores the chosen person in App's cache and opens ServiceDetailActivity.
 */
package com.velvarix.know.service.fg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.GetConnectionBean;
import com.velvarix.know.bean.GetUserNameBean;
import com.velvarix.know.bean.KspServiceGetBean;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.service.adapter.GetRealationAdapter;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

/*
* 我与对方的关系
* */
public class RealationActivity extends BaseActivity implements Web {
    //邀请内容
    @ViewInject(R.id.edittext_reback)
    private EditText edittext_reback;

    //提交
    @ViewInject(R.id.textview_tj)
    private TextView textview_tj;

    private ImageLoader imageLoader;

    private KspServiceGetBean kspServiceGetBean;

    @ViewInject(R.id.progressBar)
    private EditText progressBar;
    /**
     * Looked up by id in onCreate and passed to SearchForComm; GetGuanxi's callbacks hide it
     * through this field, so both requests must act on the same object.
     */
    ProgressBar mProgressBar;

    /**
     * Only textview_tj is wired here; the switch ignores any other id.
     */
    @OnClick({R.id.textview_tj})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_tj:
                //先进行判断是否输入点内容
                if (edittext_reback.getText().toString().equals("")) {
                    noticeMessage("请输入邀请内容", 0);
                    return;

                    //接下来进行判断是否是登录状态，未登录则进到登录页面
                } else {
                    // getString falls back to "0" when no UUID is stored, so a missing UUID and a
                    // stored "0" both count as logged out and open LoginActivity with the slide
                    // animation.
                    if (App.getSP(this).getString("UUID", "0").equals("0")) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                }
                break;
        }
    }


    //获得两个人的关系
    public void SearchForComm(String id, final Activity activity, final ProgressBar service_detail, final KspServiceGetBean kspServiceGetBean) {
        service_detail.setVisibility(View.VISIBLE);
        // FromUID carries the current user's stored UUID and ToUID the id argument, each encrypted
        // with AESUtils.Encrypt before being sent as name/value pairs.
        App.getXHttpUtils("http://api.knowhub.example/user/GetConnection", "FromUID",//1自己
                AESUtils.Encrypt(App.getSP(activity).getString("UUID", "0")), "ToUID", AESUtils.Encrypt(id), new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        App.Toast(activity);
                        service_detail.setVisibility(View.GONE);
                        noticeExceptionMessage("请检查网络", 0);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // The reply body is decrypted before parsing, and only the first VelvaRix
                        // entry is read from then on.
                        GetConnectionBean getConnectionBean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result), GetConnectionBean.class);
                        //判断两人的关系类型，已知类型才获取中间人
                        if (getConnectionBean.VelvaRix.get(0).Name.equals("无法通过中间人获得关系"))
                        {
                            GetGuanxi(getConnectionBean, activity, kspServiceGetBean);
                        } else if (getConnectionBean.VelvaRix.get(0).Name.equals("直接关系人")) {

                            GetGuanxi(getConnectionBean, activity, kspServiceGetBean);
                        } else if (getConnectionBean.VelvaRix.get(0).Name.equals("间接关系人")) {

                            GetGuanxi(getConnectionBean, activity, kspServiceGetBean);
                        } else if (getConnectionBean.VelvaRix.get(0).Name.equals("三级关系人")) {

                            GetGuanxi(getConnectionBean, activity, kspServiceGetBean);
                        }


                    }
                });
    }

    /**
     * Second step of the chain: posts the encrypted Lev2 of the first connection entry as UID,
     * then on success parses the decrypted reply into GetUserNameBean and hands both beans to
     * Relation.
     */
    private void GetGuanxi(final GetConnectionBean getConnectionBean, final Activity activity, KspServiceGetBean kspServiceGetBean) {
        RequestParams params = App.getRequestParams();
        params.addBodyParameter("UID", AESUtils.Encrypt(getConnectionBean.VelvaRix.get(0).Lev2));
        App.getHttpUtil("http://api.knowhub.example/user/GetUserName", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Hidden through the field rather than a parameter; onCreate passes this same
                // ProgressBar into SearchForComm.
                mProgressBar.setVisibility(View.GONE);
                GetUserNameBean getUserNameBean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result), GetUserNameBean.class);
                Relation(getConnectionBean, getUserNameBean, activity, kspServiceGetBean);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                mProgressBar.setVisibility(View.GONE);
                noticeExceptionMessage("请检查网络", 0);
                App.Toast(activity);
            }
        });

    }

    //显示关系类型和中间人列表
    private void Relation(final GetConnectionBean getConnectionBean, final GetUserNameBean getUserNameBean, final Activity activity, final KspServiceGetBean kspServiceGetBean) {
        View.inflate(activity, R.layout.dailinput2_realation1, null);
        // These lookups use this activity's findViewById, so they resolve in the
        // activity_releation content view set in onCreate; the activity argument is used only for
        // the adapter and the click handler.
        final TextView queding = (TextView) findViewById(R.id.queding_real);
        final TextView realation_1 = (TextView) findViewById(R.id.realation_1);
        final ListView realation_listview = (ListView) findViewById(R.id.realation_listview);

        final TextView view2 = (TextView) findViewById(R.id.guanxiren);
        final TextView guanxiren_lev3 = (TextView) findViewById(R.id.guanxirenxxx);

        final TextView icon_ = (TextView) findViewById(R.id.icon_);
        final TextView icon_center = (TextView) findViewById(R.id.icon_center);
        final TextView icon_top = (TextView) findViewById(R.id.icon_top);

        realation_1.setText(getConnectionBean.VelvaRix.get(0).Name);
        // For a direct relation or a relation with no middleman only the centre icon is shown; for
        // the other names the three icons keep their layout visibility.
        if (getConnectionBean.VelvaRix.get(0).Name.equals("直接关系人") || getConnectionBean.VelvaRix.get(0).Name.equals("无法通过中间人获得关系")) {
            icon_.setVisibility(View.GONE);
            icon_center.setVisibility(View.VISIBLE);
            icon_top.setVisibility(View.GONE);
        }
        // Lev3 replaces the label only when non-empty, so an empty Lev3 leaves whatever text the
        // label already had.
        if (!getConnectionBean.VelvaRix.get(0).Lev3.equals("")) {
            guanxiren_lev3.setText(getConnectionBean.VelvaRix.get(0).Lev3);
        }
        realation_listview.setAdapter(new GetRealationAdapter(activity, getUserNameBean));
        realation_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The row position indexes getUserNameBean.VelvaRix directly, e.g. tapping the third
            // row stores entry 2's UID and UserName.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The flag and the two cache entries are written before startActivity, so they are
                // already in place when the new activity is launched.
                App.iscommu=2;
                App.getCache(activity).put("Relation_UID",getUserNameBean.VelvaRix.get(position).UID);
                App.getCache(activity).put("Relation_UserName",getUserNameBean.VelvaRix.get(position).UserName);

                    Intent intent=new Intent(activity,ServiceDetailActivity.class);
                activity.startActivity(intent);
                // Called on this activity while startActivity uses the activity argument; onCreate
                // passes this, so both refer to the same activity.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById and ViewUtils.inject, which both search
        // it.
        setContentView(R.layout.activity_releation);

        // Must run before SearchForComm, which receives this reference and calls setVisibility on
        // it straight away.
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        ViewUtils.inject(this);

        // idYaoqing and kspServiceGetBean are static fields of ServiceDetailActivity, read as they
        // stand when this activity is created.
        SearchForComm(ServiceDetailActivity.idYaoqing, this, mProgressBar, ServiceDetailActivity.kspServiceGetBean);

        imageLoader = App.getImagLoader(this);

        ((TextView) findViewById(R.id.guanxiren)).setText(ServiceDetailActivity.name);

        imageLoader.displayImage(ServiceDetailActivity.protraitUrl, (ImageView) findViewById(R.id.image_protrait2));

        // Own-profile request, independent of the relation chain above; the two replies may arrive
        // in either order.
        App.getXHttpUtils("http://api.knowhub.example/user/GetBasicInfo", "UID", AESUtils.Encrypt(App.getSP(this).getString("UUID", "0")), new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                noticeExceptionMessage("获取我的信息失败", 0);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                disMissPopupWindowPress();
                KspServiceGetBean kspServiceGetBean = JSON.parseObject(AESUtils.Decrypt(arg0.result), KspServiceGetBean.class);
                LogUtils.e(AESUtils.Decrypt(arg0.result));
                // An empty VelvaRix list leaves textview_me and image_protrait1 unchanged.
                if (kspServiceGetBean.VelvaRix.size() > 0) {
                    KspServiceGetBean.VelvaRix user = kspServiceGetBean.VelvaRix.get(0);
                    ((TextView) findViewById(R.id.textview_me)).setText(user.UserName);
                    imageLoader.displayImage(user.Avatar, (ImageView) findViewById(R.id.image_protrait1));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reback, menu);
        return true;
    }
}
