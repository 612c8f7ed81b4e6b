/*
 * Screen where a user applies to withdraw cash to a bank card. onCreate reads the user id, name
 * and balance from the intent extras. If the id is empty it only shows a parameter error;
 * otherwise it wires the listeners and loads the bank list from the server. The bankList and
 * selectedBank fields link the steps. The loaded list feeds the bank choice dialog, and the choice
 * from that dialog is required by doCommit, which posts the bank id, card number and amount with
 * the user id. The shared progress bar is shown while each request runs.
 */
package com.velvarix.know.person;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.person.bean.RespBankList;
import com.velvarix.know.person.bean.RespBase;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.ui.utils.ICallback;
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

import java.util.ArrayList;
import java.util.HashMap;

//申请提现
public class GetCashActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Extra keys read in handleIntent with getString, so callers must put these values as strings.
     */
    public static final String KEY_USERID = "USERID";
    public static final String KEY_USERNAME = "USERNAME";
    public static final String KEY_USERBALANCE = "USERBALANCE";

    private Context context = null;

    @ViewInject(R.id.getcash_titlebar)
    private TitleBar titleBar = null;

    @ViewInject(R.id.getcash_username)
    private TextView userNameTv = null;

    @ViewInject(R.id.getcash_balance)
    private TextView balanceTv = null;

    @ViewInject(R.id.getcash_banklist)
    private TextView bankListTv = null;

    @ViewInject(R.id.getcash_bankno)
    private EditText cardNoEt = null;

    @ViewInject(R.id.getcash_money)
    private EditText moneyEt = null;

    @ViewInject(R.id.getcash_cancel)
    private Button cancelBtn = null;

    @ViewInject(R.id.getcash_get)
    private Button getBtn = null;

    @ViewInject(R.id.progressbar)
    private ProgressBar progressBar = null;

    /**
     * Filled only from intent extras in handleIntent; no other code sets these three fields.
     */
    private String userID = null;
    private String userName = null;
    private String balance = null;
    /**
     * Null until getBankList succeeds; the dialog lists entries in this order, so a dialog index
     * maps straight back to an entry here.
     */
    private ArrayList<RespBankList.BankInfo> bankList = null;
    /**
     * Set only by selectBank; doCommit will not send anything while this is still null.
     */
    private RespBankList.BankInfo selectedBank = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //默认的内容的布局
        this.setContentView(R.layout.activity_get_cash);

        //注解
        ViewUtils.inject(this);

        this.context = this;

        this.handleIntent();

        // With no user id, initUI and getBankList are skipped, so no click listeners are attached
        // and the buttons do nothing.
        if (StringUtil.isEmpty(this.userID))
        {
            ViewHelper.showParamErrorTip(this);
        }
        else
        {
            this.initUI();
            this.getBankList();
        }
    }
    /**
     * 处理
     * 取值
     */
    private void handleIntent()
    {
        // With no extras bundle at all, the three fields stay null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null)
        {
            this.userID = bundle.getString(KEY_USERID);
            this.userName = bundle.getString(KEY_USERNAME);
            this.balance = bundle.getString(KEY_USERBALANCE);
        }
    }
    /**
     * 初始化UI
     */
    private void initUI()
    {
        // The title bar back button goes through the same doCancel as the cancel button.
        this.titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener()
        {

            @Override
            public void onBackClick(View v)
            {
                doCancel();
            }
        });

        this.balanceTv.setText(StringUtil.f(this.balance));
        this.userNameTv.setText(StringUtil.f(this.userName));
        this.bankListTv.setOnClickListener(this);
        this.getBtn.setOnClickListener(this);
        this.cancelBtn.setOnClickListener(this);
    }
    /**
     * 取消关闭当前页
     */
    private void doCancel()
    {
        JumpHelper.finish(this);
    }
    /**
     * 申请提现
     */
    private void doCommit()
    {
        // Checks run in order: bank, then card number, then amount. The first missing one shows
        // its toast and no request is sent.
        if (this.selectedBank == null)
        {
            ViewHelper.showToast("请选择开户银行");
        }
        else if (StringUtil.isEmpty(this.cardNoEt))
        {
            ViewHelper.showToast("请填写银行卡号");
        }
        else if (StringUtil.isEmpty(this.moneyEt))
        {
            ViewHelper.showToast("请填写提现金额");
        }
        else
        {
            // Disabling the button before the request blocks a second submit until stopLoad
            // enables it again.
            this.progressBar.setVisibility(View.VISIBLE);
            this.getBtn.setEnabled(false);

            // Form values come from the user id extra, the current edit text contents and the
            // chosen bank's id.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("UID", this.userID);
            params.put("Money", StringUtil.getText(this.moneyEt));
            params.put("BankID", this.selectedBank.getBankID());
            params.put("CardNumber", StringUtil.getText(this.cardNoEt));

            App.request("http://api.sample.example/user/GetMoney", params, new RequestCallBack<String>()
            {

                @Override
                public void onSuccess(ResponseInfo<String> info)
                {
                    // Message choice: the server msg is used when present. Success with a blank
                    // msg gets a default success text. A null response, or a failure with a blank
                    // msg, gets the generic failure text. Example: success with msg "" shows the
                    // success toast and closes the page; failure with a msg shows that msg and the
                    // page stays open.
                    RespBase resp = (RespBase) App.getBeanFromJson(RespBase.class, info);
                    String errMsg = null;
                    if (resp != null)
                    {
                        errMsg = resp.getMsg();
                        if (resp.isSuccess())
                        {
                            if (StringUtil.isEmpty(errMsg))
                            {
                                errMsg = "申请提现成功";
                            }
                            // Finishing does not end this callback, so the toast and stopLoad
                            // below still run.
                            doCancel();
                        }
                    }
                    if (StringUtil.isEmpty(errMsg))
                    {
                        errMsg = "申请提现失败";
                    }
                    ViewHelper.showToast(errMsg);
                    stopLoad();
                }

                @Override
                public void onFailure(HttpException error, String msg)
                {
                    ViewHelper.showToast("申请提现失败");
                    stopLoad();
                }

                // Called on both success and failure, so the progress bar hides and the button
                // comes back either way.
                private void stopLoad()
                {
                    progressBar.setVisibility(View.GONE);
                    getBtn.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatch compares identity against the injected views; any other view is ignored.
        if (v == this.bankListTv)
        {
            this.respChooseBank();
        }
        else if (v == this.getBtn)
        {
            this.doCommit();
        }
        else if (v == this.cancelBtn)
        {
            this.doCancel();
        }
    }
    /**
     * 选择银行
     * @param bankInfo
     */
    private void selectBank(RespBankList.BankInfo bankInfo)
    {
        // A null choice is ignored, so any earlier selection and its label stay as they were.
        if (bankInfo != null)
        {
            // The label switches to the activity_textcolor1 color once a real bank is shown.
            this.bankListTv.setTextColor(this.context.getResources().getColor(R.color.activity_textcolor1));
            this.bankListTv.setText(bankInfo.toString());
            this.selectedBank = bankInfo;
        }
    }
    /**
     * 选择银行界面
     */
    private void respChooseBank()
    {
        if (CListUtil.isEmpty(this.bankList))
        {
            ViewHelper.showToast("暂无银行信息");
        }
        else
        {
            // Labels are built from toString in list order, so the index the dialog returns
            // matches bankList.
            ArrayList<String> list = new ArrayList<String>();
            for (RespBankList.BankInfo bankInfo : this.bankList)
            {
                list.add(bankInfo.toString());
            }
            String[] chooseItems = list.toArray(new String[]{});
            ViewHelper.showChooseDialog(this.context, "请选择开户银行", chooseItems, new ICallback()
            {

                @Override
                public void callback(int callbackType, Object... params)
                {
                    // Only an Integer first parameter is handled; callbackType is not looked at.
                    if (params != null && params.length > 0)
                    {
                        if (params[0] instanceof Integer)
                        {
                            int index = (Integer) params[0];
                            RespBankList.BankInfo bankInfo = bankList.get(index);
                            selectBank(bankInfo);
                        }
                    }
                }
            });
        }
    }
    /**
     * 获取银行信息列表
     */
    private void getBankList()
    {
        // Only the progress bar is shown here; the submit button stays enabled while the list
        // loads.
        this.progressBar.setVisibility(View.VISIBLE);
        App.request("http://api.sample.example/user/GetMoneyBankList", null, new RequestCallBack<String>()
        {

            @Override
            public void onSuccess(ResponseInfo<String> info)
            {
                // A null response leaves bankList unchanged. Otherwise the list is replaced by
                // whatever the response holds.
                RespBankList resp = (RespBankList) App.getBeanFromJson(RespBankList.class, info);
                if (resp == null)
                {
                    ViewHelper.showToast("获取银行数据失败");
                }
                else
                {
                    bankList = resp.getBankList();
                }
                stopLoad();
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                ViewHelper.showToast("获取银行数据失败");
                stopLoad();
            }

            private void stopLoad()
            {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
