/*
 * Shows the stages of one requirement posted by the current user as a list, where each row comes
 * from a server response and offers the actions for that stage. onCreate reads the user ID from
 * preferences and the requirement ID from the cache. onStart may replace the requirement ID with
 * one from a clicked push notification. onResume then calls InitView, so the data reloads every
 * time the screen comes back to the foreground. Loading is a chain: GetData fetches the
 * requirement header, and only after it succeeds does GetData1 fetch the stage list and build the
 * adapter whose buttons open other screens or call download, sureService and InitContexnt.
 */
package com.velvarix.know.person.require.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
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
import com.velvarix.know.bean.DownLoadBean;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GetReqDetailBean;
import com.velvarix.know.bean.KsbCompetitorBean;
import com.velvarix.know.bean.KsbReqGetBean;
import com.velvarix.know.home.activity.ServiceRequireActivity;
import com.velvarix.know.person.RequireManageActivity1;
import com.velvarix.know.person.require.action.RequireManagerListUtils;
import com.velvarix.know.person.service.CommucateWithServiceActivity;
import com.velvarix.know.person.service.bean.KsbReqDetailBean;
import com.velvarix.know.search.activity.RequireActivity;
import com.velvarix.know.service.activity.RequireDetailActivity;
import com.velvarix.know.ui.imagview.CircleImageView;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.quaronix.gbb.BaseActivity;
import com.quaronix.gbb.MainActivity;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequireManagerListActivity extends BaseActivity implements Web{

	/**
	 * These views are filled by ViewUtils.inject in onCreate and stay null until that call has
	 * run.
	 */
	@ViewInject(R.id.service_manag_img)
	private CircleImageView service_manag_img;
	@ViewInject(R.id.service_managaer_time)
	private TextView service_managaer_time;
	@ViewInject(R.id.service_managaer_tittle)
	private TextView service_managaer_tittle;
	@ViewInject(R.id.service_list_detail_listview)
	private ListView service_list_detail_listview;
	/**
	 * Holds the activity itself, so dialogs, toasts, inflation and intents all use this activity
	 * as their context.
	 */
	private Context context=RequireManagerListActivity.this;
	private ImageLoader imageLoader;
	/**
	 * "0" means "none" for all three IDs. getID stays "0" unless a push notification supplies a
	 * requirement ID, and InitView then uses it in place of reqID.
	 */
	private String UID="0",reqID="0",getID="0";
	/**
	 * title and jbCount are both taken from the first header record in GetData. jbCount stays null
	 * until that request succeeds, and the stage adapter compares it against "0".
	 */
	private String title="",jbCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_manager_list);
		ViewUtils.inject(RequireManagerListActivity.this);
		imageLoader=App.getImagLoader(context);
		// Reset before any loading so a value from an earlier requirement is not carried over;
		// GetData sets it again from IsAllowApply.
		CheackServiceAllActivity.isZb=false;
		 TitleBar bar=(TitleBar) findViewById(R.id.service_require_title);
		// Falls back to "0" when no user ID is stored, which matches the "0" default of the field.
		UID=App.getSP(context).getString("UUID", "0");;
		this.reqID=App.getCache(context).getAsString("RequireBeanReqID");
		// The same requirement ID is stored under two more cache keys so that screens opened from
		// here can find it under the names they read.
		App.getCache(this).put("Service_XReqid", reqID);
		App.getCache(this).put("requireId", reqID);
		((TitleBar) findViewById(R.id.service_require_title)).setOnBackClickListener(new TitleBar.OnBackClickListener() {
			@Override
			public void onBackClick(View view) {
				startActivity(new Intent(RequireManagerListActivity.this, RequireManageActivity1.class));
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so super does not also handle it; every other key
		// goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(RequireManagerListActivity.this, RequireManageActivity1.class));
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
	
		super.onResume();
		// The load runs here rather than in onCreate so that returning from the edit, order or
		// evaluation screens refreshes the stages. Because onStart runs before onResume, any ID
		// taken from a notification is already in getID when InitView runs.
		InitView();
	}
	@Override
	protected void onStart() {
		super.onStart();
		XGPushClickedResult click=XGPushManager.onActivityStarted(this);
		// A non-null result means the activity was started from a notification click; its custom
		// content is expected to be JSON with "UID" and "ReqID" keys.
		if (click!=null) {
			click.getContent();
			String customContent=click.getCustomContent();
			// If the JSON is malformed or either key is missing, JSONException is caught and the
			// cached reqID stays in use.
			try {
				JSONObject json=new JSONObject(customContent);
				String UUID=json.getString("UID");
				String ReqID=json.getString("ReqID");
				// When the notification belongs to a different user than the logged-in one, the
				// main screen is opened and this one finishes. finish() does not return from the
				// method, so the ReqID check below still runs.
				if (!UUID.equals(UID)) {
					startActivity(new Intent(context, MainActivity.class));
					finish();
				}
				// A ReqID of "0" counts as no requirement, so the cached reqID is kept in that
				// case.
				if (!ReqID.equals("0")) {
					getID=ReqID;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with onActivityStarted in onStart, so the push library sees both ends of the
		// visible period.
		XGPushManager.onActivityStoped(RequireManagerListActivity.this);
	}
	
	private void InitView() {
		
		// getID is never reset, so once a notification has supplied an ID, every later resume
		// keeps loading that requirement.
		if (!getID.equals("0")) {
			reqID=getID;
		}
		// Both helpers receive the resolved reqID, which is why this call must come after the
		// getID override above.
		RequireManagerListUtils.getApcID(this,UID, reqID,"1");
		RequireManagerListUtils.InitEdit(this,reqID,imageLoader,service_manag_img);
		GetData();
	}
	
	private void GetData() {
		// This progress popup is not dismissed when GetData succeeds. It stays up until GetData1
		// finishes or either request fails.
		showPopupWindowPress("数据加载中...", true);
		// The ReqID is sent AES-encrypted, and the response body is decrypted before Gson parses
		// it.
		App.getXHttpUtils("http://api.service.example/know/GetReqDetail","ReqID", AESUtils.Encrypt(reqID),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String msg) {
						disMissPopupWindowPress();
						noticeExceptionMessage("请检查网络!",0);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						
						GetReqDetailBean getview=App.getGson().fromJson(AESUtils.Decrypt(arg0.result, "YOUR_AES_KEY"), GetReqDetailBean.class);
						// Only the first record of VelvaRix is read; an empty list would throw
						// IndexOutOfBoundsException inside this callback.
						title=getview.VelvaRix.get(0).Title;
						service_managaer_tittle.setText(getview.VelvaRix.get(0).Title);
						service_managaer_time.setText(getview.VelvaRix.get(0).AddTime);
						// The check is true only for exactly "False" or "false". For example,
						// "FALSE" or "0" leave isZb false.
						CheackServiceAllActivity.isZb=getview.VelvaRix.get(0).IsAllowApply.equals("False")||getview.VelvaRix.get(0).IsAllowApply.equals("false");
						// Stores the winning bidder's ID under ApcID_Test. The "contact service
						// provider" button later overwrites this key with the first competitor's
						// UID.
						App.getCache(RequireManagerListActivity.this).put("ApcID_Test", getview.VelvaRix.get(0).SuccessfulBidderID);
						jbCount=getview.VelvaRix.get(0).Competitors;
						// The stage list is requested only after the header has arrived, so title
						// and jbCount are already set when the adapter reads them.
						GetData1();
					}
		});
	}
	private void GetData1() {
		
		// Unlike GetData, this request sends both the user ID and the requirement ID, each
		// encrypted separately.
		App.getXHttpUtils("http://api.service.example/Know/KsbReqDetail","UID",AESUtils.Encrypt(UID),"ReqID",AESUtils.Encrypt(reqID), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String msg) {
						disMissPopupWindowPress();
						noticeExceptionMessage("请检查网络!",0);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						disMissPopupWindowPress();
						// kb is captured by the adapter below, and every getView call reads its
						// rows again by position.
						KsbReqDetailBean kb = new Gson().fromJson(AESUtils.Decrypt(arg0.result,"YOUR_AES_KEY"), KsbReqDetailBean.class);
						pushRedDotGet("2", "1");
						pushRedDotGet("2", "2");
						// A new adapter is set on every successful load. Rows are tied to fixed
						// positions: 0 to 6 each hold a set stage with its own buttons, while
						// getCount follows the list size.
						service_list_detail_listview.setAdapter(new BaseAdapter() {

							@Override
							public View getView(int position, View arg1, ViewGroup arg2) {
								ViewHoder hoder=null;
								// This is the view-holder pattern: inflate and look up the child
								// views once, then reuse them from the tag. Because recycled rows
								// keep their old state, each branch below has to set visibility,
								// animation and colours itself.
								if (arg1==null) {
									 arg1=View.inflate(context, R.layout.item_list_detail, null);
									 hoder=new ViewHoder();
									 hoder.buttom_lin=(LinearLayout) arg1.findViewById(R.id.buttom_lin);
									 hoder.linearlayout_button=(LinearLayout) arg1.findViewById(R.id.linearlayout_button);
									 
									 hoder.xxx_gray=(LinearLayout) arg1.findViewById(R.id.xxx_gray);
									 
									 hoder.content=(TextView) arg1.findViewById(R.id.content);
									 hoder.detail_name=(TextView) arg1.findViewById(R.id.detail_name);
									 hoder.buttom_bg=(TextView) arg1.findViewById(R.id.buttom_bg);
									 hoder.list_xx_one=(TextView) arg1.findViewById(R.id.list_xx_one);
									 hoder.list_xx_two=(TextView) arg1.findViewById(R.id.list_xx_two);
									 hoder.list_xx_three=(TextView) arg1.findViewById(R.id.list_xx_three);
									 
									 hoder.imagviewYx=(ImageView) arg1.findViewById(R.id.imageView_yx);
									 hoder.imageview_dg=(ImageView) arg1.findViewById(R.id.imageview_dg);
									 hoder.linearlayout_filltextfontpadding=(LinearLayout) arg1.findViewById(R.id.linearlayout_filltextfontpadding);
									 arg1.setTag(hoder);
								}else {
									hoder=(ViewHoder)arg1.getTag();
								}
								// The padding block is hidden only above the first row.
								if (position==0) {
									hoder.linearlayout_filltextfontpadding.setVisibility(View.GONE);
								}else {
									hoder.linearlayout_filltextfontpadding.setVisibility(View.VISIBLE);
								}
									// The status decides the style. "0" gives a pulsing indicator
									// with the buttons shown, "1" gives a static indicator with
									// the button bar hidden, and "-1" gives green styling with the
									// buttons shown. Any other value leaves the styling a recycled
									// row already had.
									String status=kb.VelvaRix.get(position).Status;
									if (status.equals("0")) {
										hoder.imagviewYx.setImageDrawable(context.getResources().getDrawable(R.color.yizhongbiao));
										// The alpha goes from 0.1 to 1.0 over 500 ms, then
										// reverses, repeating forever. One full fade in and out
										// therefore takes 1000 ms.
										AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
										alphaAnimation.setDuration(500);//设置闪烁时间
										alphaAnimation.setRepeatCount(Animation.INFINITE);//设置闪烁的属性
										alphaAnimation.setRepeatMode(Animation.REVERSE);
										hoder.imagviewYx.setAnimation(alphaAnimation);
										alphaAnimation.start();
										hoder.imageview_dg.setImageDrawable(context.getResources().getDrawable(R.drawable.dggreen));
										hoder.imageview_dg.setVisibility(View.GONE);
										hoder.content.setText(kb.VelvaRix.get(position).Desc);
										hoder.detail_name.setText(kb.VelvaRix.get(position).Name);
										hoder.buttom_lin.setVisibility(View.VISIBLE);
										hoder.linearlayout_button.setVisibility(View.VISIBLE);
										hoder.detail_name.setTextColor(getResources().getColor(R.color.yizhongbiao));
										
									}else if (status.equals("1")) {
										hoder.imageview_dg.setVisibility(View.VISIBLE);
										hoder.imagviewYx.setImageDrawable(context.getResources().getDrawable(R.color.activity_bg1));
										// The animation is cleared because a recycled view may
										// still carry the pulsing animation from a status "0" row.
										hoder.imagviewYx.setAnimation(null);
										hoder.imageview_dg.setImageDrawable(context.getResources().getDrawable(R.drawable.xh));
										// Status "1" hides the button bar but leaves buttom_lin as
										// it was.
										hoder.linearlayout_button.setVisibility(View.GONE);
										hoder.content.setText(kb.VelvaRix.get(position).Desc);
										hoder.detail_name.setText(kb.VelvaRix.get(position).Name);
										hoder.detail_name.setTextColor(getResources().getColor(R.color.activity_textcolor1));
									}else if (status.equals("-1")) {
										hoder.imageview_dg.setVisibility(View.VISIBLE);
										hoder.imagviewYx.setImageDrawable(context.getResources().getDrawable(R.color.green));
										hoder.imagviewYx.setAnimation(null);
										hoder.imageview_dg.setImageDrawable(context.getResources().getDrawable(R.drawable.dggreen));
										hoder.content.setText(kb.VelvaRix.get(position).Desc);
										hoder.detail_name.setText(kb.VelvaRix.get(position).Name);
										hoder.buttom_lin.setVisibility(View.VISIBLE);
										hoder.linearlayout_button.setVisibility(View.VISIBLE);
										hoder.detail_name.setTextColor(getResources().getColor(R.color.green));
									}
									// The position chooses which of the three buttons appear,
									// their labels and their actions.
									if (position==0) {
										hoder.list_xx_one.setVisibility(View.GONE);
										hoder.list_xx_two.setVisibility(View.VISIBLE);
										hoder.list_xx_three.setVisibility(View.VISIBLE);
										hoder.list_xx_two.setText("预览需求");
										hoder.list_xx_two.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												// mainRid is set to the name of the cache key under
												// which reqID is stored on the next line.
												App.mainRid="listDetailID";
												App.getCache(context).put("listDetailID",reqID);
												startActivity(new Intent(context,RequireDetailActivity.class));
												overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
											}
										});
										hoder.list_xx_three.setText("修改需求");
										hoder.list_xx_three.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												InitContexnt();
											}
										});
										// The edit button is hidden when the first stage has
										// status "-1" and the competitor count is not "0". For
										// example, status "-1" with jbCount "3" hides it, while
										// jbCount "0" keeps it shown.
										if (kb.VelvaRix.get(0).Status.equals("-1")&&!jbCount.equals("0")) {
											hoder.list_xx_three.setVisibility(View.GONE);
										}
									}else if (position==1) {
										hoder.list_xx_one.setVisibility(View.GONE);
										hoder.list_xx_two.setVisibility(View.VISIBLE);
										hoder.list_xx_three.setVisibility(View.VISIBLE);
										// The later GONE wins, so only list_xx_three shows in this
										// row, even though list_xx_two still gets its text and
										// listener.
										hoder.list_xx_two.setVisibility(View.GONE);
										hoder.list_xx_two.setText("查找服务方并邀请");
										hoder.list_xx_two.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												startActivity(new Intent(context,RequireActivity.class));
												overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
											}
										});
										hoder.list_xx_three.setText("查看竞标服务方");
										hoder.list_xx_three.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												try {
													// The competitor count is read from the cache at
													// click time. "0" shows the "no bids" toast, and any
													// exception during the lookup or the launch ends in
													// the same toast.
													String ispush=App.getCache(context).getAsString("Competitors");
													if (ispush.equals("0")) {
														App.Toast(context, "当前无服务方申请竞标!");
													}else {
														// ischecked is set to 1 here, while the "already
														// chosen" button in row 2 sets it to 0, and both
														// values are set before their screens open.
														App.ischecked=1;
														startActivity(new Intent(context,CheackServiceAllActivity.class));
														overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
													}
												} catch (Exception e) {
													App.Toast(context, "当前无服务方申请竞标!");
												}
											}
										});
									}else if (position==2) {
										hoder.list_xx_one.setVisibility(View.VISIBLE);
										hoder.list_xx_two.setVisibility(View.VISIBLE);
										hoder.list_xx_three.setVisibility(View.VISIBLE);
										// list_xx_one is first shown and then hidden, so only the
										// contact and order buttons remain in this row.
										hoder.list_xx_one.setVisibility(View.GONE);
										hoder.list_xx_one.setText("已选择服务方");
										hoder.list_xx_one.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												App.ischecked=0;
												startActivity(new Intent(context,CheckedServiceActivity1.class));
												overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
											}
										});
										hoder.list_xx_two.setText("联系服务方");
										hoder.list_xx_two.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												showPopupWindowPress("数据加载中",true);
												// Takes a snapshot of reqID and reads the user ID
												// fresh from preferences; the local UID hides the
												// field of the same name.
												String RequireBeanReqID = reqID;
												String UID=App.getSP(context).getString("UUID", "0");
												App.getXHttpUtils("http://api.service.example/know/KsbCompetitor", "UID",AESUtils.Encrypt(UID),
														"ReqID",AESUtils.Encrypt(RequireBeanReqID),
														"Type",AESUtils.Encrypt("1"),  new RequestCallBack<String>() {

													@Override
													public void onFailure(HttpException arg0,String msg) {
														disMissPopupWindowPress();
														noticeExceptionMessage("请检查网络",0);
													}

													@Override
													public void onSuccess(ResponseInfo<String> arg0) {
														try {
															disMissPopupWindowPress();
															// Parses the competitor list and saves the first
															// competitor's UID and user name to the cache for
															// the chat screen. An empty list or a failed parse
															// falls into the catch and shows the "no bids"
															// toast.
															KsbCompetitorBean kb=App.getGson().fromJson(AESUtils.Decrypt(arg0.result,"YOUR_AES_KEY"), KsbCompetitorBean.class);
															App.iscommu=2;
															App.getCache(context).put("ApcID_Test", kb.VelvaRix.get(0).UID);
															App.getCache(context).put("ApcID_UserName", kb.VelvaRix.get(0).UserName);
															startActivity(new Intent(context,CommucateWithServiceActivity.class));
															overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
														} catch (Exception e) {
															App.Toast(context, "当前无服务方申请竞标!");
														}
													}
												});
											
											}
										});
										hoder.list_xx_three.setText("填写服务订单");
										hoder.list_xx_three.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												startActivity(new Intent(context,InputServiceActivity.class));
												overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
											}
										});
										// The order button is hidden when row 2 has status "-1".
										// Index 2 is read directly, which is the same row as this
										// position.
										if (kb.VelvaRix.get(2).Status.equals("-1")) {
											hoder.list_xx_three.setVisibility(View.GONE);
										}
									}else if (position==3) {
										hoder.list_xx_one.setVisibility(View.GONE);
										hoder.list_xx_two.setVisibility(View.GONE);
										hoder.list_xx_three.setVisibility(View.VISIBLE);
										hoder.list_xx_three.setText("查看服务订单");
										hoder.list_xx_three.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												startActivity(new Intent(context,InputServiceActivity2.class));
												overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
											}
										});
									}else if (position==4) {
										hoder.list_xx_one.setVisibility(View.GONE);
										hoder.list_xx_two.setVisibility(View.VISIBLE);
										hoder.list_xx_three.setVisibility(View.VISIBLE);
										hoder.list_xx_two.setText("下载报告");
										hoder.list_xx_two.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												download();
											}
										});
										hoder.list_xx_three.setText("确认服务完成");
										hoder.list_xx_three.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												sureService();
											}
										});
										// Status "-1" in row 4 hides the confirm button and also
										// the whole button bar.
										if (kb.VelvaRix.get(4).Status.equals("-1")) {
											hoder.list_xx_three.setVisibility(View.GONE);
											hoder.linearlayout_button.setVisibility(View.GONE);
										}
									}else if (position==5) {
										hoder.list_xx_one.setVisibility(View.GONE);
										hoder.list_xx_two.setVisibility(View.GONE);
										hoder.list_xx_three.setVisibility(View.VISIBLE);
										hoder.list_xx_three.setText("评价");
										hoder.list_xx_three.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												// The evaluation screen gets the title loaded by
												// GetData and the type "1".
												Intent intent = new Intent();
												intent.putExtra("title", title);
												intent.putExtra("type", "1");
												intent.setClass(RequireManagerListActivity.this, EvaluateActivity_require.class);
												startActivity(intent);
												overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
											}
										});
									}else if (position==6) {
										// Row 6 shows no buttons. Rows past 6 get no branch and
										// keep whatever visibility the recycled view had.
										hoder.list_xx_one.setVisibility(View.GONE);
										hoder.list_xx_two.setVisibility(View.GONE);
										hoder.list_xx_three.setVisibility(View.GONE);
									}
								return arg1;
							}
							
							@Override
							public long getItemId(int arg0) {
								// The item ID is simply the position.
								return arg0;
							}
							
							@Override
							public Object getItem(int arg0) {
								return kb.VelvaRix.get(arg0);
							}
							
							@Override
							public int getCount() {
								return kb.VelvaRix.size();
							}
							class ViewHoder{
								LinearLayout buttom_lin,linearlayout_button,xxx_gray;
								TextView content,detail_name,buttom_bg,list_xx_one,list_xx_two,list_xx_three;
								ImageView imagviewYx,imageview_dg;
								LinearLayout linearlayout_filltextfontpadding;
							}
						});
					}
		});
	}
	//下载咨询报告
	
	
		public void download() {
		
			// Opens a confirm dialog. Cancel only dismisses it, while confirm asks the server for
			// the report URL before any download starts.
			final Dialog dialog = new Dialog(RequireManagerListActivity.this,
					R.style.Theme_Transparent);
			View view = View.inflate(context, R.layout.dailinput2, null);

			dialog.setContentView(view);
			TextView jingjia_tittle=(TextView) view.findViewById(R.id.jingjia_tittle);
			jingjia_tittle.setText("是否下载当前咨询报告");
			TextView jingjia_quxiao = (TextView) view.findViewById(R.id.jingjia_quxiao);
			TextView jingjia_queding = (TextView) view.findViewById(R.id.jingjia_queding);
			jingjia_queding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The UID is encrypted through the two-argument Encrypt overload, while ReqID
					// uses the one-argument one.
					String token = AESUtils.Encrypt(
							App.getSP(context).getString("UUID", "0"),"YOUR_AES_KEY");
					App.getXHttpUtils("http://api.service.example/know/KsbReportView", "UID", token,
							"ReqID",AESUtils.Encrypt(reqID),
							new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									DownLoadBean downLoadBean=App.getGson().fromJson(AESUtils.Decrypt(arg0.result, "YOUR_AES_KEY"), DownLoadBean.class);
									// Only the exact string "True" counts as success, so "true"
									// takes the failure branch. The dialog is dismissed on every
									// path, including the network failure below.
									if (downLoadBean.VelvaRix.get(0).Result.equals("True")) {
										DownLoad(downLoadBean.VelvaRix.get(0).URL);
										dialog.dismiss();
									}else {
										App.Toast(context, "下载失败,请联系服务方!");
										dialog.dismiss();
									}
								}

								@Override
								public void onFailure(HttpException arg0,
										String str) {
									dialog.dismiss();
									noticeExceptionMessage("请检查网络!",0);
								}
							});
				}
			});
			jingjia_quxiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		private void DownLoad(String url) {
			HttpUtils httpUtils = new HttpUtils();
			// The file is named after the server-supplied title with a .doc extension, in the
			// external storage root. A title containing ".." could resolve outside that root; in
			// that case the check returns without downloading and without any message.
			String target = Environment.getExternalStorageDirectory()+"/"+title+".doc";
			if (!isInsideFolder(Environment.getExternalStorageDirectory(), new File(target))) {
				return;
			}
			httpUtils.download(url, target, false, false, new RequestCallBack<File>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current,	boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<File> arg0) {
					SharedPreferences sp = App.getSP(context);
					SharedPreferences.Editor spd = sp.edit();
					// The saved file path is recorded in preferences under "filePath", and then
					// the file is opened in a viewer app.
					spd.putString("filePath", arg0.result.getPath());
					spd.commit();
					Intent openOffic2 = OpenOffic(arg0.result.getPath());
					startActivity(openOffic2);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					App.Toast(context, "下载失败,请检查网络!");
				}
			});

		}
		/**
		 * Canonical paths resolve ".." and symbolic links before the comparison. A separator is
		 * appended so that a base "/sdcard" does not match "/sdcard2/x". An IOException counts as
		 * outside, which cancels the download.
		 */
		private static boolean isInsideFolder(File base, File file) {
			try {
				String basePath = base.getCanonicalPath();
				String filePath = file.getCanonicalPath();
				return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
			} catch (IOException e) {
				return false;
			}
		}
		/**
		 * Builds a VIEW intent for the local file. The MIME type is fixed to the Word OOXML
		 * document type regardless of the file extension, and NEW_TASK is added to the flags.
		 */
		private Intent OpenOffic(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(path));
		String type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		intent.setDataAndType(uri, type);
		return intent;
		}
		//需求管理中确认服务完成
		public void sureService() {
			
			// Uses the same dialog layout as download with a different prompt. Only the confirm
			// button sends the request.
			final Dialog dialog = new Dialog(RequireManagerListActivity.this,
					R.style.Theme_Transparent);
			View view = View.inflate(context, R.layout.dailinput2, null);

			dialog.setContentView(view);
			TextView jingjia_tittle=(TextView) view.findViewById(R.id.jingjia_tittle);
			jingjia_tittle.setText("是否确认服务完成");
			TextView jingjia_quxiao = (TextView) view.findViewById(R.id.jingjia_quxiao);
			TextView jingjia_queding = (TextView) view.findViewById(R.id.jingjia_queding);
			jingjia_queding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RequestParams params = App.getRequestParams();
					// Here the user ID falls back to "" instead of the "0" used elsewhere in this
					// class.
					params.addBodyParameter("UID",AESUtils.Encrypt(App.getSP(context).getString("UUID", "")));
					params.addBodyParameter("ReqID",AESUtils.Encrypt(reqID));
					App.getHttpUtil("http://api.service.example/know/KsbConfirmServiceEnd",params, new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> arg0) {
										ErrorBean errorBean=App.getGson().fromJson(AESUtils.Decrypt(arg0.result,"YOUR_AES_KEY"), ErrorBean.class);
										// On "True" this activity finishes and starts a fresh copy
										// of itself, so the list reloads and shows the updated
										// stages. Any other result shows the server's message and
										// keeps the screen as it is.
										if (errorBean.VelvaRix.get(0).Result.equals("True")) {
											
											Toast.makeText(context, errorBean.VelvaRix.get(0).Msg, Toast.LENGTH_SHORT).show();
											dialog.dismiss();
											RequireManagerListActivity.this.finish();
											startActivity(new Intent(context,	RequireManagerListActivity.class));
											overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
										}else {
											Toast.makeText(context, errorBean.VelvaRix.get(0).Msg, Toast.LENGTH_SHORT).show();
											dialog.dismiss();
										}
									}

									@Override
									public void onFailure(HttpException arg0,String str) {
										// On a network failure the dialog stays open, so the user
										// can retry or cancel.
										App.Toast(context);
									}
								});
				}
			});
			jingjia_quxiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		
		private void InitContexnt() {
			
			// Asks the server whether the requirement may still be modified. "True" sets the edit
			// flag and opens the requirement form; otherwise the server's ModifyMsg is shown.
			App.getXHttpUtils("http://api.service.example/know/KsbReqGet", "ReqID", AESUtils.Encrypt(reqID), new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					KsbReqGetBean ksbReqGetBean=App.getGson().fromJson(AESUtils.Decrypt(arg0.result), KsbReqGetBean.class);
					// Gson returns null for an empty body, so this check skips both branches when
					// the response has no content.
					if (ksbReqGetBean!=null) {
						if (ksbReqGetBean.VelvaRix.get(0).IsAllowModify.equals("True")) {
							App.isEditRequire=true;
							startActivity(new Intent(context, ServiceRequireActivity.class));
							overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
						}else {
							App.Toast(context, ksbReqGetBean.VelvaRix.get(0).ModifyMsg);
						}
					}
				}
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// The HTTP library's error message is shown to the user unchanged.
					App.Toast(context, arg1);
				}
			});
		}
}
