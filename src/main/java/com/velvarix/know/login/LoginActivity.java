/*
 * Login screen that checks the typed username and password, posts them AES-encrypted to a login
 * endpoint and, when the server returns a non-zero UID, stores the session and opens MainActivity.
 * On success it clears three static flags on BiddingApplicationActivity1, connects chat through
 * RongImProxy and binds the device for push through SendToken. LoginYM2 runs a similar check for a
 * third-party OpenID and, when no account is linked, offers binding to an existing or new account.
 * The activity stays in App.activityList from onCreate to onDestroy, and the back key always
 * returns to MainActivity.
 */
package com.velvarix.know.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean2;
import com.velvarix.know.bean.LoginBean;
import com.velvarix.know.bean.User;
import com.velvarix.know.liveroom.action.RongImProxy;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.service.activity.BiddingApplicationActivity1;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.Uitils;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.social.UMSocialService;
import com.quaronix.gbb.BaseActivity;
import com.quaronix.gbb.MainActivity;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements Web {

	/**
	 * These views are filled by ViewUtils.inject in onCreate and are null until that call.
	 */
	@ViewInject(R.id.foget_password_txt)
	private TextView foget_password_txt;
	@ViewInject(R.id.username)
	private EditText username;
	@ViewInject(R.id.password)
	private EditText password;

	@ViewInject(R.id.login_btn)
	private Button login_btn;

	@ViewInject(R.id.register_txt)
	private View register_txt;
	@ViewInject(R.id.login_sina)
	private Button login_sina;
	@ViewInject(R.id.login_qq)
	private Button login_qq;
	@ViewInject(R.id.login_weixin)
	private Button login_weixin;

	private UMSocialService mController;

	/**
	 * Holds this activity, so the network callbacks can use it for toasts, preferences and
	 * intents.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adding here and removing in onDestroy keep App.activityList holding only live instances,
		// so the two calls must stay paired.
		App.activityList.add(this);
		setContentView(R.layout.activity_login);
		context = this;
		// Injection must come after setContentView, because the annotated views and the @OnClick
		// binding are looked up in the inflated layout.
		ViewUtils.inject(this);

		InitShareSDK();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void login(View v) {

	}

	/**
	 * Fills both input fields with fixed values; nothing is sent until Login runs.
	 */
	public void login1(View v) {
		username.setText("tester@mail.example");
		password.setText("PLACEHOLDER_PASSWORD");
	}

	/**
	 * Starts MainActivity explicitly instead of only finishing, then closes this screen; the view
	 * argument is ignored, which lets onKeyDown pass null.
	 */
	public void back(View v) {
		startActivity(new Intent(this, MainActivity.class));
		this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not also run after back
		// has already navigated.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void InitShareSDK() {
	}

	/**
	 * The three social-login buttons are bound here but fall through to default, so clicking them
	 * does nothing.
	 */
	@OnClick({ R.id.login_btn, R.id.foget_password_txt, R.id.register_txt, R.id.login_sina, R.id.login_qq,
			R.id.login_weixin, R.id.foget_email_txt })
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.login_btn:
			Login();
			break;

		case R.id.register_txt:
			startActivity(new Intent(context, RegisterActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.foget_password_txt:
			startActivity(new Intent(context, FindPasswordActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.foget_email_txt:
			JumpHelper.to(this, FindEmailActivity.class);
			break;

		default:
			break;
		}

	}

	/**
	 * Checks run in order (non-empty username, email or phone format, non-empty password) and only
	 * the first failure is toasted; for example "abc" stops at the format toast, while
	 * "13812345678" with any password reaches Login2.
	 */
	public void Login() {
		login(null);

		if (!username.getText().toString().trim().equals("")) {
			if (username.getText().toString().trim().matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$")
					|| username.getText().toString().trim().matches("^13[0-9]{9}$|14[0-9]{9}|15[0-9]{9}$|17[0-9]{9}$|18[0-9]{9}$")) {
				// A password of only spaces is rejected here, but Login2 sends the password
				// untrimmed, so any surrounding spaces become part of the credential.
				if (!password.getText().toString().trim().equals("")) {
					Login2();
				} else {
					App.Toast(context, "密码不为空!");
				}
			}else {
				App.Toast(context, "邮箱或手机格式不正确!");
			}
		}else {
			App.Toast(context, "用户名不为空!");
		}
		
		
	}

	/**
	 * 普通登陆
	 */
	private void Login2() {
		// Both values are encrypted with AESUtils before being posted as two form pairs.
		final String key1 = "LoginName";
		final String value1 = AESUtils.Encrypt(username.getText().toString().trim());
		final String key2 = "LoginPwd";
		final String value2 = AESUtils.Encrypt(password.getText().toString());
		// The progress popup opened here is closed in both callbacks, on failure and at the end of
		// onSuccess.
		showPopupWindowPress("数据加载中...", true);
		App.getXHttpUtils("http://api.velvarix.net/user/Login", key1, value1, key2, value2,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String arg1) {
						disMissPopupWindowPress();
						App.Toast(context);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A null bean or an empty VelvaRix list leaves isSuccess false and
						// produces the generic toast.
						LoginBean mLoginBean = (LoginBean) App.getBeanFromJson(LoginBean.class, responseInfo);
						boolean isSuccess = false;
						if (mLoginBean != null) {
							if (!CListUtil.isEmpty(mLoginBean.VelvaRix)) {
								String UID = mLoginBean.VelvaRix.get(0).UID;
								Log.i("DANTA_UID", UID);
								// A UID of "0" means the server rejected the login; in that case
								// the first entry's Msg is shown instead.
								if (!UID.equals("0")) {
									isSuccess = true;
									User.UID = UID;
									UserHelper.saveLoginInfo(context, UID, mLoginBean.VelvaRix.get(0).Token);

									// These static flags are cleared on every successful login so
									// values set in an earlier session are not carried into the
									// new one.
									BiddingApplicationActivity1.isFWZL = false;
									BiddingApplicationActivity1.isJBZL = false;
									BiddingApplicationActivity1.isLXFS = false;
									RongImProxy.getTokenandconnect(UID, getApplicationContext());
									SendToken(UID);
									Uitils.isOpenServiceDetail(LoginActivity.this, UID);
									Uitils.InitLinxian(LoginActivity.this, UID);
									App.Toast(context, "登录成功");
									Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
									startActivity(mIntent);
									overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
									finish();
								}
							}

						}
						if (!isSuccess) {
							if (mLoginBean != null && !CListUtil.isEmpty(mLoginBean.VelvaRix)) {
								App.Toast(context, mLoginBean.VelvaRix.get(0).Msg);
							} else {
								App.Toast(context);
							}
						}
						// The popup is dismissed even after finish() has been called in the
						// success branch.
						disMissPopupWindowPress();
					}
				});
	}

	/**
	 * 第三方登录
	 */
	private void LoginYM2(String Type, String nick, String OpenID) {
		// Type and OpenID are saved to the "YM" preferences with a synchronous commit before the
		// check request is sent.
		SharedPreferences sp = context.getSharedPreferences("YM", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("Type", Type);
		edit.putString("OpenID", OpenID);
		edit.commit();
		final String key1 = "Type";
		final String value1 = AESUtils.Encrypt(Type);
		final String key2 = "OpenID";
		final String value2 = AESUtils.Encrypt(OpenID);
		App.getXHttpUtils("http://api.velvarix.net/user/ThirdPartyCheck", key1, value1, key2, value2,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response = responseInfo.result;
						// The body is decrypted before Gson parses it; unlike Login2, this path
						// has no null or empty-list check before reading the first entry.
						ErrorBean2 mErrorBean2 = App.getGson().fromJson(AESUtils.Decrypt(response), ErrorBean2.class);
						String UID = mErrorBean2.VelvaRix.get(0).UID;
						Log.i("DANTA_LOGIN", UID);
						// A non-zero UID means this OpenID is already linked to an account.
						if (!UID.equals("0")) {
							Log.i("DANTA_LOGIN", "第三方存在");
							User.UID = UID;
							// 登录成功
							SharedPreferences sp = App.getSP(context);
							SharedPreferences.Editor et = sp.edit();
							et.putString("UUID", UID);
							et.putBoolean("isLogin", false);
							et.commit(); // 提交修改
							BiddingApplicationActivity1.isFWZL = false;
							BiddingApplicationActivity1.isJBZL = false;
							BiddingApplicationActivity1.isLXFS = false;
							SendToken(UID);
							Uitils.isOpenServiceDetail(LoginActivity.this, UID);
							Uitils.InitLinxian(LoginActivity.this, UID);
							App.Toast(context, "第三方登陆成功");
							// Finishes without starting MainActivity, so whatever activity lies
							// beneath this one is shown.
							finish();
						} else {
							Log.i("DANTA_LOGIN", "第三方不存在");
							// Choice 0 opens Login2Activity to bind an existing account and any
							// other choice opens RegisterActivity; both close this screen.
							new AlertDialog.Builder(LoginActivity.this).setTitle("请选择")
									.setIcon(android.R.drawable.ic_dialog_info)
									.setSingleChoiceItems(new String[] { "绑定已注册帐号", "绑定新注册帐号" }, 0,
											new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if (which == 0) {
												Intent mIntent = new Intent(LoginActivity.this, Login2Activity.class);
												startActivity(mIntent);
												overridePendingTransition(R.anim.slide_right_in,
														R.anim.slide_left_out);
												finish();
											} else {
												Intent mIntent = new Intent(LoginActivity.this,
														RegisterActivity.class);
												startActivity(mIntent);
												overridePendingTransition(R.anim.slide_right_in,
														R.anim.slide_left_out);
												finish();
											}
											dialog.dismiss();
										}
									}).setNegativeButton("取消", null).show();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the add in onCreate.
		App.activityList.remove(this);
	}

	/**
	 * Registers the device with XG push under the UID, then posts the UID, the current XG token,
	 * the platform "android" and the device model, each encrypted, to the bind endpoint; a UID of
	 * "0" skips both steps.
	 */
	private void SendToken(String uuid) {
		if (!uuid.equals("0")) {

			XGPushConfig.enableDebug(getApplicationContext(), true);
			// 开始进行统一的注册
			XGPushManager.registerPush(getApplicationContext(), uuid, new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {

					Log.e("cuckoo", "====注册成功,Token值为：" + data);

				}

				@Override
				public void onFail(Object data, int errCode, String msg) {
					Log.e("cuckoo", "====注册失败,Token值为：" + data);
				}
			});

			Build mBuild = new Build();
			final String key1 = "UID";
			final String value1 = AESUtils.Encrypt(uuid);
			final String key2 = "Token";

			// The token is read right after registerPush returns, not inside its onSuccess
			// callback.
			Log.e("cuckoo", "====getToken,Token值为：" + XGPushConfig.getToken(getApplicationContext()));
			final String value2 = AESUtils.Encrypt(XGPushConfig.getToken(getApplicationContext()));
			final String key3 = "Platform";
			final String value3 = AESUtils.Encrypt("android");
			final String key4 = "Model";
			final String value4 = AESUtils.Encrypt(android.os.Build.MODEL);
			App.getXHttpUtils("http://api.velvarix.net/know/BindPushDevice", key1, value1, key2, value2, key3, value3, key4, value4,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception, String arg1) {
							Log.i("DANTA_TOKEN", arg1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String response = responseInfo.result;
							// The decrypted reply is only logged, and failures are only logged
							// too, so login goes ahead either way.
							Log.i("DANTA_TOKEN", AESUtils.Decrypt(response));
						}
					});

		}
	}

}
