/*
 * Drives the home screen against the seeded server store. Each test builds MainActivity, waits for
 * the banner that the store's online requirements fill, then taps a banner page or a shortcut and
 * checks which screen Ui.next creates. Whether a shortcut needs a login depends on Ui.login or
 * UserHelper.clearLoginInfo.
 */
package com.velvarix.know.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.service.activity.RequireDetailActivity;
import com.velvarix.know.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen: the banner opens a requirement, the shortcuts (bound by ViewUtils) open their screens. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {
	/**
	 * Three pages is what the seeded online requirements give. Waiting for them lets the load's
	 * callbacks run before any tap.
	 */
	static MainActivity home() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banner = (ViewPager) a.findViewById(R.id.home_menu_vp);
		Ui.waitUntil("the banner", () -> banner.getChildCount() == 3);
		return a;
	}

	@Test
	public void bannerTapOpensThatRequirement() {
		MainActivity a = home();
		ViewPager banner = (ViewPager) a.findViewById(R.id.home_menu_vp);
		// shown ends every text with "|", so element 0 is the first text on the middle page. It is
		// both the text tapped and the Title used to find the row whose Price must appear.
		String title = Ui.shown(banner.getChildAt(1)).split("\\|")[0];
		Ui.tap(a, title);
		Activity detail = Ui.next(a);
		assertTrue(detail instanceof RequireDetailActivity);
		Ui.waitFor(detail, server.Store.find("req", "Title", title).get("Price"));
		assertTrue(Ui.shown(detail).contains(title));
	}

	@Test
	public void bannerDotsFollowAReload() {
		java.util.List<java.util.Map<String, String>> later = server.Store.where("req", "IsOnline", "True");
		later = later.subList(1, later.size());
		later.forEach(q -> q.put("IsOnline", "False")); // one online requirement at first
		org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		android.widget.LinearLayout dots = c.setup().get().findViewById(R.id.home_menu_lin_point);
		// The finally restores IsOnline even if this wait times out, so the reload below still
		// finds every online requirement.
		try {
			Ui.waitUntil("one dot", () -> dots.getChildCount() == 1);
		} finally {
			later.forEach(q -> q.put("IsOnline", "True"));
		}
		// Pausing and resuming reloads the banner, whose dots must grow from one to three.
		c.pause().resume();
		Ui.waitUntil("three dots", () -> dots.getChildCount() == 3);
		ViewPager banner = (ViewPager) c.get().findViewById(R.id.home_menu_vp);
		// No assertion follows: moving past the reloaded page only has to run without throwing.
		banner.setCurrentItem(banner.getCurrentItem() + 1, false);
	}

	@Test
	public void shortcutsOpenTheirScreens() {
		// Logged out first, so 发布需求 leads to LoginActivity; after Ui.login the same tap opens
		// ServiceRequireActivity.
		UserHelper.clearLoginInfo(RuntimeEnvironment.getApplication());
		MainActivity a = home();
		a.findViewById(R.id.home_menu).performClick();
		assertTrue(Ui.next(a) instanceof PersonalActivity);
		// 5 from the menu, 3 from 我来服务: the page PersonalActivity is asked to open.
		assertEquals(5, App.getPage());
		Ui.tap(a, "我来服务");
		assertTrue(Ui.next(a) instanceof PersonalActivity);
		assertEquals(3, App.getPage());
		Ui.tap(a, "发布需求");
		assertTrue(Ui.next(a) instanceof LoginActivity);
		Ui.login("10003");
		Ui.tap(a, "发布需求");
		assertTrue(Ui.next(a) instanceof ServiceRequireActivity);

		a.onBackPressed(); // a second press within 2 s ends the process
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
