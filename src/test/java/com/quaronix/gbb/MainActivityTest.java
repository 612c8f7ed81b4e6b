/*
 * Robolectric tests for the main hub activity. Each test logs in a seeded user, builds
 * MainActivity through its lifecycle and drives it with the Ui helpers, which tap views by their
 * text and report which activity was started. Ui.waitFor and Ui.shown return the visible texts
 * joined by '|' in order, so the startsWith checks confirm the title and the order of the tab
 * strip together. Shared server data lives in Store, and the test that adds rows removes them in
 * finally so later tests see the seeded state.
 */
package com.quaronix.gbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.person.AccountActivity;
import com.velvarix.know.person.MsgCenterActivity;
import com.velvarix.know.person.RequireManageActivity1;
import com.velvarix.know.person.SetActivity;
import com.velvarix.know.professor.ProfessorsActivity;
import com.velvarix.know.search.activity.DailyDetailActivity;
import com.velvarix.know.search.activity.RequireSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.Store;

/** The post-login hub: its five bottom tabs, the tab-strip screens and pages hosted in them, the update prompt, the red dots. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {
	/**
	 * Logs in before building, so the activity starts as that user; setup runs create, start and
	 * resume.
	 */
	static MainActivity hub(String uid) {
		Ui.login(uid);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void tabsHostTheirScreens() {
		MainActivity a = hub("10001");
		String s = Ui.waitFor(a, "服务项目");
		assertTrue(s, s.startsWith("需求|服务项目|待服务需求|推荐博客|"));
		Ui.tap(a, "推荐博客");
		s = Ui.waitFor(a, "创业公司的第一张财务报表");
		// Comparing indexes checks that the first article is listed above the second.
		assertTrue(s, s.indexOf("创业公司的第一张财务报表") < s.indexOf("从单体到微服务的三年"));
		Ui.tap(a, "创业公司的第一张财务报表");
		assertEquals(DailyDetailActivity.class.getName(), Ui.started(a));

		Ui.tap(a, "发现服务方");
		s = Ui.waitFor(a, "见解");
		assertTrue(s, s.startsWith("发现服务方|见解|服务方|行业|"));
		a.findViewById(R.id.layout_search).performClick();
		assertEquals(RequireSearchActivity.class.getName(), Ui.started(a));

		Ui.tap(a, "服务");
		s = Ui.waitFor(a, "约见专家");
		assertTrue(s, s.startsWith("服务|约见专家|讲堂|"));
		// Checks that the 服务 tab replaced the previous tab's strip rather than adding to it.
		assertFalse(s, s.contains("见解"));
		Ui.tap(a, "讲堂");
		List<Map<String, String>> rooms = Store.rows("live");
		// The last row in Store's live table is the one expected to appear.
		Ui.waitFor(a, rooms.get(rooms.size() - 1).get("Title")); // the newest room heads the list

		// 我的: account home, message centre, meeting orders, evaluations
		Ui.tap(a, "我的");
		s = Ui.waitFor(a, "消息中心");
		assertTrue(s, s.startsWith("我的|"));
		Ui.tap(a, "我的账户");
		assertEquals(AccountActivity.class.getName(), Ui.started(a));
		Ui.tap(a, "消息中心");
		assertEquals(MsgCenterActivity.class.getName(), Ui.started(a));
		Ui.tap(a, "我约见的专家");
		assertEquals(ProfessorsActivity.class.getName(), Ui.started(a));

		Ui.tap(a, "个人中心");
		s = Ui.shown(a);
		assertTrue(s, s.startsWith("个人中心|设置|"));
		Ui.tap(a, "设置");
		assertEquals(SetActivity.class.getName(), Ui.started(a));
	}

	@Test
	public void evaluationsPageOpensInTheWebView() {
		MainActivity a = hub("10002");
		Ui.tap(a, "我的");
		Ui.tap(a, "评价");
		BaseWebViewActivity web = Ui.next(a);
		assertEquals("评价", ((TextView) web.findViewById(R.id.title_txt)).getText().toString());
		// The expected page URL carries the user's token from Store as a query parameter.
		assertEquals("https://know.app.example/AppCredit.aspx?Token=" + Store.user("10002").get("Token"),
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void newerVersionIsOffered() {
		// The returned row is kept so that finally can remove it by its Version.
		Map<String, String> v = Store.add("version", Map.of("Version", "9.9", "Msg", "修复了已知问题", "Url", ""));
		try {
			MainActivity a = hub("10003");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the check waits half a second
			Ui.waitUntil("update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本 9.9", shadowOf(d).getTitle().toString());
			assertEquals("修复了已知问题", shadowOf(d).getMessage().toString());

			// the parts compare as numbers: 1.10 is newer than an installed 1.9
			Store.remove("version", "Version", v.get("Version"));
			Store.add("version", Map.of("Version", "1.10", "Msg", "第十个小版本", "Url", ""));
			// The installed version is set through the shadow package manager before the second
			// hub is built, so its check compares against 1.9.
			shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = "1.9";
			// Clearing the last dialog means the wait below passes only on a new prompt.
			ShadowAlertDialog.reset();
			hub("10003");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Ui.waitUntil("update prompt for 1.10", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("发现新版本 1.10", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		} finally {
			// Runs even when an assertion fails, so both added versions are removed.
			Store.remove("version", "Version", v.get("Version"));
			Store.remove("version", "Version", "1.10");
		}
	}

	@Test
	public void redDotsAndBackFromRequirementManagement() {
		// Set before building, so the hub opens on 个人中心, as the next assertion checks.
		RequireManageActivity1.isfromme = true;
		MainActivity a = hub("10001");
		assertTrue(Ui.shown(a), Ui.shown(a).startsWith("个人中心|"));
		// the seeded bids on requirement 1 are unread for its publisher (other tests may add dots of their own)
		Ui.waitUntil("red dots", () -> a.findViewById(R.id.image_news).isShown());
		// ksb counts this user's dots whose Role is 2 and whose Type is not 3, which is the number
		// image_news2 must show.
		int ksb = Store.where("reddot", "UID", "10001").stream().filter(d -> "2".equals(d.get("Role")) && !"3".equals(d.get("Type"))).toArray().length;
		// image_news must show the total number of dot rows for the user.
		assertEquals(String.valueOf(Store.where("reddot", "UID", "10001").size()), ((TextView) a.findViewById(R.id.image_news)).getText().toString());
		assertEquals(String.valueOf(ksb), ((TextView) a.findViewById(R.id.image_news2)).getText().toString());
		assertTrue(a.findViewById(R.id.image_news2).isShown()); // on 需求方 in 个人中心
		assertFalse(a.findViewById(R.id.image_news1).isShown());
		// Waits until the static list BaseActivity.arrayList2 holds requirement id "1".
		Ui.waitUntil("需求管理's red dots", () -> BaseActivity.arrayList2.contains("1"));
	}
}
