/*
 * Collects registration details, checks them on the device, then makes three server calls in
 * order. SendSms gets the SMS code, Register creates the account, and CheckBasicInfo decides which
 * page comes next. The SMS reply's Code is kept in code with the mobile number in front of it. The
 * register button compares that with the current number plus the entered code, so changing the
 * number afterwards fails the check. The click handler, getCode and setTime share time: zero means
 * a new code may be requested, and any other value means a request or countdown is running. Every
 * request field is passed through AESUtils.Encrypt.
 */
package com.velvarix.know.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.bean.LoginBean;
import com.velvarix.know.bean.User;
import com.velvarix.know.person.PersonDetailActivity;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;
import com.quaronix.gbb.MainActivity;

/**
 * 注册界面：邮箱、真实姓名、手机（短信验证码）和密码
 */
public class RegisterActivity extends BaseActivity implements Web {

	@ViewInject(R.id.reg_email)
	private EditText reg_email;
	@ViewInject(R.id.reg_username)
	private EditText reg_username;
	@ViewInject(R.id.reg_mobile)
	private EditText reg_mobile;
	@ViewInject(R.id.reg_msn)
	private EditText reg_msn;
	@ViewInject(R.id.reg_sms_txt)
	private Button reg_sms_txt;
	@ViewInject(R.id.reg_password)
	private EditText reg_password;
	@ViewInject(R.id.reg_password_again)
	private EditText reg_password_again;
	@ViewInject(R.id.reg_btn)
	private Button reg_btn;

	private Context context;
	/** 手机号+服务端返回的验证码 */
	public String code = "";
	/**
	 * Countdown state. getCode sets it to 1 before the request, and setTime counts it up to 61 and
	 * then back to 0. Each failure path in getCode also puts it back to 0.
	 */
	int time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		context = this;
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.reg_sms_txt, R.id.reg_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_sms_txt:
			// An empty mobile field shows a warning. A non-empty one requests a code only while
			// time is 0, so taps during a countdown are ignored with no message.
			if (!TextUtils.isEmpty(reg_mobile.getText().toString().trim())) {
				if (time == 0) {
					v.startAnimation(getButtonAnimation());
					getCode();
				}
			} else {
				App.Toast(context, "手机不能为空!");
			}
			break;
		case R.id.reg_btn:
			String email = reg_email.getText().toString().trim();
			String mobile = reg_mobile.getText().toString().trim();
			String pwd = reg_password.getText().toString();
			// The checks run in this order and stop at the first failure, so each tap shows at
			// most one message.
			if (email.equals("")) {
				noticeMessage("邮箱不能为空!", 0);
			} else if (!email.matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$")) {
				noticeMessage("邮箱格式不正确!", 0);
			} else if (reg_username.getText().toString().trim().equals("")) {
				noticeMessage("真实姓名不能为空!", 0);
			} else if (!mobile.matches("^13[0-9]{9}$|14[0-9]{9}|15[0-9]{9}$|17[0-9]{9}$|18[0-9]{9}$")) {
				noticeMessage("手机号码格式不正确", 0);
			} else if (reg_msn.getText().toString().equals("")) {
				noticeMessage("请填写验证码", 0);
			} else if (pwd.equals("")) {
				noticeMessage("密码不能为空", 0);
			} else if (pwd.length() < 6) {
				noticeMessage("密码至少6位", 0);
			} else if (!pwd.equals(reg_password_again.getText().toString())) {
				noticeMessage("两次输入的密码不一致", 0);
			} else if (!code.equals(mobile + reg_msn.getText().toString())) {
				noticeMessage("验证码不正确", 0);
			} else {
				v.startAnimation(getButtonAnimation());
				register();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each tick runs one second after the last and schedules the next tick before incrementing
	 * time. Starting from time 1, the button shows 59 down to 0. On the following tick the plain
	 * label returns and time goes back to 0.
	 */
	private void setTime() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (60 - time >= 0) {
					reg_sms_txt.setText("重新发送(" + (60 - time) + ")");
					setTime();
					time++;
				} else {
					reg_sms_txt.setText("重新发送");
					time = 0;
				}
			}
		}, 1000);
	}

	/**
	 * 发送验证码
	 */
	private void getCode() {
		// Only the length of the trimmed number is checked here. The format pattern is applied
		// when registering.
		if (reg_mobile.getText().toString().trim().length() != 11) {
			noticeMessage("手机号码位数不足", 0);
		} else {
			// Set before the request so more taps are ignored while it runs. onFailure, an empty
			// reply and a non-True Result all put it back to 0.
			time = 1;
			showPopupWindowPress("数据加载中...", true);
			App.getXHttpUtils(SendSms, "Mobile", AESUtils.Encrypt(reg_mobile.getText().toString().trim()), new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					time = 0;
					disMissPopupWindowPress();
					noticeExceptionMessage("请检查网络!", 0);
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					disMissPopupWindowPress();
					LoginBean loginBean = App.getBeanFromJson(LoginBean.class, info);
					if (loginBean == null || CListUtil.isEmpty(loginBean.VelvaRix)) {
						time = 0;
						App.Toast(context);
						return;
					}
					String Msg = loginBean.VelvaRix.get(0).Msg;
					// Stored before Result is checked, so even a failed reply replaces any earlier
					// code.
					code = reg_mobile.getText().toString().trim() + loginBean.VelvaRix.get(0).Code;
					if ("True".equals(loginBean.VelvaRix.get(0).Result)) {
						App.Toast(context, Msg);
						setTime();
					} else {
						time = 0;
						noticeMessage(Msg, 0);
					}
				}
			});
		}
	}

	/**
	 * 注册，成功后即为登录状态
	 */
	private void register() {
		showPopupWindowPress("数据加载中...", true);
		App.getXHttpUtils(Register,
				"Email", AESUtils.Encrypt(reg_email.getText().toString().trim()),
				"UserName", AESUtils.Encrypt(reg_username.getText().toString().trim()),
				"Mobile", AESUtils.Encrypt(reg_mobile.getText().toString().trim()),
				"Password", AESUtils.Encrypt(reg_password.getText().toString()),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						disMissPopupWindowPress();
						App.Toast(context);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						disMissPopupWindowPress();
						LoginBean loginBean = App.getBeanFromJson(LoginBean.class, info);
						if (loginBean == null || CListUtil.isEmpty(loginBean.VelvaRix)) {
							App.Toast(context);
							return;
						}
						LoginBean.VelvaRix bean = loginBean.VelvaRix.get(0);
						// A True Result is not enough on its own. UID must also be non-null and
						// not "0" before it becomes the logged-in user.
						if ("True".equals(bean.Result) && bean.UID != null && !bean.UID.equals("0")) {
							User.UID = bean.UID;
							// The login is saved before CheckBasicInfo runs, so the user stays
							// logged in whichever page follows.
							UserHelper.saveLoginInfo(context, bean.UID, bean.Token);
							App.Toast(context, "注册成功");
							CheckBasicInfo(bean.UID);
						} else {
							noticeMessage(bean.Msg, 0);
						}
					}
				});
	}

	/**
	 * 查看是否填写了基本资料，未填写则去完善基本资料
	 */
	private void CheckBasicInfo(String UID) {
		showPopupWindowPress("数据加载中...", true);
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", AESUtils.Encrypt(UID));
		App.getHttpUtil(CheckBasicInfo, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissPopupWindowPress();
				// If the network call fails, the basic-info check is skipped and the user goes to
				// MainActivity.
				toPage(MainActivity.class);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				disMissPopupWindowPress();
				KspIsExistBean bean = null;
				// A reply that cannot be decrypted or parsed leaves bean null, which also leads to
				// MainActivity. Only an explicit False Result sends the user to
				// PersonDetailActivity.
				try {
					bean = JSON.parseObject(AESUtils.Decrypt(info.result), KspIsExistBean.class);
				} catch (Exception e) {
				}
				if (bean != null && !CListUtil.isEmpty(bean.VelvaRix) && "False".equals(bean.VelvaRix.get(0).Result)) {
					App.Toast(context, "请填写基本资料");
					toPage(PersonDetailActivity.class);
				} else {
					toPage(MainActivity.class);
				}
			}
		});
	}

	/**
	 * This screen finishes after starting the target, so Back does not return to registration.
	 */
	private void toPage(Class<?> cls) {
		startActivity(new Intent(context, cls));
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		finish();
	}

}
