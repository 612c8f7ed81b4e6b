/*
 * Shows the detail screen for one project requirement. It picks a requirement ID from cached
 * values or a tapped push notification, fetches the record over HTTP with encrypted parameters,
 * fills the views and wires buttons to bidding, evaluation, relation lookup and the publisher's
 * page. Android calls onStart before onResume, so a push-supplied ID is already in getID when
 * FromBefore chooses reqID and calls GetData. GetData's success callback fills the views, writes
 * publisher values to the App cache and starts two SearchGetFunction lookups. CheckBasicInfo,
 * PublicRequireMethod and GeContact form a chain in which each request calls the next only when
 * the server's answer allows.
 */
package com.velvarix.know.service.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.GeContactBean;
import com.velvarix.know.bean.GetIndustryBean;
import com.velvarix.know.bean.GetReqDetailBean;
import com.velvarix.know.bean.GetUserNameBean;
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.bean.User;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.ContactActivity;
import com.velvarix.know.person.PersonDetailActivity;
import com.velvarix.know.person.service.ServiceDetailEditActivity;
import com.velvarix.know.search.action.ServiceDetailUtils;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.service.adapter.GetRealationAdapter;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.ActivityManager1;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.RoundImageView;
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
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.quaronix.gbb.BaseActivity;
import com.quaronix.gbb.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/*项目详情*/
public class RequireDetailActivity extends BaseActivity implements Web {

    /**
     * Kept as a field so the anonymous HTTP callbacks and click listeners below can reach the
     * activity as a Context.
     */
    private Context context = this;
    @ViewInject(R.id.PublisherName_Detail_txt)
    private TextView PublisherName_Detail_txt;
    @ViewInject(R.id.AddTime_Detail_txt)
    private TextView AddTime_Detail_txt;
    @ViewInject(R.id.Title_Detail_txt)
    private TextView Title_Detail_txt;
    @ViewInject(R.id.Industry_type1)
    private TextView Industry_type1;
    @ViewInject(R.id.Price_Detail_txt)
    private TextView Price_Detail_txt;
    @ViewInject(R.id.EndTime_Detail_txt)
    private TextView EndTime_Detail_txt;
    @ViewInject(R.id.ReqCity_Detail_txt)
    private TextView ReqCity_Detail_txt;
    @ViewInject(R.id.ServiceType_Detail_txt)
    private TextView ServiceType_Detail_txt;
    @ViewInject(R.id.Desc_Detail_txt)
    private TextView Desc_Detail_txt;
    @ViewInject(R.id.function_type)
    private TextView function_type;
    /*项目详情*/
    private GetReqDetailBean getReqDetailBean;

    /**
     * Falls back to "0" when no UUID is stored, and the relation button handler treats "0" as not
     * signed in and opens the login screen.
     */
    private String UID = "0";
    /**
     * Overwritten on every FromBefore call, so it always reflects the latest source chosen there
     * before GetData sends it.
     */
    private String reqID = "0";
    @ViewInject(R.id.require_detail_btn)
    private Button require_detail_btn;
    @ViewInject(R.id.search_pingjia)
    private Button search_pingjia;
    private ImageLoader imageLoader;
    @ViewInject(R.id.require_detail_back)
    private ImageView require_detail_back;
    @ViewInject(R.id.PublisherAvatar_Detail_imag1)
    private RoundImageView PublisherAvatar_Detail_imag1;
    @ViewInject(R.id.service_detail_require)
    private ProgressBar service_detail_require;
    @ViewInject(R.id.our_real)
    private Button our_real;
    /**
     * Set only from a push notification in onStart; "0" means no push override, and FromBefore
     * then keeps the ID it read from the cache.
     */
    private String getID = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_require_detail);
        imageLoader = App.getImagLoader(context);
        ActivityManager1.getInstance().addActivity(this);
        // Injection has to follow setContentView, because the annotated fields and the @OnClick
        // method are bound to views in the layout set just above.
        ViewUtils.inject(this);
        UID = App.getSP(context).getString("UUID", "0");
        // This popup is dismissed in both GetData callbacks, so it stays up until the first detail
        // request finishes.
        showPopupWindowPress("数据加载中...", true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the details and the bid button state are
        // fetched again after coming back from another screen.
        FromBefore();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // When the activity was opened from a notification, the result's custom content is parsed
        // as JSON with "UID" and "ReqID" keys.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            click.getContent();
            String customContent = click.getCustomContent();
            try {
                JSONObject json = new JSONObject(customContent);
                String uid = json.getString("UID");
                String rid = json.getString("ReqID");
                // A notification meant for another user sends this user to the main screen instead
                // of showing the requirement.
                if (!uid.equals(UID)) {
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                }
                // A ReqID of "0" leaves getID unchanged, so the ID that FromBefore reads from the
                // cache is used.
                if (!rid.equals("0")) {
                    getID = rid;
                }
            } catch (JSONException e) {
                // Bad JSON or a missing key lands here and leaves getID as it was.
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        XGPushManager.onActivityStoped(this);
    }
    /*传过来的值*/
    private void FromBefore() {
        // The mainRid tests run first, so the iscommu == 1 branch counts only when mainRid matches
        // none of "1", "2" or "listDetailID". The listDetailID and iscommu branches also hide the
        // bid button.
        if (App.mainRid.equals("1")) {
            reqID = App.getCache(context).getAsString("getReqListBean_ReqID");
        } else if (App.mainRid.equals("2")) {
            reqID = App.getCache(context).getAsString("MainId");
        } else if (App.mainRid.equals("listDetailID")) {
            reqID = App.getCache(context).getAsString("listDetailID");
            require_detail_btn.setVisibility(View.GONE);
        } else if (App.iscommu == 1) {
            reqID = App.getCache(context).getAsString("RequireBeanReqID");
            require_detail_btn.setVisibility(View.GONE);
        } else {
            reqID = App.getCache(context).getAsString("mainReid");
        }
        // A push ID beats the cached one: with mainRid "1", a cached "42" and a push ReqID "57",
        // the request is sent for "57".
        if (!getID.equals("0")) {
            reqID = getID;
        }
        GetData();
    }
    private void goPersonHome(String PublisherID, String PublisherName) {
        // Sets iscommu to 2 and writes the publisher under the Relation_ keys before opening
        // ServiceDetailActivity, the same steps a tap on a row in the Relation dialog takes.
        App.iscommu = 2;
        App.getCache(context).put("Relation_UID", PublisherID);
        App.getCache(context).put("Relation_UserName", PublisherName);
        startActivity(new Intent(context, ServiceDetailActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private TextView reqid_txt;

    private void GetData() {
        // The spinner is hidden in the failure callback and, on success, only once a non-empty
        // record list arrives.
        service_detail_require.setVisibility(View.VISIBLE);
        Log.i("DANTA_ID2", reqID);
        // ReqID and UID go as two separately encrypted parameters, and the callbacks below run
        // when the request completes.
        App.getXHttpUtils("http://api.market.example/know/GetReqDetail", "ReqID", AESUtils.Encrypt(reqID), "UID", AESUtils.Encrypt(UID), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                disMissPopupWindowPress();
                service_detail_require.setVisibility(View.GONE);
                App.Toast(context, "请检查网络!");
                // Hiding the bid button on failure keeps a bid from being started without loaded
                // details.
                require_detail_btn.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                disMissPopupWindowPress();
                // The encrypted response body is decrypted and then mapped into GetReqDetailBean.
                // Only the first element of its VelvaRix list is used below.
                getReqDetailBean = App.getGson().fromJson(AESUtils.Decrypt(info.result, "YOUR_AES_KEY"), GetReqDetailBean.class);
                LogUtils.e(AESUtils.Decrypt(info.result));
                if (getReqDetailBean.VelvaRix.size() != 0) {
                    // The publisher's ID and name are cached here under activity-specific keys,
                    // with an extra argument of 3600 on each put.
                    App.getCache(context).put("RequireDetailActivity_PublisherID", getReqDetailBean.VelvaRix.get(0).PublisherID, 3600);
                    App.getCache(context).put("RequireDetailActivity_PublisherName", getReqDetailBean.VelvaRix.get(0).PublisherName, 3600);
                    service_detail_require.setVisibility(View.GONE);
                    final GetReqDetailBean.VelvaRix velvaRix = getReqDetailBean.VelvaRix.get(0);
                    // Both the bid and relation buttons are hidden when the viewer is the
                    // publisher or IsAllowApply is "False" or "false". Any other spelling, such as
                    // "FALSE", leaves them visible.
                    if (velvaRix.PublisherID.equals(UID) || velvaRix.IsAllowApply.equals("False") || velvaRix.IsAllowApply.equals("false")) {
                        require_detail_btn.setVisibility(View.GONE);
                        our_real.setVisibility(View.GONE);
                    }
                    // The new label is what the bid button's click handler checks, so matching
                    // server text makes later taps only show a toast.
                    if (velvaRix.ButtonText.equals("您已提交竞标申请")) {
                        require_detail_btn.setText("已竞标");
                    }
                    // These three views are looked up by ID here instead of being injected as
                    // fields.
                    TextView date = (TextView) findViewById(R.id.textview_date);
                    date.setText(velvaRix.AddTime);
                    TextView title = (TextView) findViewById(R.id.textview_title);
                    title.setText(velvaRix.Title);
                    TextView com1 = (TextView) findViewById(R.id.textview_companyduty);
                    com1.setText(velvaRix.PublisherCompany + " " + velvaRix.PublisherDuty);
                    PublisherName_Detail_txt.setText(velvaRix.PublisherName);
                    // GuanXiName is read back by the Relation dialog as the name of the related
                    // person.
                    App.getCache(context).put("GuanXiName",velvaRix.PublisherName);
                    App.getCache(context).put("ServiceId",velvaRix.PublisherID);
                    // Two independent requests with separate callbacks, so each fills only its own
                    // TextView, in whatever order the responses arrive.
                    SearchGetFunction(velvaRix.Industry, Industry_type1, "http://api.market.example/basic/GetIndustry");
                    SearchGetFunction(velvaRix.Function, function_type, "http://api.market.example/know/GetFunction");
                    Price_Detail_txt.setText(velvaRix.Price);
                    // Equal province and city are shown once: "Beijing"/"Beijing" gives "Beijing",
                    // while "Guangdong"/"Shenzhen" gives "Guangdong-Shenzhen".
                    if (velvaRix.ReqProvince.equals(velvaRix.ReqCity)) {
                        ReqCity_Detail_txt.setText(velvaRix.ReqProvince);
                    } else {
                        ReqCity_Detail_txt.setText(velvaRix.ReqProvince + "-" + velvaRix.ReqCity);
                    }
                    ServiceType_Detail_txt.setText(velvaRix.ServiceType);
                    // The description is parsed as HTML so its markup renders as styled text.
                    Desc_Detail_txt.setText(Html.fromHtml(velvaRix.Desc));
                    imageLoader.displayImage(velvaRix.PublisherAvatar, PublisherAvatar_Detail_imag1);
                    TextView jbrs = (TextView) findViewById(R.id.textview_jbrs);
                    jbrs.setText("已有" + velvaRix.Competitors + "人竞标");
                    // Final copies let the anonymous listener below capture the publisher's
                    // values.
                    final String publisherId = velvaRix.PublisherID;
                    final String publisherName = velvaRix.PublisherName;
                    findViewById(R.id.linearlayout_fbf).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goPersonHome(publisherId, publisherName);
                        }
                    });
                    require_detail_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the label set when the server's ButtonText showed an existing
                            // bid, so a repeated bid is refused on the client.
                            if (require_detail_btn.getText().toString().equals("已竞标")) {
                                App.Toast(context, "您已申请竞标!");
                                return;
                            }
                            // This check uses the static User.UID, not the UID field read in
                            // onCreate. Before the bidding form opens, the requirement ID is
                            // cached under "xxx" and the whole bean under "getReqDetailBean".
                            if (!User.UID.equals("0")) {
                                App.getCache(context).put("xxx", velvaRix.ReqID);
                                App.getCache(context).put("getReqDetailBean", getReqDetailBean);
                                startActivity(new Intent(context, BiddingApplicationActivity1.class));
                                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                            } else {
                                startActivity(new Intent(context, LoginActivity.class));
                                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                            }
                        }
                    });
                    search_pingjia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, ServiceCreditEvaluateActivity_service.class));
                            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }

                    });

                    our_real.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Signed-in users hand the publisher ID, this activity, the spinner
                            // and the loaded bean to ServiceDetailUtils.SearchForComm2.
                            if (!UID.equals("0")) {
                                ServiceDetailUtils.SearchForComm2(getReqDetailBean.VelvaRix.get(0).PublisherID, RequireDetailActivity.this,service_detail_require,getReqDetailBean);
                            }else {
                                startActivity(new Intent(context, LoginActivity.class));
                                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                            }

                        }
                    });

                }
            }
        });
    }

    /**
     * Last step of the CheckBasicInfo chain. The bidding form opens only when the first contact
     * record has IsComplete "True". An empty list or any other value sends the user to
     * ContactActivity.
     */
    public void GeContact() {
        RequestParams params = App.getRequestParams();
        params.addBodyParameter("UID", AESUtils.Encrypt(UID));
        App.getHttpUtil("http://api.market.example/user/v2/GetContact", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // The response body is decrypted and then parsed with fastjson, not the Gson
                // instance GetData uses.
                GeContactBean geContactBean = JSON.parseObject(AESUtils.Decrypt(info.result, "YOUR_AES_KEY"), GeContactBean.class);
                if (geContactBean.VelvaRix.size() > 0) {
                    if (geContactBean.VelvaRix.get(0).IsComplete.equals("True")) {
                        disMissPopupWindowPress();
                        startActivity(new Intent(context, BiddingApplicationActivity1.class));
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    } else {
                        Toast.makeText(context, "请完善联系方式", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(context, ContactActivity.class));
                    }
                } else {
                    Toast.makeText(context, "请完善联系方式", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, ContactActivity.class));
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                disMissPopupWindowPress();
                noticeExceptionMessage(arg1, 0);
            }
        });
    }

    /**
     * Middle step of the chain. A first Result of "False" sends the user to
     * ServiceDetailEditActivity; any other value goes on to GeContact.
     */
    public void PublicRequireMethod() {
        RequestParams params = App.getRequestParams();
        params.addBodyParameter("UID", AESUtils.Encrypt(UID));
        App.getHttpUtil("http://api.market.example/know/KspIsExist", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                KspIsExistBean kspIsExistBean = JSON.parseObject(AESUtils.Decrypt(info.result), KspIsExistBean.class);
                if (kspIsExistBean.VelvaRix.get(0).Result.equals("False")) {
                    Toast.makeText(context, "请填写服务资料", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, ServiceDetailEditActivity.class));
                } else {
                    GeContact();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failure at any step ends the chain, hides the popup and reports the message
                // through noticeExceptionMessage.
                disMissPopupWindowPress();
                noticeExceptionMessage(arg1, 0);
            }
        });
    }

    /**
     * First step of the chain; the popup shown here is dismissed by whichever step stops it. A
     * Result of "False" opens PersonDetailActivity; otherwise PublicRequireMethod runs.
     */
    public void CheckBasicInfo() {
        showPopupWindowPress("努力加载中...", true);
        RequestParams params = App.getRequestParams();
        params.addBodyParameter("UID", AESUtils.Encrypt(UID));
        App.getHttpUtil("http://api.market.example/user/CheckBasicInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                KspIsExistBean kspIsExistBean = JSON.parseObject(AESUtils.Decrypt(info.result), KspIsExistBean.class);
                if (kspIsExistBean.VelvaRix.get(0).Result.equals("False")) {
                    Toast.makeText(context, "请填写基本资料", Toast.LENGTH_SHORT).show();
                    disMissPopupWindowPress();
                    startActivity(new Intent(context, PersonDetailActivity.class));
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } else {
                    PublicRequireMethod();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                disMissPopupWindowPress();
                noticeExceptionMessage(arg1, 0);
            }
        });
    }

    /**
     * Builds a transparent dialog headed by the given name and the cached GuanXiName, listing the
     * users in getUserNameBean through GetRealationAdapter.
     */
    public void Relation(String name, final GetUserNameBean getUserNameBean) {
        final Dialog dialog = new Dialog(this,
                R.style.Theme_Transparent);
        View view = View.inflate(context, R.layout.dailinput2_realation1, null);
        dialog.setContentView(view);
        final TextView queding_real = (TextView) view.findViewById(R.id.queding_real);
        TextView realation_1 = (TextView) view.findViewById(R.id.realation_1);
        ListView realation_listview = (ListView) view.findViewById(R.id.realation_listview);
        TextView guanxiren = (TextView) view.findViewById(R.id.guanxiren);
        realation_1.setText(name);
        guanxiren.setText(App.getCache(context).getAsString("GuanXiName"));
        realation_listview.setAdapter(new GetRealationAdapter(context, getUserNameBean));

        queding_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Attaching the item listener after show() still works, because taps are handled on this
        // same UI thread only after this method returns.
        dialog.show();
        realation_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // A tapped row's UID and UserName go to the Relation_ keys with iscommu 2, the
                // same steps goPersonHome takes for the publisher, and the dialog closes after
                // ServiceDetailActivity starts.
                App.iscommu = 2;
                App.getCache(context).put("Relation_UID", getUserNameBean.VelvaRix.get(position).UID);
                App.getCache(context).put("Relation_UserName", getUserNameBean.VelvaRix.get(position).UserName);
                startActivity(new Intent(context, ServiceDetailActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                dialog.dismiss();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so only this finish with the reverse slide runs
        // and not the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bound during ViewUtils.inject in onCreate, so both views respond from the first frame,
     * before any data loads.
     */
    @OnClick({R.id.require_detail_back, R.id.PublisherName_Detail_txt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.require_detail_back:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.PublisherName_Detail_txt:
                // Sets iscommu to 3 and writes no Relation_ keys, unlike goPersonHome, before
                // opening the same ServiceDetailActivity.
                App.iscommu = 3;
                startActivity(new Intent(context, ServiceDetailActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the names for one ID at webUrl and writes them comma-joined into txt. GetData uses
     * it for both industry and function.
     */
    private void SearchGetFunction(String ID, final TextView txt, String webUrl) {
        App.getXHttpUtils(webUrl, "ID", AESUtils.Encrypt(ID), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Only a toast is shown, and the TextView keeps whatever text it already had.
                App.Toast(context, "请检查网络!");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                GetIndustryBean bean = App.getGson().fromJson(AESUtils.Decrypt(info.result), GetIndustryBean.class);
                // Each name is followed by a comma: "IT" and "Finance" build "IT,Finance,", which
                // is trimmed to "IT,Finance". An empty list leaves str empty and txt unchanged.
                String str = "";
                for (int i = 0; i < bean.VelvaRix.size(); i++) {
                    str = str + bean.VelvaRix.get(i).Name + ",";
                }
                // drop the trailing comma
                if (str.length() > 0) {
                    txt.setText(str.substring(0, str.length() - 1));
                }
            }
        });
    }
}
