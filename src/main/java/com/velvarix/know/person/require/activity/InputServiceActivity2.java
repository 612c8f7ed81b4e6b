/*
 * Shows a read-only order summary for the requirement whose ID an earlier screen cached under
 * RequireBeanReqID. onCreate hides the title bar and injects the three text views. It then
 * requests the order view with the encrypted user UUID and requirement ID and fills date, duration
 * and price from the first entry of the decrypted reply.
 */
package com.velvarix.know.person.require.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.KsbOrderViewBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

public class InputServiceActivity2 extends Activity implements Web {

    private static final String AES_KEY = "YOUR_AES_KEY";

    private Context context = this;
    @ViewInject(R.id.input_order_one2)
    private TextView input_order_one2;
    @ViewInject(R.id.input_order_two2)
    private TextView input_order_two2;
    @ViewInject(R.id.input_order_three2)
    private TextView input_order_three2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_input_service2);
        // Views are injected before the request starts so the callback can write to them.
        Init();
        String RequireBeanReqID = App.getCache(context).getAsString("RequireBeanReqID");
        // The UUID falls back to "0" when none is saved, and both IDs are encrypted with the same
        // key used to decrypt the reply.
        App.getXHttpUtils("http://api.service.example/know/KsbOrderView", "UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"), AES_KEY), "ReqID", AESUtils.Encrypt(RequireBeanReqID, AES_KEY), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                App.Toast(context, "请检查网络!");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                KsbOrderViewBean bean;
                // A reply that fails to decrypt or parse leaves bean null instead of throwing on
                // the UI thread.
                try {
                    bean = App.getGson().fromJson(AESUtils.Decrypt(responseInfo.result, AES_KEY), KsbOrderViewBean.class);
                } catch (RuntimeException e) {
                    bean = null;
                }
                // With no usable entry the views keep their layout text.
                if (bean == null || bean.VelvaRix == null || bean.VelvaRix.isEmpty()) {
                    return;
                }
                input_order_one2.setText(bean.VelvaRix.get(0).DateTime);
                // Duration gets an hours suffix, e.g. "2" is shown as "2小时".
                input_order_two2.setText(bean.VelvaRix.get(0).Duration+"小时");
                input_order_three2.setText(bean.VelvaRix.get(0).Price);
            }
        });
    }

    private void Init() {
        ViewUtils.inject(this);
    }

}
