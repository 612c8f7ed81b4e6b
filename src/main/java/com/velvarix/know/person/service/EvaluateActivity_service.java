/*
 * Lets the current user rate and review the service party on a request. On create it loads the
 * request id, the user's UUID and the publisher id, then fetches any existing credit record. If
 * the server allows changes, the old score and text are loaded for editing. Otherwise the form is
 * locked, the server message is shown and the publish button is hidden. onResume separately loads
 * the service party's avatar and name. Publishing sends the encrypted score and text and closes
 * the screen on either result.
 */
package com.velvarix.know.person.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GetBasicInfoBean;
import com.velvarix.know.person.require.bean.CreditGetBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EvaluateActivity_service extends Activity implements Web{
	private ImageLoader imagLoader;
	private Context context;
	private String uID;
	private String service_UID;                    // 分配到的服务方ID
	private String require_ID;
	@ViewInject(R.id.evaluate_back)
	private ImageView evaluate_back;
	@ViewInject(R.id.evaluate_comfire)//评价发布按钮
	private TextView evaluate_comfire;
	@ViewInject(R.id.evlaucate_username)//服务方  用户姓名
	private TextView evlaucate_username;
	@ViewInject(R.id.evlaucate_img)     //服务方  用户头像
	private ImageView evlaucate_img;
	@ViewInject(R.id.evlaucate_ratbar)  //评价  等级
	private RatingBar evlaucate_ratbar;
	@ViewInject(R.id.evlaucate_exit)    //评价  内容
	private EditText evlaucate_exit;
	
	@ViewInject(R.id.tittle_hint)  //评价  提示
	private TextView  tittle_hint;
	
	@ViewInject(R.id.title_txt) // 评价 标题
	private TextView title_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		context = this;
		ViewUtils.inject(this);
		imagLoader = App.getImagLoader(context);	
		Init();
	}
	
	/**
	 * FromBefore has to run first, because the request parameters below are built from the ids it
	 * loads.
	 */
	private void Init() {
		FromBefore();
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("FromUID", AESUtils.Encrypt(uID));
		params.addBodyParameter("ReqID", AESUtils.Encrypt(require_ID));
		App.getHttpUtil("http://api.service.example/know/CreditGet", params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String string = AESUtils.Decrypt(arg0.result);
				CreditGetBean parseObject = JSON.parseObject(string, CreditGetBean.class);
				// With no existing record, the form stays empty and editable and the hint stays
				// visible.
				if (parseObject.VelvaRix.size() > 0) 
				{						
					// The comparison is exact and case-sensitive, so only the text "True" opens
					// the editable branch; "true" or anything else locks the form.
					if (parseObject.VelvaRix.get(0).IsAllowModify.equals("True")) 
					{					
						CreditGetBean.VelvaRix item = parseObject.VelvaRix.get(0);
						title_txt.setText(item.ReqTitle);
						evlaucate_ratbar.setRating(Float.valueOf(item.Score));
						evlaucate_exit.setText(Html.fromHtml(item.Content));
					    tittle_hint.setVisibility(View.GONE);
					}else{
						
						CreditGetBean.VelvaRix item = parseObject.VelvaRix.get(0);
						title_txt.setText(item.ReqTitle);
						evlaucate_ratbar.setRating(Float.valueOf(item.Score));
						// setIsIndicator turns the rating bar into a display, and
						// setFocusable(false) below stops the text from being edited.
						evlaucate_ratbar.setIsIndicator(true);
						evlaucate_exit.setText(Html.fromHtml(item.Content));
						evlaucate_exit.setFocusable(false);
						tittle_hint.setText(item.Msg);
						evaluate_comfire.setVisibility(View.GONE);
					}
				}
			}
 
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(context);
			}
		});
		
	}
	//提供信息
	private void FromBefore() {
	require_ID = App.getCache(context).getAsString("requireId");
	uID=App.getSP(context).getString("UUID", "0");
	service_UID=App.getCache(context).getAsString("PublisherID");
	}
	//提交评价
	private void Pinglun() {
		// Unlike Init, this request builds its own UTF-8 params and HttpUtils and sends every
		// field as a query-string parameter on a POST.
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("FromUID",AESUtils.Encrypt(uID));
		params.addQueryStringParameter("ToUID", AESUtils.Encrypt(service_UID));
		params.addQueryStringParameter("ReqID", AESUtils.Encrypt(require_ID));
		// The float rating becomes text such as "4.0", and cutting the last two characters sends
		// "4". A rating of 3.5 gives "3.5", which becomes "3".
		String s=evlaucate_ratbar.getRating()+"";
		params.addQueryStringParameter("Score", AESUtils.Encrypt(s.substring(0,s.length()-2), "YOUR_AES_KEY"));
		params.addQueryStringParameter("Content", AESUtils.Encrypt(evlaucate_exit.getText().toString(), "YOUR_AES_KEY"));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,"http://api.service.example/know/CreditEdit", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(context);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ErrorBean errorbean=App.getGson().fromJson(AESUtils.Decrypt(arg0.result,"YOUR_AES_KEY"),ErrorBean.class);
						// Only the first record's Result is checked. The screen finishes either
						// way, with a success toast or the server's Msg.
						if(errorbean.VelvaRix.get(0).Result.equals("True")){
							finish();
						    App.Toast(context, "评价成功!");
						}else{
							App.Toast(context, errorbean.VelvaRix.get(0).Msg);
							finish();
						}		
					}
				});
	}
	
	// 头像set
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the avatar and name load again each time
		// the screen returns. A failure is ignored with no message.
		App.getXHttpUtils("http://api.service.example/user/GetBasicInfo", "UID", 
				AESUtils.Encrypt(App.getCache(context).getAsString("PublisherID")),new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						GetBasicInfoBean bean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result, "YOUR_AES_KEY"), GetBasicInfoBean.class);
						if (bean.VelvaRix.size() > 0) {
						  imagLoader.displayImage(bean.VelvaRix.get(0).Avatar, evlaucate_img);
		                  evlaucate_username.setText(bean.VelvaRix.get(0).UserName);						
						}
					}
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}
				});
		
	}
	
	/**
	 * The annotation binds three views, but a tap on the text field falls to default and does
	 * nothing.
	 */
	@OnClick({R.id.evaluate_back,R.id.evaluate_comfire ,R.id.evlaucate_exit})
	public void onClick(View v) {     
		switch (v.getId()) {
		  
		case R.id.evaluate_back://返回键
			finish();
			break;
		case R.id.evaluate_comfire://发布
			// Only an empty text is rejected; text made only of spaces passes and is submitted.
			if(!evlaucate_exit.getText().toString().equals("")){
				Pinglun();
			}else{
				Toast.makeText(context, "请输入评论语!", Toast.LENGTH_SHORT).show();
			}
		
			break;
		default:
			break;
		}
	}
}
