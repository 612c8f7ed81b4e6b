package com.velvarix.know.person.service;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.person.require.activity.*;
import com.velvarix.know.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.Store;

@RunWith(AppTestRunner.class)
public class Scratch2Test {
	@Test
	public void explore() throws Exception {
		Map<String, String> q = Store.add("req", Map.of("UID", "10001", "Title", "试探需求", "Price", "900", "Duration", "3",
				"LocationID", "101", "AddTime", Store.now(), "EndTime", "2099-01-01 00:00:00", "IsOnline", "True", "SuccessfulBidderID", "0"));
		Store.add("bid", Map.of("ReqID", q.get("ReqID"), "UID", "10002", "Price", "800", "Duration", "2", "Reason", "我行", "Status", "0", "AddTime", Store.now()));
		Store.add("bid", Map.of("ReqID", q.get("ReqID"), "UID", "10003", "Price", "700", "Duration", "2", "Reason", "我也行", "Status", "0", "AddTime", Store.now()));
		Store.user("10001").put("Balance", "1000");
		Ui.login("10001");
		App.getSP2(RuntimeEnvironment.getApplication()).put("RequireBeanReqID", q.get("ReqID"));
		App.getSP2(RuntimeEnvironment.getApplication()).put("Competitors", "2");
		CheckedServiceActivity.isLXFS = true;
		Activity b3 = Robolectric.buildActivity(RequireManagerListActivity.class).setup().get();
		System.out.println("B3: " + Ui.waitFor(b3, "选择服务方"));
		Ui.tap(b3, "查看竞标服务方");
		Activity b4 = Ui.next(b3);
		System.out.println("B4: " + Ui.waitFor(b4, "李娜"));
		Ui.tap(b4, "选择TA");
		Ui.waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("dialog: " + Ui.shown(d.getWindow().getDecorView()));
		Ui.withText(d.getWindow().getDecorView(), "确认支付").performClick();
		Ui.waitForToast("支付成功");
		System.out.println("B4 after: " + Ui.waitFor(b4, "已中标|"));
		System.out.println(Store.get("req", q.get("ReqID")) + " " + Store.user("10001").get("Balance"));
	}
}
