/*
 * Static helpers that send AES-encrypted parameters to the remote service and decrypt its replies.
 * getApcID posts UID, ReqID and Type. When the reply has at least one record, it stores that first
 * record's UID and UserName in the activity cache and sets App.iscommu to 2. InitEdit fetches the
 * request detail, shows the first record's publisher avatar in the given ImageView and caches the
 * whole bean. search opens a confirmation dialog whose confirm button sends a cancel request for
 * the given UID and ReqID.
 */
package com.velvarix.know.person.require.action;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GetReqDetailBean;
import com.velvarix.know.bean.KsbCompetitorBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RequireManagerListUtils {
	
	
	/**
	 * The method returns before the reply arrives, so the cache values written in onSuccess only
	 * appear later. Each of the three values is encrypted on its own before it is added as a body
	 * field.
	 */
	public static void getApcID( final Activity activity ,String uID, String requireBeanReqID,String type) {
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", AESUtils.Encrypt(uID));
		params.addBodyParameter("ReqID",AESUtils.Encrypt(requireBeanReqID));
		params.addBodyParameter("Type",AESUtils.Encrypt(type));
		App.getHttpUtil("http://api.service.example/know/KsbCompetitor", params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				KsbCompetitorBean com = JSON.parseObject(AESUtils.Decrypt(responseInfo.result), KsbCompetitorBean.class);
				// Only the first record is used. An empty list leaves both cache keys and
				// App.iscommu unchanged.
				if(com.VelvaRix.size()>0){
					App.iscommu = 2;
					App.getCache(activity).put("ApcID_Test", com.VelvaRix.get(0).UID);
					App.getCache(activity).put("ApcID_UserName", com.VelvaRix.get(0).UserName);
				}
				
			}
			
			// Failures are ignored, so the user sees no error and earlier cached values stay in
			// place.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
		
		
	}
	
	
	/**
	 * Asynchronous like getApcID: the avatar appears in service_manage_img only after the detail
	 * reply has been parsed.
	 */
	public static void  InitEdit(final Activity activity ,String requireBeanReqID, final ImageLoader instance, final ImageView service_manage_img) {
		App.getXHttpUtils("http://api.service.example/know/GetReqDetail", "ReqID",
				AESUtils.Encrypt(requireBeanReqID), new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String baseData = responseInfo.result;
						// Unlike the one-argument Decrypt used in getApcID and search, this call
						// passes its key explicitly.
						String Data = AESUtils.Decrypt(baseData,
								"YOUR_AES_KEY");
						// Parses with the Gson instance from App.getGson, while the other
						// callbacks in this class use JSON.parseObject.
						GetReqDetailBean grbean = App.getGson()
								.fromJson(Data,
										GetReqDetailBean.class);

						if (grbean.VelvaRix.size() > 0 ) {
							
							GetReqDetailBean.VelvaRix velvaRix = grbean.VelvaRix.get(0);

							instance.displayImage(velvaRix.PublisherAvatar,service_manage_img);
						
							// The whole bean is stored in the activity's cache under the key
							// "GetReqDetailBean".
							App.getCache(activity).put(
									"GetReqDetailBean", grbean);
						}
					}

					@Override
					public void onFailure(
							HttpException error, String msg) {

					}
				});
	
	}
	
	
	/**
	 * The dialog is shown at once, and the cancel request runs only when confirm is tapped. uID
	 * and requireBeanReqID are final so the nested listeners can capture them.
	 */
	public static void search(final Activity activity ,final String uID, final String requireBeanReqID){
		final Dialog dialog = new Dialog(activity,R.style.Theme_Transparent);
		View view = View.inflate(activity, R.layout.dailinput2,null);
		dialog.setContentView(view);
		TextView jingjia_quxiao = (TextView) view.findViewById(R.id.jingjia_quxiao);
		TextView jingjia_queding = (TextView) view.findViewById(R.id.jingjia_queding);
		
		jingjia_queding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				
				App.getXHttpUtils("http://api.service.example/know/KspApplyCancel", "UID",AESUtils.Encrypt( uID) , "ReqID",
						AESUtils.Encrypt(requireBeanReqID), new RequestCallBack<String>() {

							@Override
							public void onFailure(
									HttpException error,String msg) {
								// A network failure shows App's default toast and leaves the
								// dialog open.
								App.Toast(activity);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String baseData = responseInfo.result;
								String Data = AESUtils.Decrypt(baseData);

								  ErrorBean m2 = JSON.parseObject(Data, ErrorBean.class);
								  // Result is compared with the string "True". Either branch shows
								  // a toast and dismisses: success shows a fixed message, anything
								  // else shows the server's Msg.
								  if(m2.VelvaRix.get(0).Result.equals("True")){
									  App.Toast(activity, "取消竞价成功!");
									  dialog.dismiss();
								  }else{
									  App.Toast(activity, m2.VelvaRix.get(0).Msg);
									  dialog.dismiss();
									 
								  }
								
							}
						});
			}
		});
		
		
		
		
		
		 // Cancel only dismisses the dialog and sends no request.
		 jingjia_quxiao.setOnClickListener(new View.OnClickListener() {
			  
			  @Override public void onClick(View v) { dialog.dismiss();
			 
			  
			  }
			  });
		 
		 dialog.show();
	}
}
