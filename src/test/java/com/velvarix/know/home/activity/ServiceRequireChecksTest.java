/*
 * Checks the publish form's input checks in order by pressing the publish button after each step
 * and comparing the latest toast. Each step fixes one field, so each message is only reached once
 * every earlier field is valid. The test ends by checking that the back arrow on the filled form
 * shows a dialog instead of finishing the screen.
 */
package com.velvarix.know.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.person.leave.FgDailg;
import com.velvarix.know.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The publish form's input checks, in their order: the first one that fails is the one shown; leaving asks first. */
@RunWith(AppTestRunner.class)
public class ServiceRequireChecksTest {
	@Test
	public void firstFailingCheckIsShown() {
		Ui.login("10001");
		App.isEditRequire = false;
		ServiceRequireActivity a = Robolectric.buildActivity(ServiceRequireActivity.class).setup().get();
		// Each step holds the field id, the text set into it and the toast expected after the
		// press; the first step sets nothing and checks the empty form. The price goes through
		// 2.5, 0, 00 and 25: a fraction is refused with one wording, zero with or without a
		// leading zero with another, and 25 moves on to the region check.
		Object[][] steps = { { null, null, "需求标题不能为空!" }, { R.id.public_require_Title, " 标题 ", "请选择服务方式!" },
				{ R.id.public_require_ServiceType, "线上", "请输入服务费用!" }, { R.id.public_require_Price, "2.5", "服务费用必须大于0的整数!" },
				{ R.id.public_require_Price, "0", "服务费用必须大于0整数!" }, { R.id.public_require_Price, "00", "服务费用必须大于0整数!" },
				{ R.id.public_require_Price, "25", "请选择所在地区!" },
				{ R.id.public_require_LocationID, "北京", "请选择行业类别!" }, { R.id.public_require_Industry, "金融", "需求描述不能为空!" } };
		for (Object[] s : steps) {
			if (s[0] != null)
				((TextView) a.findViewById((Integer) s[0])).setText((String) s[1]);
			a.findViewById(R.id.service_require_btn).performClick();
			assertEquals(s[2], ShadowToast.getTextOfLatestToast());
		}
		// the title bar's back arrow asks before the filled-in form is dropped
		a.findViewById(R.id.back_btn).performClick();
		Ui.idle();
		// The dialog is found under the empty tag, and the activity must not be finishing while it
		// waits for an answer.
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("") instanceof FgDailg);
		assertFalse(a.isFinishing());
	}
}
