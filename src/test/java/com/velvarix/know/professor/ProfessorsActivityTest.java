/*
 * Runs the professor-order screen under Robolectric against the test server's Store: a meeting
 * order is inserted, the screen is reached from the hub or started directly, and the list, the
 * order's web page and deletion are checked. Rows are added through ServiceJobsTest.made and the
 * class's @After hands cleanup to ServiceJobsTest.
 */
package com.velvarix.know.professor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quaronix.gbb.BaseWebViewActivity;
import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.ServiceJobsTest;
import com.velvarix.know.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.Map;

import server.Store;

/** L: 我的 → 我约见的专家, the meeting orders a user placed: the order's page, and deleting it from the list. */
@RunWith(AppTestRunner.class)
public class ProfessorsActivityTest {
	@Test
	public void myOrders() throws Exception {
		Ui.login("10003");
		// The order is bought by the logged-in user 10003, so it belongs on that user's list; o is
		// the stored row, read again at the end.
		Map<String, String> o = ServiceJobsTest.made("serviceorder", "OrderID", Store.add("serviceorder", Map.of("ProjectID", "1", "BuyerID", "10003", "ExpertID", "10002",
				"Title", "企业战略诊断", "Price", "2000", "Status", "已支付", "AddTime", Store.now())));
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.tap(hub, "我的");
		Ui.waitFor(hub, "我约见的专家");
		Ui.tap(hub, "我约见的专家");
		ProfessorsActivity a = Ui.next(hub);
		String s = Ui.waitFor(a, "李娜");
		// Ui.waitFor returns the shown texts joined by "|", so the check tests the order of the
		// row's fields.
		assertTrue(s, s.startsWith("我约见的专家|") && s.contains("李娜|企业战略诊断|已支付|专家资料|订单详情|"));

		Ui.tap(a, "订单详情");
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
		// Opens the URL the web screen would load and reads the page as UTF-8, so the test checks
		// the page the server serves for this order number.
		String page = new String(new URL(web.getStringExtra(BaseWebViewActivity.KEY_URL)).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("企业战略诊断") && page.contains("订单号：" + o.get("OrderID")));

		// Climbs from the name's text view to the ListView's direct child, the row the list's
		// long-click handling receives.
		android.view.View row = Ui.withText(a.getWindow().getDecorView(), "李娜");
		while (!(row.getParent() instanceof android.widget.ListView))
			row = (android.view.View) row.getParent();
		row.performLongClick();
		Ui.idle();
		// The long click asks for confirmation first; the deletion only reaches the server once it
		// is confirmed.
		ServiceJobsTest.confirm();
		Ui.waitUntil("the order gone from the list", () -> !Ui.shown(a).contains("李娜"));
		// The assertion reads the same map o that was stored, so it sees the flag the server set
		// on the row.
		assertEquals("1", o.get("BuyerDeleted"));
	}

	/** An order dropped elsewhere leaves the list on the next pull-down, also when it was the last one. */
	@Test
	public void pullDownDropsTheLastOrderGoneElsewhere() {
		Ui.login("10002");
		Map<String, String> o = ServiceJobsTest.made("serviceorder", "OrderID", Store.add("serviceorder", Map.of("ProjectID", "3", "BuyerID", "10002", "ExpertID", "10001",
				"Title", "技术架构咨询", "Price", "1000", "Status", "已支付", "AddTime", Store.now())));
		ProfessorsActivity a = Robolectric.buildActivity(ProfessorsActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProfessorsActivity.class)
				.putExtra(ProfessorsActivity.KEY_ISMY_PROFESSOR, true)).setup().get();
		Ui.waitFor(a, "技术架构咨询");
		// Marks the row deleted straight in the store, as if it had been deleted from another
		// device, while the screen still lists it.
		o.put("BuyerDeleted", "1");
		// A positive drag pulls the refresh layout down, which asks for the first page again.
		Ui.drag(a.findViewById(com.velvarix.know.R.id.swiperefresh_layout), 600);
		Ui.waitUntil("the order gone from the list", () -> !Ui.shown(a).contains("技术架构咨询"));
	}

	@org.junit.After
	public void cleanUp() {
		// Runs ServiceJobsTest's cleanup after each test, for the rows these tests add.
		new ServiceJobsTest().cleanUp();
	}
}
