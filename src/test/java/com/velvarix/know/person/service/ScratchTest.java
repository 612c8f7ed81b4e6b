package com.velvarix.know.person.service;

import static org.junit.Assert.*;

import android.app.Activity;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Map;

import server.Store;

@RunWith(AppTestRunner.class)
public class ScratchTest {
	@Test
	public void explore() throws Exception {
		Map<String, String> q = Store.add("req", Map.of("UID", "10001", "Title", "试探需求", "Price", "900", "Duration", "3",
				"LocationID", "101", "AddTime", Store.now(), "EndTime", "2099-01-01 00:00:00", "IsOnline", "True", "SuccessfulBidderID", "0"));
		Store.add("bid", Map.of("ReqID", q.get("ReqID"), "UID", "10002", "Price", "800", "Duration", "2", "Reason", "我行", "Status", "0", "AddTime", Store.now()));
		Ui.login("10002");
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		hub.findViewById(R.id.tabhost_radiobutton05).performClick();
		Ui.waitFor(hub, "服务管理");
		Ui.tap(hub, "服务管理");
		Activity a1 = Ui.next(hub);
		System.out.println("A1: " + Ui.shown(a1));
		Ui.tap(a1, "服务进度");
		Activity a2 = Ui.next(a1);
		System.out.println("A2: " + Ui.waitFor(a2, "试探需求"));
		Ui.tap(a2, "试探需求");
		Activity a3 = Ui.next(a2);
		System.out.println("A3: " + Ui.waitFor(a3, "提交竞标"));
	}
}
