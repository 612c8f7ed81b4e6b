/*
 * Opens the management screens under the 个人中心 tab and checks what their tabs and lists show.
 * myRequirementsByState builds its own users and requirements with Deals, while the other tests
 * use seeded users. invitationPages adds 14 invitation rows and removes them in a finally block.
 * page reads pager screens from the child view lined up with the scroll position, so only the
 * visible tab's texts are matched.
 */
package com.velvarix.know.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.bean.ReceivedInvitationKspListBean;
import com.velvarix.know.person.service.fg.ServiceManage_Bid_Fg;
import com.velvarix.know.person.service.fg.ServiceManage_Submit_Fg;
import com.velvarix.know.search.activity.ServiceDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Management screens from the hub's 个人中心 tab: services, requirements, evaluations, invitations. */
@RunWith(AppTestRunner.class)
public class ManageTest {
	/** The texts of the page a pager shows now. */
	static String page(ViewPager vp) {
		// A ViewPager lays its pages side by side, and the page on screen is the child whose left
		// edge equals scrollX. With 1080-pixel pages and scrollX 1080, the child at left 1080 is
		// returned.
		for (int i = 0; i < vp.getChildCount(); i++)
			if (vp.getChildAt(i).getLeft() == vp.getScrollX())
				return Ui.shown(vp.getChildAt(i));
		// Returns "" when no child lines up, such as mid-scroll or before any page exists, so the
		// waits keep polling.
		return "";
	}

	@Test
	public void serviceManagementTabs() {
		Ui.login("10001");
		MainActivity hub = PersonalFgTest.hub();
		Ui.tap(hub, "服务进度");
		ServiceManageActivity a = Ui.next(hub);
		Ui.tap(a, "等待中");
		// Each tab puts a different fragment under the tag "MainFragement", so the class found
		// there shows which tab is active.
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("MainFragement") instanceof ServiceManage_Submit_Fg);
		Ui.tap(a, "已中标");
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("MainFragement") instanceof ServiceManage_Bid_Fg);
	}

	/** My requirements: all of them, then by state; a pull reloads the state's list. */
	@Test
	public void myRequirementsByState() {
		String me = Deals.user("需求管理者"), provider = Deals.user("完成服务者");
		// This requirement stays open with no bids, while the next gets the provider's bid, which
		// is chosen, ordered and ended, so the two land in different states.
		Deals.req(me, "竞标中的需求");
		Deals.chosen(Deals.req(me, "已完成的需求", provider), provider, true, true);
		Ui.login(me);
		MainActivity hub = PersonalFgTest.hub();
		Ui.tap(hub, "需求方");
		Ui.tap(hub, "我发布的需求");
		RequireManageActivity1 a = Ui.next(hub);
		ViewPager vp = (ViewPager) a.findViewById(R.id.require_detail_viewpager);
		// Both rows show on the first tab, and "title|state|" ties each state label to its own
		// title.
		Ui.waitUntil("all my requirements", () -> page(vp).contains("竞标中的需求|竞标中|") && page(vp).contains("已完成的需求|服务完成|"));
		Ui.tap(a, "已完成");
		// The completed tab must also drop the open requirement, not just show the completed one.
		Ui.waitUntil("the completed ones", () -> page(vp).contains("已完成的需求|服务完成|") && !page(vp).contains("竞标中的需求"));
		Ui.tap(a, "竞标中");
		Ui.waitUntil("the open ones", () -> page(vp).contains("竞标中的需求|竞标中|"));
		// Added after the list has loaded, so it can only appear through the reload that
		// onRefresh, the pull-down handler, starts.
		Deals.req(me, "门店陈列优化");
		a.onRefresh(); // pulled down
		Ui.waitUntil("the reloaded list", () -> page(vp).contains("门店陈列优化|竞标中|"));
	}

	/** 王强's evaluations: received (the second tab loads when tapped), given; a row's menu opens the other's profile. */
	@Test
	public void evaluations() {
		Ui.login("10003");
		MainActivity hub = PersonalFgTest.hub();
		Ui.tap(hub, "我收到的评价-我完成的服务");
		MyCreditEvaluateActivity_Service a = Ui.next(hub);
		ViewPager vp = (ViewPager) a.findViewById(R.id.my_credit_evaluate_viewpager);
		// This tab loads only when tapped, and waiting for a comment from it confirms the load.
		Ui.tap(a, "来自服务方的评价");
		Ui.waitFor(a, "需求清晰，付款及时。");
		assertTrue(page(vp), page(vp).contains("张伟|") && page(vp).contains("品牌官网改版咨询"));
		Ui.tap(a, "张伟");
		// Tapping a name opens a popup menu, and Robolectric's latest popup window gives its
		// content view.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) menu.findViewById(R.id.button_notice3)).performClick();
		// On a received evaluation, button_notice3 opens the other user's service profile.
		assertEquals(ServiceDetailActivity.class.getName(), Ui.started(a));

		Ui.tap(hub, "需求方");
		Ui.tap(hub, "我给的评价-我完成的需求");
		a = Ui.next(hub);
		String s = Ui.waitFor(a, "方案专业，沟通顺畅。");
		assertTrue(s, s.contains("给出的评价|") && s.contains("张伟|"));
		Ui.tap(hub, "服务方");
		Ui.tap(hub, "我给的评价-我完成的服务");
		a = Ui.next(hub);
		Ui.tap(a, "给服务方的评价");
		Ui.waitFor(a, "方案专业，沟通顺畅。");
		Ui.tap(a, "张伟");
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// On a given evaluation, the menu's second button offers the requirement's details.
		assertEquals("查看需求详情", ((TextView) menu.findViewById(R.id.button_notice2)).getText().toString());
	}

	@Test
	public void invitationsReceived() {
		Ui.login("10001");
		MainActivity hub = PersonalFgTest.hub();
		Ui.tap(hub, "我的推广(收到邀请)");
		SdyqActivity a = Ui.next(hub);
		String s = Ui.waitFor(a, "想请您看看我们的审计咨询需求。");
		assertTrue(s, s.contains("李娜"));
	}

	/** Pulling up loads the next 10 invitations, none twice; 搜索 reloads from the first page. */
	@Test
	public void invitationPages() {
		// Keeps the added rows so the finally block can remove each by ID even when an assert
		// fails.
		List<Map<String, String>> added = new ArrayList<>();
		// Fourteen rows with distinct contents and minute stamps from 10:10 to 10:23, which makes
		// a first page of 10 and a second page of 4.
		for (int i = 0; i < 14; i++)
			added.add(server.Store.add("invite", Map.of("FromUID", "10002", "ToUID", "10003", "ReqID", "2",
					"Content", "邀请" + (100 + i), "AddTime", "2024-04-01 10:" + (10 + i) + ":00")));
		try {
			Ui.login("10003");
			SdyqActivity a = Robolectric.buildActivity(SdyqActivity.class).setup().get();
			ListView list = (ListView) a.findViewById(R.id.require_listview);
			// The adapter is null until the first reply arrives, so it is checked before the
			// count.
			Ui.waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
			// onLoad is the pull-up handler, called directly; the second page must append the
			// remaining 4 rows.
			a.onLoad(); // pulled up
			Ui.waitUntil("the second page", () -> list.getAdapter().getCount() == 14);
			Set<Object> contents = new HashSet<>();
			for (int i = 0; i < 14; i++)
				contents.add(((ReceivedInvitationKspListBean.VelvaRix) list.getAdapter().getItem(i)).Content);
			// Fourteen distinct contents show that no invitation was loaded twice across the two
			// pages.
			assertEquals(14, contents.size());
			Ui.tap(a, "搜索");
			// 搜索 starts again from page one, so the count drops back to 10 instead of growing.
			Ui.waitUntil("the first page again", () -> list.getAdapter().getCount() == 10);
		} finally {
			for (Map<String, String> i : added)
				server.Store.remove("invite", "ID", i.get("ID"));
		}
	}
}
