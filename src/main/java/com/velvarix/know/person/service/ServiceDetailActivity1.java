/*
 * Shows a service profile, either the current user's or another user's; onCreate chooses which
 * from App.iscommu. On each resume it asks KspIsExist whether a profile exists, and unless the
 * answer is "False" it starts GetOne for the profile fields and GetTwo for the contact details,
 * both at once. Each loader decrypts its response, parses it with App.getGson, stores the bean in
 * the App cache under its own key and fills the text views from the first entry. The two loaders
 * share the show_pro progress bar. The edit button opens ServiceDetailEditActivity, and returning
 * from it triggers onResume and so a full reload.
 */
package com.velvarix.know.person.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.GeContactBean;
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.bean.KspServiceGetBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * @类名:ServiceDetailActivity1
 * @功能描述:我的服务资料
 */
public class ServiceDetailActivity1 extends Activity implements Web {

	private Context context = this;
	/**
	 * Id of the profile shown. It is set once in onCreate and encrypted into every request.
	 */
	private String uID;
	@ViewInject(R.id.Service_detail_back)
	private ImageView Service_detail_back;// 返回
	@ViewInject(R.id.Service_detail_img)
	private ImageView Service_detail_img;// 修改
	@ViewInject(R.id.service_detail1_CompanyName)
	private TextView service_detail1_CompanyName;// 从业企业
	@ViewInject(R.id.service_detail1_FunctionKey1)
	private TextView service_detail1_FunctionKey1;// 关键字
	@ViewInject(R.id.service_detail1_FunctionKey1_Lin)
	private LinearLayout service_detail1_FunctionKey1_Lin;// 关键字
	@ViewInject(R.id.service_detail1_PersonalCase)
	private TextView service_detail1_PersonalCase;// 个人经历
	@ViewInject(R.id.service_detail1_ServiceDesc)
	private TextView service_detail1_ServiceDesc;// 服务描述
	@ViewInject(R.id.service_detail1_IndustryExperience)
	private TextView service_detail1_IndustryExperience;// 行业经验
	@ViewInject(R.id.service_detail1_WorkYear)
	private TextView service_detail1_WorkYear;// 工作经验
	@ViewInject(R.id.service_detail1_Mobile)
	private TextView service_detail1_Mobile;// 手机号
	@ViewInject(R.id.service_detail1_Wechat)
	private TextView service_detail1_Wechat;// 微信号
	@ViewInject(R.id.service_detail1_QQ)
	private TextView service_detail1_QQ;// QQ
	@ViewInject(R.id.service_detail1_Other)
	private TextView service_detail1_Other;// 其他联系方式
	@ViewInject(R.id.service_detail1_Email)
	private TextView service_detail1_Email;// 邮箱地址
	@ViewInject(R.id.service_detail1_DutyName)
	private TextView service_detail1_DutyName;// 工作岗位
	@ViewInject(R.id.service_detail1_LocationID)
	private TextView service_detail1_LocationID;// 所在地
	@ViewInject(R.id.service_detail1_IndustryX)
	private TextView service_detail1_IndustryX;// 行业
	@ViewInject(R.id.service_detail1_FunctionX)
	private TextView service_detail1_FunctionX;// 职能
	@ViewInject(R.id.lianxiren)
	private LinearLayout lianxiren;
	private KspServiceGetBean kspServiceGetBean;
	private GeContactBean geContactBean;
	@ViewInject(R.id.scrollview1_detail)
	private ScrollView scrollview1_detail;
	@ViewInject(R.id.Service_detail_tittle)
	private TextView Service_detail_tittle;
	@ViewInject(R.id.show_pro)
	private ProgressBar show_pro;// 加载视图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail1);
		ViewUtils.inject(this);
		// When App.iscommu is 1, the id and display name come from the cache keys ApcID and
		// ApcIDXUserName, and the edit button and the lianxiren section are hidden. Any other
		// value uses the UUID from shared preferences, which falls back to "0" when none is
		// stored.
		if (App.iscommu == 1) {
			// 查看其他用户的服务资料
			this.uID = App.getCache(context).getAsString("ApcID");
			Service_detail_tittle.setText(App.getCache(context).getAsString(
					"ApcIDXUserName") + "的服务资料");
			Service_detail_img.setVisibility(View.GONE);// 隐藏修改按钮
			lianxiren.setVisibility(View.GONE);
		} else {
			this.uID = App.getSP(context).getString("UUID", "0");
			Service_detail_tittle.setText("我的服务资料");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 设置ScrollView显示在顶部
		scrollview1_detail.post(new Runnable() {
			@Override
			public void run() {
				scrollview1_detail.scrollTo(0, 0);
			}
		});
		String url = "http://api.appserver.example/know/KspIsExist";
		// The existence check gates both loads. GetOne and GetTwo run concurrently, so neither
		// handler can rely on fields the other fills.
		App.getXHttpUtils(url, "UID", AESUtils.Encrypt(uID),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "网络错误,请检查网络!",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						KspIsExistBean kspIsExistBean = App.getGson().fromJson(
								AESUtils.Decrypt(responseInfo.result,
										"AES_KEY_PLACEHOLDER"),
								KspIsExistBean.class);
						// Only the exact string "False" in the first result skips loading; any
						// other value, including a different casing, counts as existing.
						if (!kspIsExistBean.VelvaRix.get(0).Result
								.equals("False")) {
							GetOne();
							GetTwo();
						}

					}
				});

	}

	/**
	 * Loads the contact details. The decrypted bean is cached under "geContactBeanx" before any
	 * view is touched, so the cache is written even when the list is empty.
	 */
	private void GetTwo() {
		show_pro.setVisibility(View.VISIBLE);
		String url = "http://api.appserver.example/user/v2/GetContact";
		App.getXHttpUtils(url, "UID", AESUtils.Encrypt(uID),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "请检查网络!",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						geContactBean = App.getGson().fromJson(
								AESUtils.Decrypt(responseInfo.result),
								GeContactBean.class);
						App.getCache(context).put("geContactBeanx",
								geContactBean);
						// Only the first entry is used. Email, mobile and WeChat keep their
						// previous text when the field is null, while the QQ and other-contact
						// rows are hidden entirely when null or empty; for example, QQ "" hides
						// lin_qq_x.
						if (geContactBean.VelvaRix.size() > 0) {
							GeContactBean.VelvaRix velvaRix = geContactBean.VelvaRix
									.get(0);
							if (geContactBean.VelvaRix.size() > 0) {
								if (velvaRix.Email != null) {
									service_detail1_Email
											.setText(velvaRix.Email);
								}
								if (velvaRix.Mobile != null) {
									service_detail1_Mobile
											.setText(velvaRix.Mobile);
								}
								if (velvaRix.Wechat != null) {
									service_detail1_Wechat
											.setText(velvaRix.Wechat);
								}
								View lin_qq_x = findViewById(R.id.lin_qq_x);
								View lin_other_x = findViewById(R.id.lin_other_x);

								if (velvaRix.QQ == null || velvaRix.QQ.equals("")) {
									lin_qq_x.setVisibility(View.GONE);
								} else {
									lin_qq_x.setVisibility(View.VISIBLE);
									service_detail1_QQ.setText(velvaRix.QQ);
								}
								if (velvaRix.Other == null || velvaRix.Other.equals("")) {
									lin_other_x.setVisibility(View.GONE);
								} else {
									lin_other_x.setVisibility(View.VISIBLE);
									service_detail1_Other.setText(velvaRix.Other);
								}
							}
							// Reached only when at least one entry came back. GetOne also hides
							// this shared bar, so it disappears as soon as the first of the two
							// handlers hides it.
							show_pro.setVisibility(View.GONE);
						}
					}
				});

	}

	/**
	 * Loads the profile fields. On success the bean is cached under "kspServiceGetBeanx", and when
	 * the list is non-empty its first entry fills the views.
	 */
	private void GetOne() {
		show_pro.setVisibility(View.VISIBLE);
		// 服务资料的接口
		String url = "http://api.appserver.example/know/v2/KspServiceGet";
		App.getXHttpUtils(url, "UID", AESUtils.Encrypt(uID),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT)
								.show();
						show_pro.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						kspServiceGetBean = App.getGson().fromJson(
								AESUtils.Decrypt(responseInfo.result,
										"AES_KEY_PLACEHOLDER"),
								KspServiceGetBean.class);
						// Logs the decrypted body at error level with a trailing marker.
						LogUtils.e(AESUtils.Decrypt(responseInfo.result,"AES_KEY_PLACEHOLDER")
								+ "///////////");
						App.getCache(context).put("kspServiceGetBeanx",
								kspServiceGetBean);
						if (kspServiceGetBean.VelvaRix.size() > 0) {
							KspServiceGetBean.VelvaRix velvaRix = kspServiceGetBean.VelvaRix
									.get(0);

							// CompanyName, PersonalCase, ServiceDesc and DutyName pass through
							// Html.fromHtml, so markup in them is rendered; the other fields are
							// shown as plain text.
							service_detail1_CompanyName.setText(Html
									.fromHtml(velvaRix.CompanyName));
							// A single name is shown when province and city are equal, e.g.
							// Province "北京" and City "北京" gives "北京". Otherwise the two are joined
							// with no separator.
							if (velvaRix.Province.equals(velvaRix.City)) {
								service_detail1_LocationID
										.setText(velvaRix.Province);
							} else {
								service_detail1_LocationID
										.setText(velvaRix.Province
												+ velvaRix.City);
							}
							service_detail1_FunctionKey1
									.setText(velvaRix.FunctionKeyword);
							service_detail1_PersonalCase.setText(Html
									.fromHtml(velvaRix.PersonalCase));
							service_detail1_ServiceDesc.setText(Html
									.fromHtml(velvaRix.ServiceDesc));
							// Both experience values get 年 appended directly, e.g. a value of "5"
							// shows "5年".
							service_detail1_IndustryExperience
									.setText(velvaRix.IndustryExperience
											+ "年");
							service_detail1_WorkYear.setText(velvaRix.WorkYear
									+ "年");
							service_detail1_DutyName.setText(Html
									.fromHtml(velvaRix.DutyName));
							service_detail1_IndustryX
									.setText(velvaRix.IndustryName);
							service_detail1_FunctionX
									.setText(velvaRix.FunctionName);
						}
						show_pro.setVisibility(View.GONE);
					}
				});
	}

	@OnClick({ R.id.Service_detail_img, R.id.Service_detail_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Service_detail_back:
			finish();
			break;
		// Starts the edit screen without extras. Because onResume reloads everything, coming back
		// from it shows the current data.
		case R.id.Service_detail_img:
			Intent intent = new Intent(context,
					ServiceDetailEditActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
