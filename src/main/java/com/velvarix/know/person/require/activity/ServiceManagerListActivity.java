/*
 * Shows the progress steps of one service requirement for the signed-in user and offers an action
 * for each step. onCreate reads the user id, onStart may take a requirement id from a
 * push-notification payload, and onResume calls GetData, so both ids are set before any request is
 * built. GetData loads the requirement object from the app cache and fires two encrypted requests:
 * one fills the header (avatar, title, time) and the other fills the list, whose rows get buttons
 * chosen by their position and status. cancleOrComfire asks for confirmation, posts a cancellation
 * and closes the screen if the server accepts it.
 */
package com.velvarix.know.person.require.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GetReqDetailBean;
import com.velvarix.know.bean.KspReqListBean;
import com.velvarix.know.home.activity.PersonalActivity;
import com.velvarix.know.person.service.BiddingApplicationActivity;
import com.velvarix.know.person.service.CheckServiceOrderActivity;
import com.velvarix.know.person.service.CommucateWithServiceActivity;
import com.velvarix.know.person.service.action.ServiceUitls;
import com.velvarix.know.person.service.bean.KsbReqDetailBean;
import com.velvarix.know.service.activity.RequireDetailActivity;
import com.velvarix.know.ui.imagview.CircleImageView;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.quaronix.gbb.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceManagerListActivity extends BaseActivity implements Web {

	/**
	 * The activity itself, kept so that the anonymous callbacks, the adapter and the dialog can
	 * reach it.
	 */
	private Context context=this;
	/**
	 * Requirement object read from the cache in GetData. Its ReqID drives every request and row
	 * action, and its Title, AddTime and EndTime are overwritten by the GetReqDetail response.
	 */
	private KspReqListBean.VelvaRix velvaRix;
	private ImageLoader imageLoader;
	
	@ViewInject(R.id.service_manag_img)
	private CircleImageView service_manag_img;
	@ViewInject(R.id.service_managaer_tittle)
	private TextView service_managaer_tittle;
	@ViewInject(R.id.service_managaer_time)
	private TextView service_managaer_time;
	@ViewInject(R.id.service_list_detail_listview)
	private ListView service_list_detail_listview;
	/**
	 * Stays empty until GetReqDetail succeeds, so a download or evaluation started before that
	 * response passes an empty title.
	 */
	private String title="";
	
	/**
	 * "0" means no user id; it is replaced in onCreate from the shared preference "UUID", which
	 * also defaults to "0".
	 */
	private String UID="0";
	/**
	 * "0" means the push payload gave no requirement id; any other value overrides the cached
	 * ReqID in GetData.
	 */
	private String getID="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_manager_list);
		ViewUtils.inject(this);
		 imageLoader=App.getImagLoader(context);
		 TitleBar tab=(TitleBar) findViewById(R.id.service_require_title);
		 tab.setTittleText("服务进度");
		 // Read here because onStart, which runs after onCreate, compares the push payload's UID
		 // against this value.
		 UID = App.getSP(context).getString("UUID", "0");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from any child screen refetches both responses and
		// rebuilds the adapter.
		GetData();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Opened from a push notification: leave if it targets another user, otherwise take its requirement id
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if(click!=null){
			 click.getContent();
			String customContent = click.getCustomContent();
			try {
			
				// The custom content must be a JSON object with both "UID" and "ReqID" keys.
				// Malformed text or a missing key throws JSONException, which is caught, so getID
				// keeps its previous value.
				JSONObject json=new JSONObject(customContent);
				String uid = json.getString("UID");
				String rid = json.getString("ReqID");
				
				// A payload for another user sends the app to PersonalActivity and closes this
				// screen.
				if(!uid.equals(UID)){
					startActivity(new Intent(context, PersonalActivity.class));
					finish();
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				// "0" is the same sentinel that GetData checks, so a payload carrying "0" leaves
				// the cached requirement id in place.
				if(!rid.equals("0")){
					getID = rid;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the onActivityStarted call in onStart.
		XGPushManager.onActivityStoped(this);
	}
	
	/**
	 * Resolves the requirement id, stores it for other screens, then starts two independent
	 * requests whose callbacks can arrive in either order.
	 */
	private void GetData() {
		
	  
		 velvaRix = (KspReqListBean.VelvaRix) App.getCache(context).getAsObject("kspReqListBean");
		 // Overrides the id on the in-memory object only. The cached entry is not written back
		 // here.
		 if(!getID.equals("0")){
				velvaRix.ReqID = getID;
		}
		    // The same id is stored under two keys because other screens read it by different
		    // names, for example UnloadActivity reads "requireId".
		    App.getCache(context).put("Service_XReqid", velvaRix.ReqID);
		    App.getCache(context).put("requireId", velvaRix.ReqID);
		    // Both ids are sent AES-encrypted, and every response is decrypted before Gson parses
		    // it.
		    String uid= AESUtils.Encrypt(UID);
		    String rqid= AESUtils.Encrypt(velvaRix.ReqID);
			App.getXHttpUtils("https://api.knowhub.example/know/GetReqDetail", "ReqID", rqid, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception, String msg) {
					App.Toast(context, "请检查网络!");
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					// Only the first VelvaRix entry is read. This response is decrypted with an
					// explicit key, while the other two calls use the one-argument Decrypt.
					GetReqDetailBean bean=App.getGson().fromJson(AESUtils.Decrypt(info.result, "PLACEHOLDER_AES_KEY"),GetReqDetailBean.class);
					// Every header field comes from the first element of the response's VelvaRix
					// list.
					imageLoader.displayImage(bean.VelvaRix.get(0).PublisherAvatar, service_manag_img);
					// The publisher id is stored under two cache keys for screens that read either
					// name.
					App.getCache(context).put("PublisherID", bean.VelvaRix.get(0).PublisherID);
					App.getCache(context).put("ApcID_Test", bean.VelvaRix.get(0).PublisherID);//发布者id
					title = bean.VelvaRix.get(0).Title;
					
					// The title and times are copied into velvaRix so that the row click handlers,
					// which read this shared object, see the details from the server.
					velvaRix.Title = bean.VelvaRix.get(0).Title;
					velvaRix.AddTime =	 bean.VelvaRix.get(0).AddTime;
					velvaRix.EndTime = bean.VelvaRix.get(0).EndTime;
					
					service_managaer_tittle.setText(velvaRix.Title);
					service_managaer_time.setText(velvaRix.AddTime);
				
				
				}});
			 
			// Builds the step list. A failure is ignored, so the list keeps whatever adapter it
			// already had, or stays empty on first load.
			App.getXHttpUtils("https://api.knowhub.example/know/KspReqDetail", "UID",uid,"ReqID",rqid, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					
				} 
				
				@Override
				public void onSuccess(ResponseInfo<String> info) {
					KsbReqDetailBean bean=new Gson().fromJson(AESUtils.Decrypt(info.result),KsbReqDetailBean.class);
					pushRedDotGet("1", "1");
					// A new adapter is created on each success. Row position picks the buttons (0
					// to 5), while the Status field picks the colours, icons and which parts are
					// visible.
					service_list_detail_listview.setAdapter(new BaseAdapter() {
						@Override
						public View getView(final int position, View convertView, ViewGroup parent) {
							 ViewHoder hoder;
							 // Rows are recycled, so each bind below must reset every widget it
							 // relies on. Otherwise a row would show the visibility, animation or
							 // listener left over from a different position.
							 if(null==convertView){
								 convertView=View.inflate(context, R.layout.item_list_detail, null);
								 hoder=new ViewHoder();
								 hoder.buttom_lin = (LinearLayout) convertView.findViewById(R.id.buttom_lin);
								 hoder.imagviewYx=(ImageView) convertView.findViewById(R.id.imageView_yx);
								 hoder.imageview_dg=(ImageView) convertView.findViewById(R.id.imageview_dg);
								 hoder.content=(TextView) convertView.findViewById(R.id.content);
								 hoder.detail_name=(TextView) convertView.findViewById(R.id.detail_name);
								 hoder.list_xx_one=(TextView) convertView.findViewById(R.id.list_xx_one);
								 hoder.list_xx_two=(TextView) convertView.findViewById(R.id.list_xx_two);
								 hoder.list_xx_three=(TextView) convertView.findViewById(R.id.list_xx_three);
								 hoder.linearlayout_button = (LinearLayout) convertView.findViewById(R.id.linearlayout_button);
								 hoder.linearlayout_filltextfontpadding = (LinearLayout) convertView.findViewById(R.id.linearlayout_filltextfontpadding);
								 convertView.setTag(hoder);
							 }else{
								 hoder=(ViewHoder) convertView.getTag();
							 }
							 
							 	// Reset before the status branches because status "1" hides it. A
							 	// Status outside "0", "1" and "-1" keeps the recycled row's icons,
							 	// colours and text.
							 	hoder.linearlayout_button.setVisibility(View.VISIBLE);
							 	// Only the first row drops the top padding spacer.
							 	if(position==0){
								 	hoder.linearlayout_filltextfontpadding.setVisibility(View.GONE);
								}else{
									hoder.linearlayout_filltextfontpadding.setVisibility(View.VISIBLE);
								}
							 String status = bean.VelvaRix.get(position).Status;
							 if(status.equals("0")){
								    hoder.imagviewYx.setImageDrawable(context.getResources().getDrawable(R.color.yizhongbiao));
									// Fades from 0.1 to 1.0 alpha over 500 ms, then reverses,
									// repeating forever, so the indicator pulses once per second.
									AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.1f, 1.0f);
									alphaAnimation1.setDuration(500);
									alphaAnimation1.setRepeatCount(Animation.INFINITE);   
									alphaAnimation1.setRepeatMode(Animation.REVERSE);      
									hoder.imagviewYx.setAnimation(alphaAnimation1);
									alphaAnimation1.start();
									hoder.imageview_dg.setImageDrawable(context.getResources().getDrawable(R.drawable.dggreen));
									hoder.imageview_dg.setVisibility(View.GONE);
									hoder.content.setText(bean.VelvaRix.get(position).Desc);
									hoder.detail_name.setText(bean.VelvaRix.get(position).Name);
									hoder.buttom_lin.setVisibility(View.VISIBLE);
									hoder.detail_name.setTextColor(getResources().getColor(R.color.yizhongbiao));
									hoder.linearlayout_button.setVisibility(View.VISIBLE);
							 }else if(status.equals("1")){
								 hoder.imageview_dg.setVisibility(View.VISIBLE);
									hoder.imagviewYx.setImageDrawable(context.getResources().getDrawable(R.color.activity_bg1));
									// Clears any pulse left on a recycled row that last showed
									// status "0". The "-1" branch does the same.
									hoder.imagviewYx.setAnimation(null);
									hoder.imageview_dg.setImageDrawable(context.getResources().getDrawable(R.drawable.xh));
									hoder.buttom_lin.setVisibility(View.VISIBLE);
									hoder.linearlayout_button.setVisibility(View.GONE);
									hoder.content.setText(bean.VelvaRix.get(position).Desc);
									hoder.detail_name.setText(bean.VelvaRix.get(position).Name);
									hoder.detail_name.setTextColor(getResources().getColor(R.color.activity_textcolor1));
							 }else if(status.equals("-1")){
								 hoder.imageview_dg.setVisibility(View.VISIBLE);
								 hoder.linearlayout_button.setVisibility(View.VISIBLE);
								 hoder.buttom_lin.setVisibility(View.GONE);
									hoder.imagviewYx.setImageDrawable(context.getResources().getDrawable(R.color.green));
									hoder.imagviewYx.setAnimation(null);
									hoder.imageview_dg.setImageDrawable(context.getResources().getDrawable(R.drawable.dggreen));
									hoder.content.setText(bean.VelvaRix.get(position).Desc);
									hoder.detail_name.setText(bean.VelvaRix.get(position).Name);
									hoder.buttom_lin.setVisibility(View.VISIBLE);
									hoder.detail_name.setTextColor(getResources().getColor(R.color.green));
							 }
							
							// The action buttons live inside linearlayout_button, which status "1"
							// hides, so only rows with status "0" or "-1" show their actions.
							if (position == 0) {
								hoder.list_xx_one.setVisibility(View.VISIBLE);
								hoder.list_xx_two.setVisibility(View.VISIBLE);
								hoder.list_xx_three.setVisibility(View.VISIBLE);
								
								hoder.list_xx_one.setText("查看需求");
								hoder.list_xx_two.setText("查看竞标申请");
								hoder.list_xx_three.setText("取消竞标");
								// The first row offers the cancel action only while its status is
								// not "-1".
								if(status.equals("-1")){
									hoder.list_xx_three.setVisibility(View.GONE);
								}
								
								hoder.list_xx_one.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// App.mainRid holds the name of the cache key, and the
										// requirement id is stored under that same key on the next
										// line.
										App.mainRid = "listDetailID";
					                	App.getCache(context).put("listDetailID", velvaRix.ReqID);
										Intent intentdd = new Intent(context, RequireDetailActivity.class);
										startActivity(intentdd);
										overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
									}
								});
								
								hoder.list_xx_two.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										startActivity(new Intent(context, BiddingApplicationActivity.class));
										overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
									}
								});
								hoder.list_xx_three.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Cancellation is not sent directly; it goes through the
										// confirmation dialog.
										cancleOrComfire(velvaRix.ReqID);
									}
								});
							}
							else if (position == 1) {
								hoder.list_xx_one.setVisibility(View.GONE);
								hoder.list_xx_two.setVisibility(View.GONE);
								hoder.list_xx_three.setVisibility(View.VISIBLE);
								
								hoder.list_xx_three.setText("联系需求方");
								hoder.list_xx_three.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// App.iscommu is set to 0 before the chat screen opens.
										App.iscommu = 0;
										startActivity(new Intent(context, CommucateWithServiceActivity.class));
										overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
									}
								});
							}
							else if (position == 2) {
								hoder.list_xx_one.setVisibility(View.GONE);
								hoder.list_xx_two.setVisibility(View.GONE);
								hoder.list_xx_three.setVisibility(View.VISIBLE);
								
								hoder.list_xx_three.setText("查看服务订单");
								hoder.list_xx_three.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										startActivity(new Intent(context, CheckServiceOrderActivity.class));
										overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
									}
								});
							}
							else if (position == 3) {
								// Row 3: the provider hands in the report (UnloadActivity reads ACache requireId, set in GetData).
								hoder.list_xx_three.setText("提交报告");
								
							
								hoder.list_xx_one.setVisibility(View.GONE);
								// Row 3 is the only row besides row 0 that shows two buttons.
								hoder.list_xx_two.setVisibility(View.VISIBLE);
								hoder.list_xx_three.setVisibility(View.VISIBLE);
								hoder.list_xx_three.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										startActivity(new Intent(context, com.velvarix.know.utils.upload.UnloadActivity.class));
									}
								});
								// beside it, the report as uploaded (ServiceUitls reads ACache kspReqListBean)
								hoder.list_xx_two.setText("下载报告");
								hoder.list_xx_two.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// The download uses the header title, which is empty until
										// GetReqDetail has answered.
										new ServiceUitls(context, ServiceManagerListActivity.this, title).download();
									}
								});
							}
							else if (position == 4) {
								hoder.list_xx_one.setVisibility(View.GONE);
								hoder.list_xx_two.setVisibility(View.GONE);
								hoder.list_xx_three.setVisibility(View.VISIBLE);

								hoder.list_xx_three.setText("评价");
								hoder.list_xx_three.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										// The evaluation screen receives the header title and type
										// "0".
										intent.putExtra("title", title);
										intent.putExtra("type", "0");
										intent.setClass(ServiceManagerListActivity.this, EvaluateActivity_require.class);
										startActivity(intent);
										overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
									}
								});
							}
							else if (position == 5) {
								// The last step has no actions; all three buttons are hidden so a
								// recycled row shows none.
								hoder.list_xx_one.setVisibility(View.GONE);
								hoder.list_xx_two.setVisibility(View.GONE);
								hoder.list_xx_three.setVisibility(View.GONE);
							}
								// Rows past position 5 get no position branch, so their buttons
								// keep whatever the recycled view last showed.
								return convertView;
						}
						
						// Caches the row's child views in the view tag so findViewById runs only
						// when a row is first inflated.
						class ViewHoder{
							TextView detail_name;
							TextView content;
							ImageView imagviewYx,imageview_dg;
							LinearLayout linearlayout_filltextfontpadding;
							TextView list_xx_one,list_xx_two,list_xx_three;
							LinearLayout buttom_lin;
							LinearLayout linearlayout_button;
						} 
				@Override
						public long getItemId(int position) {
									return position;
								}

						@Override
						public Object getItem(int position) {
								return bean.VelvaRix.get(position);
							}

						@Override
						public int getCount() {
									// The row count is the size of the server's list, not a fixed
									// six steps.
									return bean.VelvaRix.size();
							}
							});
					
				}
				
			});
	}
	
	/**
	 * Shows a confirm or cancel dialog. Confirming posts the encrypted user and requirement ids to
	 * the cancellation endpoint.
	 */
	public void cancleOrComfire(final String Reqid) {
		final Dialog dialog=new Dialog(context, R.style.Theme_Transparent);
		View view =View.inflate(context, R.layout.dailinput2, null);
		dialog.setContentView(view);
		TextView jingjia_queding = (TextView) view.findViewById(R.id.jingjia_queding);
		TextView jingjia_quxiao = (TextView) view.findViewById(R.id.jingjia_quxiao);
		jingjia_queding.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
					String uid= AESUtils.Encrypt(UID);
					String rqid= AESUtils.Encrypt(Reqid);
					App.getXHttpUtils("https://api.knowhub.example/know/KspApplyCancel","UID",uid,"ReqID",rqid, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							ErrorBean bean=App.getGson().fromJson(AESUtils.Decrypt(info.result),ErrorBean.class);	
							// Success requires Result to be exactly "True" (case-sensitive).
							// Success closes this screen as well as the dialog, while any other
							// value only closes the dialog and shows the server's Msg.
							if(bean.VelvaRix.get(0).Result.equals("True")){
								Toast.makeText(context, bean.VelvaRix.get(0).Msg, Toast.LENGTH_SHORT).show();
								dialog.dismiss();
								finish();
							}else{
								dialog.dismiss();
								Toast.makeText(context, bean.VelvaRix.get(0).Msg, Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							// On a network failure the dialog stays open, so the user can press
							// confirm again.
							Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		
		jingjia_quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only closes the dialog; nothing is sent.
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
}
