/*
 * Runs the screen where a signed-in user bids on a requirement by entering a duration, price,
 * region and reason, and submits the encrypted bid to the server. Each time the screen resumes it
 * fills the region text from cached location names, then runs three server checks in a fixed
 * chain: basic info, then service-provider status, then contact details. Each check that passes
 * sets a static flag, so later resumes skip that request. A failed check shows a bottom popup that
 * opens the matching form, and returning from that form triggers the chain again. A successful bid
 * clears the registered activity stack and opens the service management screen.
 */
package com.velvarix.know.service.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GeContactBean;
import com.velvarix.know.bean.GetReqDetailBean;
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.person.ContactActivity;
import com.velvarix.know.person.PersonDetailActivity;
import com.velvarix.know.person.PersonDetailFwActivity;
import com.velvarix.know.person.ServiceManageActivity;
import com.velvarix.know.person.service.SelectTimeActivity;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.ActivityManager2;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.velvarix.know.utils.location.CountryActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;

public class BiddingApplicationActivity1 extends BaseActivity implements Web {
    /**
     * Captured at construction and used for every Toast, Intent, cache and preference lookup in
     * this class.
     */
    private Context context = BiddingApplicationActivity1.this;

    @ViewInject(R.id.bidding_lin3_1)
    private LinearLayout bidding_lin3_1;
    @ViewInject(R.id.bidding_lin2_1)
    private LinearLayout bidding_lin2_1;
    @ViewInject(R.id.bidding_lin4_1)
    private LinearLayout bidding_lin4_1;

    @ViewInject(R.id.bidding_timelong_1)
    private TextView bidding_timelong_1;
    @ViewInject(R.id.bidding_location_1)
    private TextView bidding_location_1;
    @ViewInject(R.id.bidding_price_1)
    private EditText bidding_price_1;
    @ViewInject(R.id.bidding_reason_1)
    private EditText bidding_reason_1;

    @ViewInject(R.id.bidding_comfire)
    private TextView bidding_comfire;
    @ViewInject(R.id.bidding_back)
    private ImageView bidding_back;
    /**
     * Holds the layout inflated by search(); it is replaced on each call.
     */
    private View inflate;

    /**
     * User id read from shared preferences in onCreate, with "0" as the default when nothing is
     * stored; it is sent encrypted to each check request.
     */
    String UID;
    /**
     * Requirement id read from the app cache in onCreate and sent as ReqID when the bid is
     * submitted.
     */
    private String reQID;

    /**
     * Static, so the result outlives this activity and is shared by every instance; onDestroy does
     * not reset these three flags, so once true they stay true until the process ends.
     */
    public static boolean isJBZL = false;
    public static boolean isFWZL = false;
    public static boolean isLXFS = false;

    /**
     * 判断完善联系方式
     */
    public void GeContact() {
        // Last link of the chain; when contact details were already confirmed, it only closes the
        // loading popup that CheckBasicInfo opened.
        if (isLXFS){
            disMissPopupWindowPress();

        }else {
            RequestParams params = App.getRequestParams();
            // This request uses the two-argument Encrypt overload with an explicit key, while the
            // other two checks use the one-argument overload.
            params.addBodyParameter("UID", AESUtils.Encrypt(UID, "AES_KEY_PLACEHOLDER"));
            App.getHttpUtil("http://api.service.example/user/v2/GetContact", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    GeContactBean geContactBean = JSON.parseObject(AESUtils.Decrypt(arg0.result, "AES_KEY_PLACEHOLDER"), GeContactBean.class);
                    // Passes only when the response list is non-empty and its first entry's
                    // IsComplete is exactly "True"; any other value, including different casing,
                    // counts as incomplete.
                    if (geContactBean.VelvaRix.size() > 0&& geContactBean.VelvaRix.get(0).IsComplete.equals("True")) {
                        disMissPopupWindowPress();
                        isLXFS = true;
                    } else {
                        Toast.makeText(context, "请完善联系方式", Toast.LENGTH_SHORT).show();
                        // The loading popup is closed before the bottom popup is shown; the bottom
                        // button opens ContactActivity, and coming back runs onResume and the
                        // chain again.
                        disMissPopupWindowPress();
                        showPopupWindowPressBottom("竞标提示", "为了让沟通更便利，请完善联系方式。\t只有当需求方支付费用后，您的联系方式才会向需求方公开。", "完善联系方式", new BottomClickListener() {
                            @Override
                            public void bottomClick(View view) {
                                disMissPopupWindowPressBottom();
                                startActivity(new Intent(context, ContactActivity.class));
                                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                            }
                        }, true);
                    }

                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // Any network failure closes the loading popup, leaves the screen with the
                    // back animation and reports the message, so the user cannot bid without
                    // passing the checks.
                    disMissPopupWindowPress();
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    noticeExceptionMessage(arg1, 0);
                }
            });
        }
    }

    /**
     * 判断是否已成为服务方
     */
    public void PublicRequireMethod() {
        // Second link: reached from CheckBasicInfo once basic info is confirmed, and it passes
        // control on to GeContact.
        if (isFWZL){
            GeContact();
        }else {
            RequestParams params = App.getRequestParams();
            params.addBodyParameter("UID", AESUtils.Encrypt(UID));
            App.getHttpUtil("http://api.service.example/know/KspIsExist", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    KspIsExistBean isExistBean = JSON.parseObject(AESUtils.Decrypt(arg0.result), KspIsExistBean.class);
                    // Only the exact string "False" blocks; any other Result counts as a
                    // registered service provider and continues the chain.
                    if (isExistBean.VelvaRix.get(0).Result.equals("False")) {
                        disMissPopupWindowPress();
                        showPopupWindowPressBottom("竞标提示", "对不起，您还没有成为服务方，不能参与竞标。成为服务方式很简单，根据提示填写服务资料即可。", "填写服务资料成为服务方", new BottomClickListener() {
                            @Override
                            public void bottomClick(View view) {
                                disMissPopupWindowPressBottom();
                                startActivity(new Intent(context, PersonDetailFwActivity.class));
                                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                            }
                        }, true);
                    } else {
                        // The flag is set before GeContact runs, so a later resume skips this
                        // request even if the contact check then fails.
                        isFWZL = true;
                        GeContact();
                    }

                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    disMissPopupWindowPress();
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    noticeExceptionMessage(arg1, 0);
                }
            });
        }
    }

    /**
     * 判断是否已填写基本资料
     */
    public void CheckBasicInfo() {
        // The loading popup opens here and stays open through the whole chain; whichever link ends
        // the chain is the one that dismisses it.
        showPopupWindowPress("数据加载中...",true);
        if (isJBZL){
            PublicRequireMethod();
        }else {
            RequestParams params = App.getRequestParams();
            params.addBodyParameter("UID", AESUtils.Encrypt(UID));
            App.getHttpUtil("http://api.service.example/user/CheckBasicInfo", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    KspIsExistBean isExistBean = JSON.parseObject(AESUtils.Decrypt(arg0.result), KspIsExistBean.class);
                    // Same response shape as the provider check; only "False" stops the chain and
                    // points the user to PersonDetailActivity.
                    if (isExistBean.VelvaRix.get(0).Result.equals("False")) {

                        disMissPopupWindowPress();
                        showPopupWindowPressBottom("竞标提示", "对不起，您还没有填写基本资料，请先填写基本资料。", "填写基本资料", new BottomClickListener() {
                            @Override
                            public void bottomClick(View view) {
                                disMissPopupWindowPressBottom();
                                startActivity(new Intent(context, PersonDetailActivity.class));
                                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                            }
                        }, true);
                    } else {
                        isJBZL =true;
                        PublicRequireMethod();
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    disMissPopupWindowPress();
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    noticeExceptionMessage(arg1, 0);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bidding_application1);
        // Read once per creation; if the cached entry changes while this screen is alive, the bid
        // still uses this value.
        reQID = App.getCache(context).getAsString("xxx");
        UID = App.getSP(context).getString("UUID", "0");
        // Registers the activity so that popAllActivity after a successful bid can close it along
        // with the rest of the stack.
        ActivityManager2.getInstance().addActivity(this);
        Init();
        // Clears any duration picked on an earlier visit, so onResume shows only a choice made
        // after this screen opened.
        SelectTimeActivity.selectStr = "";
    }

    /**
     * 竞标初始化
     */
    private void Init() {
        // Binds the @ViewInject fields and the @OnClick handler; all view fields stay null until
        // this runs.
        ViewUtils.inject(this);
    }

    public void comfire(View view) {
        // Checks run in a fixed order and only the first empty field is reported, so for example
        // an empty price and an empty reason give only the price message.
        if (bidding_timelong_1.getText().toString().trim().equals("")) {
            App.Toast(context, "请选择服务时长!");
        } else if (bidding_price_1.getText().toString().trim().equals("")) {
            App.Toast(context, "请输入服务费用!");
        } else if (bidding_location_1.getText().toString().trim().equals("") || bidding_location_1.getText().toString().trim().equals("请选择所在地区")) {
            App.Toast(context, "请选择服务地区!");
        }else if(bidding_reason_1.getText().toString().trim().equals("")){
            App.Toast(context, "请输入竞标理由!");
        }else {
            Add();
        }
    }

    /**
     * bidding_lin3_1 is registered here but has no case below, so taps on it reach default and do
     * nothing.
     */
    @OnClick({R.id.bidding_back, R.id.bidding_lin2_1, R.id.bidding_lin4_1,R.id.bidding_comfire,R.id.bidding_lin3_1})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bidding_back:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.bidding_lin2_1:
                startActivity(new Intent(context,SelectTimeActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.bidding_lin4_1:
                startActivity(new Intent(context, CountryActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.bidding_comfire:
                // The view argument is not read by comfire, so null is passed.
                comfire(null);

                break;
            default:
                break;
        }
    }


    /**
     * 提交竞标
     */
    private void Add() {
        // UID is read again from preferences here rather than taken from the field; both use the
        // same key and default.
        RequestParams params = App.getRequestParams();
        params.addBodyParameter("UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0")));
        params.addBodyParameter("ReqID", AESUtils.Encrypt(reQID, "AES_KEY_PLACEHOLDER"));
        params.addBodyParameter("Reason", AESUtils.Encrypt(bidding_reason_1.getText().toString()));
        String str = bidding_timelong_1.getText().toString();
        // Drops the last two characters of the displayed duration, so only the leading part is
        // sent: for example a 5-character text keeps its first 3 characters.
        params.addBodyParameter("Duration", AESUtils.Encrypt(str.substring(0,str.length()-2), "AES_KEY_PLACEHOLDER"));
        params.addBodyParameter("Price", AESUtils.Encrypt(bidding_price_1.getText().toString(), "AES_KEY_PLACEHOLDER"));
        String cityName = bidding_location_1.getText().toString().trim();
        // For the four listed city names, and for any region while isNetChina is set, the province
        // id is sent; otherwise the city id is. These three values are added as query-string
        // parameters, while the other fields go in the body.
        if (cityName.equals("北京") ||cityName.equals("上海") ||cityName.equals("天津") ||cityName.equals("重庆")){
            params.addQueryStringParameter("LocationID", AESUtils.Encrypt(App.getCache(context).getAsString("Province_ID")));
        }else {
            if (App.isNetChina){
                params.addQueryStringParameter("LocationID", AESUtils.Encrypt(App.getCache(context).getAsString("Province_ID")));
            }else {
                params.addQueryStringParameter("LocationID", AESUtils.Encrypt(App.getCache(context).getAsString("City_ID")));
            }
        }
        App.getHttpUtil("http://api.service.example/Know/KspApply", params,
                new RequestCallBack<String>() {
                    public void onFailure(HttpException arg0, String arg1) {
                        // A failed request only shows a toast with the error text; the form stays
                        // open so the user can retry.
                        Toast.makeText(context, "请检查网络!" + arg1, Toast.LENGTH_SHORT).show();
                    };
                    public void onSuccess(ResponseInfo<String> arg0) {
                        ErrorBean errors = JSON.parseObject(AESUtils.Decrypt(arg0.result), ErrorBean.class);
                        // On "False" the server's Msg is shown and nothing else changes.
                        if (errors.VelvaRix.get(0).Result.equals("False")){
                            Toast.makeText(context, errors.VelvaRix.get(0).Msg, Toast.LENGTH_SHORT).show();
                        }else {
                            // Clears the registered activities first, then opens the service
                            // management screen and finishes this one.
                            ActivityManager2.getInstance().popAllActivity();
                            startActivity(new Intent(context, ServiceManageActivity.class));
                            finish();
                            Toast.makeText(context, "竞标成功!", Toast.LENGTH_SHORT).show();
                            // After the bid, the cached requirement detail is loaded, its first
                            // entry's isCheck is cleared, the global App.isCheck is set, and the
                            // object is written back under the same key.
                            GetReqDetailBean reqDetailBean = (GetReqDetailBean) App.getCache(context).getAsObject("getReqDetailBean");
                            App.isCheck=true;
                            reqDetailBean.VelvaRix.get(0).isCheck=false;
                            App.getCache(context).put("getReqDetailBean", reqDetailBean);
                        }

                    };
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The region text is refreshed before the checks start, so a choice made in
        // CountryActivity is visible on return.
        Location();
        CheckBasicInfo();
        // Shows the duration chosen in SelectTimeActivity whenever that screen left a selection;
        // otherwise the current text is kept.
        if (SelectTimeActivity.selectStr != ""){
            bidding_timelong_1.setText(SelectTimeActivity.selectStr);
        }

    }
    //选择服务时长
    public void search() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Transparent);
        inflate = View.inflate(context, R.layout.dailinput1, null);
        final RadioGroup dailinput_radio = (RadioGroup) inflate.findViewById(R.id.dailinput_radio);
        builder.setView(inflate);
        // The duration text is updated as soon as a radio button is checked, so the choice stays
        // even if the dialog is then cancelled.
        dailinput_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) dailinput_radio.findViewById(group.getCheckedRadioButtonId());
                bidding_timelong_1.setText(radioButton.getText().toString());
            }
        });
        // Both buttons only dismiss the dialog; neither one reads or resets the selection.
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();

    }

    //地区
    private void Location() {
        String cityName = App.getCache(context).getAsString("City_Name");
        String provinceName = App.getCache(context).getAsString("Province_Name");
        // With isNetOrLocal set, the four listed names are shown as the province alone and any
        // other province is shown joined with its city name, with no separator.
        if (App.isNetOrLocal){
            if (provinceName.equals("北京") ||provinceName.equals("上海") ||provinceName.equals("天津") ||provinceName.equals("重庆")){
                bidding_location_1.setText(provinceName);
            }else {
                bidding_location_1.setText(provinceName+cityName);
            }
        }else {
            // With neither flag set, the region text is left unchanged, so the placeholder stays
            // and comfire rejects it.
            if (App.isNetChina){
                bidding_location_1.setText(provinceName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets both location-mode flags, so the next screen starts without a region mode until
        // one of them is set again.
        App.isNetOrLocal=false;
        App.isNetChina=false;
    }
}
