/*
 * Shows a live-room conversation screen whose title bar offers a stop button only to the publisher
 * of a session that has begun and not yet ended. The session comes from an object cached under
 * "liveroomid", and the user ID comes from shared preferences under "UUID", with "0" as the
 * default. Pressing the button posts the live ID and user ID to the server's finish call. The
 * reply is decrypted and parsed; on success the screen toasts, finishes and sends the
 * BROADCAT_LIVEROOM_STOP broadcast, and otherwise it shows a failure dialog.
 */
package com.velvarix.know.liveroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.GetLiveDetailBean;
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

public class LiveConversationActivity extends FragmentActivity{

    final String TAG = getClass().getSimpleName();
    private TitleBar titleBar = null;
    /**
     * Stays null when the cache holds nothing; refresh fills it, and doStop reads its liveid.
     */
    private GetLiveDetailBean.VelvaRix info = null;
    /**
     * Set only when a cached session exists; doStop sends it as UID.
     */
    private String userID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_conversation);
        initUI();
    }

    private void initUI() {
        titleBar = (TitleBar)findViewById(R.id.my_honner_bar);
        // The right button starts cleared, and refresh sets its label only when every stop
        // condition holds.
        titleBar.setRightBtn(null);

        titleBar.setOnTxtBtnClickListener(new TitleBar.OnTxtBtnClickListener()
        {
            @Override
            public void onTxtBtnClick(View v)
            {
                doStop();
            }
        });

        refresh();
    }

    private void refresh(){
        info = (GetLiveDetailBean.VelvaRix)App.getCache(getApplicationContext()).getAsObject("liveroomid");
        if(info != null){
            userID = App.getSP(getApplicationContext()).getString("UUID", "0");
            // All three checks must pass. For example, IsBegin true, IsEnd false and a PublisherID
            // equal to the stored UUID show the button, while an ended session or another user's
            // session leaves it hidden.
            if(StringUtil.parseBoolean(info.IsBegin) && ! StringUtil.parseBoolean(info.IsEnd) && StringUtil.f(info.PublisherID).equals(userID)){
                titleBar.setRightBtn("结束");
            }
        }
    }

    private void doStop(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("LiveID", info.liveid);
        params.put("UID", userID);
        App.getXHttpUtils("http://api.liveroom.example/Live/LiveSetFinish", params, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException error, String msg)
            {
                ViewHelper.showTipDialog(LiveConversationActivity.this, R.string.liveroom_label_stop_failure);
                Log.i(TAG, "获取消息出错");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                // Success depends only on the first entry's Result, so a null bean or an empty
                // list falls through to the failure dialog.
                KspIsExistBean kspIsExistBean = JSON.parseObject(AESUtils.Decrypt(responseInfo.result), KspIsExistBean.class);
                boolean isSuccess = false;
                if(kspIsExistBean != null && ! CListUtil.isEmpty(kspIsExistBean.VelvaRix)){
                    isSuccess = StringUtil.parseBoolean(kspIsExistBean.VelvaRix.get(0).Result);
                }
                if(isSuccess){
                    ViewHelper.showToast(LiveConversationActivity.this, R.string.liveroom_label_stop_success);
                    finish();
                    // finish() only schedules teardown, so this broadcast is still sent from the
                    // closing activity.
                    sendBroadcast(new Intent("BROADCAT_LIVEROOM_STOP"));
                }else{
                    ViewHelper.showTipDialog(LiveConversationActivity.this, R.string.liveroom_label_stop_failure);
                }
            }
        });
    }

}
