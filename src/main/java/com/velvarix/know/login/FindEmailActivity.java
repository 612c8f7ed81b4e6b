/*
 * Asks the user for a real name and, when the field is not empty, opens the email list screen with
 * that text through JumpHelper.toEmailList. An empty field only shows a toast and stays on this
 * screen. The back button in the title bar closes the screen through JumpHelper.finish.
 */
package com.velvarix.know.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvarix.know.R;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

/** 
 * @ClassName: FindEmailActivity 
 * @Description:（通过真实姓名找回邮箱） 
 */ 
public class FindEmailActivity extends BaseActivity implements Web {
	private Context context;
	@ViewInject(value = R.id.forget_password_email)
	private EditText forget_password_email;
	@ViewInject(value = R.id.forget_password_btn)
	private Button forget_password_btn;
	@ViewInject(value = R.id.forget_password_rela)
	private TitleBar titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_email);
		// Kept so the click listener can show toasts without referring to the outer activity.
		context = this;
		ViewUtils.inject(this);
		titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {		
			@Override
			public void onBackClick(View view) {
				JumpHelper.finish(FindEmailActivity.this);
			}
		});
		forget_password_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field holds a name despite its id; leaving it empty stops the jump, so the
				// list screen is never opened with a blank name.
				if (StringUtil.isEmpty(forget_password_email)) {
					ViewHelper.showToast(context, "真实姓名不能为空");
				}else {
					// The trimmed or untrimmed form depends on StringUtil.getText, and whatever it
					// returns is passed on as the search value.
					JumpHelper.toEmailList(FindEmailActivity.this, StringUtil.getText(forget_password_email));
				}
			}
		});
	}
}
