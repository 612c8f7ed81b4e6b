/*
 * Lets the user request password recovery by email. The button handler checks that the field is
 * filled and shaped like an address before FindPwd posts the encrypted email to the server. While
 * the request runs, a progress popup is shown, and both callbacks dismiss it. The reply is
 * decrypted and parsed into a LoginBean, and its first entry's message is shown as a toast. The
 * title-bar back button and the hardware back key both return to FindPasswordActivity with a slide
 * animation.
 */
package com.velvarix.know.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.LoginBean;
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
import com.quaronix.gbb.BaseActivity;

/**
 * 邮箱找回密码
 */
public class FindPasswordMailActivity extends BaseActivity implements Web {
	
	private Context context;
	@ViewInject(R.id.forget_password_rela)private TitleBar titleBar;
	@ViewInject(R.id.forget_password_email)private EditText forget_password_email;
	@ViewInject(R.id.forget_password_btn)private Button forget_password_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_phone);
		context=this;
		// Injection must follow setContentView so the annotated fields resolve against this
		// layout; the listeners below would otherwise hit null views.
		ViewUtils.inject(this);
		
		titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {	
			@Override
			public void onBackClick(View v) {
				Intent mIntent=new Intent(FindPasswordMailActivity.this,FindPasswordActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				finish();
			}
		});
		
		forget_password_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The empty check comes first so a blank field gets its own toast instead of the
				// format error.
				if(!forget_password_email.getText().toString().trim().equals("")){
					if(forget_password_email.getText().toString().trim().matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$")){
				    	FindPwd();
					}else{
						Toast.makeText(context, "邮箱格式错误!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "邮箱名不能为空!", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent=new Intent(this,FindPasswordActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);		
			finish();
			// Returning true consumes the key so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void FindPwd(){
		RequestParams params =App.getRequestParams();
		params.addBodyParameter("Email",AESUtils.Encrypt(forget_password_email.getText().toString()));
		// The popup stays up until one of the two callbacks dismisses it.
		showPopupWindowPress("数据加载中...",true);
		App.getHttpUtil("http://api.host.example/user/GetPassword",params,new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				disMissPopupWindowPress();
				// The server answer is encrypted text, so it is decrypted before Gson parses it;
				// Result and Msg are read from the first list entry.
				LoginBean loginBean=App.getGson().fromJson(AESUtils.Decrypt(result.result), LoginBean.class);
				// Result is compared as the string "True", not as a boolean.
				if(loginBean.VelvaRix.get(0).Result.equals("True")){
					App.Toast(context, loginBean.VelvaRix.get(0).Msg);
					// On success the screen just closes, without starting FindPasswordActivity as
					// the back paths do.
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				}else{
					App.Toast(context,loginBean.VelvaRix.get(0).Msg);	
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				disMissPopupWindowPress();
				noticeExceptionMessage(msg, 0);
			}
		});
	}

}
