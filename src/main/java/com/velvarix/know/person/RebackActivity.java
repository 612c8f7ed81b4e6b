/*
 * Feedback screen. The submit control checks that text was entered, sends users without a stored
 * UUID to LoginActivity, and otherwise posts the text to the FeedBack endpoint. Both values go out
 * AES-encrypted. The reply is decrypted and parsed as a ResultBean, and the screen either thanks
 * the user and closes or shows the server's message.
 */
package com.velvarix.know.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.ResultBean;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;

/**
 * 意见反馈
 */
public class RebackActivity extends BaseActivity implements Web {
    @ViewInject(R.id.edittext_reback)
    private EditText edittext_reback;
    @ViewInject(R.id.textview_tj)
    private EditText textview_tj;
    @ViewInject(R.id.progressBar)
    private EditText progressBar;
    
    @OnClick({R.id.textview_tj})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.textview_tj:
            // Only an exactly empty string is rejected; whitespace-only text passes because it is
            // not trimmed.
            if (edittext_reback.getText().toString().equals("")) {
                noticeMessage("反馈内容不能为空", 0);
            }
            else {
                // A UUID of 0, the default when none is stored, counts as logged out; the typed
                // feedback stays in the field while the login screen opens.
                if (App.getSP(this).getString("UUID", "0").equals("0")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
                else {
                    upLoadReback(edittext_reback.getText().toString());
                }
            }
            break;
        }
    }
    
    /**
     * 意见反馈接口
     * @param content
     */
    private void upLoadReback(String content) {
        // Each callback dismisses this loading popup first, before any parsing or message.
        showPopupWindowPress("数据加载中...", true);
        RequestParams mRequestParams = App.getRequestParams();
        mRequestParams.addBodyParameter("UID", AESUtils.Encrypt(App.getSP(this).getString("UUID", "0")));
        mRequestParams.addBodyParameter("Content", AESUtils.Encrypt(content));
        App.getHttpUtil("http://api.service.example/know/FeedBack", mRequestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                disMissPopupWindowPress();
                noticeExceptionMessage("请检查网络!", 0);
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                disMissPopupWindowPress();
                // The body is decrypted with the shared key before fastjson maps it. Only the
                // first VelvaRix entry is checked, and Result must be exactly the string True.
                ResultBean geContactBean = JSON.parseObject(
                        AESUtils.Decrypt(arg0.result, "AES_KEY_PLACEHOLDER"),
                        ResultBean.class);
                // An empty VelvaRix list ends with no message, and the screen stays open.
                if (geContactBean.VelvaRix.size() > 0) {
                    if (geContactBean.VelvaRix.get(0).Result.equals("True")) {
                        noticeMessage("感谢您的宝贵意见", 0);
                        finish();
                        // The closing animation slides in from the left, the reverse of the
                        // transition used when opening the login screen.
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    }
                    else {
                        noticeMessage(geContactBean.VelvaRix.get(0).Msg, 0);
                    }
                }
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reback);
        ViewUtils.inject(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reback, menu);
        return true;
    }
}
