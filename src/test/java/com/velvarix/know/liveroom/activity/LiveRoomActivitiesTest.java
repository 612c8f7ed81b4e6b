/*
 * Exercises the live room screens against the in-process server store. Each test creates its own
 * users and rooms with Rooms, logs one user in, opens a screen, and checks texts, toasts, started
 * screens and store rows. start resets process state before every test. The paid-room test posts
 * the WeChat pay result to the notify endpoint itself between two taps of the pay button.
 */
package com.velvarix.know.liveroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quaronix.gbb.GetDateActivity;
import com.quaronix.gbb.MainActivity;
import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.liveroom.Rooms;
import com.velvarix.know.person.personAccount.OutPutDetailActivity;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.PersonEndpoints;
import server.Store;

/** The live room screens: detail and joining, my rooms, creating a room, a room's users, ending, sharing. */
@RunWith(AppTestRunner.class)
public class LiveRoomActivitiesTest {
	/**
	 * Endpoint that receives WeChat pay results; the paid-room test posts one to it directly to
	 * mark its order paid.
	 */
	private static final String NOTIFY = "http://api.liveroom.example/Live/LiveWechatNotify";

	@Before
	public void start() {
		Rooms.appStarted();
	}

	@Test
	public void joinAPaidRoomThroughWeChatPay() throws Exception {
		String me = Rooms.user("学员甲"), pub = Rooms.user("讲师甲"), id = Rooms.room(pub, "付费讲堂甲", Rooms.PAST, "19.9");
		Ui.login(me);
		LiveRoomDetailActivity a = Rooms.open(LiveRoomDetailActivity.class, id);
		assertTrue(Ui.waitFor(a, "微信支付并加入").contains("19.9元"));
		Ui.tap(a, "微信支付并加入");
		// The first tap only creates the unpaid order, so the app reports the payment as not done;
		// the order id is then read from the store to pay it.
		Ui.waitForToast("支付未完成");
		String order = Store.where("liveorder", "UID", me).get(0).get("OrderID");
		// total_fee is in fen, so 19.9 yuan is sent as 1990.
		assertTrue(server.Calls.post(NOTIFY, "out_trade_no=" + order + "&result_code=SUCCESS&total_fee=1990").contains("SUCCESS"));
		Ui.tap(a, "微信支付并加入");
		Ui.waitForToast("支付成功");
		LiveConversationActivity chat = Ui.next(a);
		Ui.waitFor(chat, "付费讲堂甲");
		// The buyer's balance stays at 0.0 and the publisher receives the full 19.9.
		assertEquals("0.0|19.9", PersonEndpoints.balance(me) + "|" + PersonEndpoints.balance(pub));
		Ui.login(pub);
		OutPutDetailActivity log = Robolectric.buildActivity(OutPutDetailActivity.class).setup().get();
		Ui.tap(log, "直播间收入");
		// The publisher's income log lists the room under 直播间收入 with +19.9.
		assertTrue(Ui.waitFor(log, "付费讲堂甲|").contains("+19.9"));
	}

	@Test
	public void freeRoomJoinsAtOnceAndThePublisherEntersDirectly() {
		String pub = Rooms.user("讲师乙"), me = Rooms.user("学员乙"), id = Rooms.room(pub, "免费讲堂乙", Rooms.PAST, "0");
		Ui.login(pub);
		// For its publisher a free room offers 进入讲堂 instead of joining.
		assertTrue(Ui.waitFor(Rooms.open(LiveRoomDetailActivity.class, id), "免费").contains("进入讲堂"));
		Ui.login(me);
		LiveRoomDetailActivity a = Rooms.open(LiveRoomDetailActivity.class, id);
		Ui.waitFor(a, "免费加入");
		Ui.tap(a, "免费加入");
		Ui.waitForToast("加入成功");
		assertTrue(Ui.next(a) instanceof LiveConversationActivity);
		// Joining a free room writes an order that is already marked paid.
		assertEquals("1", Store.where("liveorder", "UID", me).get(0).get("IsPaid"));
	}

	@Test
	public void myCreatedRoomsShowIncomeAndOpenTheRoomMenu() {
		String pub = Rooms.user("讲师丙"), buyer = Rooms.user("学员丙"), id = Rooms.room(pub, "我的讲堂丙", Rooms.FUTURE, "5");
		Rooms.join(id, buyer);
		Ui.login(pub);
		LiveMyCreateActivity a = Robolectric.buildActivity(LiveMyCreateActivity.class).setup().get();
		String s = Ui.waitFor(a, "我的讲堂丙");
		// The room's price of 5 shows as both 5.00 and 5.0, and a FUTURE start reads 未开始.
		assertTrue(s, s.contains("5.00|") && s.contains("5.0|") && s.contains("未开始"));
		Ui.tap((ListView) a.findViewById(R.id.listview_mycreate_liveroom), "我的讲堂丙");
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(Ui.shown(menu.getContentView()).contains("查看讲堂详情|修改|查看参与人|"));
		menu.getContentView().findViewById(R.id.cancle).performClick();
		Ui.waitFor(Ui.next(a), "学员丙");
	}

	@Test
	public void myJoinedRoomsFromThePersonalCentre() {
		String me = Rooms.user("学员丁"), id = Rooms.room(Rooms.user("讲师丁"), "参与的讲堂丁", Rooms.PAST, "0");
		Rooms.join(id, me);
		Ui.login(me);
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The fifth tab of the hub, then 直播间, then 我参与的讲堂 lead to the joined rooms list, which
		// names each room's publisher.
		hub.findViewById(R.id.tabhost_radiobutton05).performClick();
		Ui.waitFor(hub, "直播间");
		Ui.tap(hub, "直播间");
		Ui.tap(hub, "我参与的讲堂");
		LiveMyJoinActivity a = Ui.next(hub);
		assertTrue(Ui.waitFor(a, "参与的讲堂丁").contains("讲师丁"));
		Ui.tap(a.listview, "参与的讲堂丁");
		Ui.waitFor(Ui.next(a), "参与的讲堂丁");
	}

	@Test
	public void createARoomWithTheDatePicker() {
		String pub = Rooms.user("讲师戊");
		Ui.login(pub);
		ActivityController<LiveCreateOrEditActivity> c = Robolectric.buildActivity(LiveCreateOrEditActivity.class).setup();
		LiveCreateOrEditActivity a = c.get();
		type(a, R.id.liveroom_create_mainTitle, "新建讲堂戊", R.id.liveroom_create_duration, "2", R.id.liveroom_create_price, "0",
				R.id.liveroom_create_usersnum, "30", R.id.liveroom_create_Desc, "简介戊", R.id.liveroom_create_intro, "主讲戊",
				R.id.liveroom_create_step, "流程戊");
		Ui.tap(a, "开始时间");
		GetDateActivity d = Ui.next(a);
		((DatePicker) d.findViewById(R.id.getdate_date)).updateDate(2031, 4, 20);
		((TimePicker) d.findViewById(R.id.getdate_time)).setHour(18);
		java.util.ArrayList<android.view.View> up = new java.util.ArrayList<>();
		d.getWindow().getDecorView().findViewsWithText(up, "Increase hour", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		up.get(0).performClick(); // the hour's + (threw in the framework's picker before it had a style)
		((TimePicker) d.findViewById(R.id.getdate_time)).setMinute(30);
		Ui.tap(d, "确定");
		// Pausing and resuming the form stands for coming back from the date screen, so the picked
		// time is in place before publishing.
		c.pause().resume();
		Ui.tap(a, "发布讲堂");
		Ui.waitForToast("发布/修改讲堂成功");
		// A successful publish finishes the form.
		assertTrue(a.isFinishing());
		Map<String, String> l = Store.find("live", "PublisherID", pub);
		assertEquals("新建讲堂戊|2031-05-20 19:30|0|30", l.get("Title") + "|" + l.get("BeginDate") + "|" + l.get("Price") + "|" + l.get("MaxUsers"));
		// edit: the three parts of the content come back into their fields
		LiveCreateOrEditActivity e = Rooms.open(LiveCreateOrEditActivity.class, l.get("LiveID"));
		String s = Ui.waitFor(e, "流程戊");
		assertTrue(s, s.contains("新建讲堂戊|开始时间|2031-05-20 19:30|") && s.contains("人数上限|30|简介戊|主讲戊|流程戊|"));
	}

	@Test
	public void createRoomInputChecks() {
		Ui.login(Rooms.user("讲师己"));
		LiveCreateOrEditActivity a = Robolectric.buildActivity(LiveCreateOrEditActivity.class).setup().get();
		// The room count is taken first so that the end can prove none of the refused presses
		// stored a room.
		int rooms = Store.rows("live").size();
		Ui.tap(a, "发布讲堂");
		// The missing title is reported as an error on its field, the missing start time as a
		// toast, and the missing intro as an error on its field again.
		assertEquals("请输入讲堂主题", String.valueOf(((EditText) a.findViewById(R.id.liveroom_create_mainTitle)).getError()));
		type(a, R.id.liveroom_create_mainTitle, "讲堂己");
		Ui.tap(a, "发布讲堂");
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.liveroom_create_starttime)).setText("2031-01-01 10:00");
		type(a, R.id.liveroom_create_duration, "1", R.id.liveroom_create_price, "9", R.id.liveroom_create_usersnum, "10",
				R.id.liveroom_create_Desc, "简介");
		Ui.tap(a, "发布讲堂");
		assertEquals("请输入讲堂详细介绍", String.valueOf(((EditText) a.findViewById(R.id.liveroom_create_intro)).getError()));
		assertEquals(rooms, Store.rows("live").size());
	}

	@Test
	public void aRoomsUsersOpenTheirPages() {
		String id = Rooms.room(Rooms.user("讲师庚"), "讲堂庚", Rooms.PAST, "0"), u = Rooms.user("学员庚");
		Rooms.open(LiveroomListUserActivity.class, id);
		// A room nobody has joined shows 还没有用户.
		Ui.waitForToast("还没有用户");
		Rooms.join(id, u);
		LiveroomListUserActivity a = Rooms.open(LiveroomListUserActivity.class, id);
		Ui.waitFor(a, "学员庚");
		Ui.tap((ListView) a.findViewById(R.id.listview_user_liveroom), "学员庚");
		// Tapping a user starts ServiceDetailActivity, sets App.iscommu to 5, and caches the
		// tapped user's id under LiveRoom_PublishUID.
		assertEquals(ServiceDetailActivity.class.getName(), Ui.started(a));
		assertEquals(5, App.iscommu);
		assertEquals(u, App.getCache(a).getAsString("LiveRoom_PublishUID"));
	}

	@Test
	public void thePublisherEndsTheLecture() {
		String pub = Rooms.user("讲师辛"), id = Rooms.room(pub, "讲堂辛", Rooms.PAST, "0");
		Ui.login(pub);
		LiveRoomDetailActivity a = Rooms.open(LiveRoomDetailActivity.class, id);
		// A room that began in the past reads 进行中 and offers its publisher 进入讲堂.
		assertTrue(Ui.waitFor(a, "进行中").contains("进入讲堂"));
		Ui.tap(a, "进入讲堂");
		LiveConversationActivity chat = Ui.next(a);
		Ui.tap(chat, "结束");
		Ui.waitForToast("讲堂已结束");
		// Ending closes the chat and sets IsEnd to 1, and the detail screen that is still open
		// then reads 已结束.
		assertTrue(chat.isFinishing());
		assertEquals("1", Store.get("live", id).get("IsEnd"));
		Ui.waitFor(a, "已结束");
	}

	@Test
	public void shareARoom() {
		Ui.login(Rooms.user("学员壬"));
		LiveRoomDetailActivity a = Rooms.open(LiveRoomDetailActivity.class, Rooms.room(Rooms.user("讲师壬"), "讲堂壬", Rooms.FUTURE, "0"));
		Ui.waitFor(a, "讲堂壬");
		// img_xxx opens the share popup; choosing 微信好友 reports success and closes the popup.
		a.findViewById(R.id.img_xxx).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Ui.withText(popup.getContentView(), "微信好友").performClick();
		Ui.waitForToast("分享成功");
		assertFalse(popup.isShowing());
	}

	/** Types each (id, text) pair into its field. */
	private static void type(Activity a, Object... idText) {
		// Walks the arguments in (id, text) steps; an odd count throws on the last id because its
		// text is missing.
		for (int i = 0; i < idText.length; i += 2)
			((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
	}
}
