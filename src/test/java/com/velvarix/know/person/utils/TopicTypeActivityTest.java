/*
 * Starts the topic picker with a limit of three and the preselected ids "1,2,9", taps topics under
 * Robolectric, and checks the toast at the limit and the result it hands back. The picker's result
 * intent carries a map from topic id to topic bean, which names() turns into a sorted "id=name"
 * string so the assertion does not depend on the map's iteration order.
 */
package com.velvarix.know.person.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

/** The topic picker keeps the given topics selected (those still listed), takes at most three, and hands the choice back. */
@RunWith(AppTestRunner.class)
public class TopicTypeActivityTest {
	@Test
	public void atMostThreeTopicsGoBack() {
		// The limit and the comma-separated preselection travel as extras; "9" is among them so
		// the test also covers a preselected id that the picker does not keep.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TopicTypeActivity.class)
				.putExtra(TopicTypeActivity.KEY_MAXITEM_COUNT, 3).putExtra(TopicTypeActivity.KEY_SELECTED_IDS, "1,2,9");
		TopicTypeActivity a = Robolectric.buildActivity(TopicTypeActivity.class, in).setup().get();
		// The topic list fills in after start-up, so the taps below must wait until its rows are
		// shown.
		Ui.waitFor(a, "财务税务");
		Ui.tap(a, "财务税务");
		Ui.tap(a, "法律服务");
		// With three topics already chosen, a fourth tap is refused with this toast and changes
		// nothing.
		Ui.waitForToast("最多只能选择三个");
		Ui.tap(a, "市场营销");
		Ui.tap(a, "确定");
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Map<?, ?> chosen = (Map<?, ?>) shadowOf(a).getResultIntent().getSerializableExtra(TopicTypeActivity.RESULTKEY_SELECTEDITEMS);
		// Only two topics come back, so the tap on 市场营销 is expected to unselect a topic that was
		// already chosen, leaving 战略咨询 and 财务税务.
		assertEquals("{1=战略咨询, 4=财务税务}", names(chosen));
	}

	/**
	 * Casts each key to String and each value to the topic bean and keeps its Name; the TreeMap
	 * orders keys as strings, so "1" comes before "4".
	 */
	private static String names(Map<?, ?> m) {
		TreeMap<String, String> out = new TreeMap<>();
		m.forEach((k, v) -> out.put((String) k, ((com.velvarix.know.bean.ServiceTopicList.VelvaRix) v).Name));
		return out.toString();
	}
}
