/*
 * Tests a user's profile and the screens it opens under Robolectric, against the test server's
 * Store. profile() logs in a viewer and opens a profile the way a provider row does, by filling
 * the shared App state and cache the screen is started with no intent; finishTo() passes a
 * finished screen's result back to its caller, and tapLink() clicks a #tag# span in a TextView.
 * Tests that add rows and must not leave them remove them at the end.
 */
package com.velvarix.know.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.person.PersonDetailActivity;
import com.velvarix.know.person.PersonDetailEditActivity;
import com.velvarix.know.service.activity.RequireDetailActivity;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.JumpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** A user's profile and what it leads to: mini-blogs, blogs, credit, relations, publishing. */
@RunWith(AppTestRunner.class)
public class ProfileTest {
	/**
	 * The Robolectric application, used as context for the App cache and for intents.
	 */
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** uid's profile seen by viewer, opened as a provider row opens it. */
	static ServiceDetailActivity profile(String viewer, String uid, String name) {
		// The viewer logs in first; iscommu and the two cache keys are set before build because
		// ServiceDetailActivity is built without an intent, so they are what the profile has to go
		// on.
		Ui.login(viewer);
		App.iscommu = 2;
		App.getCache(app()).put("Relation_UID", uid);
		App.getCache(app()).put("Relation_UserName", name);
		return Robolectric.buildActivity(ServiceDetailActivity.class).setup().get();
	}

	/** A started screen finished: hands its result to the screen that started it. */
	static void finishTo(Activity started, Activity caller) {
		// Fails at once if the started screen did not finish, instead of passing a result that was
		// never set.
		assertTrue(started.getClass().getSimpleName() + " still open", started.isFinishing());
		// Robolectric does not deliver activity results by itself, so the result code and intent
		// are handed to the caller by hand.
		shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
				shadowOf(started).getResultIntent());
		Ui.idle();
	}

	/** Taps the #tag# link in the first shown text that holds it. */
	static void tapLink(Activity a, int textId, String link) {
		TextView t = (TextView) a.findViewById(textId);
		Spanned s = (Spanned) t.getText();
		// Clicks every span in the view whose covered text equals the link, with the TextView as
		// the clicked view.
		for (ClickableSpan c : s.getSpans(0, s.length(), ClickableSpan.class))
			if (s.subSequence(s.getSpanStart(c), s.getSpanEnd(c)).toString().equals(link))
				c.onClick(t);
		Ui.idle();
	}

	@Test
	public void profileShowsTheUser() {
		String s = Ui.waitFor(profile("10001", "10002", "李娜"), "创业公司如何做财务规划");
		assertTrue(s, s.contains("李娜|") && s.contains("远景咨询") && s.contains("合伙人") && s.contains("上海"));
		assertTrue(s, s.contains("企业战略诊断"));
	}

	/** A user who never wrote an about text (the server sends none): his profile, his row among the providers, his own edit form. */
	@Test
	public void aUserWithoutAnAboutText() {
		Map<String, String> u = server.Store.add("user", Map.of("UserName", "没写简介", "CompanyName", "无简介公司",
				"DutyName", "顾问", "LocationID", "101"));
		// Set to null after the insert, so the server sends no About value for this user.
		u.put("About", null);
		server.Store.add("ksp", Map.of("UID", u.get("UID")));
		Ui.waitFor(profile("10001", u.get("UID"), "没写简介"), "无简介公司");

		MainActivity hub = FindTabsTest.find("10001");
		Ui.tap(hub, "服务方");
		Ui.waitFor(hub, "张伟");
		((EditText) hub.findViewById(R.id.require_edist)).setText("无简介公司");
		Ui.tap(hub, "搜索");
		Ui.waitFor(hub, "没写简介");

		Ui.login(u.get("UID"));
		PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
		Ui.waitFor(detail, "编辑");
		Ui.tap(detail, "编辑");
		PersonDetailEditActivity edit = Ui.next(detail);
		// The edit form shows an empty field, not a null text, for a missing about text.
		assertEquals("", ((EditText) edit.findViewById(R.id.personal_detail_dec_txt1)).getText().toString());
	}

	@Test
	public void miniBlogsOfTheUserThenOfATag() {
		ServiceDetailActivity p = profile("10001", "10002", "李娜");
		Ui.waitFor(p, "远景咨询");
		Ui.tap(p, "见解");
		WeiMeiTiActivity mine = Ui.next(p);
		String s = Ui.waitFor(mine, "现金流表");
		// The user's own list leaves out 说得对, a repost by 王强.
		assertTrue(s, s.startsWith("李娜的见解|") && !s.contains("说得对"));
		tapLink(mine, R.id.weimeiti_Content, "#融资#");
		WeiMeiTiActivity tag = Ui.next(mine);
		s = Ui.waitFor(tag, "说得对");
		assertTrue(s, s.startsWith("融资|王强|"));
	}

	@Test
	public void blogListOfTheUser() {
		// Viewed by 10003, so the blog list is another user's list, not the viewer's own.
		ServiceDetailActivity p = profile("10003", "10002", "李娜");
		Ui.waitFor(p, "远景咨询");
		Ui.tap(p, "微日记");
		DailyListActivity list = Ui.next(p);
		Ui.waitFor(list, "李娜的日志");
		String s = Ui.waitFor(list, "创业公司的第一张财务报表");
		assertFalse(s, s.contains("从单体到微服务"));
	}

	@Test
	public void blogPostAndItsAuthor() {
		Ui.login("10002");
		DailyListActivity list = Robolectric.buildActivity(DailyListActivity.class,
				new Intent(app(), DailyListActivity.class).putExtra("KEY_USERID", "10001")).setup().get();
		Ui.waitFor(list, "张伟的日志");
		Ui.waitFor(list, "从单体到微服务的三年");
		Ui.tap(list.findViewById(R.id.daily_listview), "从单体到微服务的三年");
		DailyDetailActivity post = Ui.next(list);
		String s = Ui.waitFor(post, "拆成了二十个服务");
		assertTrue(s, s.contains("从单体到微服务的三年|张伟|2024-02-15 21:00:00|"));
		Ui.tap(post, "张伟");
		Ui.waitFor(Ui.next(post), "华信科技");
	}

	@Test
	public void creditEvaluationsOfTheUser() {
		ServiceDetailActivity p = profile("10001", "10002", "李娜");
		Ui.waitFor(p, "远景咨询");
		Ui.tap(p, "信用评价");
		String s = Ui.waitFor(Ui.next(p), "李娜的信用评价");
		assertTrue(s, s.contains("来自需求方的评价"));
	}

	@Test
	public void relationThroughAGoBetween() {
		// a new user who bid on a requirement of 张伟, who bid on one of 王强's
		String x = server.Store.add("user", Map.of("UserName", "新人")).get("UID");
		String old = server.Store.add("req", Map.of("UID", "10001", "Title", "旧需求", "IsOnline", "False")).get("ReqID");
		server.Store.add("bid", Map.of("ReqID", old, "UID", x));
		Ui.login(x);
		// mainRid and the MainId cache key pick the requirement the detail screen loads, as it is
		// built without an intent.
		App.mainRid = "2";
		App.getCache(app()).put("MainId", "3");
		RequireDetailActivity req = Robolectric.buildActivity(RequireDetailActivity.class).setup().get();
		Ui.waitFor(req, "新品上市营销方案");
		Ui.tap(req, "我与TA的关系");
		Ui.waitUntil("the relation dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		Ui.waitUntil("the go-between", () -> Ui.shown(d.getWindow().getDecorView()).contains("张伟"));
		// The dialog lists the chain from the viewer's side: 张伟 in the middle, then 王强.
		assertEquals("我与对方的关系|间接关系人|↓|张伟|↓|王强|确定|", Ui.shown(d.getWindow().getDecorView()));
	}

	@Test
	public void publishWithAPickedCategory() {
		Ui.login("10003");
		// A bare Activity is enough to start from, since JumpHelper only needs a caller to launch
		// the mini-blog screen.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		JumpHelper.toWeiMedia(home, "10003", "王强");
		WeiMeiTiActivity mine = Ui.next(home);
		Ui.waitFor(mine, "新品发布会");
		Ui.tap(mine, "发布");
		WeiMediaDetailActivity edit = Ui.next(mine);
		((EditText) edit.findViewById(R.id.weimedia_detail_content)).setText("#读书# 这周读完了一本营销史。");
		Ui.tap(edit, "请选择分类");
		CategoryListActivity pick = Ui.next(edit);
		Ui.waitFor(pick, "生活");
		Ui.tap(pick.findViewById(R.id.categorylist_lv), "生活");
		Ui.waitFor(pick, "读书");
		Ui.tap(pick.findViewById(R.id.categorylist_lv), "读书");
		// The picked category only reaches the edit screen once the picker's result is handed
		// back.
		finishTo(pick, edit);
		Ui.tap(edit, "发布");
		Ui.waitForToast("发布成功");
		finishTo(edit, mine);
		Ui.waitFor(mine, "这周读完了一本营销史");
		Map<String, String> m = server.Store.find("miniblog", "Content", "#读书# 这周读完了一本营销史。");
		assertEquals("10003", m.get("UID"));
		// The category picked as 生活 then 读书 is stored as id 31.
		assertEquals("31", m.get("CategoryID"));
	}

	@Test
	public void editOwnMiniBlogFromTheList() {
		// AddTime in 2099 keeps the row first in the newest-first list so its 编辑 button is the one
		// tapped.
		Map<String, String> m = server.Store.add("miniblog", Map.of("UID", "10002", "Content", "改之前的见解",
				"CategoryID", "21", "OriginalID", "0", "AddTime", "2099-01-02 00:00:00", "IsElite", "1"));
		com.quaronix.gbb.MainActivity hub = FindTabsTest.find("10002");
		Ui.waitFor(hub, "改之前的见解");
		Ui.tap(hub, "编辑");
		WeiMediaDetailActivity edit = Ui.next(hub);
		String s = Ui.shown(edit);
		assertTrue(s, s.startsWith("修改见解|") && s.contains("改之前的见解|") && s.contains("融资|"));
		((EditText) edit.findViewById(R.id.weimedia_detail_content)).setText("改之后的见解");
		Ui.tap(edit, "发布");
		Ui.waitForToast("修改成功");
		// m is the stored row, so the server's edit shows up in it.
		assertEquals("改之后的见解", m.get("Content"));
		assertTrue(edit.isFinishing());
		server.Store.remove("miniblog", "MiniBlogID", m.get("MiniBlogID"));
	}
}
