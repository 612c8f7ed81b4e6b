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

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/** Editing my profile from the hub's 个人中心 tab: basic info and avatar, contact, service profile, honours. */
@RunWith(AppTestRunner.class)
public class ProfileTest {
	/** 王强 changes his company and duty, and his avatar (picked from the gallery and cropped). */
	@Test
	public void editBasicInfoAndAvatar() throws Exception {
		Ui.login("10003");
		Map<String, String> u = server.Store.user("10003");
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

		edit.findViewById(R.id.personal_detail_img1).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));

		Ui.tap(edit, "保存");
		Ui.waitUntil("the saved profile", () -> shadowOf(edit).peekNextStartedActivity() != null);
		detail = Ui.next(edit);
		String s = Ui.waitFor(detail, "启明数字营销|");
		assertTrue(s, s.contains("首席营销官|") && s.contains("广东深圳|") && s.contains("男|"));
		assertEquals("1034", u.get("LocationID"));
		Ui.waitUntil("the avatar", () -> !u.get("Avatar").isEmpty());
		try (InputStream in = new URL(u.get("Avatar")).openStream()) {
			byte[] jpeg = in.readAllBytes();
			assertTrue(jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
		}
	}
}
