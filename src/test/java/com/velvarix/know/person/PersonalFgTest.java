/*
 * Checks the 个人中心 tab of the hub: the logged-in header and balance, the screen each menu row
 * opens, and what the tab does once the user logs out. hub builds the main activity, clicks the
 * fifth tab button and idles, so the tab's content exists before a test taps into it; the other
 * person tests reuse it. The rows sit under four mode tabs, and a row can be reached only after
 * its mode is tapped.
 */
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
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The hub's 个人中心 tab (Personal_Fg): the header, the balance and the menu rows. */
@RunWith(AppTestRunner.class)
public class PersonalFgTest {
	static MainActivity hub() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.tabhost_radiobutton05).performClick();
		// Lets the tab switch run to the end before the activity is returned.
		Ui.idle();
		return a;
	}

	@Test
	public void showsMyNameAndBalance() {
		Ui.login("10001");
		MainActivity a = hub();
		Ui.waitFor(a, "张伟");
		Ui.tap(a, "账户");
		// The balance appears in its double form, so 8000 shows as 8000.0.
		String s = Ui.waitFor(a, "账户余额|" + server.PersonEndpoints.balance("10001").doubleValue() + "|");
		assertTrue(s, s.contains("现金提现"));
	}

	/** Back on the tab after logging out, 现金提现 opens no cash screen with the last user's balance. */
	@Test
	public void loggingOutForgetsTheBalance() {
		Ui.login("10001");
		// The controller is kept so the same activity can be paused and resumed after logging out.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.tabhost_radiobutton05).performClick();
		Ui.waitFor(c.get(), "张伟");
		Ui.tap(c.get(), "账户");
		Ui.waitFor(c.get(), "账户余额|" + server.PersonEndpoints.balance("10001").doubleValue() + "|");
		UserHelper.clearLoginInfo(c.get());
		// Pause and resume make the tab run its lifecycle again after the login data is cleared.
		c.pause().resume();
		Ui.tap(c.get(), "现金提现");
		assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
	}

	/** Each row of the four modes (服务方, 需求方, 账户, 直播间) opens its screen; the avatar opens my page. */
	@Test
	public void rowsOpenTheirScreens() {
		Ui.login("10001");
		MainActivity a = hub();
		String k = "com.velvarix.know.";
		// Each row is a mode, a label and the expected class; an empty mode stays on the last mode
		// tapped, so the order of the rows matters.
		String[][] rows = { { "服务方", "我提供的服务", k + "ServiceActivity" }, { "", "服务资料", k + "person.PersonDetailFwActivity" },
				{ "", "荣誉资质证书", k + "person.service.MyHonorActivity" }, { "", "服务进度", k + "person.ServiceManageActivity" },
				{ "", "服务管理", k + "person.service.ServiceManageActivity1" }, { "", "我的推广(收到邀请)", k + "person.SdyqActivity" },
				{ "", "我收到的评价-我完成的服务", k + "person.MyCreditEvaluateActivity_Service" },
				{ "", "我给的评价-我完成的服务", k + "person.MyCreditEvaluateActivity_Service" },
				{ "需求方", "发布需求", k + "home.activity.ServiceRequireActivity" }, { "", "捷径需求", "com.quaronix.gbb.CopyOfMainMenuActivityRadioBtnNew" },
				{ "", "我发布的需求", k + "person.RequireManageActivity1" }, { "", "需求管理", k + "person.require.activity.RequireManageActivity" },
				{ "", "联系方式", k + "person.ContactActivity" }, { "账户", "账户余额", k + "person.personAccount.OutPutDetailActivity" },
				{ "", "账号管理", k + "person.PersonAccountActivity" }, { "直播间", "我参与的讲堂", k + "liveroom.activity.LiveMyJoinActivity" },
				{ "", "我创建的讲堂", k + "liveroom.activity.LiveMyCreateActivity" }, { "", "创建讲堂", k + "liveroom.activity.LiveCreateOrEditActivity" },
				{ "", "设置", k + "person.SetActivity" }, { "", "编辑资料", k + "person.PersonDetailActivity" } };
		for (String[] r : rows) {
			if (!r[0].isEmpty())
				Ui.tap(a, r[0]);
			Ui.tap(a, r[1]);
			// getNextStartedActivity also takes the intent off the queue, so each pass sees only
			// its own row's start; if a row starts nothing, it returns null and the next line
			// throws.
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(r[1], r[2], i.getComponent().getClassName());
		}
		a.findViewById(R.id.personal_detail_img).performClick();
		assertEquals(ServiceDetailActivity.class.getName(), Ui.started(a));
		// The avatar stores the user's own UID under Relation_UID in the cache before the profile
		// opens.
		assertEquals("10001", App.getCache(a).getAsString("Relation_UID"));
	}

	@Test
	public void loggedOutRowsGoToLogin() {
		// Logs out through the application context before any screen is built.
		UserHelper.clearLoginInfo(RuntimeEnvironment.getApplication());
		PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		Ui.tap(a, "我的");
		Ui.waitFor(a, "未登录");
		// Drains every start queued while the screen opened, so Ui.next sees only what 设置 starts.
		while (shadowOf(a).getNextStartedActivity() != null)
			;
		Ui.tap(a, "设置");
		Activity next = Ui.next(a);
		assertTrue(next instanceof LoginActivity);
	}
}
