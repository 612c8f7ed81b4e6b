/*
 * Covers the provider's side of a deal: the requirements bid on, a bid's progress screen,
 * cancelling a bid, the order, rating the requester and reaching the requester's contact. It also
 * covers the service profile, invitations to bid and two pickers. Users and requirements come from
 * Deals, and each screen is either built directly or reached through the helpers below, which log
 * in and follow the taps a user would. Checks go against the shown text, the toasts and the rows
 * in server.Store.
 */
package com.velvarix.know.person.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RatingBar;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.bean.User;
import com.velvarix.know.home.activity.ServiceRequireActivity;
import com.velvarix.know.person.Deals;
import com.velvarix.know.person.SdyqActivity;
import com.velvarix.know.person.ServiceManageActivity;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.Store;

/** The provider's side (服务管理): the requirements bid on, a bid's progress, the bid, the order, cancelling, rating the requester. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ServiceManageTest {
	/** The progress screen of a requirement bid on, from its row in 服务进度, once it shows the requirement and its steps. */
	static Activity progress(String title) {
		// The list is built directly. The returned screen counts as loaded once both the 提交竞标 step
		// and the header with the title show.
		Activity list = Robolectric.buildActivity(ServiceManageActivity.class).setup().get();
		Ui.waitFor(list, title);
		Ui.tap(list, title);
		Activity a = Ui.next(list);
		Ui.waitFor(a, "提交竞标");
		Ui.waitFor(a, "服务进度|" + title + "|");
		return a;
	}

	@Test
	public void theBidsListedFromTheHubLeadToTheirProgress() {
		String me = Deals.user("服务者一");
		Deals.req(Deals.user("发布者一"), "等待中的竞标", me);
		Map<String, String> won = Deals.req(Deals.user("发布者二"), "已中标的竞标", me);
		Deals.chosen(won, me, false, false);
		Activity manage = manage(me);
		Ui.tap(manage, "服务进度");
		Activity list = Ui.next(manage);
		String all = Ui.waitFor(list, "已中标的竞标");
		// At first both bids are listed, each with its state; the 已中标 filter then leaves only the
		// chosen one.
		assertTrue(all, all.contains("已中标的竞标|已中标|需求编号|" + won.get("ReqID")) && all.contains("等待中的竞标|竞标中|"));

		Ui.tap(list, "已中标");
		String chosen = Ui.waitFor(list, "已中标的竞标");
		assertFalse(chosen, chosen.contains("等待中的竞标"));
		Ui.tap(list, "已中标的竞标");
		String steps = Ui.waitFor(Ui.next(list), "联系需求方");
		// The chosen bid's steps start with 中标 and offer 联系需求方 and 服务订单.
		assertTrue(steps, steps.contains("中标|恭喜您中标，请与需求方沟通服务细节|联系需求方|服务订单|"));
	}

	@Test
	public void theBidsAreListedAgainAfterARotation() {
		String me = Deals.user("服务者七");
		Deals.req(Deals.user("发布者八"), "旋转后的竞标", me);
		Ui.login(me);
		// The screen is recreated once before the filter tap and once after it, and the bid must
		// still be listed.
		ActivityController<ServiceManageActivity> c = Robolectric.buildActivity(ServiceManageActivity.class).setup().recreate();
		Ui.tap(c.get(), "等待中");
		c.recreate();
		Ui.waitFor(c.get(), "旋转后的竞标");
	}

	@Test
	public void aWaitingBidIsCancelled() {
		String me = Deals.user("服务者二");
		Map<String, String> q = Deals.req(Deals.user("发布者三"), "将取消的竞标", me);
		Ui.login(me);
		Activity a = progress("将取消的竞标");
		Ui.tap(a, "取消竞标");
		Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Ui.waitForToast("取消竞标成功");
		assertTrue(a.isFinishing());
		// Cancelling closes the progress screen and leaves no bid row for the requirement.
		assertTrue(Store.where("bid", "ReqID", q.get("ReqID")).isEmpty());
	}

	@Test
	public void myBidIsShown() {
		String me = Deals.user("服务者三");
		Deals.req(Deals.user("发布者四"), "竞标申请的需求", me);
		Ui.login(me);
		Activity a = progress("竞标申请的需求");
		Ui.tap(a, "查看竞标申请");
		String s = Ui.waitFor(Ui.next(a), "800");
		// The screen shows the location, reason, duration and price of the seeded bid.
		assertTrue(s, s.contains("浙江杭州|") && s.contains("竞标理由0|") && s.contains("2小时|") && s.contains("800|"));
	}

	@Test
	public void theChosenProviderSeesTheOrder() {
		String me = Deals.user("服务者四");
		Map<String, String> q = Deals.req(Deals.user("发布者五"), "已有订单的需求", me);
		Deals.chosen(q, me, true, false);
		Ui.login(me);
		Activity a = progress("已有订单的需求");
		// With the first flag set, the progress screen already shows the service time, and the
		// order screen repeats it with the duration and price.
		Ui.waitFor(a, "服务时间：2030-05-06");
		Ui.tap(a, "查看服务订单");
		String s = Ui.waitFor(Ui.next(a), "2030-05-06");
		assertTrue(s, s.contains("2030-05-06|") && s.contains("2小时|") && s.contains("800|"));
	}

	@Test
	public void theProviderRatesTheRequesterAfterTheService() {
		String me = Deals.user("服务者五"), publisher = Deals.user("发布者六");
		Map<String, String> q = Deals.req(publisher, "服务已完成的需求", me);
		Deals.chosen(q, me, true, true);
		Ui.login(me);
		Activity a = progress("服务已完成的需求");
		Ui.waitFor(a, "请对需求方进行评价");
		Ui.tap(a, "评价");
		Activity rate = Ui.next(a);
		Ui.waitFor(rate, "发布者六");
		// As on the requester's side, the form is filled only once the rating screen has set its
		// parseObject field.
		Ui.waitUntil("the rating so far", () -> Deals.field(rate, "parseObject") != null);
		((RatingBar) rate.findViewById(R.id.evlaucate_ratbar)).setRating(5);
		((EditText) rate.findViewById(R.id.evlaucate_exit)).setText("沟通顺畅");
		Ui.tap(rate, "发布");
		Ui.waitForToast("评价成功!");
		Map<String, String> c = Store.find("credit", "ReqID", q.get("ReqID"));
		// The credit row goes from the provider to the publisher with score 5.
		assertEquals(me + ">" + publisher + " 5", c.get("FromUID") + ">" + c.get("ToUID") + " " + c.get("Score"));
	}

	@Test
	public void theChosenProviderReachesTheRequestersContact() {
		String me = Deals.user("服务者六"), publisher = Deals.user("发布者七");
		Map<String, String> q = Deals.req(publisher, "联系方式的需求", me);
		Deals.chosen(q, me, false, false);
		Ui.login(me);
		Activity a = progress("联系方式的需求");
		Ui.tap(a, "联系需求方");
		Activity contact = Ui.next(a);
		Ui.waitFor(contact, "发布者七");
		// The contact screen shows the publisher's name, plus the mobile, WeChat id and email
		// built from the publisher's uid.
		String s = Ui.waitFor(contact, "wx" + publisher);
		assertTrue(s, s.contains("139" + publisher + "|") && s.contains("u" + publisher + "@psr.example|"));
	}

	/** 服务管理 of the user, from 个人中心 of the hub. */
	static Activity manage(String uid) {
		Ui.login(uid);
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking tabhost_radiobutton05 opens the tab that holds 服务管理, which is ready once the
		// user's UserName shows.
		hub.findViewById(R.id.tabhost_radiobutton05).performClick();
		Ui.waitFor(hub, Store.user(uid).get("UserName"));
		Ui.tap(hub, "服务管理");
		return Ui.next(hub);
	}

	/** 我的服务资料 of a new user, from 服务管理. */
	static Activity profile(String name) {
		String uid = Deals.user(name);
		Activity manage = manage(uid);
		Ui.tap(manage, "我的服务资料");
		Activity a = Ui.next(manage);
		// The profile is ready once the user's CompanyName shows.
		Ui.waitFor(a, Store.user(uid).get("CompanyName"));
		return a;
	}

	@Test
	public void myServiceProfileIsShown() {
		Activity a = profile("资料服务者");
		// After login, User.UID holds the new user's uid, from which the seeded mobile and
		// specialty texts are built.
		String uid = User.UID;
		Ui.waitFor(a, "139" + uid);
		String s = Ui.waitFor(a, "专长" + uid);
		assertTrue(s, s.contains("所在地|浙江杭州|"));
	}

	@Test
	public void myServiceProfileIsEdited() {
		Activity view = profile("修改资料服务者");
		// k is the live row, so the changes made by the save show in it without another lookup.
		Map<String, String> k = Store.get("ksp", User.UID);
		view.findViewById(R.id.Service_detail_img).performClick();
		Activity edit = Ui.next(view);
		EditText keyword = edit.findViewById(R.id.service_detail1_FunctionKey);
		EditText email = edit.findViewById(R.id.service_detail1_Email);
		Ui.waitUntil("the profile", () -> keyword.length() > 0 && email.length() > 0);
		keyword.setText("并购 估值");
		Ui.tap(edit, "保存");
		Ui.waitForToast("编辑成功!");
		// Only the keyword changes; the industry ids stay as seeded.
		assertEquals("并购 估值 1", k.get("FunctionKeyword") + " " + k.get("IndustryID"));
	}

	/** The invitation screen, from 邀请竞标 on the profile of the invited user. */
	static Activity invite(String uid, String invited) {
		Ui.login(uid);
		// The statics and the cached Relation_UID are set before the detail screen is built; its
		// service_xone view then starts the invitation screen.
		YaoQingActivity.isFbxq = false;
		App.iscommu = 2;
		App.getCache(RuntimeEnvironment.getApplication()).put("Relation_UID", invited);
		Activity detail = Robolectric.buildActivity(ServiceDetailActivity.class).setup().get();
		detail.findViewById(R.id.service_xone).performClick();
		return Ui.next(detail);
	}

	@Test
	public void aProviderIsInvitedToBid() {
		String me = Deals.user("邀请者"), invited = Deals.user("受邀者");
		Map<String, String> q = Deals.req(me, "邀请竞标的需求");
		Activity a = invite(me, invited);
		((EditText) a.findViewById(R.id.edittext_reback)).setText("请来竞标");
		a.findViewById(R.id.textview_tj).performClick();
		Ui.waitForToast("邀请成功");
		assertTrue(a.isFinishing());
		Map<String, String> i = Store.find("invite", "ToUID", invited);
		assertEquals(me + " " + q.get("ReqID") + " 请来竞标", i.get("FromUID") + " " + i.get("ReqID") + " " + i.get("Content"));
		assertEquals(1, Store.where("reddot", "UID", invited).size()); // new (新) until the invited user opens the requirement
		Ui.login(invited);
		SdyqActivity list = Robolectric.buildActivity(SdyqActivity.class).setup().get();
		Ui.waitFor(list, "请来竞标");
		Ui.tap(list, "查看需求");
		Ui.waitFor(Ui.next(list), "邀请竞标的需求");
		// Opening the requirement from the invitation list removes the invited user's reddot row.
		assertTrue(Store.where("reddot", "UID", invited).isEmpty());
	}

	@Test
	public void aPublisherWithoutAnOpenRequirementIsSentToPublishOne() {
		Activity a = invite(Deals.user("无需求用户"), Deals.user("未受邀者"));
		// A user without a requirement gets a popup instead of the form, and its 发布一条新需求 starts
		// ServiceRequireActivity.
		Ui.tapPopup("发布一条新需求");
		assertEquals(ServiceRequireActivity.class.getName(), Ui.started(a));
	}

	@Test
	public void thePickersHandTheChoiceBack() {
		// selectStr is static, so it is emptied first. A tap closes each picker and leaves the
		// choice either in selectStr or in the SelectType and SelectTypeID cache entries.
		SelectTimeActivity.selectStr = "";
		Activity time = Robolectric.buildActivity(SelectTimeActivity.class).setup().get();
		Ui.tap(time, "1.5小时");
		assertTrue(time.isFinishing());
		assertEquals("1.5小时", SelectTimeActivity.selectStr);
		Activity type = Robolectric.buildActivity(ServiceTypeSelectTwoActivity.class).setup().get();
		Ui.tap(type, "线下");
		assertTrue(type.isFinishing());
		assertEquals("线下0", App.getCache(type).getAsString("SelectType") + App.getCache(type).getAsString("SelectTypeID"));
	}
}
