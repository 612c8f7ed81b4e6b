/*
 * Tests the hub's keyword search under Robolectric: openSearch() opens the search screen from the
 * hub, search() types a keyword and opens the result list, and the tests then check the history,
 * paging by pull-up and recovery from a failed first page. swipeUp() fakes a finger moving up over
 * a view by sending down, move and up touch events.
 */
package com.velvarix.know.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

/** The hub's search button: keyword search with its history, and the list of providers found. */
@RunWith(AppTestRunner.class)
public class KeywordSearchTest {
	/**
	 * Logs in as 10001 through FindTabsTest.find and clicks the hub's search box to open the
	 * search screen.
	 */
	static RequireSearchActivity openSearch() {
		MainActivity hub = FindTabsTest.find("10001");
		hub.findViewById(R.id.layout_search).performClick();
		return Ui.next(hub);
	}

	/**
	 * Types the keyword and clicks the search text to open the result list the search starts.
	 */
	static RequireCopyActivity search(RequireSearchActivity s, String key) {
		((EditText) s.findViewById(R.id.require_edist)).setText(key);
		s.findViewById(R.id.require_txt).performClick();
		return Ui.next(s);
	}

	@Test
	public void searchIsKeptInTheHistory() {
		RequireSearchActivity s = openSearch();
		// 营销 matches only 王强 among the seeded providers.
		RequireCopyActivity found = search(s, "营销");
		String list = Ui.waitFor(found, "王强");
		assertTrue(list, !list.contains("张伟") && !list.contains("李娜"));
		found.finish();
		// Once the result list is closed, the search screen shows its history, and tapping the
		// kept keyword runs it again.
		Ui.waitFor(s, "清除查找历史记录");
		Ui.tap(s.findViewById(R.id.require_listview), "营销");
		found = Ui.next(s);
		Ui.waitFor(found, "启明营销");
		assertEquals("营销", found.getIntent().getStringExtra("KEYWORD"));
	}

	@Test
	public void pullingUpAtTheEndLoadsTheNextPage() {
		// Eleven matching providers, each with a ksp row, are one more than the ten the first page
		// shows, so a second page is needed.
		for (int i = 1; i <= 11; i++) {
			Map<String, String> u = server.Store.add("user", Map.of("UserName", "翻页" + i, "CompanyName", "翻页测试公司",
					"DutyName", "顾问", "About", "", "Sex", "男"));
			server.Store.add("ksp", Map.of("UID", u.get("UID")));
		}
		RequireCopyActivity found = search(openSearch(), "翻页测试公司");
		ListView list = (ListView) found.findViewById(R.id.require_listview);
		Ui.waitUntil("ten rows", () -> list.getCount() == 10);
		// Selecting the last row puts the list at its end, where a pull-up asks for the next page.
		list.setSelection(9);
		Ui.idle();
		swipeUp(found.findViewById(R.id.swipe_require));
		Ui.waitUntil("eleven rows", () -> list.getCount() == 11);
		list.setSelection(10);
		// Selecting row 10 brings the eleventh provider into view so its text can be waited for.
		Ui.waitFor(found, "翻页11|");

		// the same search on the hub's 服务方 tab pulls up its second page, not the unfiltered one
		MainActivity hub = FindTabsTest.find("10001");
		Ui.tap(hub, "服务方");
		Ui.waitFor(hub, "张伟");
		((EditText) hub.findViewById(R.id.require_edist)).setText("翻页测试公司");
		Ui.tap(hub, "搜索");
		ListView tab = (ListView) hub.findViewById(R.id.require_listview);
		// The tab must first drop the unfiltered list, which holds 张伟, and show ten matches.
		Ui.waitUntil("ten found", () -> !Ui.shown(hub).contains("张伟") && tab.getCount() == 10);
		tab.setSelection(9);
		Ui.idle();
		swipeUp(hub.findViewById(R.id.swipe_require));
		Ui.waitUntil("more rows", () -> tab.getCount() > 10);
		assertEquals(11, tab.getCount());

		// the tab's first page failed (no network): a pull-up on the empty list lists the first page
		System.setProperty("http.proxyHost", "127.0.0.1"); // a proxy that nothing answers: no request gets through
		// Port 9 on the local host, together with the proxy host above, makes every HTTP request
		// fail.
		System.setProperty("http.proxyPort", "9");
		MainActivity offline;
		// The finally block clears the proxy even when the wait fails, so later requests in the
		// run reach the server again.
		try {
			offline = FindTabsTest.find("10001");
			Ui.tap(offline, "服务方");
			Ui.waitUntil("the failed first page", () -> !offline.findViewById(R.id.require_progressBar).isShown());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		// The network works again here, so the pull-up on the empty list must load the first page
		// and show 张伟.
		swipeUp(offline.findViewById(R.id.swipe_require));
		Ui.waitFor(offline, "张伟");
	}

	/** A finger drawn upwards over the view. */
	static void swipeUp(View v) {
		// Presses 10 px above the view's bottom at its centre, moves 200 px up after 50 ms and
		// lifts after 100 ms, the same x throughout.
		long t = SystemClock.uptimeMillis();
		int x = v.getWidth() / 2, y = v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 200, 0));
		Ui.idle();
	}
}
