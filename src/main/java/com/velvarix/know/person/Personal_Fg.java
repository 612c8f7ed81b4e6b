/*
 * Builds the personal-centre screen: it inflates fg_personal, binds views, and wires click
 * handlers that open other activities, mostly through gotoandtroipage, which sends logged-out
 * users to LoginActivity instead. Login state lives in isLogin, a copy of the "UUID" shared
 * preference in which "0" means not logged in; it is read in inItView and again on every onResume.
 * onResume then sends two HTTP requests carrying the AES-encrypted UID, GetBalance and
 * GetBasicInfo, and decrypts their replies into beans that fill the balance, name, avatar and
 * cached province and city. Four tab headers switch which panel is visible, one at a time. The
 * cash-withdrawal handler reads both the balance text and getBasicInfoBean, so it only acts once
 * both replies have arrived after the latest resume.
 */
package com.velvarix.know.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.ServiceActivity;
import com.velvarix.know.bean.GetBalanceBean;
import com.velvarix.know.bean.GetBasicInfoBean;
import com.velvarix.know.bean.User;
import com.velvarix.know.home.activity.ServiceRequireActivity;
import com.velvarix.know.liveroom.activity.LiveCreateOrEditActivity;
import com.velvarix.know.liveroom.activity.LiveMyCreateActivity;
import com.velvarix.know.liveroom.activity.LiveMyJoinActivity;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.leave.FgDailg;
import com.velvarix.know.person.personAccount.OutPutDetailActivity;
import com.velvarix.know.person.require.activity.RequireManageActivity;
import com.velvarix.know.person.service.MyHonorActivity;
import com.velvarix.know.person.service.ServiceManageActivity1;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.ui.imagview.CircleImageView;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.BaseFragement;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.CopyOfMainMenuActivityRadioBtnNew;

/**
 * Personal_Fg 页面
 */
public class Personal_Fg extends BaseFragement {
    /**
     * Icon views of the three mode tabs whose headers are linearLayout0 to linearLayout2; each
     * tab's click handler gives one icon its red drawable and the others their grey one.
     */
    private ImageView imgView1;
    private ImageView imgView2;
    private ImageView imgView3;
    /**
     * Labels of the same three tabs; the selected one gets activity_textcolor4 and the rest
     * activity_textcolor2.
     */
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    /**
     * Underline views of the three tabs; only the selected tab's underline is VISIBLE, and the
     * others are INVISIBLE so the layout keeps its space.
     */
    private View imageveiw0;
    private View imageveiw1;
    private View imageveiw2;
    /**
     * Clickable headers of the three mode tabs.
     */
    private LinearLayout linearLayout0;
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private LinearLayout Liveroom_linearlayout_page;
    /**
     * Content panels for the three tabs (ids fwf, xqf, zhh); at most one is VISIBLE and the others
     * are GONE.
     */
    private LinearLayout linearLayout3;
    private LinearLayout linearLayout4;
    private LinearLayout linearLayout5;
    private LinearLayout linearLayout6;
    /**
     * Label, header, page and icon of the live-room tab, switched alongside the three mode tabs
     * but stored in separate fields.
     */
    private TextView textliveroom;
    private LinearLayout liveroom_linearlayout;
    private ImageView imgliveroom;
    @ViewInject(R.id.personal_detail_img)//人员头像
    private CircleImageView personal_detail_img;
    @ViewInject(R.id.personal_detail_progressBar)
    private ProgressBar personal_detail_progressBar;
    @ViewInject(R.id.personal_detail_username)
    private TextView personal_detail_username;//人员名字
    /**
     * Created in inItData; the GetBasicInfo callback in onResume uses it to load the avatar.
     */
    private ImageLoader imageLoader;
    /**
     * Set to null on each onResume and filled by a successful GetBasicInfo reply; the withdrawal
     * handler only proceeds when it is non-null with a non-empty VelvaRix list.
     */
    private GetBasicInfoBean getBasicInfoBean;
    private View tab_liveroom;
    ScrollView scrollview;
    @ViewInject(R.id.linearlayout_sz)
    private LinearLayout linearlayout_sz;//设置

    /**
     * Withdrawal entry, bound by ViewUtils.inject and given its listener in inItView.
     */
    @ViewInject(R.id.person_account_getcash)
    private View getCashView = null;

    /**
     * Shows the balance and is also the source the withdrawal handler reads, so clearing it on
     * resume blocks withdrawal until GetBalance answers again.
     */
    @ViewInject(R.id.textview_money)
    private TextView userBalanceTv = null;

    int selectTab = 0;

    /**
     * 获取余额
     */
    public void getMoney() {
        // Sends no request while the stored UUID is "0", i.e. while logged out.
        if (!App.getSP(context).getString("UUID", "0").equals("0")) {
            // The UID is AES-encrypted before sending, and the reply is decrypted with the same
            // key before Gson parses it.
            App.getXHttpUtils("http://api.service.example/user/GetBalance",
                    "UID", AESUtils.Encrypt(App.getSP(context).
                            getString("UUID", "0"), "AES_KEY_PLACEHOLDER"), new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // On a network failure only a toast appears; the balance text keeps whatever
                    // it held, which after onResume is empty.
                    Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    try {
                        // A decrypt failure, a parse failure or an empty VelvaRix list all throw
                        // here and land in the catch block below.
                        GetBalanceBean bean =
                                App.getGson().fromJson(AESUtils.Decrypt(info.result, "AES_KEY_PLACEHOLDER"),
                                        GetBalanceBean.class);
                        // Only the first record's Balance is shown.
                        userBalanceTv.setText(bean.VelvaRix.get(0).Balance);
                    } catch (Exception e) {
                        // Clearing the text on failure also makes the withdrawal handler see an
                        // empty balance and refuse.
                        userBalanceTv.setText("");
                        Toast.makeText(context, "获取余额失败!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            );
        }
    }

    /* 用户UUID，未登录时为"0" */
    public String isLogin = "";

    /**
     * Inflates the layout, injects annotated views, records login state and attaches every click
     * handler; fields used by onResume are set here.
     */
    @Override
    public View inItView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fg_personal, null);
        // Must run before personal_detail_username, getCashView and userBalanceTv are touched
        // below, since it fills those @ViewInject fields and binds the @OnClick method.
        ViewUtils.inject(this, view);
        isLogin = App.getSP(context).getString("UUID", "0");
        if (isLogin.equals("0")) {
            personal_detail_username.setText("未登录");
            // While logged out, a tap anywhere on the root view opens login; onResume removes this
            // listener once a UUID is stored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotologinActivity();
                }
            });
        }
        linearLayout0 = (LinearLayout) view.findViewById(R.id.linearlayout_1);
        linearLayout1 = (LinearLayout) view.findViewById(R.id.linearlayout_2);
        linearLayout2 = (LinearLayout) view.findViewById(R.id.linearlayout_3);
        linearLayout3 = (LinearLayout) view.findViewById(R.id.linearlayout_fwf);
        linearLayout4 = (LinearLayout) view.findViewById(R.id.linearlayout_xqf);
        linearLayout5 = (LinearLayout) view.findViewById(R.id.linearlayout_zhh);
        linearLayout6 = (LinearLayout) view.findViewById(R.id.linearlayout_llxq);
        imageveiw0 = view.findViewById(R.id.view1);
        imageveiw1 = view.findViewById(R.id.view2);
        imageveiw2 = view.findViewById(R.id.view3);
        imgView1 = (ImageView) view.findViewById(R.id.imageview1);
        imgView2 = (ImageView) view.findViewById(R.id.imageview2);
        imgView3 = (ImageView) view.findViewById(R.id.imageview3);
        textView1 = (TextView) view.findViewById(R.id.textview1);
        textView2 = (TextView) view.findViewById(R.id.textview2);
        textView3 = (TextView) view.findViewById(R.id.textview3);
        liveroom_linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout_4);//直播间Tab
        Liveroom_linearlayout_page = (LinearLayout) view.findViewById(R.id.linearlayout_liveroom_page);//直播间TabPage
        textliveroom = (TextView) view.findViewById(R.id.liveroom_tab_tabname);//直播间Tab名称
        imgliveroom = (ImageView) view.findViewById(R.id.liveroom_tab_img);//直播间图标
        tab_liveroom = view.findViewById(R.id.liveroom_tab_line);
        scrollview= (ScrollView) view.findViewById(R.id.scrollview);
        // 捷径需求
        view.findViewById(R.id.linearlayout_llxq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CopyOfMainMenuActivityRadioBtnNew.class));
            }
        });
        // 发布需求
        view.findViewById(R.id.linearlayout_fbxq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the preference at click time instead of isLogin, so a login made since the
                // last resume is already honoured here.
                if (!App.getSP(context).getString("UUID", "0").equals("0")) {
                    if (App.getSP(context).getBoolean("isOpenServiceDetail", false))
                        startActivity(new Intent(context, ServiceRequireActivity.class));
                    else
                        startActivity(new Intent(context, ServiceRequireActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        // 个人信息
        view.findViewById(R.id.textview_bianji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoandtroipage(PersonDetailActivity.class);
            }
        });

        // 现金提现
        getCashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance shown on screen, passed through StringUtil.f, decides whether
                // withdrawal is offered; an empty value or exactly "0.0" only shows a toast.
                String userBalance = StringUtil.f(userBalanceTv.getText().toString());
                if (StringUtil.isEmpty(userBalance) || ("0.0").equals(userBalance)) {
                    ViewHelper.showToast("暂时无余额可体现");
                } else {
                    // If the basic-info reply has not arrived since the last resume, or it carried
                    // no records, the tap does nothing.
                    if (getBasicInfoBean != null && !CListUtil.isEmpty(getBasicInfoBean.VelvaRix)) {
                        String userID = getBasicInfoBean.VelvaRix.get(0).UID;
                        String userName = getBasicInfoBean.VelvaRix.get(0).UserName;
                        if (StringUtil.isNotEmpty(userID)) {
                            // Hands the UID, user name and balance string from the two replies to
                            // the withdrawal screen.
                            JumpHelper.toGetCash(getActivity(), userID, userName, userBalance);
                        }
                    }
                }
            }
        });
        /*服务方模式*/
        linearLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                imgView1.setImageResource(R.drawable.fwfred);
                imgView2.setImageResource(R.drawable.xqfhui);
                imgView3.setImageResource(R.drawable.zhhhui);
                textView1.setTextColor(getResources().getColor(R.color.activity_textcolor4));
                textView2.setTextColor(getResources().getColor(R.color.activity_textcolor2));
                textView3.setTextColor(getResources().getColor(R.color.activity_textcolor2));
                imageveiw0.setVisibility(View.VISIBLE);
                imageveiw1.setVisibility(View.INVISIBLE);
                imageveiw2.setVisibility(View.INVISIBLE);
                linearLayout3.setVisibility(View.VISIBLE);
                linearLayout4.setVisibility(View.GONE);
                linearLayout5.setVisibility(View.GONE);

                imgliveroom.setImageResource(R.drawable.zhhhui);
                textliveroom.setTextColor(getResources().getColor(R.color.activity_textcolor2));
                tab_liveroom.setVisibility(View.INVISIBLE);
                Liveroom_linearlayout_page.setVisibility(View.GONE);

                //这几句是重绘整个视图的代码
                scrollview.refreshDrawableState();
                scrollview.clearDisappearingChildren();
                scrollview.invalidate();
                scrollview.postInvalidate();
            }
        });
        /*需求方模式*/
        linearLayout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                imgView1.setImageResource(R.drawable.fwfhui);
                imgView2.setImageResource(R.drawable.xqfred);
                imgView3.setImageResource(R.drawable.zhhhui);
                textView1.setTextColor(getResources().getColor(R.color.activity_textcolor2));
                textView2.setTextColor(getResources().getColor(R.color.activity_textcolor4));
                textView3.setTextColor(getResources().getColor(R.color.activity_textcolor2));
                imageveiw1.setVisibility(View.VISIBLE);
                imageveiw0.setVisibility(View.INVISIBLE);
                imageveiw2.setVisibility(View.INVISIBLE);
                linearLayout4.setVisibility(View.VISIBLE);
                linearLayout3.setVisibility(View.GONE);
                linearLayout5.setVisibility(View.GONE);

                imgliveroom.setImageResource(R.drawable.zhhhui);
                textliveroom.setTextColor(getResources().getColor(R.color.activity_textcolor2));
                tab_liveroom.setVisibility(View.INVISIBLE);
                Liveroom_linearlayout_page.setVisibility(View.GONE);


                //这几句是重绘整个视图的代码
                scrollview.refreshDrawableState();
                scrollview.clearDisappearingChildren();
                scrollview.invalidate();
                scrollview.postInvalidate();
            }
        });
        // Selects the third mode tab, showing panel linearLayout5 only; the changes run in a
        // Runnable posted to a new Handler.
        linearLayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A Handler made with no arguments uses the current thread's looper, so the posted
                // work runs on the main thread after the current click finishes.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imgView1.setImageResource(R.drawable.fwfhui);
                        imgView2.setImageResource(R.drawable.xqfhui);
                        imgView3.setImageResource(R.drawable.zhhred);
                        textView1.setTextColor(getResources().getColor(R.color.activity_textcolor2));
                        textView2.setTextColor(getResources().getColor(R.color.activity_textcolor2));
                        textView3.setTextColor(getResources().getColor(R.color.activity_textcolor4));
                        imageveiw2.setVisibility(View.VISIBLE);
                        imageveiw0.setVisibility(View.INVISIBLE);
                        imageveiw1.setVisibility(View.INVISIBLE);
                        linearLayout5.setVisibility(View.VISIBLE);
                        linearLayout3.setVisibility(View.GONE);
                        linearLayout4.setVisibility(View.GONE);


                        imgliveroom.setImageResource(R.drawable.zhhhui);
                        textliveroom.setTextColor(getResources().getColor(R.color.activity_textcolor2));
                        tab_liveroom.setVisibility(View.INVISIBLE);
                        Liveroom_linearlayout_page.setVisibility(View.GONE);


                        //这几句是重绘整个视图的代码
                        scrollview.refreshDrawableState();
                        scrollview.clearDisappearingChildren();
                        scrollview.invalidate();
                        scrollview.postInvalidate();
                    }
                });
            }
        });
        /*直播间模式*/
        liveroom_linearlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imgView1.setImageResource(R.drawable.fwfhui);
                        imgView2.setImageResource(R.drawable.xqfhui);
                        imgView3.setImageResource(R.drawable.zhhhui);
                        textView1.setTextColor(getResources().getColor(R.color.activity_textcolor2));
                        textView2.setTextColor(getResources().getColor(R.color.activity_textcolor2));
                        textView3.setTextColor(getResources().getColor(R.color.activity_textcolor2));
                        imageveiw2.setVisibility(View.INVISIBLE);
                        imageveiw0.setVisibility(View.INVISIBLE);
                        imageveiw1.setVisibility(View.INVISIBLE);
                        linearLayout5.setVisibility(View.GONE);
                        linearLayout3.setVisibility(View.GONE);
                        linearLayout4.setVisibility(View.GONE);

                        imgliveroom.setImageResource(R.drawable.zhhred);
                        textliveroom.setTextColor(getResources().getColor(R.color.activity_textcolor4));
                        tab_liveroom.setVisibility(View.VISIBLE);
                        Liveroom_linearlayout_page.setVisibility(View.VISIBLE);

                        //这几句是重绘整个视图的代码
                        scrollview.refreshDrawableState();
                        scrollview.clearDisappearingChildren();
                        scrollview.invalidate();
                        scrollview.postInvalidate();
                    }
                });
            }
        });
        // 点击头像
        view.findViewById(R.id.personal_detail_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // isLogin here is the value stored at the last inItView or onResume, not a fresh
                // preference read.
                if (isLogin.equals("0")) {
                    gotologinActivity();

                } else {
                    goHome();
                }
            }
        });

        //我提供的服务
        view.findViewById(R.id.linearlayout_my_tgdfw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like most entries below, this goes through gotoandtroipage, which opens the
                // screen only when isLogin is not "0".
                gotoandtroipage(ServiceActivity.class);
            }
        });
        //服务资料
        view.findViewById(R.id.linearlayout_fwzl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goFwzl does no login check of its own, so this entry opens even while logged
                // out.
                goFwzl(null);
            }
        });

        //荣誉资质证书
        view.findViewById(R.id.linearlayout_ryzzzz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoandtroipage(MyHonorActivity.class);
            }
        });
        //我收到的评价-我完成的服务
        view.findViewById(R.id.linearlayout_sddpj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type codes follow the labels on these four handlers: the last digit is 0 for
                // received and 1 for given, and a leading 1 marks the requirement side (0, 10, 1,
                // 11).
                if (isLogin.equals("0")) {
                    gotologinActivity();
                } else
                    goCreditEvaluate(0);
            }
        });
        //我收到的评价-我发布的需求
        view.findViewById(R.id.linearlayout_sddpj1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin.equals("0")) {
                    gotologinActivity();
                } else
                    goCreditEvaluate(10);
            }
        });
        //我给的评价-我完成的服务
        view.findViewById(R.id.linearlayout_gcdpj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin.equals("0")) {
                    gotologinActivity();
                } else
                    goCreditEvaluate(1);
            }
        });
        //我给的评价-我完成的需求
        view.findViewById(R.id.linearlayout_gcdpj1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin.equals("0")) {
                    gotologinActivity();
                } else
                    goCreditEvaluate(11);
            }
        });
        //联系方式
        view.findViewById(R.id.linearlayout_lxfs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoandtroipage(ContactActivity.class);
            }
        });
        //服务管理
        view.findViewById(R.id.linearlayout_mdfw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoandtroipage(ServiceManageActivity.class);
            }
        });

        //需求管理
        view.findViewById(R.id.linearlayout_myrequire).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoandtroipage(RequireManageActivity1.class);
            }
        });
        //我参与的
        view.findViewById(R.id.linearlayout_liveroom_myjoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoandtroipage(LiveMyJoinActivity.class);
            }
        });
        //我创建的
        view.findViewById(R.id.linearlayout_liveroom_mycreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoandtroipage(LiveMyCreateActivity.class);
            }
        });
        //创建直播间
        view.findViewById(R.id.linearlayout_create_liveroom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoandtroipage(LiveCreateOrEditActivity.class);
            }
        });
        //账户余额
        view.findViewById(R.id.linearlayout_zhye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoandtroipage(OutPutDetailActivity.class);
            }
        });
        //设置
        view.findViewById(R.id.linearlayout_sz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoandtroipage(SetActivity.class);
            }
        });
        //我的推广
        view.findViewById(R.id.linearlayout_my_sddyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoandtroipage(SdyqActivity.class);
            }
        });
        // The caller receives the same view that the field holds, which onResume later uses to add
        // or remove the root login listener.
        return view;
    }

    /**
     * 点击头部头像
     */
    public void goHome() {
        // Checks the static User.UID rather than isLogin, so the two can disagree if User.UID is
        // not kept in step with the preference.
        if (!(User.UID).equals("0")) {
            /*跳界面*/
            Intent mIntent = null;
            mIntent = new Intent(context, ServiceDetailActivity.class);
            // Sets App.iscommu to 2 and puts the UID and the visible user name into the app cache
            // before opening ServiceDetailActivity; the name is empty if GetBasicInfo has not
            // answered since the last resume.
            App.iscommu = 2;
            App.getCache(context).put("Relation_UID", User.UID);
            App.getCache(context).put("Relation_UserName", personal_detail_username.getText().toString());
            activity.startActivity(mIntent);
            activity.overridePendingTransition(
                    R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * Opens the credit-evaluation screen with the given type as the "type" extra; it does no login
     * check, so every caller checks isLogin first.
     */
    public void goCreditEvaluate(int type) {
        Intent mIntent = new Intent(context, MyCreditEvaluateActivity_Service.class);
        mIntent.putExtra("type", type);
        activity.startActivity(mIntent);
        activity.overridePendingTransition(
                R.anim.slide_right_in, R.anim.slide_left_out);


    }

    /**
     * Opens settings through the login-checked path.
     */
    public void set() {
        gotoandtroipage(SetActivity.class);
    }

    // 初始化数据
    @Override
    public void inItData(Bundle savedInstanceState) {
        // Must be set before the GetBasicInfo reply arrives, because the reply handler calls
        // displayImage on it without a null check.
        imageLoader = App.getImagLoader(context);
    }

    /**
     * Ignores its view argument, checks no login and uses the slide-left animation pair, the
     * reverse of the other transitions here.
     */
    public void goFwzl(View view) {
        Intent mIntent = new Intent(getActivity(),
                PersonDetailFwActivity.class);
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.slide_left_in,
                R.anim.slide_right_out);
    }

    /**
     * Same pattern as goFwzl for the contact screen: the argument is unused and there is no login
     * check.
     */
    public void goLxfs(View view) {
        Intent mIntent = new Intent(getActivity(), ContactActivity.class);
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.slide_left_in,
                R.anim.slide_right_out);
    }

    /**
     * Shared by every logged-out branch; it slides in from the right like the login-checked
     * screens.
     */
    private void gotologinActivity() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 登录后跳转到的activity
     *
     * @param activity
     */
    private void gotoandtroipage(Class activity) {
        // Decides from the cached isLogin; a logged-out user is sent to login and the target class
        // is dropped, not resumed after login.
        if (isLogin.equals("0")) {
            gotologinActivity();
        } else {
            Intent intent = new Intent(getActivity(), activity);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * Checks the cached isLogin and then the preference, opening the target only when both hold a
     * UUID; unlike gotoandtroipage it sets no transition animation.
     */
    private void gotoantohervalidatetoken(Class activity) {
        if (isLogin.equals("0")) {
            gotologinActivity();
        } else {
            if (!App.getSP(context).getString("UUID", "0").equals("0")) {
                startActivity(new Intent(context, activity));
            } else {
                startActivity(new Intent(context, LoginActivity.class));
            }
        }
    }

    /**
     * Refreshes login state on each return to the fragment, resets data tied to the old state,
     * then requests the balance and basic info again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 判断是否登录
        isLogin = App.getSP(context).getString("UUID", "0");
        // Dropping the old bean and balance means withdrawal stays unavailable until both new
        // replies arrive, so it never uses another account's data.
        getBasicInfoBean = null;
        userBalanceTv.setText("");
        if (isLogin.equals("0")) {
            personal_detail_username.setText("未登录");
            // Repeats inItView's logged-out setup because the fragment can go from logged in to
            // logged out between resumes.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotologinActivity();
                }
            });
        } else {
            personal_detail_username.setText("");
            // Removes the root login listener once a UUID exists.
            view.setOnClickListener(null);
        }
        // 获取余额
        try {
            getMoney();
        } catch (Exception e) {
        }
        // A local copy read straight from the preference; it holds the same value assigned to the
        // field above.
        String isLogin = App.getSP(context).getString("UUID", "0");
        if (!isLogin.equals("0")) {
            App.getXHttpUtils("http://api.service.example/user/GetBasicInfo", "UID", AESUtils.Encrypt(isLogin, "AES_KEY_PLACEHOLDER"), new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // The progress bar is hidden on failure as well as on success.
                    personal_detail_progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    try {
                        personal_detail_progressBar.setVisibility(View.GONE);
                        // Replaces the bean reset in onResume; if parsing succeeds but a later
                        // step throws, the bean stays set and the withdrawal handler's list check
                        // still guards it.
                        getBasicInfoBean = App.getGson().fromJson(AESUtils.Decrypt(info.result, "AES_KEY_PLACEHOLDER"), GetBasicInfoBean.class);
                        personal_detail_username.setText(getBasicInfoBean.VelvaRix.get(0).UserName);
                        // When Province equals City, e.g. both "A", the cache gets "A" with
                        // ProvinceID; for Province "A" and City "B" it gets "AB" with CityID.
                        if (getBasicInfoBean.VelvaRix.get(0).Province.equals(getBasicInfoBean.VelvaRix.get(0).City)) {
                            App.getCache(context).put("ProviceCity", getBasicInfoBean.VelvaRix.get(0).Province);
                            App.getCache(context).put("ProviceCityID", getBasicInfoBean.VelvaRix.get(0).ProvinceID);
                        } else {
                            App.getCache(context).put("ProviceCity", getBasicInfoBean.VelvaRix.get(0).Province + getBasicInfoBean.VelvaRix.get(0).City);
                            App.getCache(context).put("ProviceCityID", getBasicInfoBean.VelvaRix.get(0).CityID);
                        }
                        // With an empty Avatar the image view keeps whatever it showed before.
                        if (!TextUtils.isEmpty(getBasicInfoBean.VelvaRix.get(0).Avatar)) {
                            imageLoader.displayImage(getBasicInfoBean.VelvaRix.get(0).Avatar, personal_detail_img);
                        }
                    } catch (Exception e) {
                        // Covers decryption and parse errors, an empty VelvaRix list and a null
                        // Province, which would throw at the equals call.
                        Toast.makeText(context, "获取个人信息失败!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            );
        }
    }

    /**
     * Bound by ViewUtils.inject in inItView; linearlayout_sz also gets a listener there, and both
     * open SetActivity, so either one gives the same result.
     */
    @OnClick({R.id.personal_detail_leave, R.id.service_manage_lin, R.id.require_manage_lin, R.id.personal_manage_lin, R.id.linearlayout_sz})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_detail_leave:
                if (isLogin.equals("0")) {
                    gotologinActivity();
                } else {
                    // Shows the FgDailg dialog with an empty tag, and only for a logged-in user.
                    FgDailg fgDailg = new FgDailg();
                    FragmentManager fm = getFragmentManager();
                    fgDailg.show(fm, "");
                }
                break;
            case R.id.service_manage_lin://服务管理
                // Service and requirement management use the double check in
                // gotoantohervalidatetoken, so they open with no slide animation.
                gotoantohervalidatetoken(ServiceManageActivity1.class);
                break;
            case R.id.require_manage_lin://需求管理
                gotoantohervalidatetoken(RequireManageActivity.class);
                break;
            case R.id.personal_manage_lin://账号管理
                // Account management goes through the animated login-checked path.
                gotoandtroipage(PersonAccountActivity.class);
                break;
            case R.id.linearlayout_sz://设置
                gotoandtroipage(SetActivity.class);
                break;
            default:
                break;
        }
    }

}
