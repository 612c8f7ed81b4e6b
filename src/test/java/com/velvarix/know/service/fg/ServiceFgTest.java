/*
 * Checks the hub's 待服务需求 list under Robolectric: a seeded requirement's row with its bid count,
 * then a requirement added after loading that appears after a pull-down. The row count is read
 * from the Store so the expectation follows the seeded data, and the @After hands row cleanup to
 * ServiceJobsTest.
 */
package com.velvarix.know.service.fg;

import static org.junit.Assert.assertTrue;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.ServiceJobsTest;
import com.velvarix.know.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Map;

import server.Store;

/** E: the open requirements of the hub's 需求 → 待服务需求 tab. */
@RunWith(AppTestRunner.class)
public class ServiceFgTest {
	@Test
	public void listAndRefresh() {
		Ui.login("10003");
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.waitFor(hub, "待服务需求");
		Ui.tap(hub, "待服务需求");
		ServiceJobsTest.reveal(hub, "电商平台架构评审");
		// The expected count is read from the bid rows of requirement 1 at run time.
		String n = String.valueOf(Store.where("bid", "ReqID", "1").size());
		assertTrue(Ui.shown(hub), Ui.shown(hub).contains(ServiceJobsTest.who("10001") + "查看发布者|电商平台架构评审|5000|已有" + n + "人竞标|"));

		// Added after the list loaded, so it can only show up through a refresh.
		ServiceJobsTest.made("req", "ReqID", Store.add("req", Map.ofEntries(Map.entry("UID", "10001"), Map.entry("Title", "刷新后出现的需求"), Map.entry("Price", "700"),
				Map.entry("Duration", "1"), Map.entry("Desc", "<p>新</p>"), Map.entry("ServiceType", "0"), Map.entry("LocationID", "101"),
				Map.entry("Industry", "1"), Map.entry("Function", "1"), Map.entry("AddTime", Store.now()),
				Map.entry("EndTime", "2030-12-31 23:59:59"), Map.entry("IsOnline", "True"), Map.entry("SuccessfulBidderID", "0"))));
		// The list lives in the hub's first-page fragment, so it is looked up through that
		// fragment's view.
		android.view.View list = hub.getSupportFragmentManager().findFragmentById(R.id.fragment_firstpage).getView()
				.findViewById(R.id.service_lsitview);
		((android.widget.ListView) list).setSelection(0);
		Ui.idle();
		// The ListView's parent is the refresh layout that takes the drag; 600 pulls it down.
		Ui.drag((android.view.View) list.getParent(), 600);
		String s = Ui.waitFor(hub, "刷新后出现的需求");
		assertTrue(s, s.contains("刷新后出现的需求|700|已有0人竞标|"));
	}

	@org.junit.After
	public void cleanUp() {
		// Runs ServiceJobsTest's cleanup after each test, for the requirement added above.
		new ServiceJobsTest().cleanUp();
	}
}
