/*
 * Shows the other party's contact details and lets the user call them. The id to look up is read
 * from the cache. Which cache key is used depends on the shared App.iscommu flag, set by whichever
 * screen opened this one. Two separate requests run with that id: one fills phone, email and
 * WeChat from the first contact record, the other fills the name from basic info. Each request
 * calls App.Toast on failure. goDetail passes the same id on to the detail screen.
 */
package com.velvarix.know.person.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GeContactBean;
import com.velvarix.know.bean.GetBasicInfoBean;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

/**
 * 服务方信息 
 */
public class CommucateWithServiceActivity extends BaseActivity{
	private Context context =this;
	@ViewInject(R.id.requiery_phone1)
	private TextView requiery_phone1;
    @ViewInject(R.id.requiery_email1)
    private TextView requiery_email1;
    @ViewInject(R.id.requiery_name1)
    private TextView requiery_name1;
    @ViewInject(R.id.requiery_weixin1)
    private TextView requiery_weixin1;
    @ViewInject(R.id.requiery_qq1)
    private TextView requiery_qq1;
    @ViewInject(R.id.requiery_other1)
    private TextView requiery_other1;
	/**
	 * Id of the party being shown. It is chosen once in onCreate and reused by goDetail.
	 */
	private String reid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_commucate_with_service);
		ViewUtils.inject(this);
		//想服务方打电话
		requiery_phone1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // Dials whatever the phone view shows when tapped, so a tap before the contact
			    // request returns uses the layout's initial text.
			    String number=requiery_phone1.getText().toString();
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + number));//用户输入附加
				startActivity(intent);//调用打电话意图

			}
		});
		// Flag 0 reads PublisherID, 1 reads ApcID, 2 reads ApcID_Test and 3 reads Service_XReqid.
		// Any other value leaves reid null for both requests below.
		if(App.iscommu==0){
			reid = App.getCache(context).getAsString("PublisherID");
		}else if(App.iscommu==1){
			 reid = App.getCache(context).getAsString("ApcID");	
		}else if(App.iscommu==2){
			 reid = App.getCache(context).getAsString("ApcID_Test");	
		}else if(App.iscommu==3){
			reid = App.getCache(context).getAsString("Service_XReqid");	
		}
		
       App.getXHttpUtils("http://api.service.example/user/v2/GetContact", "UID",
    		   AESUtils.Encrypt(reid, "YOUR_AES_KEY"), new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			
		GeContactBean bean=	App.getGson().fromJson(AESUtils.Decrypt(arg0.result, "YOUR_AES_KEY"), GeContactBean.class);
			  // Only the first contact record is used; an empty list leaves every view unchanged.
			  if(bean.VelvaRix.size()>0){
				   GeContactBean.VelvaRix item=bean.VelvaRix.get(0);
				   requiery_phone1.setText(item.Mobile);
				   requiery_email1.setText(item.Email);
				   requiery_weixin1.setText(item.Wechat);
				   LinearLayout lin_qq=(LinearLayout) findViewById(R.id.lin_qq);
				   LinearLayout lin_other=(LinearLayout) findViewById(R.id.lin_other);
			  
			  }
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(context);
			}
		});
       
       App.getXHttpUtils("http://api.service.example/user/GetBasicInfo", "UID", 
       		AESUtils.Encrypt(reid), new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
		GetBasicInfoBean bean=	App.getGson().fromJson(AESUtils.Decrypt(arg0.result, "YOUR_AES_KEY"), GetBasicInfoBean.class);
		// The name request is independent of the contact request, so either one can fill its views
		// first or fail alone.
		if(bean.VelvaRix.size()>0){
		requiery_name1.setText(bean.VelvaRix.get(0).UserName);
		}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(context);
			}
		});

	}
	public void goDetail(View view) {
		// Sets the shared flag to 2, the same value that makes this screen read ApcID_Test. It
		// also caches reid under Relation_UID before starting the detail screen.
		App.iscommu = 2;
		App.getCache(context).put("Relation_UID", reid);
		startActivity(new Intent(context, ServiceDetailActivity.class));
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}
  
}
