/*
 * Sends an invitation message to the user whose id is held in ServiceDetailActivity.idYaoqing.
 * Each time the screen resumes, getData asks the server whether the logged-in user has published a
 * valid requirement. It skips the check once the static isFbxq flag is true. If the answer is
 * "False", a bottom popup offers to open ServiceRequireActivity. The submit button checks for
 * non-empty text and a login, then upLoadReback posts the encrypted sender id, target id and
 * content, and closes the screen on a "True" result. Login is detected by a stored "UUID" other
 * than the default "0".
 */
package com.velvarix.know.person.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.bean.ResultBean;
import com.velvarix.know.home.activity.ServiceRequireActivity;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.ui.tittle.TitleBar;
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

public class YaoQingActivity extends BaseActivity implements Web {
    @ViewInject(R.id.edittext_reback)
    private EditText edittext_reback;
    @ViewInject(R.id.progressBar)
    private EditText progressBar;
    @ViewInject(R.id.textview_tj)
    private TextView textview_tj;
    /**
     * Static, so once a check succeeds it stays true for every later instance in the same process
     * and the server is not asked again.
     */
    public static boolean isFbxq = false;//判断是否发布有效需求
    public String notice = "您还没有发布有效需求，无法邀请，请先发布需求，发布完成后方可进行邀请。";

    @OnClick(R.id.textview_tj)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_tj:
                // Only a truly empty field is rejected, so text of spaces alone is still sent.
                if (edittext_reback.getText().toString().equals("")) {
                    noticeMessage("请输入邀请内容", 0);
                } else {
                    // A missing UUID reads back as "0", which is treated as not logged in and
                    // sends the user to LoginActivity instead of posting.
                    if (App.getSP(this).getString("UUID", "0").equals("0")) {
                        Intent toLogin = new Intent(this, LoginActivity.class);
                        startActivity(toLogin);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    } else {
                        upLoadReback(edittext_reback.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The blocking progress popup is dismissed in both callbacks, so it never stays on screen
     * after the request ends.
     */
    private void upLoadReback(String Content) {
        showPopupWindowPress("数据加载中...", true);
        RequestParams entity = App.getRequestParams();
        entity.addBodyParameter("FromUID", AESUtils.Encrypt(App.getSP(this).getString("UUID", "0")));
        // The target id is read from a static field of ServiceDetailActivity, so it must have been
        // set there before this screen is used.
        entity.addBodyParameter("ToUID", AESUtils.Encrypt(ServiceDetailActivity.idYaoqing));
        entity.addBodyParameter("Content", AESUtils.Encrypt(Content));
        App.getHttpUtil("http://api.service.example/know/KsbInvite", entity, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                disMissPopupWindowPress();
                noticeExceptionMessage("请检查网络!", 0);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                disMissPopupWindowPress();
                String s = arg0.result;
                // This reply is decrypted with an explicit key argument, unlike the check in
                // getData, which uses the one-argument overload.
                s = AESUtils.Decrypt(s, "AES_KEY_PLACEHOLDER");
                ResultBean geContactBean = JSON
                        .parseObject(s, ResultBean.class);
                // An empty result list shows nothing and leaves the screen open; only a "True"
                // first entry counts as success, and any other result shows the server's Msg.
                if (geContactBean.VelvaRix.size() > 0) {
                    if (geContactBean.VelvaRix.get(0).Result.equals("True")) {
                        noticeMessage("邀请成功", 0);
                        finish();
                        overridePendingTransition(R.anim.slide_left_in,
                                R.anim.slide_right_out);
                    } else {
                        noticeMessage(geContactBean.VelvaRix.get(0).Msg, 0);
                    }
                }
            }
        });
    }

    /**
     * Runs from onResume, so the check repeats after returning from login or from publishing a
     * requirement, until it succeeds once and sets isFbxq.
     */
    public void getData() {
        if (!isFbxq) {
            App.getSP(this).getString("UUID", "0");
            if (App.getSP(this).getString("UUID", "0")
                    .equals("0")) {
                Intent intent = new Intent(this,
                        LoginActivity.class);
                startActivity(intent);
            } else {
                showPopupWindowPress("数据加载中...", true);
                //封装上传需要的值
                RequestParams entity = App.getRequestParams();
                entity.addBodyParameter("FromUID", AESUtils.Encrypt(App.getSP(this).getString("UUID", "0")));
                String url = "http://api.service.example/know/KsbInviteCheck";
                //发送网络请求
                App.getHttpUtil(url, entity, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        //解密数据
                        String s = AESUtils.Decrypt(arg0.result);
                        // Parse errors are folded into null, so the popup is dismissed and the
                        // user gets no prompt rather than a crash.
                        KspIsExistBean kspIsExistBean = null;
                        try {
                            kspIsExistBean = JSON.parseObject(s, KspIsExistBean.class);
                        } catch (Exception e) {
                            kspIsExistBean = null;
                        }
                        if (kspIsExistBean == null || kspIsExistBean.VelvaRix == null
                                || kspIsExistBean.VelvaRix.size() == 0) {
                            disMissPopupWindowPress();
                            return;
                        }
                        // Only the exact string "False" triggers the prompt; any other value, for
                        // example "True", marks the requirement as present.
                        if (kspIsExistBean.VelvaRix.get(0).Result.equals("False")) {
                            disMissPopupWindowPress();
                            // The popup's button opens the requirement form; after the user
                            // returns, onResume runs getData again and re-checks.
                            showPopupWindowPressBottom("邀请提示", notice, "发布一条新需求", new BottomClickListener() {
                                @Override
                                public void bottomClick(View v) {
                                    disMissPopupWindowPressBottom();
                                    Intent intent = new Intent(YaoQingActivity.this, ServiceRequireActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                                }
                            },true);
                        } else {
                            disMissPopupWindowPress();
                            isFbxq = true;
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        disMissPopupWindowPress();
                        finish();
                        overridePendingTransition(R.anim.slide_left_in,
                                R.anim.slide_right_out);
                        noticeExceptionMessage(msg, 0);
                    }
                });
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reback);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTittleText("邀请竞标");
        TextView title = (TextView) findViewById(R.id.textview_title);
        title.setText("邀请内容");
        // Injection must happen before textview_tj and edittext_reback are used below, because
        // those fields are null until ViewUtils fills them.
        ViewUtils.inject(this);
        textview_tj.setText("邀请竞标");
        edittext_reback.setHint("请输入邀请内容，详细的描述有助于提高成功率");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reback, menu);
        return true;
    }

}
