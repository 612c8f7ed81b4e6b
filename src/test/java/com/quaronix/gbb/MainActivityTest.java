package com.quaronix.gbb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The post-login hub: its three bottom tabs and the tab-strip screens hosted in them. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {
	/** The texts the user can see, in order. */
	static String shown(View v) {
		if (!v.isShown()) return "";
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		String s = "";
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}

	static String waitFor(MainActivity a, String text) throws InterruptedException {
		String s = "";
		for (int i = 0; i < 50 && !s.contains(text); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			s = shown(a.getWindow().getDecorView());
			Thread.sleep(100);
		}
		return s;
	}

	@Test
	public void tabsShowTheirScreens() throws Exception {
		App.getSP(RuntimeEnvironment.getApplication()).edit().putString("UUID", "10001").commit();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		String s = waitFor(a, "服务项目");
		assertTrue(s, s.startsWith("需求|服务项目|待服务需求|"));

		// 需求 → its second strip tab lists the open requirements
		LinearLayout strip = (LinearLayout) a.getSupportFragmentManager().findFragmentById(R.id.fragment_firstpage)
				.getView().findViewById(R.id.indicator_tabs);
		strip.getChildAt(1).performClick();
		s = waitFor(a, "股权融资协议审查");
		assertTrue(s, s.contains("股权融资协议审查"));
		assertFalse(s, s.contains("添加约见服务"));

		a.findViewById(R.id.tabhost_radiobutton02).performClick();
		s = waitFor(a, "见解");
		assertTrue(s, s.startsWith("发现服务方|见解|服务方|行业|"));
		assertFalse(s, s.contains("股权融资协议审查"));

		a.findViewById(R.id.tabhost_radiobutton05).performClick();
		s = waitFor(a, "编辑资料");
		assertTrue(s, s.startsWith("个人中心|设置|"));
	}
}
