/*
 * Walks the money screens a logged-in user reaches from the hub's 个人中心 tab. It checks them against
 * PersonEndpoints.balance, which changes as trade rows are added to the Store. Each test logs in
 * as a seeded user, opens the hub with PersonalFgTest.hub, taps mode and row labels, and follows
 * the started screens with Ui.next. withdrawCash lowers 10001's balance by 100 for good.
 * cashChecks adds a trade row and removes it again in a finally block.
 */
package com.velvarix.know.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.person.personAccount.OutPutDetailActivity;
import com.velvarix.know.service.activity.RequireDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Map;

import server.PersonEndpoints;

/** Account and money, from the hub's 个人中心 tab: my account, the trade log, withdrawing cash. */
@RunWith(AppTestRunner.class)
public class AccountTest {
	@Test
	public void myAccountShowsBalanceAndOpensTradeLog() {
		Ui.login("10003");
		MainActivity hub = PersonalFgTest.hub();
		Ui.tap(hub, "账户");
		Ui.tap(hub, "账号管理");
		PersonAccountActivity a = Ui.next(hub);
		// The balance is shown as "¥  " plus the double form of the BigDecimal, so a balance of
		// 8000 reads "¥  8000.0".
		Ui.waitFor(a, "¥  " + PersonEndpoints.balance("10003").doubleValue());
		Ui.tap(a, "收支明细");
		assertTrue(Ui.next(a) instanceof OutPutDetailActivity);
	}

	@Test
	public void tradeLogTabs() {
		Ui.login("10003");
		MainActivity hub = PersonalFgTest.hub();
		Ui.tap(hub, "账户");
		Ui.tap(hub, "账户余额");
		OutPutDetailActivity a = Ui.next(hub);
		Ui.waitFor(a, "充值|");
		assertTrue(Ui.shown(a), Ui.shown(a).contains("+8000"));
		// 服务支出 lists 10003's payments as minus amounts, and tapping one of them opens that
		// requirement's detail.
		Ui.tap(a, "服务支出");
		String s = Ui.waitFor(a, "品牌官网改版咨询|");
		assertTrue(s, s.contains("-3500") && s.contains("创业公司如何做财务规划|"));
		Ui.tap(a, "品牌官网改版咨询");
		assertTrue(Ui.next(a) instanceof RequireDetailActivity);

		// Logging in as 10002 and building a new hub shows the same screen for another user, whose
		// 直播间收入 tab lists the +9.9 income.
		Ui.login("10002");
		hub = PersonalFgTest.hub();
		Ui.tap(hub, "账户");
		Ui.tap(hub, "账户余额");
		a = Ui.next(hub);
		Ui.tap(a, "直播间收入");
		s = Ui.waitFor(a, "创业公司如何做财务规划|");
		assertTrue(s, s.contains("+9.9"));
	}

	/** Withdraws 100 from 张伟's balance: the bank from the server's list, a card number and the amount. */
	@Test
	public void withdrawCash() {
		Ui.login("10001");
		BigDecimal before = PersonEndpoints.balance("10001");
		MainActivity hub = PersonalFgTest.hub();
		Ui.waitFor(hub, "张伟|");
		Ui.tap(hub, "账户");
		// Waits until the tab shows the current balance before tapping 现金提现; in cashChecks, a zero
		// balance opens nothing.
		Ui.waitFor(hub, "账户余额|" + before.doubleValue());
		Ui.tap(hub, "现金提现");
		GetCashActivity a = Ui.next(hub);
		Ui.waitFor(a, "张伟|");
		// The bank list is loaded from the server; the progress bar hides once it arrives, and
		// only then is the list opened.
		Ui.waitUntil("the banks", () -> !a.findViewById(R.id.progressbar).isShown());
		a.findViewById(R.id.getcash_banklist).performClick();
		Ui.waitUntil("the bank list", () -> ShadowDialog.getLatestDialog() != null);
		// Picks the fifth bank, so the server's list must hold at least five entries.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
		((EditText) a.findViewById(R.id.getcash_bankno)).setText("6225880112345678");
		((EditText) a.findViewById(R.id.getcash_money)).setText("100");
		a.findViewById(R.id.getcash_get).performClick();
		// Checked before the toast, while the request is still out.
		assertFalse("a second tap would send it again", a.findViewById(R.id.getcash_get).isEnabled());
		Ui.waitForToast("申请提现成功");
		// BigDecimal.equals also compares scale, so the new balance must match before minus 100 in
		// both value and scale; 9900.0 would not equal 9900.
		assertEquals(before.subtract(new BigDecimal(100)), PersonEndpoints.balance("10001"));
		assertTrue(a.isFinishing());
	}

	/** What the cash screen refuses before asking the server, what the server refuses, and no balance. */
	@Test
	public void cashChecks() {
		Ui.login("10002");
		// Builds the cash screen directly with the extras the hub passes: the user id, the name
		// and a balance string.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GetCashActivity.class).putExtra("USERID", "10002")
				.putExtra("USERNAME", "李娜").putExtra("USERBALANCE", "9.9");
		GetCashActivity a = Robolectric.buildActivity(GetCashActivity.class, i).setup().get();
		View get = a.findViewById(R.id.getcash_get);
		Ui.waitUntil("the banks", () -> !a.findViewById(R.id.progressbar).isShown());
		get.performClick();
		// These three refusals are read from the latest toast right after the click, without
		// waiting.
		assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.getcash_banklist).performClick();
		Ui.waitUntil("the bank list", () -> ShadowDialog.getLatestDialog() != null);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		get.performClick();
		assertEquals("请填写银行卡号", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.getcash_bankno)).setText("6225880112345678");
		get.performClick();
		assertEquals("请填写提现金额", ShadowToast.getTextOfLatestToast());
		BigDecimal before = PersonEndpoints.balance("10002");
		((EditText) a.findViewById(R.id.getcash_money)).setText(before.add(BigDecimal.ONE).toPlainString());
		get.performClick();
		Ui.waitForToast("余额不足");
		((EditText) a.findViewById(R.id.getcash_bankno)).setText("62258801");
		((EditText) a.findViewById(R.id.getcash_money)).setText("5");
		get.performClick();
		Ui.waitForToast("银行卡号不正确");
		// Neither refusal changed the balance, and the screen stays open.
		assertEquals(before, PersonEndpoints.balance("10002"));
		assertTrue(!a.isFinishing());

		// A spending row for the whole balance brings it to 0.0; the finally block removes that
		// row by ID whatever the asserts do.
		Map<String, String> spent = server.Store.add("trade", Map.of("UID", "10002", "Type", "1", "Fee", before.toPlainString(),
				"DateTime", "2024-01-01 00:00:00"));
		try {
			MainActivity hub = PersonalFgTest.hub();
			Ui.tap(hub, "账户");
			Ui.waitFor(hub, "账户余额|0.0|");
			Ui.tap(hub, "现金提现");
			// With no balance, 现金提现 only shows a toast and starts nothing.
			assertEquals("暂时无余额可体现", ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(hub).getNextStartedActivity());
		} finally {
			server.Store.remove("trade", "ID", spent.get("ID"));
		}
	}
}
