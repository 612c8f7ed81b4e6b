/*
 * Holds shared RongIM state: the cache keys RongConfig uses for the token and SDK user ID, and a
 * static flag that getTokenandconnect checks before calling RongConfig.getToken.
 */
package com.velvarix.know.liveroom.action;

import android.content.Context;

import io.rong.imkit.RongIM;

public class RongImProxy {

    public static final String RONGIM_TOKEN = "RONGIM_TOKEN";
    public static final String RONGIM_USERID = "liveroom_userid";

    /**
     * Set true by RongConfig after a successful connect.
     */
    public static Boolean CONNECT_Success = false;

//        初始化的时候执行一下
    public static void ronginit(Context context) {
        RongIM.init(context);
    }

//    尚未连接成功时去获取token并连接
    public static void getTokenandconnect(String userid, Context context) {
        if (!CONNECT_Success){
            RongConfig.getToken(userid, context);
        }
    }

    public static void initExtensionModule() {
    }

}
