/*
 * Drives the profile-editing screens reached from the hub through Robolectric, with the server
 * side read and written as row maps in server.Store. Each test logs in as a seeded user, fills
 * fields by view id, taps buttons by their text, then checks both the screen and the stored rows.
 * The rows the tests change are copied before each test and written back into the same map objects
 * after it, so the tests of other areas still find the seeded values.
 */
package com.velvarix.know.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Editing my profile from the hub's 个人中心 tab: basic info and avatar, contact, service profile, honours. */
@RunWith(AppTestRunner.class)
public class ProfileTest {
	/**
	 * Keyed by identity because the keys are the live row maps themselves: their equals and
	 * hashCode follow their contents, which the tests change, so a hash map could lose a row or
	 * merge two rows with equal contents.
	 */
	private final Map<Map<String, String>, Map<String, String>> saved = new IdentityHashMap<>();

	/** The rows these tests change, put back afterwards (other areas' tests read the seeded values). */
	@Before
	public void keep() {
		for (Map<String, String> row : List.of(server.Store.user("10001"), server.Store.user("10002"), server.Store.user("10003"),
				server.Store.get("contact", "10001"), server.Store.get("ksp", "10002")))
			saved.put(row, new LinkedHashMap<>(row));
	}

	@After
	public void restore() {
		// Clearing and refilling the same map, rather than swapping in the copy, means every
		// holder of that row object sees the restored values.
		saved.forEach((row, copy) -> {
			row.clear();
			row.putAll(copy);
		});
	}

	/** 王强 changes his company and duty, and his avatar (picked from the gallery and cropped). */
	@Test
	public void editBasicInfoAndAvatar() throws Exception {
		Ui.login("10003");
		Map<String, String> u = server.Store.user("10003");
		// The company is set on the stored row first, so both the detail screen and the edit field
		// must show this value rather than the seeded one.
		u.put("CompanyName", "启明营销");
		MainActivity hub = PersonalFgTest.hub();
		Ui.tap(hub, "编辑资料");
		PersonDetailActivity detail = Ui.next(hub);
		Ui.waitFor(detail, "启明营销|");
		Ui.tap(detail, "编辑");
		PersonDetailEditActivity edit = Ui.next(detail);
		assertEquals("启明营销", ((EditText) edit.findViewById(R.id.personal_detail_company_txt1)).getText().toString());
		((EditText) edit.findViewById(R.id.personal_detail_company_txt1)).setText("启明数字营销");
		((EditText) edit.findViewById(R.id.personal_detail_job_txt1)).setText("首席营销官");

		// The avatar takes two started activities. The gallery pick returns a content uri, after
		// which the edit screen starts a crop intent. The crop result carries the 160x160 bitmap
		// in its "data" extra.
		edit.findViewById(R.id.personal_detail_img1).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));

		Ui.tap(edit, "保存");
		detail = Ui.next(edit);
		// Saving leads to a new detail screen, where the untouched location and sex must still
		// show next to the edited company and duty.
		String s = Ui.waitFor(detail, "启明数字营销|");
		assertTrue(s, s.contains("首席营销官|") && s.contains("广东深圳|") && s.contains("男|"));
		assertEquals("1034", u.get("LocationID"));
		// The Avatar field is empty until the upload has stored a URL. The file fetched from it
		// must begin with the bytes FF D8, the JPEG start-of-image marker.
		Ui.waitUntil("the avatar", () -> !u.get("Avatar").isEmpty());
		try (InputStream in = new URL(u.get("Avatar")).openStream()) {
			byte[] jpeg = in.readAllBytes();
			assertTrue(jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
		}
	}

	static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	/** 张伟 gives a new mobile (checked with the SMS code the server sent) and a QQ number. */
	@Test
	public void editContact() {
		Ui.login("10001");
		MainActivity hub = PersonalFgTest.hub();
		Ui.tap(hub, "需求方");
		Ui.tap(hub, "联系方式");
		ContactActivity a = Ui.next(hub);
		Ui.waitUntil("the contact", () -> field(a, R.id.edittext_wx).getText().length() > 0);
		// A fresh 11-digit number each run: 10000000 plus at most 89999998 keeps the suffix at 8
		// digits, so the numbers range from 13910000000 to 13999999998.
		String mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
		field(a, R.id.edittext_mobile).setText(mobile);
		field(a, R.id.edittext_qq).setText("20240601");
		Ui.tap(a, "获取验证码");
		Ui.waitForToast("验证码已发送");
		List<Map<String, String>> sent = server.Store.where("sms", "Mobile", mobile);
		// The last sms row is taken because other codes for the same number may have been stored
		// before it.
		field(a, R.id.reg_msn).setText(sent.get(sent.size() - 1).get("Code"));
		Ui.tap(a, "保存");
		Ui.waitForToast("联系方式更新成功");
		Map<String, String> c = server.Store.get("contact", "10001");
		assertEquals(mobile, c.get("Mobile"));
		assertEquals("20240601", c.get("QQ"));
		assertTrue(!a.findViewById(R.id.linearlayout_getcode).isShown());
	}

	/** What the contact screen checks before saving, and before sending a code. */
	@Test
	public void contactChecks() {
		Ui.login("10001");
		ContactActivity a = Robolectric.buildActivity(ContactActivity.class).setup().get();
		Ui.waitUntil("the contact", () -> field(a, R.id.edittext_wx).getText().length() > 0);
		// Each case gives the mobile, the WeChat id (null keeps the loaded value) and the expected
		// toast. The cases are no change at all, a 10-digit mobile, an empty WeChat id, and a
		// valid new mobile with no code requested.
		String[][] cases = { { null, null, "没有资料被修改,无需修改" }, { "1380000000", null, "电话号码格式不正确" },
				{ null, "", "微信号不能为空" }, { "13912345678", null, "请获取验证码" } };
		String mobile = field(a, R.id.edittext_mobile).getText().toString(), wx = field(a, R.id.edittext_wx).getText().toString();
		for (String[] c : cases) {
			// Both fields are set in every case, so each case starts from the loaded values apart
			// from its own change.
			field(a, R.id.edittext_mobile).setText(c[0] == null ? mobile : c[0]);
			field(a, R.id.edittext_wx).setText(c[1] == null ? wx : c[1]);
			Ui.tap(a, "保存");
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		Ui.tap(a, "获取验证码");
		Ui.waitForToast("验证码已发送");
		// Once a code has been sent, a wrong code gets its own toast, and the stored mobile stays
		// as loaded.
		field(a, R.id.reg_msn).setText("x");
		Ui.tap(a, "保存");
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(mobile, server.Store.get("contact", "10001").get("Mobile"));
	}

	/** 李娜 fills her service profile: years, industries, keywords and description. */
	@Test
	public void editServiceProfile() {
		Ui.login("10002");
		MainActivity hub = PersonalFgTest.hub();
		Ui.tap(hub, "服务资料");
		PersonDetailFwActivity a = Ui.next(hub);
		Ui.waitUntil("the profile", () -> field(a, R.id.service_detail1_WorkYear).getText().length() > 0);
		Ui.waitFor(a, "金融,咨询/法律|");
		field(a, R.id.service_detail1_WorkYear).setText("13");
		field(a, R.id.service_detail1_FunctionKey1).setText("融资 审计");
		Ui.tap(a, "金融,咨询/法律");
		// Tapping the industries row starts the picker with the current list in its "list" extra;
		// no result is given back to the screen.
		assertEquals("金融,咨询/法律", shadowOf(a).getNextStartedActivity().getStringExtra("list"));
		Ui.tap(a, "保存");
		Ui.waitForToast("资料更新成功");
		Map<String, String> k = server.Store.get("ksp", "10002");
		assertEquals("13", k.get("IndustryYear"));
		assertEquals("2,11", k.get("IndustryID"));
		assertEquals("融资 审计", k.get("FunctionKeyword"));
	}

	/** 李娜's honours list, as the server holds it; 添加 opens the form. */
	@Test
	public void myHonours() {
		Ui.login("10002");
		MainActivity hub = PersonalFgTest.hub();
		Ui.tap(hub, "荣誉资质证书");
		Activity a = Ui.next(hub);
		// The honours screen must show the name of the first honor row the server holds for this
		// user.
		String name = server.Store.where("honor", "UID", "10002").get(0).get("Name");
		Ui.waitFor(a, name + "|");
		Ui.tap(a, "添加证书");
		assertEquals(com.velvarix.know.person.service.AddHonnerMainActivity.class.getName(),
				Ui.started(a));
	}
}
