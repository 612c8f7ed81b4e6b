/*
 * Connects the current user to the RongIM chat SDK and configures it. getToken uses a cached token
 * or fetches one from the server, then connect initialises the SDK and connects; on success it
 * caches the SDK user ID, sets RongImProxy.CONNECT_Success, registers the text and voice row
 * providers and loads the user's name and avatar through currentuserinfo. Server responses are
 * AES-decrypted before Gson parses them. callNet is a separate instance helper that reports
 * success or error to its callback.
 */
package com.velvarix.know.liveroom.action;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GetBasicInfoBean;
import com.velvarix.know.bean.GetRongTokenBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.StringUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongConfig {

    public static final String TAG = "httpUtils";

    /**
     * Receives the outcome of callNet; its type is the private RequestCallback interface below.
     */
    public RequestCallback resultcallbakc;

    public RongConfig(RequestCallback callbakc) {
        this.resultcallbakc = callbakc;
    }

    public void callNet(String url, Map<String, String> params) {
        App.getXHttpUtils(url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("liveCreateTeachClass", "网路出错" + error.toString());
                resultcallbakc.showErrorInfo();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                result = AESUtils.Decrypt(result);
                ErrorBean resultdata = new Gson().fromJson(result, ErrorBean.class);
                // Success means the decrypted body parsed and its VelvaRix list has at least one
                // entry; a null result or an empty list counts as an error.
                if (resultdata != null && resultdata.VelvaRix != null && resultdata.VelvaRix.size() > 0) {
                    resultcallbakc.showSuccessInfo();
                } else {
                    Log.e("liveCreateTeachClass", "返回结果出错");
                    resultcallbakc.showErrorInfo();
                }
            }
        });
    }

    private interface RequestCallback {
        void showSuccessInfo();

        void showErrorInfo();
    }

    public static void getToken(final String userid, final Context context) {
        // 直接从缓存里去取token
        String token = App.getCache(context).getAsString(RongImProxy.RONGIM_TOKEN);
        // Only a non-empty cached token skips the server round trip.
        if (!StringUtil.isEmpty(token)) {
            connect(userid, token, context);
            return;
        }
        // 进行token的更新操作
        Map<String, String> params = new HashMap<String, String>();
        params.put("UID", userid);
        App.getXHttpUtils("http://api.sample-host.example/Live/GetRongToken", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure is only logged; CONNECT_Success stays false, so a later
                // RongImProxy.getTokenandconnect call starts over.
                Log.e("liveGetToken", "网路出错" + error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //解密
                String result = responseInfo.result;
                result = AESUtils.Decrypt(result);
                GetRongTokenBean resultdata = new Gson().fromJson(result, GetRongTokenBean.class);
                if (resultdata != null && resultdata.VelvaRix != null && resultdata.VelvaRix.size() > 0) {
                    GetRongTokenBean.VelvaRix velvarix = resultdata.VelvaRix.get(0);
                    // Only a Result equal to true in any letter case connects, using the Token
                    // from the first entry; anything else is logged with the server's Msg.
                    String resultparam = velvarix.Result.toLowerCase();
                    String msg = velvarix.Msg;
                    if ("true".equalsIgnoreCase(resultparam)) {
                        Log.e("liveGetToken", resultparam + " msg=" + msg);
                        connect(userid, velvarix.Token, context);

                    } else {
                        Log.e("liveGetToken", "返回结果出错" + msg);
                    }
                } else {
                    Log.e("liveGetToken", "返回结果出错");
                }
            }
        });
    }

    private static void connect(final String chinavalueuserid, String token, final Context context) {
        // 初始化SDK
        RongIM.init(context.getApplicationContext());

        // 连接服务器
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String s) {
                Log.d("connect", "--onSuccess" + s);
                // 融云用户id的保存
                App.getCache(context).put(RongImProxy.RONGIM_USERID, s);
                // Set only here; onTokenIncorrect and onError leave it false, so the next
                // getTokenandconnect call tries again.
                RongImProxy.CONNECT_Success = true;
                RongIM.getInstance().setMaxVoiceDurationg(60);
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                // Registers the two providers in this package so text and voice rows use their
                // ProviderTag settings.
                RongIM.getInstance().registerMessageTemplate(new TextMsgViewProvider());
                RongIM.getInstance().registerMessageTemplate(new VoiceMsgViewProvider(context));

                // 从网络获取当前用户的个人信息，进设置相应的消息模块
                currentuserinfo(context, chinavalueuserid, s);
                // 注册拓展栏
                RongImProxy.initExtensionModule();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                //连接融云失败
            }
        });
    }

    //获取当前用户信息
    public static void currentuserinfo(final Context context, String userid, final String ronguserid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UID", userid);
        App.getXHttpUtils("http://api.sample-host.example/user/GetBasicInfo", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //解密
                String result = responseInfo.result;
                try {
                    // Decrypts with an explicitly passed key, unlike the one-argument calls above.
                    result = AESUtils.Decrypt(result, "YOUR_AES_KEY_HERE");
                    GetBasicInfoBean getBasicInfoBean = App.getGson().fromJson(result, GetBasicInfoBean.class);
                    // Takes name and avatar from the first entry; a null bean or empty list throws
                    // inside the try, so only the log below runs and the current user info stays
                    // unset.
                    UserInfo userinfo = new UserInfo(ronguserid, getBasicInfoBean.VelvaRix.get(0).UserName, Uri.parse(getBasicInfoBean.VelvaRix.get(0).Avatar));
                    RongIM.getInstance().setCurrentUserInfo(userinfo);
                } catch (Exception e) {
                    Log.e("parse bscibaaninfo", "解析出错");
                }
            }
        });
    }
}
