/*
 * Lets the user view and edit contact details. onCreate loads the saved values from the server
 * into five fields, and a baseline copy of their texts decides whether anything has changed.
 * Typing a new 11-character mobile number reveals the verification-code row; the send button
 * requests an SMS code and starts a countdown, and the save handler validates the form before
 * posting every field encrypted. A successful save hides the code row and resets the baseline, so
 * back navigation asks for confirmation only while edits are unsaved.
 */
package com.velvarix.know.person;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.GeContactBean;
import com.velvarix.know.bean.LoginBean;
import com.velvarix.know.bean.ResultBean;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;

public class ContactActivity extends BaseActivity implements Web {

	@ViewInject(R.id.titlebar)
	private TitleBar titlebar;
	@ViewInject(R.id.reg_sms_txt)
	private Button reg_sms_txt;

	@ViewInject(R.id.edittext_mail)
	private EditText edittext_mail;
	@ViewInject(R.id.edittext_mobile)
	private EditText edittext_mobile;
	@ViewInject(R.id.edittext_wx)
	private EditText edittext_wx;
	@ViewInject(R.id.edittext_qq)
	private EditText edittext_qq;
	@ViewInject(R.id.edittext_othercontact)
	private EditText edittext_othercontact;
	private LinearLayout codeLayout;
	/**
	 * Baseline texts that isChange compares against; they start empty and are replaced by
	 * updatePre after loading and after a successful save.
	 */
	private String moblie = "", mail = "", wechat = "", qq = "",
			otherContact = "";
	/**
	 * Holds the trimmed mobile number followed by the code from the SMS reply; e.g. number
	 * 13912345678 with code 4821 is stored as 139123456784821.
	 */
	public String code;
	@ViewInject(R.id.reg_msn)
	private EditText reg_msn;

	/**
	 * EditText未修改之前的值。
	 * */
	private String preMobile;

	/**
	 * Snapshots the current field texts as the new baseline.
	 */
	private void updatePre() {
		moblie = edittext_mobile.getText().toString();
		mail = edittext_mail.getText().toString();
		wechat = edittext_wx.getText().toString();
		qq = edittext_qq.getText().toString();
		otherContact = edittext_othercontact.getText().toString();
	}

	/**
	 * Reports a change when any of the five fields differs from the baseline; the code input
	 * reg_msn is not part of the comparison.
	 */
	private boolean isChange() {
		if (moblie.equals(edittext_mobile.getText().toString())
				&& mail.equals(edittext_mail.getText().toString())
				&& wechat.equals(edittext_wx.getText().toString())
				&& qq.equals(edittext_qq.getText().toString())
				&& otherContact.equals(edittext_othercontact.getText()
						.toString()))
			return false;
		return true;
	}

	/**
	 * Loads the saved contact; on network failure it shows a notice and closes the screen with a
	 * slide transition.
	 */
	private void GeContact(String UID) {
		showPopupWindowPress("数据加载中...", true);
		String UIDJM = AESUtils.Encrypt(UID, "AES_KEY_PLACEHOLDER");
		App.getXHttpUtils("http://api.service.example/user/v2/GetContact", "UID", UIDJM,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						disMissPopupWindowPress();
						noticeExceptionMessage("请检查网络！", 0);
						finish();
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_right_out);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						disMissPopupWindowPress();
						GeContactBean geContactBean = JSON.parseObject(
								AESUtils.Decrypt(arg0.result,
										"AES_KEY_PLACEHOLDER"),
								GeContactBean.class);
						// Only the first entry is used. preMobile is set before the mobile field
						// because setText fires the text watcher, which then sees the loaded
						// number as unchanged and keeps the code row hidden.
						if (geContactBean.VelvaRix.size() > 0) {
							preMobile = geContactBean.VelvaRix.get(0).Mobile;
							edittext_mail
									.setText(geContactBean.VelvaRix.get(0).Email);
							edittext_mobile
									.setText(geContactBean.VelvaRix.get(0).Mobile);
							edittext_wx
									.setText(geContactBean.VelvaRix.get(0).Wechat);
							edittext_qq.setText(geContactBean.VelvaRix.get(0).QQ);
							edittext_othercontact.setText(geContactBean.VelvaRix
									.get(0).Other);
							// The baseline is taken after all five setText calls, so isChange
							// starts out false.
							updatePre();
						}
					}
				});
	}

	private void editContact(String UID) {
		showPopupWindowPress("数据加载中...", true);
		RequestParams mRequestParams = App.getRequestParams();
		mRequestParams.addBodyParameter("UID", AESUtils.Encrypt(UID));
		mRequestParams.addBodyParameter("Email",
				AESUtils.Encrypt(edittext_mail.getText().toString()));
		mRequestParams.addBodyParameter("Mobile",
				AESUtils.Encrypt(edittext_mobile.getText().toString()));
		mRequestParams.addBodyParameter("Wechat",
				AESUtils.Encrypt(edittext_wx.getText().toString()));
		mRequestParams.addBodyParameter("QQ",
				AESUtils.Encrypt(edittext_qq.getText().toString()));
		mRequestParams.addBodyParameter("Other",
				AESUtils.Encrypt(edittext_othercontact.getText().toString()));
		App.getHttpUtil("http://api.service.example/user/v2/EditContact", mRequestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						disMissPopupWindowPress();
						noticeExceptionMessage("请检查网络!", 0);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						disMissPopupWindowPress();
						ResultBean geContactBean = JSON.parseObject(
								AESUtils.Decrypt(arg0.result,
										"AES_KEY_PLACEHOLDER"),
								ResultBean.class);
						// Success is the exact string "True" in the first entry, otherwise the
						// server's message is shown; on success the code row is hidden and the
						// saved number becomes preMobile, so the watcher shows the row again only
						// for a different number.
						if (geContactBean.VelvaRix.size() > 0) {
							if (geContactBean.VelvaRix.get(0).Result
									.equals("True")) {
								noticeMessage("联系方式更新成功", 0);
								findViewById(R.id.linearlayout_getcode)
										.setVisibility(View.GONE);
								preMobile = edittext_mobile.getText()
										.toString();
								updatePre();
							} else {
								noticeMessage(geContactBean.VelvaRix.get(0).Msg,
										0);
							}
						}
					}
				});
	}

	/**
	 * Checks run in order and the first match wins: unchanged form, mobile pattern, empty
	 * edittext_wx, code row visible with no code requested, then code match or mismatch while the
	 * row is visible; with the row hidden the save goes straight through.
	 */
	public void merrory(View view) {
		if (isChange()) {
			if (!edittext_mobile
					.getText()
					.toString()
					.trim()
					.matches(
							"^13[0-9]{9}$|14[0-9]{9}|15[0-9]{9}$|17[0-9]{9}$|18[0-9]{9}$")) {
				noticeMessage("电话号码格式不正确", 0);
			} else if (edittext_wx.getText().toString().equals("")) {
				noticeMessage("微信号不能为空", 0);
			}
			// 如果验证码输入框控件可见，但还没有获取验证码。
			else if (findViewById(R.id.linearlayout_getcode).getVisibility() == View.VISIBLE
					&& TextUtils.isEmpty(code)) {
				noticeMessage("请获取验证码", 0);
			}
			// 如果用户输入了手机号和验证码，和服务端返回的手机号和验证码相等
			else if ((edittext_mobile.getText().toString().trim() + reg_msn
					.getText().toString()).equals(code)
					&& findViewById(R.id.linearlayout_getcode).getVisibility() == View.VISIBLE) {
				editContact("" + App.getSP(this).getString("UUID", "0"));
			}
			// 当用户输入了手机号和验证码，而且验证码和手机号和服务端返回的不相等时，要提示用户验证码不正确。
			else if (!(edittext_mobile.getText().toString().trim() + reg_msn
					.getText().toString()).equals(code)
					&& findViewById(R.id.linearlayout_getcode).getVisibility() == View.VISIBLE) {
				noticeMessage("验证码不正确", 0);
			}
			// 其餘的情況直接修改
			else {
				editContact("" + App.getSP(this).getString("UUID", "0"));
			}
		} else {
			noticeMessage("没有资料被修改,无需修改", 0);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with unsaved edits opens a confirmation dialog and consumes the key; with none it
		// falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isChange()) {
				showDialog("修改内容未保存，确认离开吗？", 0,
						0, 0);
			} else {
				return super.onKeyDown(keyCode, event);
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@OnClick({ R.id.reg_sms_txt })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_sms_txt:
			v.startAnimation(getButtonAnimation());
			if (!TextUtils.isEmpty(edittext_mobile.getText().toString().trim())) {
				// time is zero only when no request or countdown is running, so taps are ignored
				// until the countdown ends or the request fails.
				if (time == 0) {
					showPopupWindowPress(
							"数据加载中...", true);
					getCode();
				}
			} else {
				Toast.makeText(ContactActivity.this, "手机不能为空!",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	int time = 0;

	/**
	 * Re-posts itself every second: with time starting at 1 the label shows 59 down to 0 over
	 * sixty ticks, then the next tick shows plain resend text and resets time to 0 so the button
	 * works again; posting before the increment is harmless since the next run is a second later.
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

	private void getCode() {
		// A number that is not exactly 11 characters is rejected before any request, and the
		// spinner shown by onClick is dismissed.
		if (edittext_mobile.getText().toString().trim().length() != 11) {
			disMissPopupWindowPress();
			noticeMessage("手机号码位数不足", 0);
		} else {
			// time is set before the request so a second tap while it is in flight is ignored.
			time = 1;
			showPopupWindowPress("数据加载中...", true);
			App.getXHttpUtils("http://api.service.example/basic/SendSMS", "Mobile",
					AESUtils.Encrypt(edittext_mobile.getText().toString()
							.trim()), new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							disMissPopupWindowPress();
							LoginBean bean = App.getGson().fromJson(
									AESUtils.Decrypt(arg0.result),
									LoginBean.class);
							String str = bean.VelvaRix.get(0).Msg;
							// The stored value is set even when Result is not "True"; only the
							// "True" case starts the countdown.
							code = edittext_mobile.getText().toString().trim()
									+ bean.VelvaRix.get(0).Code;
							if (bean.VelvaRix.get(0).Result.equals("True")) {
								App.Toast(ContactActivity.this, str);
								setTime();
							} else {
								time = 0;
								noticeMessage(str, 0);
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							time = 0;
							disMissPopupWindowPress();
							noticeExceptionMessage(arg1, 0);

						}
					});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		ViewUtils.inject(this);
		codeLayout = (LinearLayout) findViewById(R.id.linearlayout_getcode);
		// preMobile starts as whatever the layout holds and is replaced once GeContact's reply
		// fills the fields.
		preMobile = edittext_mobile.getText().toString();
		edittext_mobile.addTextChangedListener(new EditChangedListener());
		titlebar.setOnBackClickListener(new TitleBar.OnBackClickListener() {

			@Override
			public void onBackClick(View v) {
				if (isChange()) {
					showDialog("修改内容未保存，确认离开吗？", 0,
							0, 0);
				} else {
					titlebar.back();
				}
			}
		});

		// The contact is loaded for the id read through App.getSP under "UUID", with "0" as the
		// default.
		GeContact("" + App.getSP(this).getString("UUID", "0"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.contact, menu);
		return true;
	}

	/**
	 * 变量手机号码EditText的监听器。
	 * */
	class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Shows the code row only when the mobile text differs from preMobile and is exactly
			// 11 characters; going back to the saved number or any other length hides it again.
			if (!edittext_mobile.getText().toString().equals(preMobile)
					&& edittext_mobile.getText().length() == 11) {
				if (codeLayout.getVisibility() != View.VISIBLE)
					codeLayout.setVisibility(View.VISIBLE);
			} else {
				if (codeLayout.getVisibility() != View.GONE)
					codeLayout.setVisibility(View.GONE);
			}

		}

	}
}
