/*
 * Drives the requirement form end to end through Robolectric. The first test fills the form from
 * the home screen, choosing values on the picker screens through pick. It then checks the stored
 * row and that the personal list shows it. The second test seeds a requirement, reaches the form
 * through the 我的需求 list and its progress screen, changes only the price, and checks that the other
 * stored ids stay. Each test keeps the row it made in made, and removeIt deletes that row after
 * every test.
 */
package com.velvarix.know.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.person.RequireManageActivity1;
import com.velvarix.know.utils.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Publishing a requirement through the pickers, and editing one from 我的需求. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ServiceRequireActivityTest {
	/**
	 * Controller of the form under test, read by pick and type, so it must be built before either
	 * is called; the second test reaches its form through Ui.next and leaves this unset.
	 */
	private ActivityController<ServiceRequireActivity> form;
	/** The requirement the test published (removed after it: the lists of other tests start with the seeded ones). */
	private Map<String, String> made;

	@After
	public void removeIt() {
		// made stays null when a test fails before its row is known, and then nothing is removed.
		if (made != null)
			server.Store.remove("req", "ReqID", made.get("ReqID"));
	}

	/** Opens a picker from the form, taps the texts in it, and comes back when it closes. */
	private void pick(int field, String... taps) {
		// Taps the picker field and waits for its texts; each tap is sent to a list row or a
		// clickable ancestor, and the form is resumed only after the picker finishes.
		ServiceRequireActivity a = form.get();
		a.findViewById(field).performClick();
		// The form is paused while the picker is in front and resumed after it closes, the same
		// order as on a device, so the form's own resume work runs before the next field is
		// filled.
		form.pause();
		Activity picker = Ui.next(a);
		for (String t : taps) {
			Ui.waitFor(picker, t);
			View v = Ui.withText(picker.getWindow().getDecorView(), t);
			// Walks up from the text view, which may take no clicks itself, to a list row or the
			// nearest clickable ancestor; a row goes through performItemClick so the list's item
			// listener gets its position.
			while (!(v.getParent() instanceof AdapterView) && !v.isClickable())
				v = (View) v.getParent();
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				list.performItemClick(v, list.getPositionForView(v), 0);
			} else
				v.performClick();
		}
		// The last tap must close the picker: the region picker takes 中国, 河北, 石家庄 as three levels,
		// while the industry and function pickers need an explicit 确定.
		Ui.waitUntil("the picker closes", picker::isFinishing);
		form.resume();
	}

	private void type(int field, String text) {
		((EditText) form.get().findViewById(field)).setText(text);
	}

	@Test
	public void publishedRequirementIsListedAndShown() {
		Ui.login("10003");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.require_left_img).performClick();
		// The form is built from the very intent the home button started, so it gets the same
		// extras as a real launch.
		form = Robolectric.buildActivity(ServiceRequireActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		type(R.id.public_require_Title, "仓储系统选型咨询");
		pick(R.id.public_require_ServiceType, "线上");
		type(R.id.public_require_Price, "2600");
		type(R.id.public_require_ExpiryDate, "10");
		pick(R.id.public_require_LocationID, "中国", "河北", "石家庄");
		pick(R.id.public_require_Industry, "制造业", "金融", "确定");
		pick(R.id.public_require_Function, "产品", "确定");
		type(R.id.public_require_Desc, "为三个仓库选一套仓储管理系统。");
		type(R.id.public_require_Wechat, "wang_q");
		String shown = Ui.shown(form.get());
		// The labels and values must appear in this order, with the region read as 河北石家庄 after
		// picking 中国, 河北, 石家庄 and the two industries joined by a comma.
		assertTrue(shown, shown.contains("线上|服务费用(元)|2600|有效期(天)|10|所在地区|河北石家庄|所属行业|制造业,金融|服务类别|产品|"));
		form.get().findViewById(R.id.service_require_btn).performClick();
		Ui.waitForToast("发布需求成功");

		Map<String, String> q = server.Store.find("req", "Title", "仓储系统选型咨询");
		made = q;
		// The picked names are stored as ids, e.g. the industries 制造业 and 金融 become 3,2, and UID
		// is the logged-in user.
		assertEquals("10003|1|2600|1001|3,2|2", String.join("|", q.get("UID"), q.get("ServiceType"), q.get("Price"),
				q.get("LocationID"), q.get("Industry"), q.get("Function")));
		// EndTime is compared as text: it must be later than the store's current time and sort
		// before "2099", so any end time in 2099 or later fails; a 10 day expiry passes.
		assertTrue(q.get("EndTime").compareTo(server.Store.now()) > 0 && q.get("EndTime").compareTo("2099") < 0);
		// The WeChat id typed in the form is saved as a contact of the user; that row is not
		// tracked by made, so it is removed here.
		assertEquals("wang_q", server.Store.get("contact", "10003").get("Wechat"));
		server.Store.remove("contact", "UID", "10003");

		App.setPage(5);
		PersonalActivity list = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		// The new title must appear in the personal list, and tapping it opens a screen that shows
		// its description.
		Ui.waitFor(list, "仓储系统选型咨询");
		Ui.tap(list, "仓储系统选型咨询");
		Ui.waitFor(Ui.next(list), "为三个仓库选一套仓储管理系统。");
	}

	@Test
	public void editFromMyRequirementsKeepsWhatIsNotRepicked() {
		Ui.login("10001");
		// Seeds the row directly, with an end time far ahead so it is still open, and a known
		// ServiceType, region, industries and function to compare against after the edit.
		Map<String, String> q = server.Store.add("req", Map.of("UID", "10001", "Title", "数据平台评估", "Price", "900",
				"ServiceType", "0", "LocationID", "101", "Industry", "1,2", "Function", "1", "Desc", "评估现有数据平台。",
				"AddTime", server.Store.now(), "EndTime", "2099-12-31 23:59:59"));
		made = q;
		App.getCache(RuntimeEnvironment.getApplication()).put("SelectTypeID", "1");
		App.getCache(RuntimeEnvironment.getApplication()).put("indusrryID", "5");
		Activity mine = Robolectric.buildActivity(RequireManageActivity1.class).setup().get();
		Ui.waitFor(mine, "数据平台评估");
		Ui.tap(mine, "数据平台评估");
		Activity progress = Ui.next(mine);
		Ui.waitFor(progress, "修改需求");
		Ui.tap(progress, "修改需求");
		ServiceRequireActivity a = Ui.next(progress);
		String shown = Ui.waitFor(a, "评估现有数据平台。");
		// The form comes back filled from the stored row: ServiceType 0 reads 线下, region 101 reads
		// 北京, industries 1,2 read 互联网/IT,金融 and function 1 reads 技术研发.
		assertTrue(shown, shown.contains("数据平台评估|服务方式|线下|服务费用(元)|900|有效期(天)|所在地区|北京|所属行业|互联网/IT,金融|服务类别|技术研发|"));
		((EditText) a.findViewById(R.id.public_require_Price)).setText("1200");
		a.findViewById(R.id.service_require_btn).performClick();
		Ui.waitForToast("编辑成功!");
		// Read back after the edit: only the price moved, from 900 to 1200, and the region,
		// industries and function keep the seeded ids because no picker was opened.
		assertEquals("数据平台评估|0|1200|101|1,2|1", String.join("|", q.get("Title"), q.get("ServiceType"),
				q.get("Price"), q.get("LocationID"), q.get("Industry"), q.get("Function")));
	}
}
