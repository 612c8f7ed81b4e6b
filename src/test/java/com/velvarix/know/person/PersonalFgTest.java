package com.velvarix.know.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.home.activity.PersonalActivity;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.person.personAccount.OutPutDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The hub's 个人中心 tab (Personal_Fg): the header, the balance and the menu rows. */
@RunWith(AppTestRunner.class)
public class PersonalFgTest {
	static MainActivity hub() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.tabhost_radiobutton05).performClick();
		Ui.idle();
		return a;
	}

	@Test
	public void showsMyNameAndBalance() {
		Ui.login("10001");
		MainActivity a = hub();
		Ui.waitFor(a, "张伟");
		Ui.tap(a, "账户");
		String s = Ui.waitFor(a, "账户余额|" + server.PersonEndpoints.balance("10001").doubleValue() + "|");
		assertTrue(s, s.contains("现金提现"));
	}

	@Test
	public void rowsOpenTheirScreens() {
		Ui.login("10001");
		MainActivity a = hub();
		String[][] rows = { { "服务资料", PersonDetailFwActivity.class.getName() },
				{ "我收到的评价-我完成的服务", MyCreditEvaluateActivity_Service.class.getName() },
				{ "设置", SetActivity.class.getName() } };
		for (String[] r : rows) {
			Ui.tap(a, r[0]);
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(r[0], r[1], i.getComponent().getClassName());
		}
		Ui.tap(a, "账户");
		Ui.tap(a, "账户余额");
		assertEquals(OutPutDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedOutRowsGoToLogin() {
		UserHelper.clearLoginInfo(RuntimeEnvironment.getApplication());
		PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		Ui.tap(a, "我的");
		Ui.waitFor(a, "未登录");
		while (shadowOf(a).getNextStartedActivity() != null)
			;
		Ui.tap(a, "设置");
		Activity next = Ui.next(a);
		assertTrue(next instanceof LoginActivity);
	}
}
