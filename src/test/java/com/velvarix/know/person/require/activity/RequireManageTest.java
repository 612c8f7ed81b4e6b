/*
 * Covers the requester's side of a deal: the list of published requirements, choosing a bidder and
 * paying by balance or WeChat, filling the service order, confirming the end and rating the
 * provider. Each test makes fresh users and a requirement with Deals, logs in, and opens the
 * screens with the helpers below. It then checks the toasts, the texts shown and the rows in
 * server.Store. The progress helper puts the requirement's fields into the app cache and builds
 * the screen directly, while the bidders' screen is built from the intent that the progress screen
 * starts.
 */
package com.velvarix.know.person.require.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.person.ContactActivity;
import com.velvarix.know.person.Deals;
import com.velvarix.know.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.PersonEndpoints;
import server.Store;

/** The requester's side (需求管理): a requirement's progress, choosing and paying its provider, the service order, its end and the rating. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RequireManageTest {
	/** The progress screen of the requirement, as a tap on its row in 我的需求 opens it. */
	static Activity progress(Map<String, String> q) {
		// These cache keys carry the requirement into the progress screen and are set before it is
		// built. Competitors is the number of bid rows for the requirement, "1" for a single
		// bidder.
		Context c = RuntimeEnvironment.getApplication();
		App.getCache(c).put("RequireBeanReqID", q.get("ReqID"));
		App.getCache(c).put("RequireBeanTitle", q.get("Title"));
		App.getCache(c).put("RequireBeanAddTime", q.get("AddTime"));
		App.getCache(c).put("Competitors", String.valueOf(Store.where("bid", "ReqID", q.get("ReqID")).size()));
		return Robolectric.buildActivity(RequireManagerListActivity.class).setup().get();
	}

	/** The bidders' screen, opened from the progress screen's 查看竞标服务方. */
	static ActivityController<CheackServiceAllActivity> bidders(Map<String, String> q) {
		Activity b3 = progress(q);
		Ui.waitFor(b3, "查看竞标服务方");
		Ui.tap(b3, "查看竞标服务方");
		Intent i = shadowOf(b3).getNextStartedActivity();
		// The started intent is replayed into a controller, which is returned so a test can pause
		// and resume the screen.
		return Robolectric.buildActivity(CheackServiceAllActivity.class, i).setup();
	}

	static Dialog payDialog(Activity a, String bidder) {
		Ui.waitFor(a, bidder);
		Ui.tap(a, "选择TA");
		// The pay dialog is the latest dialog once one exists and is showing.
		Ui.waitUntil("the pay dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void myRequirementsFromTheHubLeadToTheirProgress() {
		String me = Deals.user("发布者甲");
		Map<String, String> q = Deals.req(me, "我发布的需求行", Deals.user("竞标者甲"));
		Ui.login(me);
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		hub.findViewById(R.id.tabhost_radiobutton05).performClick();
		Ui.waitFor(hub, "需求方");
		Ui.tap(hub, "需求方");
		Ui.tap(hub, "需求管理");
		Activity manage = Ui.next(hub);
		Ui.tap(manage, "我发布的需求");
		Activity list = Ui.next(manage);
		String row = Ui.waitFor(list, "我发布的需求行");
		// The row shows the title, the 竞标中 state, and the ReqID after 需求编号.
		assertTrue(row, row.contains("我发布的需求行|竞标中|需求编号|" + q.get("ReqID") + "|"));
		Ui.tap(list, "我发布的需求行");
		String s = Ui.waitFor(Ui.next(list), "已有1位服务方申请竞标");
		assertTrue(s, s.startsWith("需求进度|我发布的需求行|"));
	}

	@Test
	public void choosingABidderPaysItsPriceFromTheBalance() {
		String me = Deals.user("发布者乙"), first = Deals.user("竞标者乙");
		Map<String, String> q = Deals.req(me, "余额选择服务方", first, Deals.user("竞标者丙"));
		Deals.balance(me, "1000");
		Ui.login(me);
		Activity a = bidders(q).get();
		Dialog d = payDialog(a, "竞标者乙");
		// The dialog lists the requirement, the bidder and its 800元 price; from a balance of 1000
		// the payment leaves 200, checked below along with the other bidder's 已淘汰 state.
		assertTrue(Ui.shown(d.getWindow().getDecorView()).startsWith("余额选择服务方|竞标者乙|800元|"));
		Ui.withText(d.getWindow().getDecorView(), "确认支付").performClick();
		Ui.waitForToast("支付成功");
		String s = Ui.waitFor(a, "竞标者乙|已中标|");
		assertTrue(s, s.contains("竞标者丙|已淘汰|"));
		assertEquals(first, q.get("SuccessfulBidderID"));
		assertEquals("200", PersonEndpoints.balance(me).toPlainString());
	}

	@Test
	public void aWeChatPaymentCountsOnceWeChatsNoticeCame() throws Exception {
		String me = Deals.user("发布者丁"), bidder = Deals.user("竞标者丁");
		Map<String, String> q = Deals.req(me, "微信选择服务方", bidder);
		Ui.login(me);
		ActivityController<CheackServiceAllActivity> c = bidders(q);
		Dialog d = payDialog(c.get(), "竞标者丁");
		Ui.withText(d.getWindow().getDecorView(), "微信支付").performClick();
		Ui.withText(d.getWindow().getDecorView(), "确认支付").performClick();
		// Confirming a WeChat payment alone chooses no bidder: the screen reports 尚未支付 and
		// SuccessfulBidderID stays "0".
		Ui.waitForToast("尚未支付");
		assertEquals("0", q.get("SuccessfulBidderID"));

		String order = Store.find("kspwxorder", "ReqID", q.get("ReqID")).get("OrderID");
		// The WeChat notice is posted for the order stored under this requirement; total_fee is in
		// fen, so 80000 is the 800元 price.
		String answer = server.Calls.post("https://api.knowservice.example/know/KsbSetKspByWechatNotify",
				"out_trade_no=" + order + "&result_code=SUCCESS&total_fee=80000");
		assertTrue(answer, answer.contains("SUCCESS"));
		// Only after the screen is paused and resumed does it report 支付成功 and show the bidder as
		// 已中标.
		c.pause().resume();
		Ui.waitForToast("支付成功");
		Ui.waitFor(c.get(), "竞标者丁|已中标|");
		assertEquals(bidder, q.get("SuccessfulBidderID"));
	}

	@Test
	public void theServiceOrderIsFilledThenShown() {
		String me = Deals.user("发布者戊"), provider = Deals.user("服务者戊");
		Map<String, String> q = Deals.req(me, "填写订单需求", provider);
		// With both flags false the progress screen offers 联系服务方 and 填写服务订单, and no order row
		// exists yet.
		Deals.chosen(q, provider, false, false);
		Ui.login(me);
		Activity b3 = progress(q);
		Ui.waitFor(b3, "联系服务方");
		Ui.tap(b3, "联系服务方");
		Activity contact = Ui.next(b3);
		Ui.waitFor(contact, "139" + provider);
		Ui.waitFor(contact, "服务者戊");
		// Starting the contact screen leaves the progress screen live, so it is tapped again for
		// the order form.
		Ui.tap(b3, "填写服务订单");
		Activity in = Ui.next(b3);
		EditText price = in.findViewById(R.id.input_order_three);
		// The order form starts from the bid's price of 800. The date cell tapped is the first ten
		// characters of the server's current time.
		Ui.waitUntil("the bid's price", () -> "800".equals(price.getText().toString()));
		price.setText("850");
		Ui.tap(in, Store.now().substring(0, 10));
		Ui.tap(in, "确定");
		Ui.tap(in, "提交订单");
		Ui.waitForToast("服务订单提交成功");
		assertTrue(in.isFinishing());
		Map<String, String> o = Store.get("order", q.get("ReqID"));
		// The order row is keyed by ReqID and holds the edited price, the bid's duration of 2 and
		// the picked date.
		assertEquals("850|2|" + Store.now().substring(0, 10), o.get("Price") + "|" + o.get("Duration") + "|" + o.get("DateTime"));

		Activity again = progress(q);
		Ui.waitFor(again, "查看服务订单");
		Ui.tap(again, "查看服务订单");
		String s = Ui.waitFor(Ui.next(again), "850");
		assertTrue(s, s.contains("服务时长|2小时|服务费用|850|"));
	}

	@Test
	public void confirmingTheEndThenRatingTheProvider() {
		String me = Deals.user("发布者己"), provider = Deals.user("服务者己");
		Map<String, String> q = Deals.req(me, "确认完成需求", provider);
		// With the first flag set, the progress screen offers 确认服务完成.
		Deals.chosen(q, provider, true, false);
		Ui.login(me);
		Activity b3 = progress(q);
		Ui.waitFor(b3, "确认服务完成");
		Ui.tap(b3, "确认服务完成");
		Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Ui.waitForToast("已确认服务完成");
		assertEquals("True", q.get("ServiceEnd"));
		// Confirming the end sets ServiceEnd to "True" and stores a trade row whose Fee is the
		// bid's 800.
		assertEquals("800", Store.find("trade", "ReqID", q.get("ReqID")).get("Fee"));

		Activity again = Ui.next(b3);
		Ui.waitFor(again, "请对服务方进行评价");
		Ui.tap(again, "评价");
		Activity rate = Ui.next(again);
		Ui.waitFor(rate, "服务者己");
		// The form is filled only after the rating screen has set its parseObject field.
		Ui.waitUntil("the rating so far", () -> Deals.field(rate, "parseObject") != null);
		((RatingBar) rate.findViewById(R.id.evlaucate_ratbar)).setRating(4);
		((EditText) rate.findViewById(R.id.evlaucate_exit)).setText("准时专业");
		Ui.idle();
		Ui.tap(rate, "发布");
		Ui.waitForToast("评价成功!");
		Map<String, String> credit = Store.find("credit", "ReqID", q.get("ReqID"));
		// The credit row records who rated whom, with the score and text just entered.
		assertEquals(me + ">" + provider + " 4 准时专业", credit.get("FromUID") + ">" + credit.get("ToUID") + " " + credit.get("Score") + " " + credit.get("Content"));
	}

	@Test
	public void aPublisherWithoutContactDetailsIsAskedForThemBeforeChoosing() {
		String me = Deals.user("发布者庚");
		// With the publisher's contact row removed and the static isLXFS reset, choosing a bidder
		// asks for contact details first; the popup starts ContactActivity.
		Store.remove("contact", "UID", me);
		Map<String, String> q = Deals.req(me, "缺联系方式需求", Deals.user("竞标者庚"));
		Ui.login(me);
		CheckedServiceActivity.isLXFS = false;
		Activity a = bidders(q).get();
		Ui.waitFor(a, "竞标者庚");
		Ui.tap(a, "选择TA");
		Ui.tapPopup("完善联系方式");
		assertEquals(ContactActivity.class.getName(), Ui.started(a));
		assertEquals("0", q.get("SuccessfulBidderID"));
	}

	@Test
	public void theOrderAndTheRatingAreCheckedBeforeSending() {
		String me = Deals.user("发布者辛"), provider = Deals.user("服务者辛");
		Map<String, String> q = Deals.req(me, "输入检查需求", provider);
		Deals.chosen(q, provider, false, false);
		Ui.login(me);
		Activity b3 = progress(q);
		Ui.waitFor(b3, "填写服务订单");
		Ui.tap(b3, "填写服务订单");
		Activity in = Ui.next(b3);
		EditText duration = in.findViewById(R.id.input_order_two);
		Ui.waitUntil("the bid's duration", () -> duration.length() > 0);
		// An empty duration, then an empty price, each stop the submit with their own toast, and
		// no order row is created.
		duration.setText("");
		Ui.tap(in, "提交订单");
		assertEquals("请填写服务时长", ShadowToast.getTextOfLatestToast());
		duration.setText("2");
		((EditText) in.findViewById(R.id.input_order_three)).setText("");
		Ui.tap(in, "提交订单");
		assertEquals("请填写服务费用", ShadowToast.getTextOfLatestToast());
		assertNull(Store.get("order", q.get("ReqID")));

		// With both flags set and a credit row whose AddTime is long past, the rating screen shows
		// the old text with a notice that it can no longer be changed, and no 发布 button.
		Deals.chosen(q, provider, true, true);
		Store.add("credit", Map.of("ReqID", q.get("ReqID"), "FromUID", me, "ToUID", provider, "Score", "2", "Content", "旧评价", "AddTime", "2020-02-01 00:00:00"));
		b3 = progress(q);
		Ui.waitFor(b3, "您已评价服务方");
		Ui.tap(b3, "评价");
		Activity rate = Ui.next(b3);
		String s = Ui.waitFor(rate, "评价已超过30天，不能修改");
		assertTrue(s, s.contains("旧评价") && !s.contains("发布|"));
	}
}
