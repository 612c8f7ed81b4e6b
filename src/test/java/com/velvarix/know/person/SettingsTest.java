/*
 * Opens 设置 from the hub's personal tab and checks its rows, the feedback form and logging out,
 * with the login kept in the shared-preferences value "UUID". Logging out is tried both from the
 * settings screen and from the hub tab, each behind a confirmation dialog.
 */
package com.velvarix.know.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** 设置 from the hub's 个人中心 tab: its rows, feedback, logging out. */
@RunWith(AppTestRunner.class)
public class SettingsTest {
	/**
	 * Used by every test below; the activity the hub starts after the tap is the settings screen.
	 */
	static SetActivity settings() {
		MainActivity hub = PersonalFgTest.hub();
		Ui.tap(hub, "设置");
		return Ui.next(hub);
	}

	@Test
	public void settingsRows() {
		Ui.login("10001");
		SetActivity a = settings();
		Ui.tap(a, "客服电话");
		Intent call = shadowOf(a).getNextStartedActivity();
		// The service-phone row places the call with ACTION_CALL rather than opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-55501234", call.getDataString());
		Ui.tap(a, "关于我们");
		AboutUsActivity about = Ui.next(a);
		assertTrue(Ui.shown(about), Ui.shown(about).contains("当前版本：V"));
		Ui.tap(a, "意见反馈");
		assertTrue(Ui.next(a) instanceof RebackActivity);
	}

	@Test
	public void feedback() {
		Ui.login("10002");
		SetActivity set = settings();
		Ui.tap(set, "意见反馈");
		RebackActivity a = Ui.next(set);
		Ui.tap(a, "提交");
		Ui.waitForToast("反馈内容不能为空");
		((EditText) a.findViewById(R.id.edittext_reback)).setText("希望增加按行业筛选服务方的功能。");
		Ui.tap(a, "提交");
		Ui.waitForToast("感谢您的宝贵意见");
		// A successful submission closes the form, and the newest feedback row of the user holds
		// the text.
		assertTrue(a.isFinishing());
		List<Map<String, String>> rows = server.Store.where("feedback", "UID", "10002");
		assertEquals("希望增加按行业筛选服务方的功能。", rows.get(rows.size() - 1).get("Content"));
	}

	@Test
	public void logOutFromSettingsAndFromTheTab() {
		Ui.login("10001");
		SetActivity a = settings();
		Ui.tap(a, "退出登录");
		// The jingjia_quxiao button leaves the stored UUID at 10001. Only jingjia_queding clears
		// it to the default "0", shows 注销成功 and moves on to the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.jingjia_quxiao).performClick();
		assertEquals("10001", App.getSP(RuntimeEnvironment.getApplication()).getString("UUID", "0"));
		Ui.tap(a, "退出登录");
		ShadowDialog.getLatestDialog().findViewById(R.id.jingjia_queding).performClick();
		Ui.idle();
		assertEquals("0", App.getSP(RuntimeEnvironment.getApplication()).getString("UUID", "0"));
		Ui.waitForToast("注销成功");
		assertTrue(Ui.next(a) instanceof LoginActivity);
		assertTrue(a.isFinishing());

		Ui.login("10001");
		MainActivity hub = PersonalFgTest.hub();
		// The hub tab offers the same logout, and confirming it there finishes the hub itself.
		Ui.tap(hub, "退出登录");
		ShadowDialog.getLatestDialog().findViewById(R.id.jingjia_queding).performClick();
		Ui.idle();
		assertEquals("0", App.getSP(RuntimeEnvironment.getApplication()).getString("UUID", "0"));
		assertTrue(hub.isFinishing());
	}
}
