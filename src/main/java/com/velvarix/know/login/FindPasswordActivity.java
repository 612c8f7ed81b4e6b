/*
 * Resets a password by phone number. getCode posts the encrypted mobile number to the SMS
 * endpoint, stores the number joined with the returned code in code, and starts a one-second
 * countdown on the resend button through time. The submit button checks every field locally,
 * including comparing the typed number plus typed code against code. Only then does it call reset,
 * which posts the encrypted number and new password and closes the screen on a "True" result. A
 * Handler passed to InitSMS also reacts to messages whose arg1 and arg2 values pick the branch,
 * either calling reset, starting the countdown or showing an error.
 */
package com.velvarix.know.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.LoginBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: FindPasswordActivity 
 * @Description: （通过手机号重置密码） 
 */ 
public class FindPasswordActivity extends BaseActivity implements Web {
    Button btnGetCode;
    EditText edittext_mobile,edittext_yzm,edittext_pwd,edittext_pwd_aggin;
    /**
     * Countdown state shared by the code button, getCode and setTime: 0 means a new code may be
     * requested, any other value means a request or countdown is in progress.
     */
    int time = 0;
    private Context context;
    @ViewInject(R.id.forget_password_btn)
	private Button forget_password_btn;
	@ViewInject(R.id.forget_password_email)
	private EditText forget_password_email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);	
        context = this;
    	ViewUtils.inject(this);
        InitSMS(handler);
        btnGetCode = (Button) findViewById(R.id.btn_hqyzm);
        edittext_mobile = (EditText) findViewById(R.id.edittext_mobile);
        edittext_yzm = (EditText) findViewById(R.id.edittext_yzm);
        edittext_pwd = (EditText) findViewById(R.id.edittext_pw);
        edittext_pwd_aggin = (EditText) findViewById(R.id.edittext_pw_again);
        btnGetCode.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A tap while time is nonzero does nothing, so no second request starts during a
				// countdown or while a send is still pending.
				if(!TextUtils.isEmpty(edittext_mobile.getText().toString().trim())){
					if (time == 0) {
						v.startAnimation(getButtonAnimation());
						getCode();
					}
				}else{
					Toast.makeText(FindPasswordActivity.this, "手机不能为空!", Toast.LENGTH_LONG).show();
				}
			}
		});
        forget_password_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
		    	// Checks run in this order and only the first failure is shown. The combined-empty
		    	// test can only be reached when both passwords are equal, so it fires exactly for
		    	// an empty password and gives that case its own message before the length check.
		    	if(edittext_mobile.getText().toString().trim().length()!=11) {
		    		noticeMessage("手机号码格式不正确",0);
		    	}else if(edittext_yzm.getText().toString().equals("")) {
		    		noticeMessage("请填写验证码",0);
		    	}else if(!edittext_pwd.getText().toString().equals(edittext_pwd_aggin.getText().toString())){
		    		noticeMessage("新旧密码不一致",0);
		    	}else if(edittext_pwd.getText().toString().equals("") && edittext_pwd_aggin.getText().toString().equals("")){
		    		noticeMessage("密码不能为空",0);
		    	} else if(edittext_pwd.getText().toString().length()<6){
		    		noticeMessage("密码至少6位",0);
		    	}else if(!code.equals(edittext_mobile.getText().toString().trim()+edittext_yzm.getText().toString())){
		    		noticeMessage("验证码不正确",0);
		    	} else {
		    		showPopupWindowPress("数据加载中...",true);
		            reset();
				}
			}
		});
    }
    /**
     * Each tick posts itself again one second later. Starting from time 1, the label counts 59
     * down to 0. On the tick where time reaches 61, 60 minus time becomes negative, so the label
     * is reset and time returns to 0, which makes the button usable again.
     */
    private void setTime() {
		new Handler().postDelayed(new Runnable() {
					@Override
			public void run() {
				if (60 - time >= 0) {
					btnGetCode.setText("重新发送(" + (60 - time) + ")");
					setTime();
					time++;
					} else {
					btnGetCode.setText("重新发送");
					time = 0;
				}
			}
		}, 1000);
	}
    //返回
    public void back(View view){
    	// Opens FindPasswordMailActivity and closes this screen with a slide transition instead of
    	// returning to the previous one.
    	Intent mIntent = new Intent(this,FindPasswordMailActivity.class);
		startActivity(mIntent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		finish();
    }
    // 注册短信回调
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            // arg1 selects the event, arg2 the outcome and obj carries a Throwable in the error
            // branch. Only outcomes -1 and 0 are handled; any other value is ignored.
            if (result == -1) {             
                if (event == 3) {//提交信息是否正确
                	//提交信息回调
                	reset();
                } else if (event == 2){
                	//获取验证码成功
                	disMissPopupWindowPress();
                    App.Toast(context,"验证码已经发送");
                    setTime();
                }
            } else if (result == 0) {
                disMissPopupWindowPress();
            	// The throwable's message is parsed as JSON. If that parse fails, a network toast
            	// is shown and object stays null, so nothing further happens.
            	Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                JSONObject object = null;
				try {
					object = new JSONObject(throwable.getMessage());
				} catch (JSONException e1) {
					noticeExceptionMessage("请检查网络!", 0);
				}
                if ((object!=null)) {
                	if(event == 2){
	                    String des = object.optString("detail");//错误描述
	                    int status = object.optInt("status");//错误代码
						// A positive status with a non-empty detail shows the server's text; any
						// other combination falls back to notice with the numeric status.
						if (status > 0 && !TextUtils.isEmpty(des)) {
							noticeExceptionMessage(des, 0);
						} else {
							notice(status);
						}
                	}else if(event == 3){
                    String des = object.optString("detail");
                    int status = object.optInt("status");
					if (status > 0 && !TextUtils.isEmpty(des)) {
						noticeExceptionMessage(des, 0);
					} else {
						notice(status);
					}
                   }
                 }
              }
         }
    };
    private void FindPwd(){
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("Email",AESUtils.Encrypt(forget_password_email.getText().toString()));
		App.getHttpUtil("http://api.service.example/user/GetPassword",params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				LoginBean loginBean = App.getGson().fromJson(AESUtils.Decrypt(info.result), LoginBean.class);
				if (loginBean.VelvaRix.get(0).Result.equals("True")) {
					App.Toast(context,loginBean.VelvaRix.get(0).Msg);
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				} else {
					App.Toast(context, loginBean.VelvaRix.get(0).Msg);
				}
			}
		});
	}
    private void FixPwd(){
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("Email",AESUtils.Encrypt(forget_password_email.getText().toString()));
		App.getHttpUtil("http://api.service.example/user/GetPassword",params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				LoginBean loginBean = App.getGson().fromJson(AESUtils.Decrypt(info.result), LoginBean.class);
				if (loginBean.VelvaRix.get(0).Result.equals("True")) {
					App.Toast(context,loginBean.VelvaRix.get(0).Msg);
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				} else {
					App.Toast(context, loginBean.VelvaRix.get(0).Msg);
				}
			}
		});
	}
    /*************************************发送验证码*************************************************/
    public String code = "";
 	private void reset(){
    	
    	// Sends the mobile number and the new password, each encrypted with AESUtils, and shows
    	// the progress popup until a callback dismisses it.
    	String url = "http://api.service.example/user/ChangePassword";
    	String key1 = "Mobile";
 		String value1 = AESUtils.Encrypt(edittext_mobile.getText().toString());
 		String key2 = "Password";
 		String value2 = AESUtils.Encrypt(edittext_pwd.getText().toString());
		showPopupWindowPress("数据加载中...",true);
		App.getXHttpUtils(url, key1, value1, key2, value2, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissPopupWindowPress();
				noticeExceptionMessage(arg1,0);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				disMissPopupWindowPress();
				// The reply is decrypted and parsed as a LoginBean, and only the first VelvaRix
				// entry is read for Result and Msg.
				LoginBean loginBean = App.getGson().fromJson(AESUtils.Decrypt(info.result), LoginBean.class);
				String Result = loginBean.VelvaRix.get(0).Result;
				String Msg = loginBean.VelvaRix.get(0).Msg;
				// Only the exact string "True" counts as success; the screen then closes with a
				// slide-out animation, otherwise it stays open and shows the server message.
				if (Result.equals("True")) {
					noticeMessage("密码重置成功",1);
					finish();
					overridePendingTransition(
							R.anim.slide_left_in,
							R.anim.slide_right_out);
				} else {
					noticeMessage(Msg,1);
				}
			}
		});	
    }
    private void getCode(){
    	// Repeats the 11-digit rule even though the click handler only checked for a non-empty
    	// number.
    	if(edittext_mobile.getText().toString().trim().length()!=11) {
    		noticeMessage("手机号码位数不足",0);
    	}else{
    		// Set before the request so further taps are ignored while it is pending; both failure
    		// paths put it back to 0.
    		time = 1;
    		showPopupWindowPress("数据加载中...",true);
    		App.getXHttpUtils("http://api.service.example/basic/SendSMS", "Mobile",AESUtils.Encrypt(edittext_mobile.getText().toString().trim()), new RequestCallBack<String>() {
    			@Override
    			public void onFailure(HttpException arg0, String arg1) {
    				time = 0;
    				disMissPopupWindowPress();
    				noticeExceptionMessage(arg1,0);
    			}
    			@Override
    			public void onSuccess(ResponseInfo<String> info) {
    				disMissPopupWindowPress();
    				LoginBean loginBean = App.getGson().fromJson(AESUtils.Decrypt(info.result), LoginBean.class);
    				String Msg = loginBean.VelvaRix.get(0).Msg;
    				// Stored before Result is checked, so a failed reply also replaces code with
    				// the number followed by whatever Code the server sent.
    				code = edittext_mobile.getText().toString().trim()+loginBean.VelvaRix.get(0).Code;
    				if (loginBean.VelvaRix.get(0).Result.equals("True")) {
    					App.Toast(context,Msg);
    					setTime();
    				} else {
    					time = 0;
    					noticeMessage(Msg,0);
    				}
    			}
    		});           	
    	}
    }
}
