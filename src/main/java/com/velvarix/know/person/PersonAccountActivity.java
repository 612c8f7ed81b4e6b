/*
 * Shows the signed-in user's account balance and opens the income and expense detail screen. On
 * each resume, a user without a stored UUID is sent to login. Otherwise the screen posts the
 * AES-encrypted UID to the balance endpoint, decrypts the reply and shows the first entry's
 * Balance. Tapping the detail row fetches the trade log the same way and hands the parsed
 * GetTradeLogBean to OutPutDetailActivity as a serializable extra.
 */
package com.velvarix.know.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetBalanceBean;
import com.velvarix.know.bean.GetTradeLogBean;
import com.velvarix.know.home.activity.PersonalActivity;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.personAccount.OutPutDetailActivity;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的账户
 *
 */
public class PersonAccountActivity extends Activity {
	private Context context;
	@ViewInject(R.id.personal_progressBar)
	private ProgressBar personal_progressBar;// /////等待图
	@ViewInject(R.id.person_account_Balance_txt)
	private TextView person_account_Balance_txt;
	@ViewInject(R.id.personal_intoutput_account_lin)
	private LinearLayout personal_intoutput_account_lin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_account);
		context = this;
		// Injection fills the @ViewInject fields, so it must run after setContentView and before
		// the listener is attached to personal_intoutput_account_lin.
		ViewUtils.inject(this);
		/** 收支明细 */
		personal_intoutput_account_lin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing UUID falls back to "0", and the log request is still sent, because
				// only onResume checks for login.
				String UID = App.getSP(context).getString("UUID", "0");
				App.getXHttpUtils("http://api.site.example/know/GetTradeLog", "UID", AESUtils.Encrypt(UID, "AES_KEY_PLACEHOLDER"), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String s = info.result;
						 // The response body is AES-encrypted with the same key as the request and
						 // has to be decrypted before Gson parses it.
						 s = AESUtils.Decrypt(s, "AES_KEY_PLACEHOLDER");
						GetTradeLogBean getTradeLogBean = new Gson().fromJson(s, GetTradeLogBean.class);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("getTradeLogBean", getTradeLogBean);
			      		intent.putExtras(bundle);
						startActivity(intent.setClass(context,
								OutPutDetailActivity.class));
					}
				});
			}
		});
	}

	/*
	 * 余额
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so returning here after logging out redirects to LoginActivity
		// and closes this screen.
		if (App.getSP(context).getString("UUID", "0").equals("0")) {
			startActivity(new Intent().setClass(context, LoginActivity.class));
			finish();
		} else {
			String UID = App.getSP(context).getString("UUID", "0");
			App.getXHttpUtils("http://api.site.example/user/GetBalance", "UID", AESUtils.Encrypt(UID, "AES_KEY_PLACEHOLDER"), new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(context, "网络错误,请检查网络!",
									Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							// The spinner appears while progress is reported and is hidden only in
							// onSuccess, so it stays visible after a failure.
							personal_progressBar.setVisibility(View.VISIBLE);
						}
						@Override
						public void onSuccess(ResponseInfo<String> info) {
							String s = info.result;
							s = AESUtils.Decrypt(s, "AES_KEY_PLACEHOLDER");
							GetBalanceBean kspOutApplyDetailsBean = App.getGson().fromJson(s, GetBalanceBean.class);
							// Only the first VelvaRix entry is read; a Balance of 12.5 displays as
							// "¥  12.5".
							person_account_Balance_txt.setText("¥  "
									+ kspOutApplyDetailsBean.VelvaRix.get(0).Balance);
							personal_progressBar.setVisibility(View.GONE);
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		// Back reopens PersonalActivity with App's page set to 5 instead of only finishing.
		App.setPage(5);
		startActivity(new Intent(context, PersonalActivity.class));
		finish();
	}
}
