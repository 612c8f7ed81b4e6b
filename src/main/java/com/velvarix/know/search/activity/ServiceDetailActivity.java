/*
 * Shows another user's profile: basic info, service details, up to ten honors, service projects
 * and published live rooms, with buttons for inviting, relation lookups and sub-screens. onCreate
 * shows a loading popup. Init then injects the views, resolves the target ID in FromPrevious from
 * the cache key chosen by App.iscommu, and starts the basic-info, service-info and honor requests.
 * InitHttpData loads the project list and, only after that succeeds, the live rooms. Each response
 * body is AES-decrypted before JSON parsing, and the loaded profile bean, name, avatar URL and
 * invite target live in public static fields.
 */
package com.velvarix.know.search.activity;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.MyListView;
import com.velvarix.know.PhotoActivity;
import com.velvarix.know.R;
import com.velvarix.know.bean.GetConnectionBean;
import com.velvarix.know.bean.GetPublishLiveListBean;
import com.velvarix.know.bean.GetUserNameBean;
import com.velvarix.know.bean.KspHonorListBean;
import com.velvarix.know.bean.KspServiceGetBean;
import com.velvarix.know.bean.KspServiceProjectListBean;
import com.velvarix.know.liveroom.activity.LiveRoomDetailActivity;
import com.velvarix.know.liveroom.adapter.MyCreateLiveroomAdapter;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.service.YaoQingActivity;
import com.velvarix.know.service.adapter.GetRealationAdapter;
import com.velvarix.know.service.adapter.ServiceDeatailAdapter;
import com.velvarix.know.service.fg.RealationActivity;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.RoundImageView;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.Uitils;
import com.velvarix.know.utils.Web;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ServiceDetailActivity extends BaseActivity implements Web {

	@ViewInject(R.id.service_detail_img)
	private RoundImageView service_detail_img;
	@ViewInject(R.id.service_detail_location_txt)
	private TextView service_detail_location_txt;
	@ViewInject(R.id.service_detail_username)
	private TextView service_detail_username;
	@ViewInject(R.id.service_xthree)
	private Button service_xthree;
	@ViewInject(R.id.look_note)
	private Button look_note;
	@ViewInject(R.id.look_weimeiti)
	private Button look_weimeiti;
	@ViewInject(R.id.service_xone)
	private LinearLayout service_xone;
	@ViewInject(R.id.service_xtwo)
	private LinearLayout service_xtwo;
	@ViewInject(R.id.service_detail_company_txt)
	private TextView service_detail_company_txt;
	@ViewInject(R.id.service_detailjob_txt)
	private TextView service_detailjob_txt;
	@ViewInject(R.id.service_detail_years_txt)
	private TextView service_detail_years_txt;
	@ViewInject(R.id.service_detail_industryyears_txt)
	private TextView service_detail_industryyears_txt;
	@ViewInject(R.id.service_detail_function_type)
	private TextView service_detail_function_type;
	@ViewInject(R.id.service_detail_industy_type)
	private TextView service_detail_industy_type;
	@ViewInject(R.id.service_detail_functionkeyword)
	private TextView service_detail_functionkeyword;
	@ViewInject(R.id.service_detail_functiondec_txt)
	private TextView service_detail_functiondec_txt;
	@ViewInject(R.id.service_detail_dec_txt)
	private TextView service_detail_dec_txt;
	@ViewInject(R.id.service_require_bar)
	private TitleBar service_require_bar;
	@ViewInject(R.id.service_detail_about)
	private TextView service_detail_about;

	/**
	 * The honor section has ten fixed slots of name, time, description and image views. Response
	 * index i fills slot i+1, so entries after the tenth are never shown.
	 */
	@ViewInject(R.id.service_honner_name_txt)
	private TextView service_honner_name_txt;
	@ViewInject(R.id.service_honner_name_txt2)
	private TextView service_honner_name_txt2;
	@ViewInject(R.id.service_honner_name_txt3)
	private TextView service_honner_name_txt3;
	@ViewInject(R.id.service_honner_name_txt4)
	private TextView service_honner_name_txt4;
	@ViewInject(R.id.service_honner_name_txt5)
	private TextView service_honner_name_txt5;
	@ViewInject(R.id.service_honner_name_txt6)
	private TextView service_honner_name_txt6;
	@ViewInject(R.id.service_honner_name_txt7)
	private TextView service_honner_name_txt7;
	@ViewInject(R.id.service_honner_name_txt8)
	private TextView service_honner_name_txt8;
	@ViewInject(R.id.service_honner_name_txt9)
	private TextView service_honner_name_txt9;
	@ViewInject(R.id.service_honner_name_txt10)
	private TextView service_honner_name_txt10;

	@ViewInject(R.id.service_honner_time_txt)
	private TextView service_honner_time_txt;
	@ViewInject(R.id.service_honner_time_txt2)
	private TextView service_honner_time_txt2;
	@ViewInject(R.id.service_honner_time_txt3)
	private TextView service_honner_time_txt3;
	@ViewInject(R.id.service_honner_time_txt4)
	private TextView service_honner_time_txt4;
	@ViewInject(R.id.service_honner_time_txt5)
	private TextView service_honner_time_txt5;
	@ViewInject(R.id.service_honner_time_txt6)
	private TextView service_honner_time_txt6;
	@ViewInject(R.id.service_honner_time_txt7)
	private TextView service_honner_time_txt7;
	@ViewInject(R.id.service_honner_time_txt8)
	private TextView service_honner_time_txt8;
	@ViewInject(R.id.service_honner_time_txt9)
	private TextView service_honner_time_txt9;
	@ViewInject(R.id.service_honner_time_txt10)
	private TextView service_honner_time_txt10;

	@ViewInject(R.id.service_honner_desc_txt)
	private TextView service_honner_desc_txt;
	@ViewInject(R.id.service_honner_desc_txt2)
	private TextView service_honner_desc_txt2;
	@ViewInject(R.id.service_honner_desc_txt3)
	private TextView service_honner_desc_txt3;
	@ViewInject(R.id.service_honner_desc_txt4)
	private TextView service_honner_desc_txt4;
	@ViewInject(R.id.service_honner_desc_txt5)
	private TextView service_honner_desc_txt5;
	@ViewInject(R.id.service_honner_desc_txt6)
	private TextView service_honner_desc_txt6;
	@ViewInject(R.id.service_honner_desc_txt7)
	private TextView service_honner_desc_txt7;
	@ViewInject(R.id.service_honner_desc_txt8)
	private TextView service_honner_desc_txt8;
	@ViewInject(R.id.service_honner_desc_txt9)
	private TextView service_honner_desc_txt9;
	@ViewInject(R.id.service_honner_desc_txt10)
	private TextView service_honner_desc_txt10;

	@ViewInject(R.id.service_honner_img)
	private ImageView service_honner_img;
	@ViewInject(R.id.service_honner_img2)
	private ImageView service_honner_img2;
	@ViewInject(R.id.service_honner_img3)
	private ImageView service_honner_img3;
	@ViewInject(R.id.service_honner_img4)
	private ImageView service_honner_img4;
	@ViewInject(R.id.service_honner_img5)
	private ImageView service_honner_img5;
	@ViewInject(R.id.service_honner_img6)
	private ImageView service_honner_img6;
	@ViewInject(R.id.service_honner_img7)
	private ImageView service_honner_img7;
	@ViewInject(R.id.service_honner_img8)
	private ImageView service_honner_img8;
	@ViewInject(R.id.service_honner_img9)
	private ImageView service_honner_img9;
	@ViewInject(R.id.service_honner_img10)
	private ImageView service_honner_img10;
	/**
	 * Hidden in onCreate and made visible again by InitHonner's callback as soon as one honor slot
	 * is filled.
	 */
	@ViewInject(R.id.my_honner_xxxx)
	private LinearLayout my_honner_lin;
	/**
	 * Progress indicator passed into InitListener and SearchForComm. Each of them hides it once
	 * its request ends.
	 */
	@ViewInject(R.id.service_detail_)
	private ProgressBar service_detail_;
	/**
	 * Assigned when the instance is constructed, so callbacks and listeners created later can use
	 * it as their Context.
	 */
	Context context = this;
	@ViewInject(R.id.sevice_isopen)
	private LinearLayout sevice_isopen;
	private ImageLoader imageLoader;

	/**
	 * ID of the profile being shown, set once in FromPrevious. Every request here,
	 * InviteClickListener, search and the service_xtwo branch read it. It stays null when
	 * App.iscommu is outside 1 to 5.
	 */
	String RequireActivity_UID;
	/**
	 * Cleared in onCreate and replaced by the basic-info response in InitListener. The
	 * service_xtwo click goes on only when this bean is non-null and holds at least one entry.
	 */
	public static KspServiceGetBean kspServiceGetBean;
	/**
	 * InviteClickListener reads the trimmed text of this field as the invite content and refuses
	 * to send when it is empty.
	 */
	EditText yaoqingcontent;

	/**
	 * Sends the target ID encrypted with an explicit key and decrypts the reply with the same key.
	 * On failure it only shows a network toast, so getLiveroom runs only after this request
	 * succeeds.
	 */
	private void InitHttpData() {
		App.getXHttpUtils("http://api.expertsite.example/Expert/GetServiceProjectList", "UID",
				AESUtils.Encrypt(RequireActivity_UID, "YOUR_AES_KEY_PLACEHOLDER_32BYTES"), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						KspServiceProjectListBean kspHonorListBean = new Gson().fromJson(
								AESUtils.Decrypt(arg0.result, "YOUR_AES_KEY_PLACEHOLDER_32BYTES"),
								KspServiceProjectListBean.class);

						// An empty list leaves the project section in its layout state. A
						// non-empty one reveals linearlayout_id1 and binds every project through
						// ServiceDeatailAdapter.
						if (kspHonorListBean.VelvaRix.size() != 0) {
							MyListView my_honner_listview = (MyListView) findViewById(R.id.listview);
							findViewById(R.id.linearlayout_id1).setVisibility(View.VISIBLE);
							my_honner_listview.setAdapter(new ServiceDeatailAdapter(null, ServiceDetailActivity.this, context,
									kspHonorListBean));
						}

						// Chained here, so the project list always finishes before the live-room
						// request starts.
						getLiveroom();

					}
				});
	}

	/**
	 * 查询该用户发布的直播间
	 */
	private void getLiveroom() {
		/** 直播间 **/
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Unlike the other requests in this class, the UID goes into the parameter map
				// without encryption. Only the response is decrypted.
				Map<String, String> params = new HashMap<String, String>();
				String paramvalue = RequireActivity_UID;
				params.put("UID", paramvalue);
				App.getXHttpUtils("http://api.expertsite.example/Live/GetPublishLiveList", params, new RequestCallBack<String>() {
					// 网络获取失败
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Callbacks can run away from the main thread here, so every view change
						// is posted through runOnUiThread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								linearlayout_liveroom_create.setVisibility(View.GONE);
							}
						});
					}
					// 网络获取成功
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = AESUtils.Decrypt(arg0.result);
						Log.e("livePubishLiveList", result);
						// 解析json
						final GetPublishLiveListBean resultdata = new Gson().fromJson(result, GetPublishLiveListBean.class);
						runOnUiThread(new Runnable() {
							public void run() {
								MyListView mycreateroomlistview = (MyListView) findViewById(R.id.listview_mycreateliveroom);

								if (resultdata != null && resultdata.VelvaRix != null && resultdata.VelvaRix.size() > 0) {
									MyCreateLiveroomAdapter createAdapter = new MyCreateLiveroomAdapter(getApplicationContext(),
											resultdata, true);
									linearlayout_liveroom_create.setVisibility(View.VISIBLE);
									mycreateroomlistview.setAdapter(createAdapter);
									// The captured resultdata gives the LiveID of the tapped row,
									// which goes to LiveRoomDetailActivity under
									// "liveroom_detail_liveid".
									mycreateroomlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											startActivity(new Intent(ServiceDetailActivity.this, LiveRoomDetailActivity.class).putExtra(
													"liveroom_detail_liveid", resultdata.VelvaRix.get(position).LiveID));
										}
									});
								} else {
									linearlayout_liveroom_create.setVisibility(View.GONE);
								}

							};
						});
					}
				});
			}
		}).start();
	}

	/**
	 * Live-room section. It is shown only when the published list is non-empty and hidden on
	 * failure or on an empty result.
	 */
	@ViewInject(R.id.linearlayout_liveroom_create)
	private LinearLayout linearlayout_liveroom_create;

	/**
	 * The order matters. The static bean is cleared first so data from an earlier profile cannot
	 * enable the service_xtwo button. The layout is set before Init so injection finds the views.
	 * The popup shown here is dismissed by the basic-info callback on both success and failure.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kspServiceGetBean = null;
		setContentView(R.layout.activity_service_detail);
		showPopupWindowPress("数据加载中...", true);
		Init();
		// Hidden only after Init has started the honor request. The honor callback makes this
		// section visible again when any honor exists.
		my_honner_lin.setVisibility(View.GONE);
		InitHttpData();

	}

	/**
	 * Back closes the screen with a slide-out animation and consumes the key. All other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean Result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			Result = true;
		} else {
			Result = super.onKeyDown(keyCode, event);
		}
		return Result;
	}

	/**
	 * Builds the relation dialog. It shows the connection's relation name and the target's
	 * UserName, and lists the users from the name lookup. Picking a user reopens this activity on
	 * that person through mode 2 and the Relation_UID cache key.
	 */
	private void Relation(final GetConnectionBean getConnectionBean, final GetUserNameBean bean, final Activity activity,
			final KspServiceGetBean kspServiceGetBean) {
		final Dialog dialog = new Dialog(activity, R.style.Theme_Transparent);
		View inflate = View.inflate(activity, R.layout.dailinput2_realation1, null);
		dialog.setContentView(inflate);
		TextView queding_real = (TextView) inflate.findViewById(R.id.queding_real);
		TextView realation_1 = (TextView) inflate.findViewById(R.id.realation_1);
		ListView realation_listview = (ListView) inflate.findViewById(R.id.realation_listview);
		TextView guanxiren = (TextView) inflate.findViewById(R.id.guanxiren);
		TextView guanxiren_lev3 = (TextView) inflate.findViewById(R.id.guanxirenxxx);

		TextView icon_ = (TextView) inflate.findViewById(R.id.icon_);
		TextView icon_center = (TextView) inflate.findViewById(R.id.icon_center);
		TextView icon_top = (TextView) inflate.findViewById(R.id.icon_top);
		// Reads entry 0 of both beans, so an empty VelvaRix list in either one throws here.
		realation_1.setText(getConnectionBean.VelvaRix.get(0).Name);
		guanxiren.setText(kspServiceGetBean.VelvaRix.get(0).UserName);
		// For a direct relation or no reachable intermediary, only the center icon is shown. The
		// side and top icons are hidden.
		if (getConnectionBean.VelvaRix.get(0).Name.equals("直接关系人")
				|| getConnectionBean.VelvaRix.get(0).Name.equals("无法通过中间人获得关系")) {
			icon_.setVisibility(View.GONE);
			icon_center.setVisibility(View.VISIBLE);
			icon_top.setVisibility(View.GONE);
		}
		// A third-level contact name is shown only when Lev3 is non-empty. Otherwise the view
		// keeps its layout visibility.
		if (!getConnectionBean.VelvaRix.get(0).Lev3.equals("")) {
			guanxiren_lev3.setText(getConnectionBean.VelvaRix.get(0).Lev3);
			guanxiren_lev3.setVisibility(View.VISIBLE);
		}
		realation_listview.setAdapter(new GetRealationAdapter(activity, bean));
		queding_real.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
		realation_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Mode 2 makes the new instance's FromPrevious read Relation_UID. Both cache
				// writes must happen before startActivity so that read finds them.
				App.iscommu = 2;
				App.getCache(activity).put("Relation_UID", bean.VelvaRix.get(position).UID);
				App.getCache(activity).put("Relation_UserName", bean.VelvaRix.get(position).UserName);
				activity.startActivity(new Intent(activity, ServiceDetailActivity.class));
				dialog.dismiss();

			}
		});

	}

	/**
	 * Resolves the Lev2 UID of the first connection entry to a list of user names through an
	 * encrypted request. On success it hands everything to Relation to show the dialog.
	 */
	private void GetGuanxi(final GetConnectionBean getConnectionBean, final Activity activity,
			final KspServiceGetBean KspServiceGetBean) {
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", AESUtils.Encrypt(getConnectionBean.VelvaRix.get(0).Lev2));
		App.getHttpUtil("http://api.expertsite.example/user/GetUserName", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(activity);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				GetUserNameBean fromJson = App.getGson().fromJson(AESUtils.Decrypt(arg0.result), GetUserNameBean.class);
				Relation(getConnectionBean, fromJson, activity, KspServiceGetBean);
			}
		});
	}

	/**
	 * Shows the progress bar, then asks for the connection between the stored UUID (default "0")
	 * and the given UID, with both values encrypted. The reply's first Name selects whether
	 * GetGuanxi runs.
	 */
	public void SearchForComm(String UID, final Activity activity, final ProgressBar service_detail,
			final KspServiceGetBean KspServiceGetBean) {
		service_detail.setVisibility(View.VISIBLE);
		App.getXHttpUtils("http://api.expertsite.example/user/GetConnection", "FromUID",
				AESUtils.Encrypt(App.getSP(activity).getString("UUID", "0")), "ToUID",
				AESUtils.Encrypt(UID), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(activity);
						service_detail.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						GetConnectionBean getConnectionBean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result),
								GetConnectionBean.class);
						// The progress bar is hidden before parsing the name, so it disappears
						// even when no branch below matches.
						service_detail.setVisibility(View.GONE);
						// All four recognised names take the same path into GetGuanxi. Any other
						// name ends here with no dialog.
						if (getConnectionBean.VelvaRix.get(0).Name.equals("无法通过中间人获得关系")) {
							GetGuanxi(getConnectionBean, activity, KspServiceGetBean);
						} else if (getConnectionBean.VelvaRix.get(0).Name.equals("直接关系人")) {
							GetGuanxi(getConnectionBean, activity, KspServiceGetBean);

						} else if (getConnectionBean.VelvaRix.get(0).Name.equals("间接关系人")) {
							GetGuanxi(getConnectionBean, activity, KspServiceGetBean);

						} else if (getConnectionBean.VelvaRix.get(0).Name.equals("三级关系人")) {
							GetGuanxi(getConnectionBean, activity, KspServiceGetBean);

						}
					}
				});
	}

	// 基础信息
	public void InitListener(final Activity activity, String UID, final ImageLoader imageLoader,
			final RoundImageView service_detail_img, final TextView service_detail_location_txt,
			final TextView service_detail_username, final TitleBar service_require_bar, Button look_note, Button look_weimeiti,
			TextView service_detail_company_txt, TextView service_detailjob_txt, TextView service_detail_years_txt,
			final TextView service_detail_industryyears_txt, final TextView service_detail_function_type,
			final TextView service_detail_industy_type, final TextView service_detail_functionkeyword,
			final TextView service_detail_functiondec_txt, final TextView service_detail_dec_txt, LinearLayout service_xtwo,
			final TextView service_detail_about, final ProgressBar service_detail) {
		// Starts two requests at once, one for basic info and one for service info. Their
		// callbacks run in arrival order and both write into the views passed in.
		service_detail.setVisibility(View.GONE);
		// Only this callback dismisses the loading popup from onCreate, on both failure and
		// success, so it ends the screen's loading state.
		App.getXHttpUtils("http://api.expertsite.example/user/GetBasicInfo", "UID", AESUtils.Encrypt(UID),
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissPopupWindowPress();
				App.Toast(activity);
				service_detail.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				disMissPopupWindowPress();
				// Writes the static field, not a local variable. This is the bean the service_xtwo
				// click checks. The body is decrypted a second time just for the log line.
				kspServiceGetBean = JSON.parseObject(AESUtils.Decrypt(arg0.result), KspServiceGetBean.class);
				LogUtils.e(AESUtils.Decrypt(arg0.result));
				if (kspServiceGetBean.VelvaRix.size() > 0) {
					service_detail.setVisibility(View.GONE);
					KspServiceGetBean.VelvaRix velvaRix = kspServiceGetBean.VelvaRix.get(0);
					// Static name and avatar URL outlive this instance. They stay at their
					// previous values if the response has no entries.
					name = velvaRix.UserName;
					protraitUrl = velvaRix.Avatar;
					if (velvaRix.Avatar != null) {
						imageLoader.displayImage(velvaRix.Avatar, service_detail_img);
					}
					// With both City and Province present, equal values show once and different
					// values are joined. For example, Province "广东" with City "深圳" shows "广东深圳",
					// and "北京" with "北京" shows "北京". When City is present but Province is null,
					// the text is left unchanged.
					if (velvaRix.City != null) {

						if (velvaRix.Province != null) {
							if (velvaRix.Province.equals(velvaRix.City)) {
								service_detail_location_txt.setText(velvaRix.Province);
							} else {
								service_detail_location_txt.setText(velvaRix.Province + velvaRix.City);
							}
						}

					} else {
						// Reached only when City is null, so a null is passed in, and TextView
						// shows it as empty text.
						service_detail_location_txt.setText(velvaRix.City);
					}
					service_detail_username.setText(velvaRix.UserName);
					service_require_bar.setTittleText("资料");
					service_detail_about.setText(Html.fromHtml(StringUtil.f(velvaRix.About)));
					// The same UserName is cached under two keys, GuanXiName and DailyUsername.
					App.getCache(activity).put("GuanXiName", velvaRix.UserName);
					ImageView protrait = (ImageView) findViewById(R.id.imageview_sex);
					// "女" and "男" pick the two gender drawables. Any other or missing value leaves
					// the icon's background as it is.
					if (velvaRix.Sex != null) {
						if (velvaRix.Sex.equals("女")) {
							protrait.setBackground(getResources().getDrawable(R.drawable.women));
						} else if (velvaRix.Sex.equals("男")) {
							protrait.setBackground(getResources().getDrawable(R.drawable.men));
						}
					}
					App.getCache(activity).put("DailyUsername", velvaRix.UserName);
					if (velvaRix.CompanyName != null) {
						service_detail_company_txt.setText(Html.fromHtml(velvaRix.CompanyName));
					}
					if (velvaRix.DutyName != null) {
						service_detailjob_txt.setText(Html.fromHtml(velvaRix.DutyName));
					}
					if (velvaRix.WorkYear != null) {
						// WorkYear "5" becomes "5年". The service-info response also writes this
						// view from IndustryYear, so the final text depends on which response
						// arrives last.
						service_detail_years_txt.setText(velvaRix.WorkYear + "年");
					}
				}
			}
		});
		App.getXHttpUtils("http://api.expertsite.example/know/v2/KspServiceGet", "UID", AESUtils.Encrypt(UID),
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(activity);
				service_detail.setVisibility(View.GONE);

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// This local variable shadows the static field, so the service-info response never
				// changes kspServiceGetBean.
				KspServiceGetBean kspServiceGetBean = JSON.parseObject(AESUtils.Decrypt(arg0.result), KspServiceGetBean.class);
				LogUtils.e(AESUtils.Decrypt(arg0.result));
				if (kspServiceGetBean.VelvaRix.size() > 0) {
					service_detail.setVisibility(View.GONE);
					KspServiceGetBean.VelvaRix velvaRix = kspServiceGetBean.VelvaRix.get(0);
					if (velvaRix.IndustryYear != null) {
						service_detail_years_txt.setText(velvaRix.IndustryYear + "年");
					}
					if (velvaRix.IndustryExperience != null) {
						service_detail_industryyears_txt.setText(velvaRix.IndustryExperience + "年");
					}
					// These three are set without a null check. A null value shows as empty text.
					service_detail_function_type.setText(velvaRix.FunctionName);
					service_detail_industy_type.setText(velvaRix.IndustryName);
					service_detail_functionkeyword.setText(velvaRix.FunctionKeyword);
					if (velvaRix.ServiceDesc != null) {
						service_detail_functiondec_txt.setText(Html.fromHtml(velvaRix.ServiceDesc));
					}
					if (velvaRix.PersonalCase != null) {
						service_detail_dec_txt.setText(Html.fromHtml(velvaRix.PersonalCase));
					}
				}

			}
		});
	}

	// 荣誉资质
	public void InitHonner(final Activity activity, final ImageLoader imageLoader, final LinearLayout my_honner_lin, String UID,
			final ImageView service_honner_img, TextView service_honner_name_txt, final TextView service_honner_time_txt,
			final TextView service_honner_desc_txt, final ImageView service_honner_img2, TextView service_honner_name_txt2,
			final TextView service_honner_time_txt2, final TextView service_honner_desc_txt2) {
		// Requests the honor list for the target. Slots 1 and 2 are filled through the parameters,
		// and slots 3 to 10 through the activity's own fields.
		App.getXHttpUtils("http://api.expertsite.example/know/KspHonorList", "UID", AESUtils.Encrypt(UID),
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(activity);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Any exception while parsing or binding ends the update at that point. Later
				// slots and dividers keep their layout state, and nothing is shown to the user.
				try {
					Log.i("DANTA_LIST", AESUtils.Decrypt(arg0.result));
					KspHonorListBean bean = new Gson().fromJson(AESUtils.Decrypt(arg0.result), KspHonorListBean.class);
					// Each slot i is filled only when the list holds more than i entries.
					// Otherwise its divider view_line_lastN is hidden. With three honors, slots 1
					// to 3 are filled and view_line_last4 to view_line_last10 are hidden.
					if (bean.VelvaRix.size() > 0) {

						my_honner_lin.setVisibility(View.VISIBLE);
						findViewById(R.id.Relativelayout_1).setVisibility(View.VISIBLE);
						service_honner_img.setVisibility(View.VISIBLE);
						service_honner_desc_txt.setVisibility(View.VISIBLE);
						// An empty CardUrl skips both the image load and the tap handler, but the
						// image view still becomes visible.
						if (!bean.VelvaRix.get(0).CardUrl.equals("")) {
							imageLoader.displayImage(bean.VelvaRix.get(0).CardUrl, service_honner_img);
							final String imgPath = bean.VelvaRix.get(0).CardUrl;
							// imgPath is a separate final copy per slot, so each tap opens
							// PhotoActivity with its own URL under "downloadurl".
							service_honner_img.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent mIntent = new Intent(ServiceDetailActivity.this, PhotoActivity.class);
									mIntent.putExtra("downloadurl", imgPath);
									startActivity(mIntent);
									overridePendingTransition(R.anim.zoomout, R.anim.keep_exit);

								}
							});
						}

						service_honner_name_txt.setText(bean.VelvaRix.get(0).Name);
						// Year and Month are joined as "<Year>年<Month>月". A null in either field
						// prints as "null".
						service_honner_time_txt.setText(bean.VelvaRix.get(0).Year + "年" + bean.VelvaRix.get(0).Month + "月");
						service_honner_desc_txt.setText(Html.fromHtml(bean.VelvaRix.get(0).Desc));
					} else {
						findViewById(R.id.view_line_last1).setVisibility(View.GONE);
					}
					// Same pattern for index 1 in slot 2. Setting my_honner_lin visible again on
					// every filled slot has no further effect once the first slot has done it.
					if (bean.VelvaRix.size() > 1) {
						my_honner_lin.setVisibility(View.VISIBLE);
						findViewById(R.id.Relativelayout_2).setVisibility(View.VISIBLE);
						service_honner_img2.setVisibility(View.VISIBLE);
						service_honner_desc_txt2.setVisibility(View.VISIBLE);
						if (!bean.VelvaRix.get(1).CardUrl.equals("")) {
							imageLoader.displayImage(bean.VelvaRix.get(1).CardUrl, service_honner_img2);
							final String imgPath = bean.VelvaRix.get(1).CardUrl;
							service_honner_img2.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent mIntent = new Intent(ServiceDetailActivity.this, PhotoActivity.class);
									mIntent.putExtra("downloadurl", imgPath);
									startActivity(mIntent);
									overridePendingTransition(R.anim.zoomout, R.anim.keep_exit);

								}
							});
						}
						service_honner_name_txt2.setText(bean.VelvaRix.get(1).Name);
						service_honner_time_txt2.setText(bean.VelvaRix.get(1).Year + "年" + bean.VelvaRix.get(1).Month + "月");
						service_honner_desc_txt2.setText(Html.fromHtml(bean.VelvaRix.get(1).Desc));
					} else {
						findViewById(R.id.view_line_last2).setVisibility(View.GONE);
					}
					// From slot 3 on, the image and description views come from the activity's own
					// fields rather than from parameters.
					if (bean.VelvaRix.size() > 2) {
						my_honner_lin.setVisibility(View.VISIBLE);
						findViewById(R.id.Relativelayout_3).setVisibility(View.VISIBLE);
						service_honner_img3.setVisibility(View.VISIBLE);
						service_honner_desc_txt3.setVisibility(View.VISIBLE);
						if (!bean.VelvaRix.get(2).CardUrl.equals("")) {
							imageLoader.displayImage(bean.VelvaRix.get(2).CardUrl, service_honner_img3);
							final String imgPath = bean.VelvaRix.get(2).CardUrl;
							service_honner_img3.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent mIntent = new Intent(ServiceDetailActivity.this, PhotoActivity.class);
									mIntent.putExtra("downloadurl", imgPath);
									startActivity(mIntent);
									overridePendingTransition(R.anim.zoomout, R.anim.keep_exit);

								}
							});
						}
						service_honner_name_txt3.setText(bean.VelvaRix.get(2).Name);
						service_honner_time_txt3.setText(bean.VelvaRix.get(2).Year + "年" + bean.VelvaRix.get(2).Month + "月");
						service_honner_desc_txt3.setText(Html.fromHtml(bean.VelvaRix.get(2).Desc));
					} else {
						findViewById(R.id.view_line_last3).setVisibility(View.GONE);
					}
					if (bean.VelvaRix.size() > 3) {
						my_honner_lin.setVisibility(View.VISIBLE);
						findViewById(R.id.Relativelayout_4).setVisibility(View.VISIBLE);
						service_honner_img4.setVisibility(View.VISIBLE);
						service_honner_desc_txt4.setVisibility(View.VISIBLE);
						if (!bean.VelvaRix.get(3).CardUrl.equals("")) {
							imageLoader.displayImage(bean.VelvaRix.get(3).CardUrl, service_honner_img4);
							final String imgPath = bean.VelvaRix.get(3).CardUrl;
							service_honner_img4.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent mIntent = new Intent(ServiceDetailActivity.this, PhotoActivity.class);
									mIntent.putExtra("downloadurl", imgPath);
									startActivity(mIntent);
									overridePendingTransition(R.anim.zoomout, R.anim.keep_exit);

								}
							});
						}
						service_honner_name_txt4.setText(bean.VelvaRix.get(3).Name);
						service_honner_time_txt4.setText(bean.VelvaRix.get(3).Year + "年" + bean.VelvaRix.get(3).Month + "月");
						service_honner_desc_txt4.setText(Html.fromHtml(bean.VelvaRix.get(3).Desc));
					} else {
						findViewById(R.id.view_line_last4).setVisibility(View.GONE);
					}
					if (bean.VelvaRix.size() > 4) {
						my_honner_lin.setVisibility(View.VISIBLE);
						findViewById(R.id.Relativelayout_5).setVisibility(View.VISIBLE);
						service_honner_img5.setVisibility(View.VISIBLE);
						service_honner_desc_txt5.setVisibility(View.VISIBLE);
						if (!bean.VelvaRix.get(4).CardUrl.equals("")) {
							imageLoader.displayImage(bean.VelvaRix.get(4).CardUrl, service_honner_img5);
							final String imgPath = bean.VelvaRix.get(4).CardUrl;
							service_honner_img5.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent mIntent = new Intent(ServiceDetailActivity.this, PhotoActivity.class);
									mIntent.putExtra("downloadurl", imgPath);
									startActivity(mIntent);
									overridePendingTransition(R.anim.zoomout, R.anim.keep_exit);

								}
							});
						}
						service_honner_name_txt5.setText(bean.VelvaRix.get(4).Name);
						service_honner_time_txt5.setText(bean.VelvaRix.get(4).Year + "年" + bean.VelvaRix.get(4).Month + "月");
						service_honner_desc_txt5.setText(Html.fromHtml(bean.VelvaRix.get(4).Desc));
					} else {
						findViewById(R.id.view_line_last5).setVisibility(View.GONE);
					}
					if (bean.VelvaRix.size() > 5) {
						my_honner_lin.setVisibility(View.VISIBLE);
						findViewById(R.id.Relativelayout_6).setVisibility(View.VISIBLE);
						service_honner_img6.setVisibility(View.VISIBLE);
						service_honner_desc_txt6.setVisibility(View.VISIBLE);
						if (!bean.VelvaRix.get(5).CardUrl.equals("")) {
							imageLoader.displayImage(bean.VelvaRix.get(5).CardUrl, service_honner_img6);
							final String imgPath = bean.VelvaRix.get(5).CardUrl;
							service_honner_img6.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent mIntent = new Intent(ServiceDetailActivity.this, PhotoActivity.class);
									mIntent.putExtra("downloadurl", imgPath);
									startActivity(mIntent);
									overridePendingTransition(R.anim.zoomout, R.anim.keep_exit);

								}
							});
						}
						service_honner_name_txt6.setText(bean.VelvaRix.get(5).Name);
						service_honner_time_txt6.setText(bean.VelvaRix.get(5).Year + "年" + bean.VelvaRix.get(5).Month + "月");
						service_honner_desc_txt6.setText(Html.fromHtml(bean.VelvaRix.get(5).Desc));
					} else {
						findViewById(R.id.view_line_last6).setVisibility(View.GONE);
					}
					if (bean.VelvaRix.size() > 6) {
						my_honner_lin.setVisibility(View.VISIBLE);
						findViewById(R.id.Relativelayout_7).setVisibility(View.VISIBLE);
						service_honner_img7.setVisibility(View.VISIBLE);
						service_honner_desc_txt7.setVisibility(View.VISIBLE);
						if (!bean.VelvaRix.get(6).CardUrl.equals("")) {
							imageLoader.displayImage(bean.VelvaRix.get(6).CardUrl, service_honner_img7);
							final String imgPath = bean.VelvaRix.get(6).CardUrl;
							service_honner_img7.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent mIntent = new Intent(ServiceDetailActivity.this, PhotoActivity.class);
									mIntent.putExtra("downloadurl", imgPath);
									startActivity(mIntent);
									overridePendingTransition(R.anim.zoomout, R.anim.keep_exit);

								}
							});
						}
						service_honner_name_txt7.setText(bean.VelvaRix.get(6).Name);
						service_honner_time_txt7.setText(bean.VelvaRix.get(6).Year + "年" + bean.VelvaRix.get(6).Month + "月");
						service_honner_desc_txt7.setText(Html.fromHtml(bean.VelvaRix.get(6).Desc));
					} else {
						findViewById(R.id.view_line_last7).setVisibility(View.GONE);
					}
					if (bean.VelvaRix.size() > 7) {
						my_honner_lin.setVisibility(View.VISIBLE);
						findViewById(R.id.Relativelayout_8).setVisibility(View.VISIBLE);
						service_honner_img8.setVisibility(View.VISIBLE);
						service_honner_desc_txt8.setVisibility(View.VISIBLE);
						if (!bean.VelvaRix.get(7).CardUrl.equals("")) {
							imageLoader.displayImage(bean.VelvaRix.get(7).CardUrl, service_honner_img8);
							final String imgPath = bean.VelvaRix.get(7).CardUrl;
							service_honner_img8.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent mIntent = new Intent(ServiceDetailActivity.this, PhotoActivity.class);
									mIntent.putExtra("downloadurl", imgPath);
									startActivity(mIntent);
									overridePendingTransition(R.anim.zoomout, R.anim.keep_exit);

								}
							});
						}
						service_honner_name_txt8.setText(bean.VelvaRix.get(7).Name);
						service_honner_time_txt8.setText(bean.VelvaRix.get(7).Year + "年" + bean.VelvaRix.get(7).Month + "月");
						service_honner_desc_txt8.setText(Html.fromHtml(bean.VelvaRix.get(7).Desc));
					} else {
						findViewById(R.id.view_line_last8).setVisibility(View.GONE);
					}
					if (bean.VelvaRix.size() > 8) {
						my_honner_lin.setVisibility(View.VISIBLE);
						findViewById(R.id.Relativelayout_9).setVisibility(View.VISIBLE);
						service_honner_img9.setVisibility(View.VISIBLE);
						service_honner_desc_txt9.setVisibility(View.VISIBLE);
						if (!bean.VelvaRix.get(8).CardUrl.equals("")) {
							imageLoader.displayImage(bean.VelvaRix.get(8).CardUrl, service_honner_img9);
							final String imgPath = bean.VelvaRix.get(8).CardUrl;
							service_honner_img9.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent mIntent = new Intent(ServiceDetailActivity.this, PhotoActivity.class);
									mIntent.putExtra("downloadurl", imgPath);
									startActivity(mIntent);
									overridePendingTransition(R.anim.zoomout, R.anim.keep_exit);

								}
							});
						}
						service_honner_name_txt9.setText(bean.VelvaRix.get(8).Name);
						service_honner_time_txt9.setText(bean.VelvaRix.get(8).Year + "年" + bean.VelvaRix.get(8).Month + "月");
						service_honner_desc_txt9.setText(Html.fromHtml(bean.VelvaRix.get(8).Desc));
					} else {
						findViewById(R.id.view_line_last9).setVisibility(View.GONE);
					}
					// Index 9 is the last slot. A list longer than ten entries shows only its
					// first ten.
					if (bean.VelvaRix.size() > 9) {
						my_honner_lin.setVisibility(View.VISIBLE);
						findViewById(R.id.Relativelayout_10).setVisibility(View.VISIBLE);
						service_honner_img10.setVisibility(View.VISIBLE);
						service_honner_desc_txt10.setVisibility(View.VISIBLE);
						if (!bean.VelvaRix.get(9).CardUrl.equals("")) {
							imageLoader.displayImage(bean.VelvaRix.get(9).CardUrl, service_honner_img10);
							final String imgPath = bean.VelvaRix.get(9).CardUrl;
							service_honner_img10.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent mIntent = new Intent(ServiceDetailActivity.this, PhotoActivity.class);
									mIntent.putExtra("downloadurl", imgPath);
									startActivity(mIntent);
									overridePendingTransition(R.anim.zoomout, R.anim.keep_exit);

								}
							});
						}
						service_honner_name_txt10.setText(bean.VelvaRix.get(9).Name);
						service_honner_time_txt10.setText(bean.VelvaRix.get(9).Year + "年" + bean.VelvaRix.get(9).Month + "月");
						service_honner_desc_txt10.setText(Html.fromHtml(bean.VelvaRix.get(9).Desc));
					} else {
						findViewById(R.id.view_line_last10).setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}

			}
		});
	}

	/**
	 * FromPrevious must run before the requests below, because each of them reads
	 * RequireActivity_UID. The image loader must exist before InitListener and InitHonner capture
	 * it.
	 */
	private void Init() {
		ViewUtils.inject(this);
		imageLoader = App.getImagLoader(context);
		FromPrevious();
		Uitils.isOpenServiceDetailOther(this, RequireActivity_UID, sevice_isopen);
		InitListener(this, RequireActivity_UID, imageLoader, service_detail_img, service_detail_location_txt,
				service_detail_username, service_require_bar, look_note, look_weimeiti, service_detail_company_txt,
				service_detailjob_txt, service_detail_years_txt, service_detail_industryyears_txt, service_detail_function_type,
				service_detail_industy_type, service_detail_functionkeyword, service_detail_functiondec_txt,
				service_detail_dec_txt, service_xtwo, service_detail_about, service_detail_);
		InitHonner(this, imageLoader, my_honner_lin, RequireActivity_UID, service_honner_img, service_honner_name_txt,
				service_honner_time_txt, service_honner_desc_txt, service_honner_img2, service_honner_name_txt2,
				service_honner_time_txt2, service_honner_desc_txt2);
	}

	/**
	 * Snapshot of App.iscommu taken when this screen opened. onButtonClick restores it because a
	 * pick in the relation dialog sets App.iscommu to 2.
	 */
	private int fromType = 0;

	/**
	 * Maps App.iscommu to the cache key that holds the target ID: 1 ApcID, 2 Relation_UID, 3
	 * ServiceId, 4 RequireActivity_UID, 5 LiveRoom_PublishUID. Mode 1 also hides the service_xone
	 * button.
	 */
	private void FromPrevious() {
		fromType = App.iscommu;
		if (App.iscommu == 1) {
			RequireActivity_UID = App.getCache(context).getAsString("ApcID");
			service_xone.setVisibility(View.GONE);
		} else if (App.iscommu == 2) {
			RequireActivity_UID = App.getCache(context).getAsString("Relation_UID");
		} else if (App.iscommu == 3) {
			RequireActivity_UID = App.getCache(context).getAsString("ServiceId");
		} else if (App.iscommu == 4) {
			RequireActivity_UID = App.getCache(context).getAsString("RequireActivity_UID");
		} else if (App.iscommu == 5) {// 直播间
			RequireActivity_UID = App.getCache(context).getAsString("LiveRoom_PublishUID");
		}
		// If the mode is outside 1 to 5, the ID stays null and the equals call below throws. The
		// catch then skips the own-profile check, so both buttons stay visible.
		try {
			if (!StringUtil.isEmpty(RequireActivity_UID)) {

				// Stores the resolved ID under RequireActivity_UID, the key that mode 4 reads,
				// whichever key it came from.
				App.getCache(context).put("RequireActivity_UID", RequireActivity_UID);
			}
			// When the shown profile is the logged-in user's own, both action buttons are hidden.
			if (RequireActivity_UID.equals(App.getSP(context).getString("UUID", ""))) {
				service_xone.setVisibility(View.GONE);
				service_xtwo.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * ViewUtils.inject in Init wires these five ids to this method.
	 */
	@OnClick({ R.id.service_xthree, R.id.look_note, R.id.look_weimeiti, R.id.service_xone, R.id.service_xtwo })
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.service_xthree:
			// Restores the entry mode before opening the next screen, so a relation-dialog pick
			// made meanwhile does not leave App.iscommu at 2.
			App.iscommu = fromType;
			// The displayed user name is cached under RequireActivity_UserName before
			// ServiceCreditEvaluateActivity_search opens.
			String curName = StringUtil.f(service_detail_username.getText().toString());
			App.getCache(context).put("RequireActivity_UserName", curName);
			startActivity(new Intent(context, ServiceCreditEvaluateActivity_search.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.look_note:// 查看微日记
			App.iscommu = fromType;
			startActivity(new Intent(context, DailyListActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

			break;
		case R.id.look_weimeiti:// 查看媒体
			App.iscommu = fromType;
			startActivity(new Intent(context, WeiMeiTiActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

			break;
		case R.id.service_xone:
			// A stored UUID of "0", or none at all, counts as logged out and sends the user to
			// LoginActivity.
			if (!App.getSP(context).getString("UUID", "0").equals("0")) {
				search();
			} else {
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				startActivity(new Intent(context, LoginActivity.class));
			}
			break;
		case R.id.service_xtwo:
			if (!App.getSP(context).getString("UUID", "0").equals("0")) {
				// Goes on only after the basic-info response has stored a non-empty bean. Before
				// that, or after an empty reply, the click does nothing.
				if (kspServiceGetBean != null) {
					if (kspServiceGetBean.VelvaRix.size() > 0) {

						// The static invite target is set before RealationActivity starts.
						idYaoqing = RequireActivity_UID;

						startActivity(new Intent(this, RealationActivity.class));

						overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					}
				}
			} else {
				startActivity(new Intent(context, LoginActivity.class));
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Public static, so these values live beyond this instance. InitListener fills protraitUrl and
	 * name, and search and the service_xtwo branch set idYaoqing.
	 */
	public static String protraitUrl = "";
	public static String name = "";
	public static String idYaoqing = "";

	/**
	 * Sets the static invite target to the shown profile's ID, then opens YaoQingActivity with the
	 * slide-in animation.
	 */
	public void search() {
		idYaoqing = RequireActivity_UID;
		startActivity(new Intent(this, YaoQingActivity.class));

		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
