/*
 * Binds a third-party account to an existing account using its name and password. Login posts the
 * encrypted credentials, and a returned UID of "0" means failure, with the server message shown.
 * Otherwise Binding sends that UID with the Type and OpenID saved in the "YM" preferences. On a
 * "True" result it sets User.UID, registers the push token through SendToken, saves the UID, runs
 * the Uitils setup calls, and closes the screen.
 */
package com.velvarix.know.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.LoginBean;
import com.velvarix.know.bean.User;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Uitils;
import com.velvarix.know.utils.Web;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.android.tpush.XGPushConfig;

public class Login2Activity extends Activity implements Web {

	@ViewInject(R.id.username_ym)
	private EditText username_ym;
	@ViewInject(R.id.password_ym)
	private EditText password_ym;
	@ViewInject(R.id.binding_btn)
	private Button binding_btn;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login2);
		context = this;
		ViewUtils.inject(this);

		username_ym = (EditText) findViewById(R.id.username_ym);
		password_ym = (EditText) findViewById(R.id.password_ym);

	}

	/**
	 * The annotation is wired by ViewUtils.inject in onCreate, so clicks reach here only after
	 * injection.
	 */
	@OnClick({ R.id.binding_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.binding_btn:
			Login();
			break;

		default:
			break;
		}
	}

	/**
	 * 登录
	 */
	private void Login() {
		String name1 = "LoginName";
		// Appending "" turns the Editable into a String; an empty field is encrypted as an empty
		// string.
		String value1 = AESUtils.Encrypt(username_ym.getText() + "");

		String name2 = "LoginPwd";
		String value2 = AESUtils.Encrypt(password_ym.getText() + "");

		App.getXHttpUtils("http://api.host.example/user/Login", name1, value1, name2, value2,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(context);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						LoginBean login = gson.fromJson(
								AESUtils.Decrypt(arg0.result), LoginBean.class);
						// The first entry's UID decides the branch, and "0" signals a rejected
						// login.
						String uid = login.VelvaRix.get(0).UID;
						Log.i("DANTA_UID", uid);
						if (!uid.equals("0")) {
							Binding(uid);
						} else {
							App.Toast(context, login.VelvaRix.get(0).Msg);
						}
					}
				});
	}

	/**
	 * 绑定
	 * 
	 * @param uid
	 */
	private void Binding(final String uid) {
		SharedPreferences sp = getSharedPreferences("YM", Context.MODE_PRIVATE);
		// Without earlier saved values, both Type and OpenID default to empty strings and are sent
		// encrypted.
		String type = sp.getString("Type", "");
		String openID = sp.getString("OpenID", "");
		String name1 = "UID";
		String value1 = AESUtils.Encrypt(uid);

		String name2 = "Type";
		String value2 = AESUtils.Encrypt(type);

		String name3 = "OpenID";
		String value3 = AESUtils.Encrypt(openID);
		App.getXHttpUtils("http://api.host.example/user/ThirdPartyBind", name1, value1, name2, value2, name3,
				value3, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(context);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ErrorBean error = App.getGson().fromJson(AESUtils.Decrypt(arg0.result),
								ErrorBean.class);
						// Success is the string "True" in the first entry of the decrypted reply.
						if(error.VelvaRix.get(0).Result.equals("True")){
							// 绑定成功
							Log.i("DANTA_LOGIN", "OK");
							// The static UID is set first so later screens see the bound user;
							// SendToken gets the same value.
							User.UID = uid;
							SendToken(User.UID); // 发送token

							SharedPreferences sp = App.getSP(context);
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("UUID", uid);
							edit.putBoolean("isLogin", false);
							// commit writes synchronously, so the UUID is stored before the
							// activity finishes.
							edit.commit(); // 保存

							Uitils.isOpenServiceDetail(Login2Activity.this, uid);
							Uitils.InitLinxian(Login2Activity.this, uid);

							App.Toast(context, "绑定成功");
							finish(); 
						}else{
							// 绑定失败
							Log.i("DANTA_LOGIN", "NO");
							App.Toast(context, "绑定失败");
						}
					}
				});
	}


	/**
	 * 发送token
	 * 
	 * @param uid
	 */
	private void SendToken(String uid) {
		// The instance is used only to read MODEL, a static field.
		Build build = new Build();
		String url = "http://api.host.example/know/BindPushDevice";

		String name1 = "UID";
		String value1 = AESUtils.Encrypt(uid);

		String name2 = "Token";
		// The token sent is the UID with the push token appended, e.g. UID "42" and push token
		// "abc" give "42abc" before encryption.
		String value2 = AESUtils.Encrypt(uid + XGPushConfig.getToken(this));

		String name3 = "Platform";
		String value3 = AESUtils.Encrypt("android");

		String name4 = "Model";
		String value4 = AESUtils.Encrypt(build.MODEL);

		// Binding calls this only with a UID other than "0", but a "0" here would skip the
		// request.
		if (!uid.equals("0")) {
			Log.i("DANTA_UID", value2);

			App.getXHttpUtils(url, name1, value1, name2, value2, name3, value3,
					name4, value4, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// Both outcomes are only logged; nothing is retried or shown to the
							// user.
							Log.i("DANTA_TOKEN3", AESUtils.Decrypt(arg0.result));
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.i("DANTA_TOKEN3", arg1);
						}
					});
		}
	}
}
