/*
 * Shows another user's profile: basic details, service details and up to two honours, all fetched
 * for the UID that FromPrevious reads from App's cache according to App.iscommu. Init wires the
 * views, resolves that UID and fires the requests; each callback fills its own part of the screen.
 * Every request sends AES-encrypted parameters, and each reply is AES-decrypted before JSON
 * parsing. Taps open related screens. Connection lookups chain SearchForComm, then GetGuanxi, then
 * the Relation dialog, which can relaunch this activity for a chosen contact. The invite dialog
 * posts a message to the shown user.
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
import com.velvarix.know.PhotoActivity;
import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GetConnectionBean;
import com.velvarix.know.bean.GetUserNameBean;
import com.velvarix.know.bean.KspHonorListBean;
import com.velvarix.know.bean.KspServiceGetBean;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.search.action.ServiceDetailUtils;
import com.velvarix.know.service.adapter.GetRealationAdapter;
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

public class ServiceDetailWeiBoActivity extends BaseActivity implements
		Web {
	@ViewInject(R.id.service_require_bar)
	private TitleBar service_require_bar;
	@ViewInject(R.id.service_detail_img)
	private RoundImageView service_detail_img;
	@ViewInject(R.id.service_detail_location_txt)
	private TextView service_detail_location_txt;
	@ViewInject(R.id.service_detail_username)
	private TextView service_detail_username;
	@ViewInject(R.id.service_detail_company_txt)
	private TextView service_detail_company_txt;
	@ViewInject(R.id.service_detailjob_txt)
	private TextView service_detailjob_txt;
	@ViewInject(R.id.service_detail_industryyears_txt)
	private TextView service_detail_industryyears_txt;
	@ViewInject(R.id.service_detail_years_txt)
	private TextView service_detail_years_txt;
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
	@ViewInject(R.id.service_xthree)
	private Button service_xthree;
	@ViewInject(R.id.look_note)
	private Button look_note;
	@ViewInject(R.id.look_weimeiti)
	private Button look_weimeiti;

	@ViewInject(R.id.service_honner_img)//荣誉1
	private ImageView service_honner_img;
	@ViewInject(R.id.service_honner_name_txt)
	private TextView service_honner_name_txt;
	@ViewInject(R.id.service_honner_time_txt)
	private TextView service_honner_time_txt;
	@ViewInject(R.id.service_honner_desc_txt)
	private TextView service_honner_desc_txt;
	@ViewInject(R.id.service_honner_img2)//荣誉2
	private ImageView service_honner_img2;
	@ViewInject(R.id.service_honner_name_txt2)
	private TextView service_honner_name_txt2;
	@ViewInject(R.id.service_honner_time_txt2)
	private TextView service_honner_time_txt2;
	@ViewInject(R.id.service_honner_desc_txt2)
	private TextView service_honner_desc_txt2;

	@ViewInject(R.id.service_xone)
	private LinearLayout service_xone;
	@ViewInject(R.id.sevice_isopen)
	private LinearLayout sevice_isopen;
	@ViewInject(R.id.my_honner_xxxx)
	private LinearLayout my_honner_lin;
	@ViewInject(R.id.service_xtwo)
	private LinearLayout service_xtwo;
	@ViewInject(R.id.service_detail_)
	private ProgressBar service_detail_;
	@ViewInject(R.id.service_detail_about)
	private TextView service_detail_about;
	/**
	 * Obtained from App in Init and handed to the request methods, so avatar and honour images
	 * load through it.
	 */
	private ImageLoader imageLoader;
	private Context context = this;
	/**
	 * UID of the profile being shown. FromPrevious sets it, and every request and the invite read
	 * it. It stays null when App.iscommu matches none of the four handled values.
	 */
	private String RequireActivity_UID;
	/**
	 * Invite text box, replaced each time search() builds a new dialog; the send handler reads it.
	 */
	private EditText yaoqingcontent;
	/**
	 * Field read only by onButtonClick's service_xtwo case. The callbacks in InitListener parse
	 * into their own local variables of the same name, not into this field.
	 */
	private KspServiceGetBean kspServiceGetBean;

	/**
	 * The loading popup opens before Init, and only the GetBasicInfo callbacks close it, on
	 * success or failure. The honour block is hidden right after Init. Request callbacks come back
	 * later, so InitHonner can make it visible again only when honours exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail);
		showPopupWindowPress("数据加载中...",true);
		Init();
		my_honner_lin.setVisibility(View.GONE);

	}

	/**
	 * Back finishes the activity and plays a slide-out animation; the key is reported as handled.
	 * Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// 以下是按下返回键时要处理的代码
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// overridePendingTransition comes after finish so the slide applies to this closing
			// transition.
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	// 关系人
	private void Relation(GetConnectionBean getConnectionBean,
			GetUserNameBean getUserNameBean, final Activity activity,
			final KspServiceGetBean kspServiceGetBean) {
		// Builds and shows the connection dialog. It shows the first connection entry's Name, the
		// target's UserName and, when present, a third-level contact from Lev3. The list holds the
		// users returned by GetUserName.
		final Dialog dialog = new Dialog(activity, R.style.Theme_Transparent);
		View view = View.inflate(activity, R.layout.dailinput2_realation1, null);
		dialog.setContentView(view);
		// 确认按钮
		TextView queding_real = (TextView) view.findViewById(R.id.queding_real);
		TextView realation_1 = (TextView) view.findViewById(R.id.realation_1);
		ListView realation_listview = (ListView) view
				.findViewById(R.id.realation_listview);
		TextView guanxiren = (TextView) view.findViewById(R.id.guanxiren);
		TextView guanxiren_lev3 = (TextView) view
				.findViewById(R.id.guanxirenxxx);// 关系人
		TextView icon_ = (TextView) view.findViewById(R.id.icon_);// 左图标
		TextView icon_center = (TextView) view.findViewById(R.id.icon_center);
		TextView icon_top = (TextView) view.findViewById(R.id.icon_top);

		realation_1.setText(getConnectionBean.VelvaRix.get(0).Name);
		guanxiren.setText(kspServiceGetBean.VelvaRix.get(0).UserName);
		// For "直接关系人" or "无法通过中间人获得关系" only the centre icon shows; other names keep the layout's
		// default icons.
		if (getConnectionBean.VelvaRix.get(0).Name.equals("直接关系人")
				|| getConnectionBean.VelvaRix.get(0).Name.equals("无法通过中间人获得关系")) {
			icon_.setVisibility(View.GONE);
			icon_center.setVisibility(View.VISIBLE);
			icon_top.setVisibility(View.GONE);
		}
		// Lev3 must not be null here, because equals is called on it; an empty string leaves the
		// label hidden.
		if (!getConnectionBean.VelvaRix.get(0).Lev3.equals("")) {
			guanxiren_lev3.setText(getConnectionBean.VelvaRix.get(0).Lev3);
			guanxiren_lev3.setVisibility(View.VISIBLE);
		}

		realation_listview.setAdapter(new GetRealationAdapter(activity,
				getUserNameBean));
		queding_real.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
		// The listener is attached after show(), which still works because taps are delivered
		// later on the UI thread.
		realation_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Setting iscommu to 2 and caching Relation_UID makes the new instance's
				// FromPrevious show the tapped user. For example, tapping row 1 loads
				// getUserNameBean's entry 1 UID.
				App.iscommu = 2;
				App.getCache(activity).put("Relation_UID",
						getUserNameBean.VelvaRix.get(arg2).UID);
				App.getCache(activity).put("Relation_UserName",
						getUserNameBean.VelvaRix.get(arg2).UserName);
				activity.startActivity(new Intent(activity,
						ServiceDetailWeiBoActivity.class));
				dialog.dismiss();

			}
		});

	}

	// 关系人
	private void GetGuanxi(GetConnectionBean getConnectionBean,
			final Activity activity, final KspServiceGetBean kspServiceGetBean) {
		// Second step of the connection lookup: fetches user names for the first connection
		// entry's Lev2 value, then opens the Relation dialog with both replies.
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID",
				AESUtils.Encrypt(getConnectionBean.VelvaRix.get(0).Lev2));
		App.getHttpUtil("http://api.velvarix.net/user/GetUserName",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						GetUserNameBean getUserNameBean = App.getGson()
								.fromJson(
										AESUtils
												.Decrypt(info.result),
										GetUserNameBean.class);
						// Runs inside the callback, so the dialog opens only once names have
						// arrived; a failure shows App's toast and no dialog.
						Relation(getConnectionBean, getUserNameBean, activity,
								kspServiceGetBean);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(activity);
					}

				});
	}

	// 查看二度人脉
	public void SearchForComm(final String uID, final Activity activity,
			final ProgressBar service_detail,
			final KspServiceGetBean kspServiceGetBean) {
		// First step of the connection lookup from the viewer (stored UUID, "0" when absent) to
		// uID. The progress bar shows until the reply or the failure arrives.
		service_detail.setVisibility(View.VISIBLE);
		App.getXHttpUtils("http://api.velvarix.net/user/GetConnection",
				"FromUID",
				AESUtils.Encrypt(App.getSP(activity).getString("UUID", "0")),
				"ToUID", AESUtils.Encrypt(uID), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(activity);
						service_detail.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						GetConnectionBean getConnectionBean = App
								.getGson()
								.fromJson(
										AESUtils
												.Decrypt(info.result),
										GetConnectionBean.class);
						service_detail.setVisibility(View.GONE);
						// Each of the four recognised relation names leads to the same GetGuanxi
						// call; any other Name ends the flow silently after the progress bar
						// hides.
						if (getConnectionBean.VelvaRix.get(0).Name.equals("无法通过中间人获得关系")) {

							GetGuanxi(getConnectionBean, activity,
									kspServiceGetBean);
						} else if (getConnectionBean.VelvaRix.get(0).Name
								.equals("直接关系人")) {
							GetGuanxi(getConnectionBean, activity,
									kspServiceGetBean);
						} else if (getConnectionBean.VelvaRix.get(0).Name
								.equals("间接关系人")) {
							GetGuanxi(getConnectionBean, activity,
									kspServiceGetBean);
						} else if (getConnectionBean.VelvaRix.get(0).Name
								.equals("三级关系人")) {
							GetGuanxi(getConnectionBean, activity,
									kspServiceGetBean);
						}

					}
				});
	}

	/**
	 * Starts two independent requests for RequireActivity_UID: GetBasicInfo fills the personal
	 * block and KspServiceGet fills the service block. Replies can arrive in either order, and
	 * each touches only its own views. Every view is passed in as a parameter, except the sex
	 * icon, which is looked up on this activity.
	 */
	public void InitListener(final Activity activity,
			final String RequireActivity_UID, final ImageLoader imageLoader,
			final RoundImageView service_detail_img,
			final TextView service_detail_location_txt,
			final TextView service_detail_username,
			final TitleBar service_require_bar, final Button look_note,
			final Button look_weimeiti,
			final TextView service_detail_company_txt,
			final TextView service_detailjob_txt,
			final TextView service_detail_years_txt,
			final TextView service_detail_industryyears_txt,
			final TextView service_detail_function_type,
			final TextView service_detail_industy_type,
			final TextView service_detail_functionkeyword,
			final TextView service_detail_functiondec_txt,
			final TextView service_detail_dec_txt,
			final LinearLayout service_xtwo,
			final TextView service_detail_about,
			final ProgressBar service_detail) {
		// Hidden at the start because it is shown only during a later connection lookup.
		service_detail.setVisibility(View.GONE);
		App.getXHttpUtils("http://api.velvarix.net/user/GetBasicInfo",
				"UID", AESUtils.Encrypt(RequireActivity_UID),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Whatever the result, the popup opened in onCreate closes here, so the
						// screen never stays blocked.
						disMissPopupWindowPress();
						App.Toast(activity);
						service_detail.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						disMissPopupWindowPress();
						KspServiceGetBean kspServiceGetBean = JSON.parseObject(
								AESUtils.Decrypt(info.result),
								KspServiceGetBean.class);
						LogUtils.e(AESUtils.Decrypt(info.result));
						// An empty result list leaves the layout's default texts in place.
						if (kspServiceGetBean.VelvaRix.size() > 0) {
							service_detail.setVisibility(View.GONE);
							KspServiceGetBean.VelvaRix serviceBean = kspServiceGetBean.VelvaRix
									.get(0);
							if (serviceBean.Avatar != null) {
								imageLoader.displayImage(serviceBean.Avatar,
										service_detail_img);
							}
							// Both parts present: Province+City when they differ, else Province
							// alone, e.g. "广东"+"深圳" gives "广东深圳", while "北京","北京" gives "北京".
							if (serviceBean.City != null) {
								if (serviceBean.Province != null) {
									if (!serviceBean.Province
											.equals(serviceBean.City)) {
										service_detail_location_txt
												.setText(serviceBean.Province
														+ serviceBean.City);
									} else {
										service_detail_location_txt
												.setText(serviceBean.Province);
									}
								}
							} else {
								service_detail_location_txt
										.setText(serviceBean.City);
							}
							service_detail_username
									.setText(serviceBean.UserName);
							service_require_bar.setTittleText("资料");
							// Html.fromHtml renders markup in the text, so tags in the About field
							// show as formatting rather than raw text.
							service_detail_about.setText(Html
									.fromHtml(StringUtil.f(serviceBean.About)));
							// The user name goes into App's cache under two keys, GuanXiName and
							// DailyUsername.
							App.getCache(activity).put("GuanXiName",
											serviceBean.UserName);
							ImageView protrait = (ImageView) findViewById(R.id.imageview_sex);
							// Only the exact values "女" and "男" pick an icon; any other value
							// keeps the layout default.
							if (serviceBean.Sex != null) {
								if (serviceBean.Sex.equals("女")) {
									protrait.setBackground(getResources()
											.getDrawable(R.drawable.women));
								} else if (serviceBean.Sex.equals("男")) {
									protrait.setBackground(getResources()
											.getDrawable(R.drawable.men));
								}
							}
							App.getCache(activity).put("DailyUsername",
									serviceBean.UserName);
							if (serviceBean.CompanyName != null) {
								service_detail_company_txt.setText(Html
										.fromHtml(serviceBean.CompanyName));
							}
							if (serviceBean.DutyName != null) {
								service_detailjob_txt.setText(Html
										.fromHtml(serviceBean.DutyName));
							}
							if (serviceBean.WorkYear != null) {
								// WorkYear is shown with the suffix "年", e.g. 5 becomes "5年".
								service_detail_years_txt
										.setText(serviceBean.WorkYear + "年");
							}

						}
					}
				});
		App.getXHttpUtils("http://api.velvarix.net/know/v2/KspServiceGet",
				"UID", AESUtils.Encrypt(RequireActivity_UID),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(activity);
						service_detail.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						KspServiceGetBean kspServiceGetBean = JSON.parseObject(
								AESUtils.Decrypt(info.result),
								KspServiceGetBean.class);
						LogUtils.e(AESUtils.Decrypt(info.result));
						if (kspServiceGetBean.VelvaRix.size() > 0) {
							service_detail.setVisibility(View.GONE);
							KspServiceGetBean.VelvaRix serviceBean = kspServiceGetBean.VelvaRix
									.get(0);

							if (serviceBean.IndustryExperience != null) {
								service_detail_industryyears_txt
										.setText(serviceBean.IndustryExperience
												+ "年");
							}
							service_detail_function_type
									.setText(serviceBean.FunctionName);
							service_detail_industy_type
									.setText(serviceBean.IndustryName);
							service_detail_functionkeyword
									.setText(serviceBean.FunctionKeyword);
							if (serviceBean.ServiceDesc != null) {
								service_detail_functiondec_txt.setText(Html
										.fromHtml(serviceBean.ServiceDesc));
							}
							if (serviceBean.PersonalCase != null) {
								service_detail_dec_txt.setText(Html
										.fromHtml(serviceBean.PersonalCase));
							}
							// Wired only after the service data loads. Android keeps one click
							// listener per view, so this replaces any listener service_xtwo held
							// before. A viewer whose UUID is "0" (not stored) is sent to login
							// instead.
							service_xtwo.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (!App.getSP(activity).getString("UUID",
											"0").equals("0")) {
										// Passes this reply's local bean, captured by the closure,
										// which later reaches the Relation dialog.
										SearchForComm(RequireActivity_UID,
												activity, service_detail,
												kspServiceGetBean);
									} else {

										activity.startActivity(new Intent(
												activity, LoginActivity.class));

									}
								}
							});
						}
					}
				});
	}

	/**
	 * Fetches the honour list and fills at most two cards from entries 0 and 1. Any further
	 * entries are not shown. The whole block becomes visible as soon as one entry exists.
	 */
	public void InitHonner(final Activity activity, final ImageLoader imageLoader,
						   final LinearLayout my_honner_lin, String RequireActivity_UID,
						   final ImageView service_honner_img, final TextView service_honner_name_txt,
						   final TextView service_honner_time_txt, final TextView service_honner_desc_txt,
						   final ImageView service_honner_img2, final TextView service_honner_name_txt2,
						   final TextView service_honner_time_txt2, final TextView service_honner_desc_txt2){
		// 荣誉
		App.getXHttpUtils("http://api.velvarix.net/know/KspHonorList", "UID",
				AESUtils.Encrypt(RequireActivity_UID),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(activity);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Log.i("DANTA_LIST", AESUtils.Decrypt(info.result));
						KspHonorListBean bean = new Gson().fromJson(
								AESUtils.Decrypt(info.result),
								KspHonorListBean.class);
						if (bean.VelvaRix.size() > 0) {
							my_honner_lin.setVisibility(View.VISIBLE);
							// An empty CardUrl skips both the image and its tap handler; CardUrl
							// must not be null here.
							if (!bean.VelvaRix.get(0).CardUrl.equals("")) {
								imageLoader
										.displayImage(
												bean.VelvaRix.get(0).CardUrl,
												service_honner_img);
								// Copied into a final local so each card's listener opens its own
								// image URL.
								final String imgPath = bean.VelvaRix.get(0).CardUrl;
								service_honner_img.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// The full image opens in PhotoActivity, with the URL
										// passed under the "downloadurl" extra.
										Intent mIntent = new Intent(ServiceDetailWeiBoActivity.this,PhotoActivity.class);
										mIntent.putExtra("downloadurl",imgPath);
										startActivity(mIntent);
										overridePendingTransition(R.anim.zoomout, R.anim.keep_exit);
									}
								});
							}
							service_honner_name_txt.setText(bean.VelvaRix
									.get(0).Name);
							// Year and Month are joined as Year+"年"+Month+"月".
							service_honner_time_txt.setText(bean.VelvaRix
									.get(0).Year
									+ "年"
									+ bean.VelvaRix.get(0).Month + "月");
							service_honner_desc_txt.setText(bean.VelvaRix
									.get(0).Desc);
						}

						if (bean.VelvaRix.size() > 1) {
							my_honner_lin.setVisibility(View.VISIBLE);
							if (!bean.VelvaRix.get(1).CardUrl.equals("")) {
								imageLoader
										.displayImage(
												bean.VelvaRix.get(1).CardUrl,
												service_honner_img2);
								final String imgPath = bean.VelvaRix.get(1).CardUrl;
								service_honner_img2.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent mIntent = new Intent(ServiceDetailWeiBoActivity.this,PhotoActivity.class);
										mIntent.putExtra("downloadurl",imgPath);
										startActivity(mIntent);
										overridePendingTransition(R.anim.zoomout, R.anim.keep_exit);
									}
								});
							}
							service_honner_name_txt2
									.setText(bean.VelvaRix.get(1).Name);
							service_honner_time_txt2
									.setText(bean.VelvaRix.get(1).Year
											+ "年"
											+ bean.VelvaRix.get(1).Month
											+ "月");
							service_honner_desc_txt2
									.setText(bean.VelvaRix.get(1).Desc);
						}else{
							findViewById(R.id.view_line_last).setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * The order matters: injection must fill the annotated views before anything uses them.
	 * FromPrevious must set RequireActivity_UID before the requests, which all send it.
	 */
	private void Init() {
		ViewUtils.inject(this);
		imageLoader = App.getImagLoader(context);
		FromPrevious();
		// Receives the resolved UID and the sevice_isopen layout.
		Uitils.isOpenServiceDetailOther(this, RequireActivity_UID,
				sevice_isopen);
		InitListener(this, RequireActivity_UID, imageLoader, service_detail_img,
				service_detail_location_txt, service_detail_username,
				service_require_bar, look_note, look_weimeiti,
				service_detail_company_txt, service_detailjob_txt,
				service_detail_years_txt, service_detail_industryyears_txt,
				service_detail_function_type, service_detail_industy_type,
				service_detail_functionkeyword, service_detail_functiondec_txt,
				service_detail_dec_txt, service_xtwo, service_detail_about,
				service_detail_);
		InitHonner(this,imageLoader,my_honner_lin,RequireActivity_UID,service_honner_img,
				service_honner_name_txt,service_honner_time_txt,service_honner_desc_txt,
				service_honner_img2,service_honner_name_txt2,service_honner_time_txt2,
				service_honner_desc_txt2);
	}

	/**
	 * App.iscommu selects the cache key that holds the target UID: 1 gives ApcID (also hiding the
	 * invite row), 2 gives Relation_UID, 3 gives ServiceId, 4 gives RequireActivity_UID.
	 */
	private void FromPrevious() {
		if (App.iscommu == 1) {
			RequireActivity_UID = App.getCache(context).getAsString("ApcID");
			service_xone.setVisibility(View.GONE);
		} else if (App.iscommu == 2) {
			RequireActivity_UID = App.getCache(context).getAsString(
					"Relation_UID");
		} else if (App.iscommu == 3) {
			RequireActivity_UID = App.getCache(context)
					.getAsString("ServiceId");
		} else if (App.iscommu == 4) {
			RequireActivity_UID = App.getCache(context).getAsString(
					"RequireActivity_UID");
		}
		// When the target is the viewer's own UUID, the invite and connection rows are hidden. A
		// null UID throws inside equals, and the empty catch swallows it, leaving both rows shown.
		try {
			if (RequireActivity_UID.equals(App.getSP(context).getString(
					"UUID", ""))) {
				service_xone.setVisibility(View.GONE);
				service_xtwo.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}

	}

	@OnClick({ R.id.service_xone, R.id.service_xthree, R.id.service_xtwo,
			R.id.look_note, R.id.look_weimeiti })
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.look_note:
			startActivity(new Intent(context, DailyListActivity.class));
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.look_weimeiti:
			startActivity(new Intent(context, WeiMeiTiActivity.class));
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.service_xthree:
			startActivity(new Intent(context,
					ServiceCreditEvaluateActivity_search.class));
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.service_xone:// 邀请
			// A UUID of "0", the default when none is stored, is treated as not logged in and
			// leads to LoginActivity.
			if (!App.getSP(context).getString("UUID", "0").equals("0")) {
				search();
			} else {
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				startActivity(new Intent(context, LoginActivity.class));
			}
			break;
		case R.id.service_xtwo:
			if (!App.getSP(context).getString("UUID", "0").equals("0")) {
				// The call is made only when the field is non-null; a tap otherwise does nothing.
				if (kspServiceGetBean != null) {
					ServiceDetailUtils
							.SearchForComm(
									kspServiceGetBean.VelvaRix.get(0).PublisherID,
									this, service_detail_,
									kspServiceGetBean);
				}
			} else {
				startActivity(new Intent(context, LoginActivity.class));
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Opens the invite dialog. Cancel closes it. Send posts FromUID, ToUID and trimmed Content,
	 * each encrypted, to KsbInvite.
	 */
	public void search() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		View view = View.inflate(context, R.layout.dailinput, null);
		dialog.setContentView(view);
		yaoqingcontent = (EditText) view.findViewById(R.id.yaoqingcontent);
		TextView yaoqing = (TextView) view.findViewById(R.id.yaoqing);// 发布
		TextView quxiao = (TextView) view.findViewById(R.id.quxiao);// 取消
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		yaoqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input shows a toast and keeps the dialog open for
				// another try.
				if (!yaoqingcontent.getText().toString().trim().equals("")) {

					RequestParams params = App.getRequestParams();

					params.addBodyParameter(
							"FromUID",
							AESUtils.Encrypt(App.getSP(context).getString(
									"UUID", "0")));
					params.addBodyParameter("ToUID",
							AESUtils.Encrypt(RequireActivity_UID));
					params.addBodyParameter(
							"Content",
							AESUtils.Encrypt(yaoqingcontent.getText()
									.toString().trim()));

					App.getHttpUtil(
							"http://api.velvarix.net/know/KsbInvite",
							params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									App.Toast(context, "邀请失败!");
									dialog.dismiss();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> info) {

									ErrorBean error = JSON.parseObject(
											AESUtils.Decrypt(info.result),
											ErrorBean.class);
									// The server reports success as the exact string "True"; any
									// other Result shows the server's Msg. The dialog closes in
									// both cases.
									if (error.VelvaRix.get(0).Result
											.equals("True")) {
										App.Toast(context, "邀请成功!");
										dialog.dismiss();
									} else {
										App.Toast(context,
												error.VelvaRix.get(0).Msg);
										dialog.dismiss();
									}

								}
							});

				} else {
					Toast.makeText(context, "请输入邀请内容", Toast.LENGTH_SHORT)
							.show();
				}
			}

		});
		dialog.show();
	}
}
