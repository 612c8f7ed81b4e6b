/*
 * Checks each input rule of the log-in, sign-up and password screens. A test fills the fields step
 * by step and expects the refusal toast for the first rule that is still broken. Fields keep their
 * text between checks on the same activity, so each check sets only what changes, and the order of
 * the checks follows the order in which the screens apply their rules. The final steps reach the
 * server, whose refusals must leave the Store and the preferences unchanged.
 */
package com.velvarix.know.login;

import static com.velvarix.know.login.LoginJobsTest.smsTo;
import static com.velvarix.know.login.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The input checks of the log-in screens, and the server's refusals they show. */
@RunWith(AppTestRunner.class)
public class LoginRulesTest {
	/** Types into the fields (id, text, id, text...), taps the button and waits for the toast. */
	static void check(Activity a, int button, String toast, Object... fields) {
		// Reads fields two at a time; an odd count makes fields[i + 1] throw, and a value of the
		// wrong type fails its cast.
		for (int i = 0; i < fields.length; i += 2)
			type(a, (Integer) fields[i], (String) fields[i + 1]);
		// Clearing the recorded toasts first means a toast left over from the previous check
		// cannot satisfy this wait.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		Ui.waitForToast(toast);
	}

	@Test
	public void logIn() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A single space counts as an empty username, so the input is trimmed before the check.
		check(a, R.id.login_btn, "用户名不为空!", R.id.username, " ", R.id.password, "123456");
		check(a, R.id.login_btn, "邮箱或手机格式不正确!", R.id.username, "zhang");
		// Eleven digits are not enough: a number starting with 12 is refused as neither an email
		// nor a mobile.
		check(a, R.id.login_btn, "邮箱或手机格式不正确!", R.id.username, "12800000001");
		check(a, R.id.login_btn, "密码不为空!", R.id.username, "zhang@example.com", R.id.password, "");
		// A well-formed mobile with a wrong password gets as far as the server, which refuses it;
		// the assert below shows that none of these checks started a screen.
		check(a, R.id.login_btn, "用户名或密码错误", R.id.username, "13800000002", R.id.password, "1234567");
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void signUp() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// With nothing typed, the first rule broken is the empty email.
		check(a, R.id.reg_btn, "邮箱不能为空!");
		check(a, R.id.reg_btn, "邮箱格式不正确!", R.id.reg_email, "sun@");
		// This email is well formed but already taken, which only shows in the last check, once
		// the server is asked.
		check(a, R.id.reg_btn, "真实姓名不能为空!", R.id.reg_email, "zhang@example.com");
		check(a, R.id.reg_btn, "手机号码格式不正确", R.id.reg_username, "孙悦", R.id.reg_mobile, "1390000004");
		check(a, R.id.reg_btn, "请填写验证码", R.id.reg_mobile, "13900000041");
		// 000000 only gets past the empty-code rule; it is refused later as the wrong code.
		check(a, R.id.reg_btn, "密码至少6位", R.id.reg_msn, "000000", R.id.reg_password, "12345");
		check(a, R.id.reg_btn, "两次输入的密码不一致", R.id.reg_password, "123456", R.id.reg_password_again, "654321");
		check(a, R.id.reg_btn, "验证码不正确", R.id.reg_password_again, "123456");
		// Requests a real code for the mobile already typed, so smsTo can read it for the next
		// check.
		check(a, R.id.reg_sms_txt, "验证码已发送");
		// a taken email is refused by the server, and nothing is stored
		check(a, R.id.reg_btn, "该邮箱已被注册", R.id.reg_msn, smsTo("13900000041"));
		// No user row for the mobile and UUID still "0": the refusal neither stored nor logged in
		// anyone.
		assertNull(server.Store.find("user", "Mobile", "13900000041"));
		assertEquals("0", App.getSP(a).getString("UUID", "0"));
	}

	@Test
	public void resetByPhoneAndByMail() {
		FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		// The send-code button checks the length itself: 10 digits are too few.
		check(a, R.id.btn_hqyzm, "手机号码位数不足", R.id.edittext_mobile, "1390000005");
		// The reset button refuses the same 10-digit mobile with a different message.
		check(a, R.id.forget_password_btn, "手机号码格式不正确");
		check(a, R.id.forget_password_btn, "请填写验证码", R.id.edittext_mobile, "13900000051");
		// Only one password field is filled, so the mismatch rule fires before the length rule.
		check(a, R.id.forget_password_btn, "新旧密码不一致", R.id.edittext_yzm, "1", R.id.edittext_pw, "abcdef");
		// Two equal 3-letter passwords pass the match rule and fail the length rule.
		check(a, R.id.forget_password_btn, "密码至少6位", R.id.edittext_pw, "abc", R.id.edittext_pw_again, "abc");
		check(a, R.id.forget_password_btn, "验证码不正确", R.id.edittext_pw, "abcdef", R.id.edittext_pw_again, "abcdef");
		check(a, R.id.btn_hqyzm, "验证码已发送");
		// the code is right, but no account has that mobile
		check(a, R.id.forget_password_btn, "该手机号未注册", R.id.edittext_yzm, smsTo("13900000051"));

		FindPasswordMailActivity m = Robolectric.buildActivity(FindPasswordMailActivity.class).setup().get();
		check(m, R.id.forget_password_btn, "邮箱名不能为空!");
		check(m, R.id.forget_password_btn, "邮箱格式错误!", R.id.forget_password_email, "li.example.com");
		// A well-formed but unknown address, so this refusal comes from the server.
		check(m, R.id.forget_password_btn, "该邮箱未注册", R.id.forget_password_email, "nobody@example.com");
	}

	@Test
	public void findEmailNeedsAName() {
		FindEmailActivity a = Robolectric.buildActivity(FindEmailActivity.class).setup().get();
		// Two spaces count as no name, and the assert below shows that no result screen starts.
		check(a, R.id.forget_password_btn, "真实姓名不能为空", R.id.forget_password_email, "  ");
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
