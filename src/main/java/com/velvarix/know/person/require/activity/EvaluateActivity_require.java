/*
 * Shows a screen where the current user rates the other party of a requirement with stars and
 * text. onCreate reads the title and type from the intent, and the requirement ID, service user ID
 * and own UUID from the app cache and preferences. It then calls Init, which sets the prompt texts
 * and loads any earlier evaluation into parseObject, and getDetail, which fills the header with
 * the other party's avatar, name and company and duty. parseObject then decides whether the
 * confirm button may call Pinglun, which posts the encrypted score and content.
 */
package com.velvarix.know.person.require.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GetBasicInfoBean;
import com.velvarix.know.bean.GetReqDetailBean;
import com.velvarix.know.person.require.bean.CreditGetBean;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

public class EvaluateActivity_require extends BaseActivity implements Web {

    private static final String AES_KEY = "YOUR_AES_KEY";

    private Context context = this;
    @ViewInject(R.id.evaluate_back)
    private ImageView evaluate_back;
    @ViewInject(R.id.evaluate_comfire)
    private Button evaluate_comfire;
    @ViewInject(R.id.evlaucate_ratbar)
    private RatingBar evlaucate_ratbar;
    @ViewInject(R.id.evlaucate_exit)
    private EditText evlaucate_exit;
    /**
     * "0" selects the requirement-side texts and the requirement detail request; any other value
     * selects the service-side texts and the user info request.
     */
    private String type;
    private String title;
    @ViewInject(R.id.ts_txt)
    private TextView ts_txt;
    @ViewInject(R.id.ts2_txt)
    private TextView ts2_txt;
    private String require_ID;
    private String service_UID;
    private String uID;
    private String company;
    private String name;
    private String protrait;
    private ImageLoader imagLoader;
    @ViewInject(R.id.evlaucate_img)
    private ImageView evlaucate_img;
    @ViewInject(R.id.evlaucate_username)
    private TextView evlaucate_username;
    /**
     * Stays null until the CreditGet request succeeds; onClick ignores the confirm button while it
     * is null.
     */
    private CreditGetBean parseObject;
    @ViewInject(R.id.tittle_hint)
    private TextView tittle_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_evaluate);
        ViewUtils.inject(this);
        imagLoader = App.getImagLoader(context);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");

        // These cache keys must have been stored by an earlier screen; every request below sends
        // these IDs encrypted.
        require_ID = App.getCache(context).getAsString("requireId");
        service_UID = App.getCache(context).getAsString("ApcID_Test");
        // Falls back to "0" when no UUID has been saved.
        uID = App.getSP(context).getString("UUID", "0");

        // Init and getDetail each start an asynchronous request, so their callbacks may finish in
        // either order; each one fills only its own views.
        Init();

        getDetail();
        // Both header areas open the same profile screen through goPersonHome.
        findViewById(R.id.linearlayout_servicedetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPersonHome(require_ID, "");
            }
        });
        findViewById(R.id.linearlayout_fbf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPersonHome(require_ID, "");
            }
        });
    }

    /**
     * For type "0" it loads the requirement detail by encrypted requirement ID and shows the
     * publisher; otherwise it loads basic info for the service user ID. Both paths read only the
     * first entry of the reply list.
     */
    public void getDetail() {
        if (type.equals("0")) {
            String encryptedReqId = AESUtils.Encrypt(require_ID);
            App.getXHttpUtils("http://api.service.example/know/GetReqDetail", "ReqID", encryptedReqId, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    noticeExceptionMessage("请检查网络", 0);
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    String result = AESUtils.Decrypt(arg0.result, AES_KEY);
                    GetReqDetailBean bean = App.getGson().fromJson(result, GetReqDetailBean.class);
                    protrait = bean.VelvaRix.get(0).PublisherAvatar;
                    name = bean.VelvaRix.get(0).PublisherName;
                    // Company and duty are joined with a single space and shown as one line.
                    company = bean.VelvaRix.get(0).PublisherCompany + " " + bean.VelvaRix.get(0).PublisherDuty;
                    imagLoader.displayImage(bean.VelvaRix.get(0).PublisherAvatar, (ImageView) findViewById(R.id.PublisherAvatar_Detail_imag1));
                    ((TextView) findViewById(R.id.PublisherName_Detail_txt)).setText(name);
                    ((TextView) findViewById(R.id.textview_companyduty)).setText(company);
                }
            });
        } else {
            String encryptedUid = AESUtils.Encrypt(service_UID);
            App.getXHttpUtils("http://api.service.example/user/GetBasicInfo", "UID", encryptedUid, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    noticeExceptionMessage("请检查网络!", 0);
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {

                    // Any exception while decrypting, parsing or filling views is caught here, so
                    // the header keeps its layout defaults.
                    try {
                        String result = AESUtils.Decrypt(arg0.result, AES_KEY);
                        GetBasicInfoBean bean = App.getGson().fromJson(result, GetBasicInfoBean.class);
                        protrait = bean.VelvaRix.get(0).Avatar;
                        name = bean.VelvaRix.get(0).UserName;
                        company = bean.VelvaRix.get(0).CompanyName + " " + bean.VelvaRix.get(0).DutyName;
                        imagLoader.displayImage(protrait, (ImageView) findViewById(R.id.PublisherAvatar_Detail_imag1));
                        ((TextView) findViewById(R.id.PublisherName_Detail_txt)).setText(name);
                        ((TextView) findViewById(R.id.textview_companyduty)).setText(company);
                    } catch (Exception e) {

                    }


                }
            });
        }
    }

    /**
     * Sets the side label and the evaluation guidelines by type, then asks the server whether this
     * user already evaluated this requirement.
     */
    private void Init() {
        if (type.equals("0")) {
            ((TextView) findViewById(R.id.textview_notice)).setText("需求方");
            ts_txt.setText(title);
            ts2_txt.setText("1、请您根据服务过程中对需求方的沟通态度、支持力度和付款情况，真实、客观的给予对方评价；\n2、您的评价将成为对方服务信用的真实体现；\n3、评价30天内，您可以对评价进行修改。");
        } else {
            ((TextView) findViewById(R.id.textview_notice)).setText("服务方");
            ts_txt.setText(title);
            ts2_txt.setText("1、请您根据服务过程中对服务方的服务质量、沟通态度和服务结果，真实、客观的给予对方评价；\n2、您的评价将成为对方服务信用的真实体现；\n3、评价30天内，您可以对评价进行修改。");
        }
        // FromUID and ReqID identify the evaluation, which is the same pair Pinglun later sends.
        RequestParams params = App.getRequestParams();
        params.addBodyParameter("FromUID", AESUtils.Encrypt(uID));// 用户ID
        params.addBodyParameter("ReqID", AESUtils.Encrypt(require_ID));// 需求ID
        App.getHttpUtil("http://api.service.example/know/CreditGet", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                parseObject = JSON.parseObject(AESUtils.Decrypt(arg0.result), CreditGetBean.class);
                // An empty list means no earlier evaluation, so the form stays blank and
                // submitting stays allowed.
                if (parseObject.VelvaRix.size() > 0) {
                    // Only the exact strings "true" and "True" count as editable; any other value
                    // takes the read-only branch.
                    if (parseObject.VelvaRix.get(0).IsAllowModify.equals("true") || parseObject.VelvaRix.get(0).IsAllowModify.equals("True")) {
                        CreditGetBean.VelvaRix bean = parseObject.VelvaRix.get(0);
                        // Score arrives as a string and is parsed as a float, e.g. "4" becomes 4.0
                        // stars.
                        evlaucate_ratbar.setRating(Float.valueOf(bean.Score));
                        // Stored content is HTML and is converted to styled text before it is put
                        // in the editor.
                        evlaucate_exit.setText(Html.fromHtml(bean.Content));
                        tittle_hint.setVisibility(View.GONE);
                    } else {
                        // 不允许修改：只读展示已有评价
                        CreditGetBean.VelvaRix bean = parseObject.VelvaRix.get(0);
                        evlaucate_ratbar.setRating(Float.valueOf(bean.Score));
                        // The rating bar becomes display-only, the editor loses focus, the
                        // server's message is shown and the confirm button is hidden, so the old
                        // evaluation can be seen but not resent.
                        evlaucate_ratbar.setIsIndicator(true);
                        evlaucate_exit.setText(Html.fromHtml(bean.Content));
                        evlaucate_exit.setFocusable(false);
                        tittle_hint.setText(bean.Msg);
                        tittle_hint.setVisibility(View.VISIBLE);
                        evaluate_comfire.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On failure parseObject stays null, which disables the confirm button.
                App.Toast(context);
            }
        });


    }

    /**
     * Submits or updates the evaluation. onClick shows the progress popup first, and both
     * callbacks dismiss it before handling the reply.
     */
    private void Pinglun() {

        RequestParams params = new RequestParams("UTF-8");

        params.addQueryStringParameter("FromUID", AESUtils.Encrypt(uID));
        params.addQueryStringParameter("ToUID", AESUtils.Encrypt(service_UID));
        params.addQueryStringParameter("ReqID", AESUtils.Encrypt(require_ID));
        // getRating returns a float, so this string looks like "4.0".
        String sorce = evlaucate_ratbar.getRating() + "";

        // 去掉评分末尾的小数部分（如 "4.0" -> "4"）
        params.addQueryStringParameter("Score", AESUtils.Encrypt(sorce.substring(0, sorce.length() - 2), AES_KEY));
        params.addQueryStringParameter("Content", AESUtils.Encrypt(evlaucate_exit.getText()
                .toString(), AES_KEY));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.service.example/know/CreditEdit", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        disMissPopupWindowPress();
                        noticeExceptionMessage("请检查网络!", 0);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        disMissPopupWindowPress();
                        ErrorBean bean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result, AES_KEY), ErrorBean.class);
                        // Only the exact value "True" counts as success; the screen then closes
                        // with the back animation and a toast. Otherwise the server message is
                        // shown and the user stays on the form.
                        if (bean.VelvaRix.get(0).Result.equals("True")) {
                            EvaluateActivity_require.this.finish();
                            overridePendingTransition(R.anim.slide_left_in,
                                    R.anim.slide_right_out);
                            App.Toast(context, "评价成功!");
                        } else {
                            App.Toast(context, bean.VelvaRix.get(0).Msg);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Handles back, confirm and avatar taps; the avatar has no case, so tapping it falls to
     * default and does nothing.
     */
    @OnClick({R.id.evaluate_back, R.id.evaluate_comfire, R.id.evlaucate_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluate_back:
                finish();
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
                break;
            case R.id.evaluate_comfire:
                // Only an exactly empty string is blocked, so text made only of spaces is still
                // sent.
                if (evlaucate_exit.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入评价内容。", Toast.LENGTH_SHORT).show();
                } else {
                    // While the earlier-evaluation check has not returned, or has failed, a tap on
                    // confirm has no effect.
                    if (parseObject != null) {
                        // Uses the same rule as Init: submit when there is no earlier evaluation
                        // or when the server allows it to be modified.
                        if (parseObject.VelvaRix.size() == 0 || parseObject.VelvaRix.get(0).IsAllowModify.equals("true") || parseObject.VelvaRix.get(0).IsAllowModify.equals("True")) {
                            showPopupWindowPress("数据加载中...", true);
                            Pinglun();
                        } else {
                            App.Toast(context, parseObject.VelvaRix.get(0).Msg);
                        }
                    }

                }

                break;

            default:
                break;
        }
    }

    /**
     * Sets App.iscommu to 2 and stores Relation_UID for ServiceDetailActivity. The stored value is
     * the service user ID for any type but "0", and the cached PublisherID for type "0".
     */
    private void goPersonHome(String PublisherID, String PublisherName) {
        App.iscommu = 2;
        if (!type.equals("0")) {
            App.getCache(context).put("Relation_UID", service_UID);
        } else {
            App.getCache(context).put("Relation_UID", App.getCache(context).getAsString("PublisherID"));
        }
        startActivity(new Intent(context, ServiceDetailActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
