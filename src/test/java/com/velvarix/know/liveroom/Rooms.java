package com.velvarix.know.liveroom;

import android.app.Activity;
import android.content.Intent;

import com.velvarix.know.liveroom.action.RongImProxy;
import com.velvarix.know.utils.App;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.Store;

/** What the live room tests share: their own users, rooms and joins in the server's store. */
public final class Rooms {
	public static final String PAST = "2020-01-01 10:00", FUTURE = "2099-01-01 10:00";

	private Rooms() {
	}

	/** What a run of the app holds before a live room screen: the hub's Personal_Fg has set up the
	 * image loader, and this process has not connected to RongCloud yet. */
	public static void appStarted() {
		App.getImagLoader(RuntimeEnvironment.getApplication());
		RongImProxy.CONNECT_Success = false;
	}

	/** A new account (so that the test alone decides what it holds). */
	public static String user(String name) {
		return Store.add("user", Map.of("UserName", name, "Password", "123456")).get("UID");
	}

	public static String room(String publisher, String title, String begin, String price) {
		return Store.add("live", Map.of("PublisherID", publisher, "Title", title, "BeginDate", begin, "Duration", "60",
				"Price", price, "MaxUsers", "100", "Content", "<p>简介</p>\n\n<p>主讲</p>\n\n<p>流程</p>", "IsEnd", "0")).get("LiveID");
	}

	public static void join(String liveId, String uid) {
		Store.add("liveorder", Map.of("LiveID", liveId, "UID", uid, "Price", Store.get("live", liveId).get("Price"), "IsPaid", "1"));
	}

	/** The screen started with the room's id, as the lists start it. */
	public static <T extends Activity> T open(Class<T> screen, String liveId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("liveroom_detail_liveid", liveId);
		return Robolectric.buildActivity(screen, i).setup().get();
	}
}
