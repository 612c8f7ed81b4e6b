/*
 * Shows the user's charge-account screen. On creation it injects views, wires the two item rows to
 * click handling, and sends two requests keyed by the stored user id: one for basic info and one
 * for the balance. Both send the id encrypted and decrypt the reply before Gson parses it. The
 * balance reply is written into the balance text view and the basic-info reply is kept in a field.
 * The cash-out click reads both, so it only proceeds once both replies have arrived.
 */
package com.velvarix.know.person;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetBalanceBean;
import com.velvarix.know.bean.GetBasicInfoBean;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

/***************************************************************************************
 * 功能简述：收费帐户Activity
 **************************************************************************************/

public class AccountActivity extends BaseActivity implements View.OnClickListener {

    /** 全局Context */
    private Context appContext = null;

    @ViewInject(R.id.accounthome_balance)
    private View balanceItemVIew = null;

    @ViewInject(R.id.accounthome_paydetail)
    private View payDetailItemView = null;

    /** 系金 */
    @ViewInject(R.id.textview_money)
    private TextView userBalanceTv = null;

    /** 进度条 */
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar = null;

    /** 用户基本信息 */
    private GetBasicInfoBean getBasicInfoBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountinfo);
        appContext = getApplicationContext();
        // Injection must follow setContentView, since the annotated fields are looked up in the
        // inflated layout, and must precede initUI, which dereferences them.
        ViewUtils.inject(this);
        initUI();
        requestData();
        getMoney();
    }

    private void initUI() {
        balanceItemVIew.setOnClickListener(this);
        payDetailItemView.setOnClickListener(this);
    }

    /** 请求用户基本信息 */
    private void requestData() {
        progressBar.setVisibility(View.VISIBLE);
        String mUID = UserHelper.getUserID(AccountActivity.this);
        // Without a stored user id the screen shows a login prompt and closes, so no request is
        // sent.
        if (StringUtil.isEmpty(mUID)) {
            ViewHelper.showToast(AccountActivity.this, "请先登录");
            finish();
            return;
        }
        String uid = AESUtils.Encrypt(mUID, "AES_KEY_PLACEHOLDER");
        String url = "http://api.service.example/user/GetBasicInfo";
        App.getXHttpUtils(url, "UID", uid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                progressBar.setVisibility(View.GONE);
                getBasicInfoBean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result, "AES_KEY_PLACEHOLDER"), GetBasicInfoBean.class);
                App.getGson().fromJson(AESUtils.Decrypt(arg0.result, "AES_KEY_PLACEHOLDER"),
                        GetBasicInfoBean.class);
                // The reply counts as valid only when its list holds exactly one entry; any other
                // size, or a null parse, shows a failure toast.
                if (getBasicInfoBean != null
                    && CListUtil.getSize(getBasicInfoBean.VelvaRix) == 1) {

                } else {
                    ViewHelper.showToast(appContext, "获取数据失败");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(appContext, "请检查网络!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view against the injected row references.
        if (v == balanceItemVIew) {
            toGetCash();
        } else if (v == payDetailItemView) {
            JumpHelper.toIncomeAndOut(this, 0);
        }
    }

    private void toGetCash() {
        String userBalance = StringUtil.f(userBalanceTv.getText().toString());
        // The balance is read back from the displayed text, so this is a string comparison: a
        // blank value or exactly "0.0" stops here with a toast.
        if (StringUtil.isEmpty(userBalance) || "0.0".equals(userBalance)) {
            ViewHelper.showToast("暂时无余额可提现");
            return;
        }
        // Cash-out needs the basic-info reply; until it has arrived, or if it held no entries, the
        // click is ignored.
        if (getBasicInfoBean == null || CListUtil.isEmpty(getBasicInfoBean.VelvaRix)) {
            return;
        }
        // Only the first entry supplies the id and name passed on with the balance text; an empty
        // id skips the jump.
        String userID = getBasicInfoBean.VelvaRix.get(0).UID;
        String userName = getBasicInfoBean.VelvaRix.get(0).UserName;
        if (StringUtil.isNotEmpty(userID)) {
            JumpHelper.toGetCash(AccountActivity.this, userID, userName, userBalance);
        }

    }

    /**
     * Fetches the balance independently of requestData; with no stored user id it returns
     * silently, leaving the login prompt to requestData.
     */
    public void getMoney() {
        String mUID = UserHelper.getUserID(appContext);
        if (StringUtil.isEmpty(mUID)) {
            return;
        }
        String UID = AESUtils.Encrypt(mUID, "AES_KEY_PLACEHOLDER");
        String url = "http://api.service.example/user/GetBalance";
        App.getXHttpUtils(url, "UID", UID, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Any exception while decrypting, parsing or reading the first entry, including an
                // empty list, lands in the catch and shows a toast.
                try {
                    GetBalanceBean bean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result, "AES_KEY_PLACEHOLDER"), GetBalanceBean.class);
                    userBalanceTv.setText(bean.VelvaRix.get(0).Balance);
                } catch (Exception e) {
                    ViewHelper.showToast(appContext, "获取数据失败");
                }


            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });
    }

}
