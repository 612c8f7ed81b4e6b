/*
 * Exercises the provider's certificates list reached from ServiceManageActivity1: deleting, adding
 * and editing a certificate, and reopening the gallery after a cancelled pick. The honors helper
 * seeds a new user holding one certificate and opens the list. The add helper fills in a name and
 * takes the current month from the year-month picker. Results are checked against the honor rows
 * in server.Store.
 */
package com.velvarix.know.person.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quaronix.gbb.GetYearMonthActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.bean.User;
import com.velvarix.know.person.Deals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import server.Store;

/** The provider's certificates (荣誉资质证书, from 服务管理): listed, deleted, added, edited. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HonorTest {
	/** The certificates list of a new user holding just a certificate of the name, as 服务管理 opens it. */
	static Activity honors(String name) {
		String uid = Deals.user(name + "持有者");
		// The certificate is stored with Year 2019, Month 3 and a description wrapped in <p> tags;
		// the list shows it as 2019年3月, with the description text but not the tags.
		Store.add("honor", Map.of("UID", uid, "Name", name, "Year", "2019", "Month", "3", "Desc", "<p>说明" + name + "</p>", "CardUrl", ""));
		Ui.login(uid);
		Activity manage = Robolectric.buildActivity(ServiceManageActivity1.class).setup().get();
		Ui.tap(manage, "荣誉资质证书");
		Activity list = Ui.next(manage);
		Ui.waitFor(list, name);
		return list;
	}

	@Test
	public void aCertificateIsDeleted() {
		Activity list = honors("待删除证书");
		String shown = Ui.shown(list);
		assertTrue(shown, shown.contains("待删除证书|2019年3月|说明待删除证书"));
		Ui.tap(list, "删除");
		Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Ui.waitForToast("删除成功!");
		Ui.waitUntil("the list without it", () -> !Ui.shown(list).contains("待删除证书"));
		assertNull(Store.find("honor", "Name", "待删除证书"));
	}

	/** The add screen (添加证书 on the list) with the name and this month (from the picker) filled in. */
	public static ActivityController<AddHonnerMainActivity> add(Activity list, String name) {
		Ui.tap(list, "添加证书");
		ActivityController<AddHonnerMainActivity> add = Robolectric.buildActivity(AddHonnerMainActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		((EditText) add.get().findViewById(R.id.add_honner_one)).setText(name);
		add.get().findViewById(R.id.add_honner_two).performClick();
		Activity month = Ui.next(add.get());
		Ui.tap(month, "确定");
		// Pausing and resuming the add screen after the picker closes is what makes the picked
		// month show on it.
		add.pause().resume();
		return add;
	}

	@Test
	public void aCertificateIsAdded() {
		Activity list = honors("已有证书");
		ActivityController<AddHonnerMainActivity> add = add(list, "项目管理师");
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added and the shown month is padded to two digits,
		// e.g. MONTH 5 shows as 06. The stored Month checked below is not padded.
		String date = String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		assertTrue(Ui.shown(add.get()).contains(date));
		Ui.tap(add.get(), "保存");
		// An empty description stops the save with a toast.
		Ui.waitForToast("请输入证书的相关描述!");
		((EditText) add.get().findViewById(R.id.add_honner_three)).setText("国家认证");
		Ui.tap(add.get(), "保存");
		Ui.waitForToast("增加证书成功!");
		Map<String, String> h = Store.find("honor", "Name", "项目管理师");
		assertEquals(User.UID + " " + now.get(Calendar.YEAR) + " " + (now.get(Calendar.MONTH) + 1) + " 国家认证",
				h.get("UID") + " " + h.get("Year") + " " + h.get("Month") + " " + h.get("Desc"));
		// The picker's static result is empty again after the save.
		assertEquals("", GetYearMonthActivity.resultFordatetime);
	}

	@Test
	public void theGalleryOpensAgainAfterAPick() {
		Activity add = Robolectric.buildActivity(AddHonnerMainActivity.class).setup().get();
		// The second round shows that after a cancelled pick, the image tap still leads to the
		// gallery. A null intent fails the assertion rather than throwing.
		for (int i = 0; i < 2; i++) {
			add.findViewById(R.id.add_honner_img).performClick();
			Ui.tapPopup("从相册选择");
			Intent pick = shadowOf(add).getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, pick == null ? null : pick.getAction());
			shadowOf(add).receiveResult(pick, Activity.RESULT_CANCELED, null);
		}
	}

	@Test
	public void aCertificateIsEdited() {
		Activity list = honors("待修改证书");
		Ui.tap(list, "编辑");
		Activity edit = Ui.next(list);
		EditText name = edit.findViewById(R.id.add_honner_one1);
		Ui.waitUntil("the certificate's name", () -> "待修改证书".equals(name.getText().toString()));
		name.setText("已修改证书");
		Ui.tap(edit, "保存");
		Ui.waitForToast("修改证书成功!");
		Map<String, String> h = Store.find("honor", "Name", "已修改证书");
		// Only the name changes; year, month and description stay as seeded.
		assertEquals("2019 3 说明待修改证书", h.get("Year") + " " + h.get("Month") + " " + h.get("Desc"));
	}
}
