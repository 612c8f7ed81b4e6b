/*
 * Shows the details of one application: onCreate takes the request record from the app cache, and
 * every onResume posts the encrypted user ID and request ID, decrypts the reply, and fills
 * location, reason, duration, price and time from the first returned entry.
 */
package com.velvarix.know.person.service;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.KspApplyViewBean;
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

public class BiddingApplicationActivity extends  BaseActivity implements Web {
	@ViewInject(R.id.bidding_location)
	private TextView bidding_location;
	@ViewInject(R.id.bidding_reason)
	private TextView bidding_reason;
	@ViewInject(R.id.bidding_timelong)
	private TextView bidding_timelong;
	@ViewInject(R.id.bidding_price)
	private TextView bidding_price;
	private Context context = this;
	@ViewInject(R.id.time_rock)
	private TextView  time_rock ;
	private View inflate;
	private KspReqListBean.VelvaRix velvaRix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bidding_application);
		// Expects another screen to have stored this object in the app cache under
		// "kspReqListBean" before this one starts.
		velvaRix=(KspReqListBean.VelvaRix) App.getCache(context).getAsObject("kspReqListBean");
		
		
		Init();

	}

	private void Init() {
		// Injection runs after setContentView, so the annotated views can be found in the loaded
		// layout.
		ViewUtils.inject(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, so the details are fetched again each time the screen returns; the
		// user ID defaults to "0".
		App.getXHttpUtils("http://api.service.example/know/KspApplyView","UID",AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"),"YOUR_AES_KEY"),
				"ReqID",AESUtils.Encrypt(velvaRix.ReqID, "YOUR_AES_KEY")
				,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						KspApplyViewBean bean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result, "YOUR_AES_KEY"), KspApplyViewBean.class);
						// An empty list leaves every view as it is.
						if(bean.VelvaRix.size()>0){
							String province=bean.VelvaRix.get(0).Province;
							String city=bean.VelvaRix.get(0).City;
							// When province and city are the same string, it is shown once;
							// otherwise the two are joined with no separator.
							if(province.equals(city)){
								bidding_location.setText(city);
							}else{
								bidding_location.setText(province+city);
							}
							bidding_reason.setText(Html.fromHtml(bean.VelvaRix.get(0).Reason));
							// Duration is shown with an hours suffix.
							bidding_timelong.setText(bean.VelvaRix.get(0).Duration+"小时");
							bidding_price.setText(bean.VelvaRix.get(0).Price);
							// The money label is made visible only after a price has been loaded.
							findViewById(R.id.textview_money).setVisibility(View.VISIBLE);
							time_rock.setText(bean.VelvaRix.get(0).AddTime);
						}
					}

				});
	}
}
