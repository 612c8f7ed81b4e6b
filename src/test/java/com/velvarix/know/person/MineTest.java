/*
 * Checks the 我的 tab of the hub and the screens its rows open. mine builds the hub and switches to
 * that tab. Web screens are checked twice: by the URL their WebView last loaded, and by fetching
 * that URL, which shows what the server returns for the token.
 */
package com.velvarix.know.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.quaronix.gbb.BaseWebViewActivity;
import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The hub's 我的 tab (MineFragment): the header, the unread count, the account home and the H5 pages. */
@RunWith(AppTestRunner.class)
public class MineTest {
	static MainActivity mine() {
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.tap(hub, "我的");
		return hub;
	}

	static String page(String url) throws Exception {
		// Reads the whole response as UTF-8; try-with-resources closes the stream even when
		// reading fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String loaded(BaseWebViewActivity a) {
		// Robolectric's WebView shadow records the last URL passed to loadUrl without rendering
		// it.
		return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	/** 张伟's 我的 tab: name, one unread message; the message centre shows it (and it is read then). */
	@Test
	public void mineTabAndMessageCentre() throws Exception {
		Ui.login("10001");
		// Marks message 1 unread before the tab loads, so the badge shows 1 whatever earlier tests
		// did.
		server.Store.get("message", "1").put("IsRead", "0");
		MainActivity hub = mine();
		String s = Ui.waitFor(hub, "消息中心|1|");
		assertTrue(s, s.contains("张伟|") && s.contains("我的账户|") && s.contains("发起一场讲堂|"));
		Ui.tap(hub, "消息中心");
		MsgCenterActivity m = Ui.next(hub);
		String token = server.Store.user("10001").get("Token");
		// The user's current token is the only parameter of the message centre's URL.
		assertEquals("http://web.sample.example/AppMessage.aspx?Token=" + token, loaded(m));
		assertTrue(page(loaded(m)).contains("收到了新的竞标"));
		// Fetching the page marked the message as read in the Store.
		assertEquals("1", server.Store.get("message", "1").get("IsRead"));
	}

	/** 我的账户: the balance, 现金提现 opens the cash screen, 收支明细 the trade page of the server. */
	@Test
	public void accountHome() throws Exception {
		Ui.login("10001");
		MainActivity hub = mine();
		Ui.tap(hub, "我的账户");
		AccountActivity a = Ui.next(hub);
		String balance = String.valueOf(server.PersonEndpoints.balance("10001").doubleValue());
		Ui.waitFor(a, "账户余额|" + balance + "|");
		// Waits for the progress bar to hide before 现金提现 is tapped.
		Ui.waitUntil("the account's owner", () -> !a.findViewById(R.id.progressBar).isShown());
		Ui.tap(a, "现金提现");
		GetCashActivity cash = Ui.next(a);
		Ui.waitFor(cash, "张伟|");
		Ui.tap(a, "收支明细");
		BaseWebViewActivity trade = Ui.next(a);
		assertTrue(loaded(trade), loaded(trade).startsWith("https://know.app.example/AppTrade.aspx?Token="));
		// The trade page writes the balance with BigDecimal's own text, while the app's screens
		// use doubleValue.
		assertTrue(page(loaded(trade)).contains("余额：" + server.PersonEndpoints.balance("10001")));
	}

	/** The other rows of 我的 open their screens. */
	@Test
	public void mineRows() {
		Ui.login("10001");
		MainActivity hub = mine();
		Ui.waitFor(hub, "张伟|");
		String[][] rows = { { "我的见解", "com.velvarix.know.search.activity.WeiMeiTiActivity" },
				{ "我的日志", "com.velvarix.know.search.activity.DailyListActivity" },
				{ "我提供的约见服务", "com.velvarix.know.ServiceActivity" },
				{ "我约见的专家", "com.velvarix.know.professor.ProfessorsActivity" },
				{ "我发起的讲堂", "com.velvarix.know.liveroom.activity.LiveMyCreateActivity" },
				{ "评价", BaseWebViewActivity.class.getName() }, { "编辑资料", PersonDetailActivity.class.getName() } };
		for (String[] r : rows) {
			Ui.tap(hub, r[0]);
			// The row label is the assert message, so a failure names the row that opened the
			// wrong screen.
			assertEquals(r[0], r[1], Ui.started(hub));
		}
	}
}
