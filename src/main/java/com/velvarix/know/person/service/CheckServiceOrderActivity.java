/*
 * Shows the booked order for a request picked on an earlier screen. On create it reads that
 * request from the cache under "kspReqListBean". It then sends the user's stored UUID and the
 * request's ReqID, both AES-encrypted, to the order endpoint. The reply is decrypted and parsed
 * into KspOrderBean. The first record fills the time, duration and price views, and failures show
 * a network toast.
 */
package com.velvarix.know.person.service;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.KspOrderBean;
import com.velvarix.know.bean.KspReqListBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

public class CheckServiceOrderActivity extends BaseActivity implements Web{
     private Context context = this;
     @ViewInject(R.id.qqqq_time_long1)
       private  TextView order_time;
     @ViewInject(R.id.qqqq_time_long2)
     private  TextView order_duration;
     @ViewInject(R.id.qqqq_time_long3)
     private  TextView order_price;
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_service_order);
		// Injection has to come after setContentView, because the annotated fields are looked up
		// in the layout that was just set.
		ViewUtils.inject(this);
		// The opener has to have cached the selected request under this key, because its ReqID is
		// read here with no check.
		KspReqListBean.VelvaRix  velvaRix=(KspReqListBean.VelvaRix) App.getCache(context).getAsObject("kspReqListBean");
	
		App.getXHttpUtils("http://api.service.example/know/KspOrder", "UID", 
				 AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"), "YOUR_AES_KEY"),
				 "ReqID",AESUtils.Encrypt(velvaRix.ReqID, "YOUR_AES_KEY"),
				 new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						KspOrderBean  bean=App.getGson().fromJson(
								AESUtils.Decrypt(arg0.result, "YOUR_AES_KEY"),KspOrderBean.class);
						// Only the first record is shown. With an empty list the views keep their
						// layout text and the money label is left as the layout sets it.
						if(bean.VelvaRix.size()>0){
							order_time.setText(bean.VelvaRix.get(0).DateTime);
							 order_duration.setText(bean.VelvaRix.get(0).Duration+"小时");
							 order_price.setText(bean.VelvaRix.get(0).Price);
							 findViewById(R.id.textview_money).setVisibility(View.VISIBLE);
							
						}
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
					}
		});
	
	}
}
