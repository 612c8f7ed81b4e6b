package com.velvarix.know.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetBasicInfoBean;
import com.velvarix.know.bean.RespUnReadMsgCount;
import com.velvarix.know.liveroom.activity.LiveCreateOrEditActivity;
import com.velvarix.know.liveroom.activity.LiveMyCreateActivity;
import com.velvarix.know.liveroom.activity.LiveMyJoinActivity;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.bean.MineItemTab;
import com.velvarix.know.person.helper.MineHomeHelper;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.ui.imagview.CircleImageView;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.BaseFragement;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class MineFragment extends BaseFragement implements View.OnClickListener
{
    @ViewInject(R.id.personal_detail_img)
    private CircleImageView iconIv = null;

    @ViewInject(R.id.textview_bianji)
    private View editBtn = null;

    @ViewInject(R.id.personal_detail_username)
    private TextView userNameTv = null;

    @ViewInject(R.id.personal_detail_progressBar)
    private ProgressBar personal_detail_progressBar = null;

    @ViewInject(R.id.minehome_itemlist)
    private LinearLayout itemLayout = null;

    private HashMap<MineItemTab, MineItemView> itemViewMap = null;

    private ImageLoader imageLoader;

    private int unreadMsgCount = 0;

    private String beforeUserID = null;

    //请求码基数
    public static final int REQCODE_DEF = 100;

    @Override
    public View inItView(LayoutInflater inflater)
    {
        view = inflater.inflate(R.layout.fg_minehome, null);
        ViewUtils.inject(this, view);

        this.refreshUserInfo();
        this.itemViewMap = MineHomeHelper.refreshItemList(this.itemLayout, this);

        //注册点击事件
        this.editBtn.setOnClickListener(this);
        this.iconIv.setOnClickListener(this);
        return view;
    }
    /**
     * 刷新userinfo
     */
    private void refreshUserInfo()
    {
        String userID = UserHelper.getUserID(this.context);
        if (StringUtil.isEmpty(userID))
        {
            this.userNameTv.setText("未登录");
            this.iconIv.setImageResource(R.drawable.protraitdefault);
        }
        else
        {
            if (!userID.equals(this.beforeUserID))
            {
                this.userNameTv.setText("未登录");
                this.iconIv.setImageResource(R.drawable.protraitdefault);
            }
        }
    }
    /**
     * 刷新未读消息，
     */
    private void refreshUnreadMsgCount()
    {
        if (this.itemViewMap != null)
        {
            MineItemView itemView = this.itemViewMap.get(MineItemTab.MSG_CENTER);
            if (itemView != null)
            {
                itemView.setTipCount(this.unreadMsgCount);
            }
        }
    }
    /**
     * 设置未读消息数并刷新显示
     * @param unreadMsgCount
     */
    public void refreshUnreadMsgCount(int unreadMsgCount)
    {
        this.unreadMsgCount = unreadMsgCount;

        this.refreshUnreadMsgCount();
    }
    /**
     * 设置界面
     */
    public void set()
    {
        this.toSetting();
    }

    @Override
    public void inItData(Bundle savedInstanceState)
    {
        this.imageLoader = App.getImagLoader(this.context);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.refreshUserInfo();
        this.getUserInfo();
        this.getUnreadMsgCount();
    }

    @Override
    public void onClick(View v)
    {

        if (!UserHelper.isLogin(this.context))
        {
            //去登录界面

            this.toPage(LoginActivity.class);
        }
        else
        {
            if (v == this.iconIv)
            {
                this.goHome();
            }
            else if (v == this.editBtn)
            {
                this.toPage(PersonDetailActivity.class);
            }
            else
            {

                Object tag = v.getTag();
                if (tag instanceof MineItemView)
                {
                    MineItemView itemView = (MineItemView) tag;
                    MineItemTab itemTab = itemView.getItemTab();
                    if (itemTab != null)
                    {
                        //我的思想
                        if (itemTab == MineItemTab.THINKING)
                        {
                            JumpHelper.toWeiMedia(this.getActivity(), UserHelper.getUserID(this.context), StringUtil.getText(this.userNameTv));
                        }
                        //学习手记
                        else if (itemTab == MineItemTab.LOG)
                        {
                            JumpHelper.toLogList(this.getActivity(), UserHelper.getUserID(this.context));
                        }
                        //账户
                        else if (itemTab == MineItemTab.ACCOUNT)
                        {
                            JumpHelper.toAccountInfo(this.getActivity());
                        }
                        //消息中心
                        else if (itemTab == MineItemTab.MSG_CENTER)
                        {
                            JumpHelper.toMsgCenter(this.getActivity(), REQCODE_DEF + itemTab.ordinal());
                        }
                        //我的服务
                        else if (itemTab == MineItemTab.MY_SERVICE)
                        {
                            JumpHelper.toSupportService(this.activity);
                        }
                        //我已加入的项目
                        else if (itemTab == MineItemTab.JOINED_SERVICE)
                        {
                            JumpHelper.toProfessors(this.getActivity(), false);
                        }
                        //我要约见
                        else if (itemTab == MineItemTab.MEET_PROFESSOR)
                        {
                            JumpHelper.toProfessors(this.getActivity(), true);
                        }
                        //我的学习栏目
                        else if (itemTab == MineItemTab.MY_LIVEROOMS)
                        {
                            this.toPage(LiveMyCreateActivity.class);
                        }
                        //我参加的学习
                        else if (itemTab == MineItemTab.JOINED_LIVEROOMS)
                        {
                            this.toPage(LiveMyJoinActivity.class);
                        }
                        //我要创建学习
                        else if (itemTab == MineItemTab.CREAT_LIVEROOM)
                        {
                            this.toPage(LiveCreateOrEditActivity.class);
                        }
                        //评论
                        else if (itemTab == MineItemTab.COMMNET)
                        {
                            JumpHelper.toComments(this.getActivity(), REQCODE_DEF + itemTab.ordinal());
                        }
                    }
                }
            }
        }
    }
    /**
     * 跳去我的主页
     */
    public void goHome()
    {
        String userID = UserHelper.getUserID(this.context);
        if (!StringUtil.isEmpty(userID))
        {
            Intent mIntent = new Intent(this.context, ServiceDetailActivity.class);
            App.iscommu = 2;
            App.getCache(this.context).put("Relation_UID", userID);
            String userName = StringUtil.getText(this.userNameTv);
            App.getCache(this.context).put("Relation_UserName", userName);
            this.activity.startActivity(mIntent);
            this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
    /**
     * 去设置界面
     */
    private void toSetting()
    {
        this.toPage(SetActivity.class);
    }
    /**
     * 页面跳转
     * @param targetActivity
     */
    private void toPage(Class targetActivity)
    {
        JumpHelper.to(this.getActivity(), targetActivity);
    }
    /**
     * 用户信息
     */
    private void getUserInfo()
    {
        String userID = UserHelper.getUserID(this.context);
        if (!StringUtil.isEmpty(userID)) {
            if (!userID.equals(beforeUserID)) {
                App.getXHttpUtils("http://api.sample.example/user/GetBasicInfo", "UID", AESUtils.Encrypt(userID, "PLACEHOLDER_AES_KEY_0123456789AB"), new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        personal_detail_progressBar.setVisibility(View.GONE);
                        Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            personal_detail_progressBar.setVisibility(View.GONE);
                            GetBasicInfoBean getBasicInfoBean = App.getGson().fromJson(AESUtils.Decrypt(info.result, "PLACEHOLDER_AES_KEY_0123456789AB"),
                                    GetBasicInfoBean.class);
                            if (getBasicInfoBean != null && CListUtil.getSize(getBasicInfoBean.VelvaRix) == 1) {
                                userNameTv.setText(getBasicInfoBean.VelvaRix.get(0).UserName);
                                beforeUserID = userID;
                                if (getBasicInfoBean.VelvaRix.get(0).Province.equals(getBasicInfoBean.VelvaRix.get(0).City)) {
                                    App.getCache(context).put("ProviceCity", getBasicInfoBean.VelvaRix.get(0).Province);
                                    App.getCache(context).put("ProviceCityID", getBasicInfoBean.VelvaRix.get(0).ProvinceID);
                                } else {
                                    App.getCache(context).put("ProviceCity",
                                            getBasicInfoBean.VelvaRix.get(0).Province + getBasicInfoBean.VelvaRix.get(0).City);
                                    App.getCache(context).put("ProviceCityID", getBasicInfoBean.VelvaRix.get(0).CityID);
                                }
                                if (!TextUtils.isEmpty(getBasicInfoBean.VelvaRix.get(0).Avatar)) {
                                    imageLoader.displayImage(getBasicInfoBean.VelvaRix.get(0).Avatar, iconIv);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }
    /**
     * 获取未读的消息
     */
    public void getUnreadMsgCount()
    {
        if (UserHelper.isLogin(this.getContext()))
        {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("UID", UserHelper.getUserID(this.getContext()));
            App.request("http://api.sample.example/User/MessageUnreadCount", paramMap, new RequestCallBack<String>()
            {

                @Override
                public void onFailure(HttpException error, String msg)
                {
                    Log.e("MineFragment", " string  " + msg);
                }

                @Override
                public void onSuccess(ResponseInfo<String> info)
                {
                    RespUnReadMsgCount resp = (RespUnReadMsgCount) App.getBeanFromJson(RespUnReadMsgCount.class, info);
                    if (resp != null)
                    {
                        unreadMsgCount = resp.getUnReadMsgCount();
                        refreshUnreadMsgCount();
                    }
                }
            });
        }
    }
}
