/*
 * Drives the hub's 发现服务方 tab and its four sub-tabs under Robolectric with data from the test
 * server's Store. find() logs a user in and opens that tab; each test then taps a sub-tab, waits
 * for the loaded rows and checks them through the "|"-joined texts that Ui returns. Tests that add
 * rows either delete them through the app or remove them from the Store before they end.
 */
package com.velvarix.know.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The 发现服务方 tab of the hub: 见解, 服务方, 行业, 好评. */
@RunWith(AppTestRunner.class)
public class FindTabsTest {
	/** The hub of a logged-in user, on its 发现服务方 tab. */
	static MainActivity find(String uid) {
		// Login comes first so the hub is built with this user's session.
		Ui.login(uid);
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.tap(hub, "发现服务方");
		return hub;
	}

	@Test
	public void thinkingListsFeaturedMiniBlogsNewestFirst() {
		// 说得对 is a repost, the row that shows its original's author 李娜 after it.
		String s = Ui.waitFor(find("10002"), "说得对");
		// the newest mini-blog (not featured) is left out; the repost shows its original
		assertTrue(s, s.contains("见解|服务方|行业|好评|王强|2024-03-13 20:45:00|说得对，#融资# 要早做准备。|李娜|"));
		assertFalse(s, s.contains("周末读完一本"));
	}

	@Test
	public void ownMiniBlogIsDeletedFromTheList() {
		// AddTime in 2099 puts this row first in a newest-first list, and IsElite 1 makes it
		// eligible for the featured list.
		Map<String, String> m = server.Store.add("miniblog", Map.of("UID", "10001", "Content", "要删的一条见解",
				"CategoryID", "11", "OriginalID", "0", "AddTime", "2099-01-01 00:00:00", "IsElite", "1"));
		MainActivity hub = find("10001");
		Ui.waitFor(hub, "要删的一条见解");
		Ui.tap(hub, "删除");
		Ui.waitForToast("删除成功");
		// Checks that the server really deleted the row, not only the list.
		assertNull(server.Store.get("miniblog", m.get("MiniBlogID")));
		assertFalse(Ui.shown(hub).contains("要删的一条见解"));
	}

	@Test
	public void repostAuthorsProfileKnowsTheirName() {
		MainActivity hub = find("10001");
		// Puts another name in the cache key the profile can read, so the test shows the profile
		// takes its name from the tapped author, not from stale cache.
		com.velvarix.know.utils.App.getCache(hub).put("Relation_UserName", "上一位");
		Ui.waitFor(hub, "说得对");
		Ui.tap(hub, "李娜");
		ServiceDetailActivity profile = Ui.next(hub);
		Ui.tap(profile, "信用评价");
		String s = Ui.shown(Ui.next(profile));
		assertTrue(s, s.startsWith("李娜的信用评价|"));
	}

	@Test
	public void providerSearchOpensTheProfile() {
		MainActivity hub = find("10001");
		Ui.tap(hub, "服务方");
		Ui.waitFor(hub, "张伟");
		((EditText) hub.findViewById(R.id.require_edist)).setText("财务");
		Ui.tap(hub, "搜索");
		Ui.waitUntil("only 李娜 listed", () -> Ui.shown(hub).contains("李娜") && !Ui.shown(hub).contains("张伟"));
		Ui.tap(hub, "李娜");
		ServiceDetailActivity profile = Ui.next(hub);
		Ui.waitFor(profile, "远景咨询");
	}

	@Test
	public void industryOpensItsProviders() {
		MainActivity hub = find("10001");
		Ui.tap(hub, "行业");
		// "制造业|0|" is the industry row with its count of zero providers.
		Ui.waitFor(hub, "制造业|0|");
		Ui.tap(hub.findViewById(R.id.require_listview), "制造业");
		// An industry with no providers gives a toast instead of opening the list screen.
		Ui.waitForToast("未搜索到匹配内容");
		Ui.tap(hub.findViewById(R.id.require_listview), "金融");
		RequireCopyActivity list = Ui.next(hub);
		String s = Ui.waitFor(list, "李娜");
		assertFalse(s, s.contains("张伟") || s.contains("王强"));
		// The opened list got 金融 as industry id "2" in its intent.
		assertEquals("2", list.getIntent().getStringExtra("INDUSTRYID"));
	}

	/**
	 * The h2000dp qualifier makes the screen tall enough to lay out every rating row at once.
	 */
	@Test
	@Config(qualifiers = "h2000dp")
	public void goodRatingsReloadPageOneAfterPaging() {
		MainActivity hub = find("10001");
		Ui.tap(hub, "好评");
		Ui.waitFor(hub, "方案专业");
		// Walks up from a rating's text to the refresh layout that wraps the list, the view that
		// takes the drags.
		android.view.View list = Ui.withText(hub.getWindow().getDecorView(), "华信科技 技术总监");
		while (!(list instanceof com.velvarix.know.ui.refresh.SwipeRefreshLayout))
			list = (android.view.View) list.getParent();
		// A negative drag pulls up to load the next page; the positive one pulls down, which must
		// reload page one and keep its first rating.
		Ui.drag(list, -600);
		Ui.drag(list, 600);
		Ui.waitUntil("refreshed", () -> !Ui.shown(hub).contains("正在刷新"));
		assertTrue(Ui.shown(hub), Ui.shown(hub).contains("方案专业"));
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void goodRatingsNarrowByKeywordAndOpenTheRated() {
		// Adds a newer rating whose text matches the keyword below, so a search can tell the two
		// ratings apart.
		Map<String, String> c = server.Store.add("credit", Map.of("ReqID", "1", "FromUID", "10001", "ToUID", "10002",
				"Score", "5", "Content", "<p>财务分析很到位。</p>", "AddTime", "2024-03-20 10:00:00"));
		MainActivity hub = find("10001");
		Ui.tap(hub, "好评");
		String s = Ui.waitFor(hub, "财务分析很到位。");
		// The HTML paragraph is shown as text followed by a blank line, hence the two newlines.
		assertTrue(s, s.contains("张伟|李娜|远景咨询 合伙人|财务分析很到位。\n\n|王强|张伟|华信科技 技术总监|方案专业，沟通顺畅。"));
		((EditText) hub.findViewById(R.id.require_edist)).setText("财务");
		Ui.tap(hub, "搜索");
		Ui.waitUntil("only 李娜 rated", () -> !Ui.shown(hub).contains("方案专业"));
		Ui.tap(hub, "李娜");
		// This class has no @After, so the added rating is removed here, before the profile screen
		// loads.
		server.Store.remove("credit", "ID", c.get("ID"));
		Ui.waitFor(Ui.next(hub), "远景咨询");
	}
}
