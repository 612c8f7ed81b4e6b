/*
 * Opens the tab host from the home screen's menu with user 10002 logged in, then taps each tab. It
 * checks what the frame shows and whether a separate screen is started.
 */
package com.velvarix.know.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.search.activity.RequireActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The tab host 价值＋ / 采购需求 / 我来服务 / 我的, from the home screen's shortcut. */
@RunWith(AppTestRunner.class)
public class PersonalActivityTest {
	@Test
	public void tabsShowTheirScreensInTheFrame() {
		Ui.login("10002");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.home_menu).performClick();
		PersonalActivity p = Ui.next(home);
		Ui.waitFor(p, "股权融资协议审查");
		// shown lists texts in view order, so the current tab's name comes first.
		assertTrue(Ui.shown(p).startsWith("价值＋|"));

		Ui.tap(p, "采购需求");
		assertTrue(p.getSupportFragmentManager().findFragmentById(R.id.personal_frame) instanceof RequireActivity);
		assertTrue(Ui.shown(p).startsWith("采购需求|"));
		// 采购需求 swaps a fragment into personal_frame instead of starting a screen.
		assertNull(shadowOf(p).getNextStartedActivity());

		// 我来服务 opens the publish screen each time it is tapped
		for (int i = 0; i < 2; i++) {
			// Ui.started pops the intent, so the second pass checks a new start, not the first one
			// again.
			Ui.tap(p, "我来服务");
			assertEquals(ServiceRequireActivity.class.getName(),
					Ui.started(p));
		}

		Ui.tap(p, "我的");
		Ui.waitFor(p, "编辑资料");
		assertTrue(Ui.shown(p).startsWith("我的|"));
	}
}
