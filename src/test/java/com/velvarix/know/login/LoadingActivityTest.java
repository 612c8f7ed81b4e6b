/*
 * Starts the launcher as Android does at a cold start and checks which screen it opens. With no
 * saved login it opens the home screen. That screen's banner must hold three distinct titles, each
 * an online requirement in the server's store, with one dot per page, and a second home screen in
 * the same process must pass the same checks. With a saved login it opens PersonalActivity, which
 * must then show.
 */
package com.velvarix.know.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.bean.User;
import com.velvarix.know.home.activity.MainActivity;
import com.velvarix.know.home.activity.PersonalActivity;
import com.velvarix.know.person.helper.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The launcher under Robolectric: a cold start lands on the home screen, a saved login on PersonalActivity. */
@RunWith(AppTestRunner.class)
public class LoadingActivityTest {
	/** Builds the launcher as Android does at a cold start and waits for the screen it opens. */
	static Intent launch() {
		Intent i = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The package's launch intent must resolve to LoadingActivity.
		assertEquals(LoadingActivity.class.getName(), i.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(LoadingActivity.class, i).setup().get();
		// The launcher opens its next screen only after a delay, then finishes; peek leaves the
		// started intent in place, and it is returned to the caller.
		Ui.waitUntil("the launcher to open a screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(a.isFinishing());
		return shadowOf(a).peekNextStartedActivity();
	}

	@Test
	public void coldStartShowsTheServersLatestRequirementsInTheBanner() {
		UserHelper.clearLoginInfo(RuntimeEnvironment.getApplication());
		User.UID = "10001"; // a fresh process holds no UID but what the launcher loads
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
		for (int n = 0; n < 2; n++) { // a second home screen in the same process gets its dots too
			MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
			ViewPager banner = (ViewPager) home.findViewById(R.id.home_menu_vp);
			Ui.waitUntil("the banner", () -> banner.getChildCount() == 3);
			// The scroll offset must equal page index times pager width, e.g. page 1 of a 1080
			// wide pager is at 1080.
			assertEquals("the banner shows its current page", banner.getCurrentItem() * banner.getWidth(), banner.getScrollX());
			Set<String> titles = new HashSet<>();
			for (int i = 0; i < 3; i++) {
				String title = ((TextView) banner.getChildAt(i).findViewById(R.id.productName_txt)).getText().toString();
				Map<String, String> req = server.Store.find("req", "Title", title);
				assertNotNull("not a requirement of the server: " + title, req);
				assertEquals("True", req.get("IsOnline"));
				titles.add(title);
			}
			// Three distinct titles, so no requirement fills two pages.
			assertEquals(3, titles.size());
			assertEquals(3, ((ViewGroup) home.findViewById(R.id.home_menu_lin_point)).getChildCount());
			banner.setCurrentItem(banner.getCurrentItem() + 1, false);
		}
	}

	@Test
	public void savedLoginLandsOnPersonalActivity() {
		Ui.login("10002");
		// With User.UID reset to "0", only the saved login can lead the launcher to
		// PersonalActivity.
		User.UID = "0";
		Intent i = launch();
		assertEquals(PersonalActivity.class.getName(), i.getComponent().getClassName());
		// The returned intent must build a PersonalActivity whose window is shown.
		assertTrue(Robolectric.buildActivity(PersonalActivity.class, i).setup().get().getWindow().getDecorView().isShown());
	}
}
