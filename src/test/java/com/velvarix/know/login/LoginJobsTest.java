/*
 * Drives each job that starts on the log-in screen from end to end, and checks both what the app
 * shows and what the server Store records. loggedOut runs before every test: it clears the saved
 * preferences and resets User.UID, so each case starts logged out. A test reaches each screen by
 * tapping labelled views and following the started activity with Ui.next, the way a user would.
 * The SMS helper reads back the code the Store logged for a mobile, and the test types it into the
 * form.
 */
package com.velvarix.know.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.bean.User;
import com.velvarix.know.person.PersonDetailActivity;
import com.velvarix.know.utils.App;
import com.quaronix.gbb.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.Store;

/** The jobs that start on the log-in screen: log in, sign up, reset the password by phone or mail, find the login email. */
@RunWith(AppTestRunner.class)
public class LoginJobsTest {
	/**
	 * The view with this id must be an EditText, or the cast throws and ends the test.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The code the server texted to a mobile (what the user reads on the phone). */
	static String smsTo(String mobile) {
		List<Map<String, String>> sent = Store.where("sms", "Mobile", mobile);
		// Takes the last sms row, so after several texts the newest code is used; with no row for
		// the mobile, get(-1) throws.
		return sent.get(sent.size() - 1).get("Code");
	}

	static LoginActivity loginScreen() {
		// setup() takes the activity through create, start and resume, so its views and click
		// listeners exist before a test touches them.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Before
	public void loggedOut() {
		App.getImagLoader(RuntimeEnvironment.getApplication()); // as the home screen does at the app's start
		// Wipes every saved key, including UUID and TOKEN, which the tests read back; commit
		// writes at once, so the next screen sees the empty preferences.
		App.getSP(loginScreen()).edit().clear().commit();
		// "0" is also the default the tests use when reading UUID, so the in-memory user matches
		// the cleared preferences.
		User.UID = "0";
	}

	@Test
	public void testAccountLogsInToTheHub() {
		LoginActivity a = loginScreen();
		Ui.tap(a, "测试账号");
		// No credentials are typed: after the 测试账号 tap, the login button alone must log in as user
		// 10004, as the UUID check shows.
		a.findViewById(R.id.login_btn).performClick();
		Ui.waitForToast("登录成功");
		assertEquals(MainActivity.class.getName(), Ui.started(a));
		assertEquals("10004", App.getSP(a).getString("UUID", "0"));
		// The saved token must equal the one the Store holds for that user right now.
		assertEquals(Store.user("10004").get("Token"), App.getSP(a).getString("TOKEN", ""));
		// after the login: the push binding, and the two checks Uitils saves
		Ui.waitUntil("device bound, checks saved", () -> !Store.where("device", "UID", "10004").isEmpty()
				&& App.getSP(a).contains("isOpenServiceDetail") && App.getSP(a).contains("isInputLianXi1"));
		// Each default is the opposite of the expected value, so a missing or wrong entry fails
		// the assert; one key is read as a boolean and the other as the string "false".
		assertFalse(App.getSP(a).getBoolean("isOpenServiceDetail", true));
		assertEquals("false", App.getSP(a).getString("isInputLianXi1", ""));
	}

	@Test
	public void signUpWithTextedCode() {
		LoginActivity login = loginScreen();
		Ui.tap(login, "注册新用户");
		RegisterActivity a = Ui.next(login);
		type(a, R.id.reg_email, "zhao@example.com");
		type(a, R.id.reg_username, "赵敏");
		type(a, R.id.reg_mobile, "13900000021");
		Ui.tap(a, "获取验证码");
		Ui.waitForToast("验证码已发送");
		Ui.tap(a, "获取验证码"); // within the countdown's first second: no second text
		// The code is read from the Store rather than fixed, so it matches whatever the server
		// generated.
		type(a, R.id.reg_msn, smsTo("13900000021"));
		type(a, R.id.reg_password, "zhao123");
		type(a, R.id.reg_password_again, "zhao123");
		a.findViewById(R.id.reg_btn).performClick();
		// a new account has no basic info yet: the screen asks for it
		Ui.waitForToast("请填写基本资料");
		assertEquals(PersonDetailActivity.class.getName(), Ui.started(a));
		Map<String, String> u = Store.find("user", "LoginName", "zhao@example.com");
		// Joining three columns into one string makes a failure show every stored value at once.
		assertEquals("赵敏|13900000021|zhao123", u.get("UserName") + "|" + u.get("Mobile") + "|" + u.get("Password"));
		// The new account's UID is saved as UUID, so the sign-up also logs the user in.
		assertEquals(u.get("UID"), App.getSP(a).getString("UUID", "0"));
		// Exactly one text: the second 获取验证码 tap during the countdown sent nothing.
		assertEquals(1, Store.where("sms", "Mobile", "13900000021").size());
	}

	@Test
	public void resetPasswordByPhone() {
		// Seeds an account with its own mobile, so the later lookup by Mobile returns this row.
		Store.add("user", Map.of("LoginName", "qian@example.com", "Mobile", "13900000031", "Password", "oldpass", "UserName", "钱进"));
		LoginActivity login = loginScreen();
		Ui.tap(login, "忘记密码");
		FindPasswordActivity a = Ui.next(login);
		type(a, R.id.edittext_mobile, "13900000031");
		Ui.tap(a, "获取验证码");
		Ui.waitForToast("验证码已发送");
		Ui.tap(a, "获取验证码"); // within the countdown's first second: no second text
		type(a, R.id.edittext_yzm, smsTo("13900000031"));
		type(a, R.id.edittext_pw, "newpass1");
		type(a, R.id.edittext_pw_again, "newpass1");
		Ui.tap(a, "重置密码");
		Ui.waitForToast("密码重置成功");
		// Success closes the reset screen.
		assertTrue(a.isFinishing());
		assertEquals("newpass1", Store.find("user", "Mobile", "13900000031").get("Password"));
		assertEquals(1, Store.where("sms", "Mobile", "13900000031").size());
	}

	@Test
	public void passwordByMailFromThePhoneScreen() {
		// Opens the phone reset screen directly, so only its 邮箱找回 link to the mail screen is under
		// test.
		FindPasswordActivity phone = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		Ui.tap(phone, "邮箱找回");
		FindPasswordMailActivity a = Ui.next(phone);
		// Counts the earlier mails first, because the Store may already hold some for this
		// address. With 2 earlier mails, the size must become 3 and the new mail sits at index 2.
		int before = Store.where("mail", "Email", "li@example.com").size();
		type(a, R.id.forget_password_email, "li@example.com");
		Ui.tap(a, "找回密码");
		Ui.waitForToast("密码已发送至您的邮箱");
		List<Map<String, String>> mails = Store.where("mail", "Email", "li@example.com");
		assertEquals(before + 1, mails.size());
		// The mail must contain the stored password of user 10002, the account this address is
		// expected to belong to.
		assertTrue(mails.get(before).get("Content").contains(Store.user("10002").get("Password")));
	}

	@Test
	public void findLoginEmailByRealName() {
		LoginActivity login = loginScreen();
		Ui.tap(login, "忘记登录邮箱");
		FindEmailActivity find = Ui.next(login);
		// This screen reuses the forget_password_email field for the real name.
		type(find, R.id.forget_password_email, "张伟");
		Ui.tap(find, "查找");
		EmailListActivity a = Ui.next(find);
		// waitFor returns the shown text once it holds the email; that text must also carry the
		// name and the company, and must not list another user's address.
		String s = Ui.waitFor(a, "zhang@example.com");
		assertTrue(s, s.contains("张伟") && s.contains("华信科技"));
		assertFalse(s, s.contains("li@example.com"));
	}
}
