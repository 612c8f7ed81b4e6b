/*
 * Tests the requirement detail and bidding screens, reached from the hub's 待服务需求 list or built
 * directly, against the test server's Store. newReq() adds a requirement by 10002, openFromList()
 * opens a listed requirement's detail, and each test then checks what the detail shows or fills
 * the bid form and checks the bid stored on the server. Screens that take no intent are pointed at
 * a requirement through App fields and cache keys set before build, and the @After hands row
 * cleanup to ServiceJobsTest.
 */
package com.velvarix.know.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.ServiceJobsTest;
import com.velvarix.know.Ui;
import com.velvarix.know.utils.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Store;

/** Requirement detail and bidding, from the hub's 待服务需求 list. */
@RunWith(AppTestRunner.class)
public class RequireJobsTest {
	/**
	 * Inserts a requirement by 10002, online until 2030, and calls ServiceJobsTest.made for it and
	 * for the reddot and bid tables by ReqID, returning the map the last call gives.
	 */
	static Map<String, String> newReq(String title) {
		Map<String, String> q = ServiceJobsTest.made("req", "ReqID", Store.add("req", Map.ofEntries(Map.entry("UID", "10002"), Map.entry("Title", title), Map.entry("Price", "900"),
				Map.entry("Duration", "2"), Map.entry("Desc", "<p>说明</p>"), Map.entry("ServiceType", "1"),
				Map.entry("LocationID", "1033"), Map.entry("Industry", "1,2"), Map.entry("Function", "3"),
				Map.entry("AddTime", Store.now()), Map.entry("EndTime", "2030-12-31 23:59:59"), Map.entry("IsOnline", "True"),
				Map.entry("SuccessfulBidderID", "0"))));
		ServiceJobsTest.made("reddot", "ReqID", q);
		return ServiceJobsTest.made("bid", "ReqID", q);
	}

	/**
	 * Runs ServiceJobsTest's cleanup after each test, for the rows these tests add.
	 */
	@After
	public void cleanUp() {
		new ServiceJobsTest().cleanUp();
	}

	/** The hub's 需求 → 待服务需求 list, then the row with the title. */
	static RequireDetailActivity openFromList(String title) {
		// The caller must log in first; the hub is built with that session.
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.waitFor(hub, "待服务需求");
		Ui.tap(hub, "待服务需求");
		// ServiceJobsTest.reveal is called before the tap so the titled row is present in the
		// list.
		ServiceJobsTest.reveal(hub, title);
		Ui.tap(hub, title);
		return Ui.next(hub);
	}

	/** F: a requirement's detail: publisher, budget, place, type, industries and functions by name, bidders. */
	@Test
	public void detail() {
		newReq("详情测试需求");
		Ui.login("10001");
		RequireDetailActivity detail = openFromList("详情测试需求");
		Ui.waitUntil("industries and functions by name", () -> Ui.shown(detail).contains("金融|") && Ui.shown(detail).contains("市场营销|"));
		String s = Ui.shown(detail);
		// LocationID 1033 shows as 广东-广州, Industry "1,2" as 互联网/IT,金融, and Function "3" as 市场营销;
		// no bids exist yet, so the count is 0.
		assertTrue(s, s.contains(ServiceJobsTest.who("10002")) && s.contains("预算|900|服务地点|广东-广州|服务类型|线上服务|")
				&& s.contains("所属行业|互联网/IT,金融|所属职能|市场营销|") && s.contains("已有0人竞标|") && s.contains("申请竞标|"));
	}

	/** H: the publisher's credit evaluations, from the detail's 查看信用评价; the second page holds those from providers. */
	@Test
	public void credit() {
		// A rating from 10003 to 10001, the publisher of 电商平台架构评审, so it shows under 来自服务方的评价.
		ServiceJobsTest.made("credit", "ID", Store.add("credit", Map.of("ReqID", "1", "FromUID", "10003", "ToUID", "10001", "Score", "4",
				"Content", "<p>需求描述清楚。</p>", "AddTime", Store.now())));
		Ui.login("10002");
		RequireDetailActivity detail = openFromList("电商平台架构评审");
		Ui.waitFor(detail, "张伟");
		Ui.tap(detail, "查看信用评价");
		ServiceCreditEvaluateActivity_service c = Ui.next(detail);
		Ui.waitFor(c, "张伟的信用评价");
		Ui.tap(c, "来自服务方的评价");
		String s = Ui.waitFor(c, "需求描述清楚。");
		assertTrue(s, s.contains("王强"));
	}

	/** G: 申请竞标 on another user's requirement: duration, place, price, reason; the server holds the bid. */
	@Test
	public void bid() {
		Map<String, String> q = newReq("竞标测试需求");
		Ui.login("10003");
		// The App switches and the form's static flags are set before the detail opens, so the bid
		// form is created with them.
		App.isNetOrLocal = App.isNetChina = false;
		BiddingApplicationActivity1.isJBZL = BiddingApplicationActivity1.isFWZL = BiddingApplicationActivity1.isLXFS = true;
		RequireDetailActivity detail = openFromList("竞标测试需求");
		Ui.waitFor(detail, "已有0人竞标");
		Ui.tap(detail, "申请竞标");
		// The controller is kept so the bid form can be paused, resumed and destroyed by hand.
		ActivityController<BiddingApplicationActivity1> c = ServiceJobsTest.open(detail);
		BiddingApplicationActivity1 bid = c.get();

		Ui.tap(bid, "服务时长");
		Ui.tap(Ui.next(bid), "2小时");
		Ui.tap(bid, "服务地区");
		android.app.Activity place = Ui.next(bid);
		ServiceJobsTest.reveal(place, "中国");
		Ui.tap(place, "中国");
		ServiceJobsTest.reveal(place, "上海");
		Ui.tap(place, "上海");
		Ui.waitUntil("the place picked", place::isFinishing);
		// Pausing and resuming the form lets it show the place picked on the screen that just
		// finished.
		c.pause().resume();
		((EditText) bid.findViewById(R.id.bidding_price_1)).setText("800");
		((EditText) bid.findViewById(R.id.bidding_reason_1)).setText("做过同类项目。");
		String s = Ui.shown(bid);
		assertTrue(s, s.contains("2小时|") && s.contains("上海|"));
		Ui.tap(bid, "提交");
		Ui.waitForToast("竞标成功!");
		c.pause().stop().destroy();
		List<Map<String, String>> bids = Store.where("bid", "ReqID", q.get("ReqID"));
		assertEquals(1, bids.size());
		// Duration 2 comes from "2小时" and LocationID 103 from 上海.
		assertEquals("10003|800|2|103", String.join("|", bids.get(0).get("UID"), bids.get(0).get("Price"),
				bids.get(0).get("Duration"), bids.get(0).get("LocationID")));
	}

	/** A requirement whose number is the viewer's UID still offers 申请竞标 (only its publisher's id counts). */
	@Test
	public void requirementNumberedAsTheViewer() {
		// A copy of requirement 1, stored again under ReqID 10003, equal to the viewer's UID.
		Map<String, String> q = new HashMap<>(Store.get("req", "1"));
		q.put("ReqID", "10003");
		ServiceJobsTest.made("req", "ReqID", Store.add("req", q));
		Ui.login("10003");
		App.mainRid = "1";
		// mainRid and this cache key point the detail screen, built without an intent, at the new
		// requirement.
		App.getCache(RuntimeEnvironment.getApplication()).put("getReqListBean_ReqID", "10003");
		RequireDetailActivity detail = Robolectric.buildActivity(RequireDetailActivity.class).setup().get();
		String s = Ui.waitFor(detail, "已有0人竞标");
		assertTrue(s, s.contains("申请竞标|"));
	}

	/** The bid form's checks in order, the server's refusal of a second bid, and the detail's 已竞标 for a bidder. */
	@Test
	public void bidChecks() {
		Map<String, String> q = newReq("竞标检查需求");
		// A bid by 10001 already exists, so the form's last submit must be refused by the server.
		Store.add("bid", Map.of("ReqID", q.get("ReqID"), "UID", "10001", "Price", "500", "Duration", "1", "Reason", "先到",
				"Status", "0", "AddTime", Store.now(), "LocationID", "101"));
		Ui.login("10001");
		BiddingApplicationActivity1.isJBZL = BiddingApplicationActivity1.isFWZL = BiddingApplicationActivity1.isLXFS = true;
		App.getCache(RuntimeEnvironment.getApplication()).put("xxx", q.get("ReqID"));
		App.getCache(RuntimeEnvironment.getApplication()).put("Province_ID", "101");
		App.isNetOrLocal = false;
		BiddingApplicationActivity1 b = Robolectric.buildActivity(BiddingApplicationActivity1.class).setup().get();
		// Each step sets one field and taps 提交, expecting the toast for the next missing field;
		// step 0 sets nothing and the last fills the reason, passing the form's checks.
		String[][] steps = { { "请选择服务时长!", null }, { "请输入服务费用!", "1小时" }, { "请选择服务地区!", "500" },
				{ "请输入竞标理由!", "北京" }, { "您已提交竞标申请", "再来一次" } };
		// Indexed like steps; fields[0] is never read because steps[0][1] is null.
		int[] fields = { 0, R.id.bidding_timelong_1, R.id.bidding_price_1, R.id.bidding_location_1, R.id.bidding_reason_1 };
		for (int i = 0; i < steps.length; i++) {
			if (steps[i][1] != null)
				((TextView) b.findViewById(fields[i])).setText(steps[i][1]);
			Ui.tap(b, "提交");
			Ui.waitForToast(steps[i][0]);
		}

		App.mainRid = "1";
		App.getCache(RuntimeEnvironment.getApplication()).put("getReqListBean_ReqID", q.get("ReqID"));
		RequireDetailActivity detail = Robolectric.buildActivity(RequireDetailActivity.class).setup().get();
		// The earlier bid counts, and the button shows 已竞标 for this bidder.
		Ui.waitFor(detail, "已有1人竞标");
		Ui.tap(detail, "已竞标");
		Ui.waitForToast("您已申请竞标!");
	}
}
