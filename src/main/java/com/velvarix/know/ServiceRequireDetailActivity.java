/*
 * Loads one service project from the server and shows it, with bid, review and shared-contact
 * actions. onCreate builds the views and reads the logged-in UID. onStart may take a project ID
 * from a tapped push notification. onResume then runs FromBefore, which picks the project ID and
 * calls GetData; that request fills the views and attaches the button listeners. Other screens are
 * fed through keys in the App cache and through the static App.iscommu flag. CheckBasicInfo,
 * PublicRequireMethod and GeContact form a chain of server checks, each one starting the next.
 */
package com.velvarix.know;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.bean.GeContactBean;
import com.velvarix.know.bean.GetIndustryBean;
import com.velvarix.know.bean.GetReqDetailBean;
import com.velvarix.know.bean.GetUserNameBean;
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.bean.User;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.ContactActivity;
import com.velvarix.know.person.PersonDetailActivity;
import com.velvarix.know.person.service.ServiceDetailEditActivity;
import com.velvarix.know.search.action.ServiceDetailUtils;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.service.activity.BiddingApplicationActivity1;
import com.velvarix.know.service.activity.ServiceCreditEvaluateActivity_service;
import com.velvarix.know.service.adapter.GetRealationAdapter;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.ActivityManager1;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.RoundImageView;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.quaronix.gbb.BaseActivity;
import com.quaronix.gbb.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *  服务详情，只是换种布局而已
 *
 */
public class ServiceRequireDetailActivity extends BaseActivity implements Web {
	// // 项目标题
	@ViewInject(R.id.Title_Detail_txt)
	private TextView Title_Detail_txt;
	// 发布人
	@ViewInject(R.id.PublisherName_Detail_txt)
	private TextView PublisherName_Detail_txt;
	// 发布人Avatar
	@ViewInject(R.id.PublisherAvatar_Detail_imag1)
	private RoundImageView PublisherAvatar_Detail_imag1;
	// 发布时间
	@ViewInject(R.id.AddTime_Detail_txt)
	private TextView AddTime_Detail_txt;
	// 价格
	@ViewInject(R.id.Price_Detail_txt)
	private TextView Price_Detail_txt;
	// 提供服务的城市
	@ViewInject(R.id.ReqCity_Detail_txt)
	private TextView ReqCity_Detail_txt;
	// 服务类型(在线和当面)
	@ViewInject(R.id.ServiceType_Detail_txt)
	private TextView ServiceType_Detail_txt;
	// 描述
	@ViewInject(R.id.Desc_Detail_txt)
	private TextView Desc_Detail_txt;

//  加载中......
	@ViewInject(R.id.service_detail_require)
	private ProgressBar service_detail_require;

	
	
	/**
	 * Every request, toast, cache access and Intent in this class uses this field as its Context.
	 */
	private Context context = this;
	private GetReqDetailBean getReqDetailBean;
	/**
	 * "0" stands for no logged-in user. onCreate overwrites it from shared preferences, and the
	 * relation button checks it against "0" before acting.
	 */
	private String UID = "0";
	/**
	 * getID stays "0" unless a push notification supplies a project ID; any other value overrides
	 * the cached reqID in FromBefore.
	 */
	private String reqID = "0",getID="0";
	private ImageLoader imageLoader;
	
	// 申请竞标按钮
	@ViewInject(R.id.require_detail_btn)
	private Button require_detail_btn;
	
	@ViewInject(R.id.search_pingjia)
	private Button search_pingjia;
	
	// 返回图标
	@ViewInject(R.id.require_detail_back)
	private ImageView require_detail_back;
	
//	关系人
	@ViewInject(R.id.our_real)
	private Button our_real;

	 @ViewInject(R.id.function_type)
	 private TextView function_type;
	 @ViewInject(R.id.Industry_type1)
	 private TextView Industry_type1;
	 private TextView reqid_txt;
	 
	 
	 @ViewInject(R.id.textview_duation)
	 private TextView textview_duation;

	/**
	 * ViewUtils.inject must come after setContentView so the annotated views exist. The loading
	 * popup shown here is dismissed only by GetData's callbacks.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_require_detail2);
		imageLoader = App.getImagLoader(context);
		ActivityManager1.getInstance().addActivity(this);
		ViewUtils.inject(this);
		UID = App.getSP(context).getString("UUID", "0");
		showPopupWindowPress("数据加载中...", true);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The data is fetched here rather than in onCreate, so the project reloads each time the
		// screen comes back to the front, for example after returning from the payment screen.
		FromBefore();
	}
	/***
	 * 信鸽推送点击进入时，先判断传过来的UID是否与当前用户相同，
	 * 然后用传过来的ReqID重新给reqID赋值。
	 * ***/
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs before onResume, so getID is set here before FromBefore reads it. The push
		// payload is JSON with UID and ReqID keys; getString throws JSONException if either key is
		// missing, and that is only printed.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {
			click.getContent();
			String customContent = click.getCustomContent();
			try {
				JSONObject json = new JSONObject(customContent);
				String uid = json.getString("UID");
				String rid = json.getString("ReqID");
				// A push meant for another account sends the user to MainActivity. finish() does
				// not end this method, so the ReqID check below still runs.
				if (!uid.equals(UID)) {
					startActivity(new Intent(context, MainActivity.class));
					finish();
				}
				// A ReqID of "0" leaves getID alone, so the ID taken from the cache is used.
				if (!rid.equals("0")) {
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
		// Pairs with XGPushManager.onActivityStarted in onStart.
		XGPushManager.onActivityStoped(this);
	}
	
	/***
	 * 判断reqID
	 ******/
	private void FromBefore() {
		// App.mainRid chooses the cache key holding the project ID: "1", "2" and "listDetailID"
		// each map to their own key. App.iscommu == 1 is only tested when mainRid matches none of
		// these, and "mainReid" is the fallback. The bid button is hidden for the listDetailID and
		// iscommu paths.
		if (App.mainRid.equals("1")) {
			reqID = App.getCache(context).getAsString("getReqListBean_ReqID");
		} else if (App.mainRid.equals("2")) {
			reqID = App.getCache(context).getAsString("MainId");
		} else if (App.mainRid.equals("listDetailID")) {
			reqID = App.getCache(context).getAsString("listDetailID");
			//隐藏竞标按钮
			require_detail_btn.setVisibility(View.GONE);
			
		} else if (App.iscommu == 1) {
			reqID = App.getCache(context).getAsString("RequireBeanReqID");
			//隐藏竞标按钮
			require_detail_btn.setVisibility(View.GONE);
		} else {
			reqID = App.getCache(context).getAsString("mainReid");

		}
		// A push-supplied ID takes precedence over the one from the cache.
		if(!getID.equals("0")){
			reqID = getID;
		}
		GetData();
	}

	/**
	 * 跳转到个人主页
	 */
	private void goPersonHome(String PublisherID, String PublisherName) {
		// Stores the publisher under the Relation_UID and Relation_UserName keys with App.iscommu
		// set to 2 before opening ServiceDetailActivity. The Relation dialog uses the same keys
		// and flag value for a chosen contact.
		App.iscommu = 2;
		// 保存传递过来的数据
		App.getCache(context).put("Relation_UID", PublisherID);
		App.getCache(context).put("Relation_UserName", PublisherName);
		startActivity(new Intent(context, ServiceDetailActivity.class));
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}


	private void GetData() {
		// The spinner is hidden again in every branch of both callbacks below.
		service_detail_require.setVisibility(View.VISIBLE);
		Log.i("DANTA_ID2", reqID);
		
		// Both the project ID and the viewer's UID are encrypted with AESUtils.Encrypt before they
		// are posted.
		App.getXHttpUtils("http://api.expertsite.example/Expert/GetServiceProjectDetail", "ProjectID",
				AESUtils.Encrypt(reqID), "UID", AESUtils.Encrypt(UID),
				new RequestCallBack<String>() {

					// On a network failure the bid button is hidden too, so nothing can be bid on
					// without data.
					public void onFailure(HttpException arg0, String arg1) {
						disMissPopupWindowPress();
						App.Toast(context, "请检查网络!");
						service_detail_require.setVisibility(View.GONE);
						require_detail_btn.setVisibility(View.GONE);
					}

					public void onSuccess(ResponseInfo<String> info) {
						disMissPopupWindowPress();
						// The response is decrypted with an explicit key for parsing, while the
						// log line below uses the one-argument Decrypt.
						getReqDetailBean = App.getGson().fromJson(
								AESUtils.Decrypt(info.result,"AES_KEY_PLACEHOLDER"),
								GetReqDetailBean.class);
						LogUtils.e(AESUtils.Decrypt(info.result));
						// An empty VelvaRix list means the project was deleted. In that case the
						// views stay unfilled and no button listeners are attached.
						if (getReqDetailBean.VelvaRix.size() == 0) {
							// 表示已经被删除
							service_detail_require.setVisibility(View.GONE);
							App.Toast(context, "该项目已被删除");
						} else {
							// init() is called on the first entry before any of its fields are
							// read or cached.
							getReqDetailBean.VelvaRix.get(0).init();
							// The publisher ID and name are cached with a lifetime argument of
							// 3600.
							App.getCache(context).put("RequireDetailActivity_PublisherID",
									getReqDetailBean.VelvaRix.get(0).PublisherID,3600);
							App.getCache(context).put("RequireDetailActivity_PublisherName",
									getReqDetailBean.VelvaRix.get(0).PublisherName,3600);
							service_detail_require.setVisibility(View.GONE);
							final GetReqDetailBean.VelvaRix velvaRix = getReqDetailBean.VelvaRix
									.get(0);
							// Viewers cannot bid on their own project or look up contacts they
							// share with themselves.
							if(velvaRix.PublisherID.equals(UID)){
								require_detail_btn.setVisibility(View.GONE);
								our_real.setVisibility(View.GONE);
							}
							TextView title = (TextView) findViewById(R.id.textview_title);
							title.setText(velvaRix.Title);
							
							TextView com = (TextView) findViewById(R.id.textview_companyduty);
							com.setText(velvaRix.PublisherCompany + " "
									+ velvaRix.PublisherDuty);

							// 发布人姓名
							PublisherName_Detail_txt
									.setText(velvaRix.PublisherName);
							// Relation reads GuanXiName back as the name shown at the top of its
							// dialog.
							App.getCache(context).put("GuanXiName", velvaRix.PublisherName);
							App.getCache(context).put("ServiceId", velvaRix.PublisherID);
							

							// 报价(价格)
							Price_Detail_txt.setText(velvaRix.Price);
							
						
							// For example, a Duration of "2" shows "元/次 约2小时".
							textview_duation.setText("元/次 约"+velvaRix.Duration+"小时");

						
							// 服务城市 ReqCity_Detail_txt
							if (velvaRix.ReqProvince
									.equals(velvaRix.ReqCity)) {
								ReqCity_Detail_txt
										.setText(velvaRix.ReqProvince);
							} else {
								ReqCity_Detail_txt.setText(velvaRix.ReqProvince+ "-" + velvaRix.ReqCity);
							}
							// 服务类型(服务类型(在线和当面))
							String string = velvaRix.ServiceType;
							// The in-person type "当面服务" is relabelled "线下服务"; every other type is
							// shown unchanged.
							if ("当面服务".equals(string)) {
								string = "线下服务";
							}
							ServiceType_Detail_txt.setText(string);

							// 描述Desc_Detail_txt
							Desc_Detail_txt.setText(Html
									.fromHtml(velvaRix.Desc));

							// 图片imageView
							imageLoader.displayImage(
									velvaRix.PublisherAvatar,
									PublisherAvatar_Detail_imag1);
							// 跳转到个人主页
							final String publisherId = velvaRix.PublisherID;
							final String publisherName = velvaRix.PublisherName;
							findViewById(R.id.linearlayout_fbf)
									.setOnClickListener(
											new View.OnClickListener() {
												public void onClick(View arg0) {
													goPersonHome(publisherId,
															publisherName);
												}
											});
							
							
							require_detail_btn
									.setOnClickListener(new View.OnClickListener() {

										public void onClick(View v) {

											// The button's label decides the action: "已竞标" only
											// shows a toast.
											if (require_detail_btn.getText()
													.toString().equals("已竞标")) {
												App.Toast(context, "您已申请竞标!");
											} else {
												// Login is judged here by the static User.UID,
												// whereas the relation button checks this activity's
												// UID field.
												if (!User.UID.equals("0")) {
												// The ReqID goes under the "xxx" key and the whole
												// detail bean under "getReqDetailBean" before
												// ServiceProjectPay opens.
												App.getCache(context).put("xxx", velvaRix.ReqID);
												App.getCache(
														context)
														.put("getReqDetailBean",
																getReqDetailBean);
												startActivity(new Intent(
														context,
														ServiceProjectPay.class));
												overridePendingTransition(
														R.anim.slide_right_in,
														R.anim.slide_left_out);

											} else {
												startActivity(new Intent(
														context,
														LoginActivity.class));
												overridePendingTransition(
														R.anim.slide_right_in,
														R.anim.slide_left_out);
											}
											}

										}
									});
							
							search_pingjia
							.setOnClickListener(new View.OnClickListener() {
								

								public void onClick(View v) {

									
									
									startActivity(new Intent(
											context,
											ServiceCreditEvaluateActivity_service.class));
									overridePendingTransition(
											R.anim.slide_right_in,
											R.anim.slide_left_out);



									

								}
							});

							our_real.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									// Logged-out users are sent to LoginActivity. Otherwise the
									// publisher ID, the spinner and the detail bean are handed to
									// ServiceDetailUtils.SearchForComm2.
									if (!UID.equals("0")) {
										//判断是不是有共同的人
										ServiceDetailUtils.SearchForComm2(
												getReqDetailBean.VelvaRix.get(0).PublisherID,
												ServiceRequireDetailActivity.this, service_detail_require,getReqDetailBean);

									} else {
										startActivity(new Intent(
												context,
												LoginActivity.class));
										overridePendingTransition(
												R.anim.slide_right_in,
												R.anim.slide_left_out);
									}
								}
							});
							
							
						
							
							}
					}
				});

	}
	
	

	/**
	 * This is the last step of the chain. A non-empty contact list opens
	 * BiddingApplicationActivity1; an empty list shows a toast and opens ContactActivity. The
	 * loading popup is dismissed only in the non-empty branch.
	 */
	public void GeContact() {
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", AESUtils.Encrypt(UID));
		App.getHttpUtil("http://api.expertsite.example/user/v2/GetContact", params,
				new RequestCallBack<String>() {
					public void onFailure(HttpException arg0, String arg1) {
						disMissPopupWindowPress();
						noticeExceptionMessage(arg1, 0);
					}

					public void onSuccess(ResponseInfo<String> info) {
						GeContactBean bean = JSON.parseObject(AESUtils.Decrypt(
								info.result, "AES_KEY_PLACEHOLDER"),
								GeContactBean.class);
						if (bean.VelvaRix.size() > 0) {
							disMissPopupWindowPress();
							startActivity(new Intent(context,
									BiddingApplicationActivity1.class));
							overridePendingTransition(R.anim.slide_right_in,
									R.anim.slide_left_out);
						} else {
							Toast.makeText(context, "请完善联系方式",
									Toast.LENGTH_SHORT).show();
							startActivity(new Intent(context,
									ContactActivity.class));
						}

					}
				});
	}

	/***
	 * 先检查KSP资料是否存在，存在则查看联系方式。
	 *****/
	public void PublicRequireMethod() {
		// Only the first result entry is checked. Result "False" sends the user to
		// ServiceDetailEditActivity; any other value continues to GeContact.
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", AESUtils.Encrypt(UID));
		App.getHttpUtil("http://api.expertsite.example/know/KspIsExist", params,
				new RequestCallBack<String>() {
					public void onFailure(HttpException arg0, String arg1) {
						disMissPopupWindowPress();
						noticeExceptionMessage(arg1, 0);
					}

					public void onSuccess(ResponseInfo<String> info) {
						KspIsExistBean ksp =JSON.parseObject(AESUtils.Decrypt(info.result), KspIsExistBean.class);
						if(ksp.VelvaRix .get(0).Result.equals("False")){
							Toast.makeText(context,"请填写服务资料",Toast.LENGTH_SHORT).show();
							startActivity(new Intent(context,
									ServiceDetailEditActivity.class));
						}else{
							//查看是否有联系方式~
							GeContact();
						}
					}
				});
	}
	/***
	 * 查看是否填写了基本资料。
	 *****/
	public void CheckBasicInfo() {
		// This is the first step of the chain and shows the popup the later steps dismiss. Result
		// "False" opens PersonDetailActivity; anything else moves on to PublicRequireMethod.
		showPopupWindowPress("努力加载中...", true);
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", AESUtils.Encrypt(UID));
		App.getHttpUtil("http://api.expertsite.example/user/CheckBasicInfo", params,
				new RequestCallBack<String>() {
					public void onFailure(HttpException arg0, String arg1) {
						disMissPopupWindowPress();
						noticeExceptionMessage(arg1, 0);
					}

					public void onSuccess(ResponseInfo<String> info) {
						KspIsExistBean bean = JSON.parseObject(AESUtils.Decrypt(
								info.result), KspIsExistBean.class);
						if (bean.VelvaRix.get(0).Result
								.equals("False")) {
							Toast.makeText(context, "请填写基本资料",
									Toast.LENGTH_SHORT).show();
							disMissPopupWindowPress();
							startActivity(new Intent(context,
									PersonDetailActivity.class));
							overridePendingTransition(R.anim.slide_right_in,
									R.anim.slide_left_out);
						} else {
							PublicRequireMethod();
						}
					}
				});

	}
	

	/**
	 * Shows a dialog titled with UserType, lists the users in bean through GetRealationAdapter,
	 * and names the publisher from the GuanXiName cache entry.
	 */
	public void Relation(final String UserType, final GetUserNameBean bean) {
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		final View view = View.inflate(context, R.layout.dailinput2_realation1,
				null);
		dialog.setContentView(view);
		TextView queding_real = (TextView) view
				.findViewById(R.id.queding_real);
		TextView realation_1 = (TextView) view.findViewById(R.id.realation_1);
		ListView realation_listview = (ListView) view
				.findViewById(R.id.realation_listview);
		TextView guanxiren = (TextView) view.findViewById(R.id.guanxiren);
		realation_1.setText(UserType);
		guanxiren.setText(App.getCache(context).getAsString(
				"GuanXiName"));
		realation_listview.setAdapter(new GetRealationAdapter(context, bean));
		queding_real.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();

		realation_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // 共同联系人
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The tapped row's UID and UserName go under the same Relation_ keys used
						// by goPersonHome, with App.iscommu set to 2. The dialog closes after
						// ServiceDetailActivity starts.
						App.iscommu = 2;
						App.getCache(context).put("Relation_UID",
								bean.VelvaRix.get(position).UID);
						App.getCache(context).put("Relation_UserName",
								bean.VelvaRix.get(position).UserName);
						startActivity(new Intent(context,
								ServiceDetailActivity.class));
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
						dialog.dismiss();

					}

				});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same reverse slide as the back icon. Returning true stops
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@OnClick({ R.id.PublisherName_Detail_txt, R.id.require_detail_back})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.PublisherName_Detail_txt:
			// Unlike goPersonHome, this sets App.iscommu to 3 and writes no Relation_ keys before
			// opening ServiceDetailActivity.
			App.iscommu = 3;
			startActivity(new Intent(context,ServiceDetailActivity.class));
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

			break;

		case R.id.require_detail_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

			break;

		default:
			break;
		}
	}

	/***
	 * 通过ID，获取服务细分、行业细分的内容，以逗号分隔显示到txt
	 *****/
	private void SearchGetFunction(String ID, final TextView txt,String webUrl) {
		// The ID is posted encrypted to webUrl, and each returned Name is joined with a trailing
		// comma.
		App.getXHttpUtils(webUrl, "ID", AESUtils.Encrypt(ID),
				new RequestCallBack<String>() {
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(context, "请检查网络!");
					}

					public void onSuccess(ResponseInfo<String> info) {
						GetIndustryBean getIndustryBean = App
								.getGson()
								.fromJson(
										AESUtils.Decrypt(info.result),
										GetIndustryBean.class);
						String returnInfo = "";
						for (int i = 0; i < getIndustryBean.VelvaRix.size(); i++) {
							returnInfo += getIndustryBean.VelvaRix.get(i).Name
									+ ",";
						}
						// The last comma is cut off: "A,B," becomes "A,B". An empty list leaves
						// txt unchanged.
						if (returnInfo.length() > 0) {
							txt.setText(returnInfo.substring(0,
									returnInfo.length() - 1));
						}
					}
				});

	}

}
