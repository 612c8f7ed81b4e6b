package com.velvarix.know.liveroom.fg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.activity.fragment.ServiceTabActivity;
import com.velvarix.know.bean.GetLiveDetailBean;
import com.velvarix.know.liveroom.Rooms;
import com.velvarix.know.liveroom.action.RongImProxy;
import com.velvarix.know.liveroom.activity.LiveConversationActivity;
import com.velvarix.know.liveroom.activity.LiveRoomDetailActivity;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import server.Store;

/** The 讲堂 list and the live room chat. */
@RunWith(AppTestRunner.class)
public class LiveRoomFragmentsTest {
	@Before
	public void start() {
		Rooms.appStarted();
	}

	@Test
	public void browseAllRoomsInTheLectureTab() {
		String id = Rooms.room(Rooms.user("讲师子"), "全部讲堂子", Rooms.FUTURE, "12");
		App.getSP(RuntimeEnvironment.getApplication()).edit().putString("UUID", "0").commit();
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = c.get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ServiceTabActivity()).commit();
		Ui.idle();
		Ui.tap(host, "讲堂");
		String s = Ui.waitFor(host, "全部讲堂子");
		// A FUTURE room priced 12 with no joins reads 12元, 0人参加, its start time and 未开始.
		assertTrue(s, s.contains("全部讲堂子|12元|0人参加|" + Rooms.FUTURE + "|未开始|"));
		ListView list = (ListView) host.findViewById(R.id.listview_allroom_liveroom);
		Ui.tap(list, "全部讲堂子");
		// With nobody logged in, tapping a room starts the login screen; after a login and a pause
		// and resume, the same tap starts the detail screen with the room's id as its extra.
		assertEquals(LoginActivity.class.getName(), Ui.started(host));
		Ui.login(Rooms.user("学员子"));
		c.pause().resume();
		Ui.waitFor(host, "全部讲堂子");
		Ui.tap(list, "全部讲堂子");
		Intent i = shadowOf(host).getNextStartedActivity();
		assertEquals(LiveRoomDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("liveroom_detail_liveid"));
	}

	@Test
	public void leaveTheLectureListBeforeItArrives() {
		Rooms.room(Rooms.user("讲师午"), "讲堂午", Rooms.FUTURE, "0");
		ActivityController<FragmentActivity> left = Robolectric.buildActivity(FragmentActivity.class).setup();
		left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveRoomAllFragment()).commit();
		Ui.idle();
		// The first host is destroyed right after its fragment is added, while its list may still
		// be on its way; the second host's list must still fill.
		left.pause().stop().destroy();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveRoomAllFragment()).commit();
		Ui.waitFor(host, "讲堂午"); // the left screen's answer came first
	}

	@Test
	public void twoUsersChatInALiveRoom() {
		String pub = Rooms.user("讲师丑"), me = Rooms.user("学员丑"), id = Rooms.room(pub, "聊天讲堂丑", Rooms.PAST, "0");
		Rooms.join(id, me);
		say(id, pub, "欢迎来到丑讲堂");
		LiveConversationActivity a = enter(pub, id);
		Ui.waitFor(a, "欢迎来到丑讲堂");
		RongImProxy.CONNECT_Success = false; // the second user's phone: a process of its own
		LiveConversationActivity b = enter(me, id);
		((EditText) b.findViewById(R.id.rc_edit_text)).setText("请问何时开始？");
		b.findViewById(R.id.rc_send_toggle).performClick();
		Ui.waitFor(a, "请问何时开始？");
		Ui.waitFor(b, "请问何时开始？");
		List<Map<String, String>> msgs = Store.where("livemsg", "LiveID", id);
		// The last stored message of the room is the second user's question, with that user's UID.
		assertEquals(me + ":请问何时开始？", msgs.get(msgs.size() - 1).get("UID") + ":" + msgs.get(msgs.size() - 1).get("MsgContent"));
	}

	@Test
	public void theCreatorRepliesToAQuestion() {
		String pub = Rooms.user("讲师辰"), me = Rooms.user("学员辰"), id = Rooms.room(pub, "讲堂辰", Rooms.PAST, "0");
		Rooms.join(id, me);
		LiveConversationActivity b = enter(me, id);
		((EditText) b.findViewById(R.id.rc_edit_text)).setText("缓存怎么选？");
		b.findViewById(R.id.rc_send_toggle).performClick();
		Ui.waitFor(b, "缓存怎么选？");
		RongImProxy.CONNECT_Success = false;
		LiveConversationActivity a = enter(pub, id);
		Ui.waitFor(a, "缓存怎么选？");
		Ui.tap(a, "缓存怎么选？");
		// Tapping a question as the creator opens a dialog, and 确定 sets up the next send as the
		// reply. Both chats, and a later fresh entry, then show the question marked 已回答 followed
		// by the creator's answer under it.
		Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		((EditText) a.findViewById(R.id.rc_edit_text)).setText("先看读写比例");
		a.findViewById(R.id.rc_send_toggle).performClick();
		String shown = "学员辰|缓存怎么选？|已回答|讲师辰|缓存怎么选？|先看读写比例|";
		Ui.waitFor(a, shown);
		Ui.waitFor(b, shown);
		RongImProxy.CONNECT_Success = false;
		Ui.waitFor(enter(me, id), shown);
	}

	@Test
	public void theCreatorSendsAVoiceMessage() {
		String pub = Rooms.user("讲师巳"), me = Rooms.user("学员巳"), id = Rooms.room(pub, "讲堂巳", Rooms.PAST, "0");
		Rooms.join(id, me);
		LiveConversationActivity a = enter(pub, id);
		Ui.tap(a, "语音");
		View mic = Ui.withText(a.getWindow().getDecorView(), "按住 说话");
		// The touch is held for 3 seconds of main-looper time between down and up, so the sent
		// voice reads 语音 3″.
		mic.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		mic.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		Ui.waitFor(a, "讲师巳|语音 3″|");
		// The message row is written some time after it shows in the chat, so this polls for it
		// before reading its content.
		Ui.waitUntil("the voice stored", () -> Store.find("livemsg", "LiveID", id) != null);
		String voice = Store.find("livemsg", "LiveID", id).get("MsgContent");
		RongImProxy.CONNECT_Success = false;
		LiveConversationActivity b = enter(me, id);
		Ui.waitFor(b, "讲师巳|语音 3″|");
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// The create listener captures the shadow of the player made when the voice is tapped.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
		Ui.tap(b, "语音 3″");
		Ui.idle();
		// The tapped voice plays the stored content as its data source, with a 3000 ms duration
		// and the player started.
		assertEquals(DataSource.toDataSource(voice), player[0].getDataSource());
		assertEquals("3000 STARTED", player[0].getMediaInfo().duration + " " + player[0].getState());
		RongImProxy.CONNECT_Success = false;
		Ui.waitFor(enter(pub, id), "讲师巳|语音 3″|");
	}

	@Test
	public void longPressCopiesAMessage() {
		String pub = Rooms.user("讲师寅"), id = Rooms.room(pub, "讲堂寅", Rooms.PAST, "0");
		say(id, pub, "复制这一句");
		Activity a = chat(pub, id, Rooms.PAST, "False");
		Ui.waitFor(a, "复制这一句");
		View v = Ui.withText(a.getWindow().getDecorView(), "复制这一句");
		// Walks up from the text to the long-clickable message view; item 0 of its menu copies the
		// text to the clipboard.
		while (!v.isLongClickable())
			v = (View) v.getParent();
		v.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("复制这一句", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void whoMayPostDependsOnTheLectureState() {
		String pub = Rooms.user("讲师卯"), other = Rooms.user("学员卯"), id = Rooms.room(pub, "讲堂卯", Rooms.PAST, "0");
		// A future room shows another user 讲堂尚未开始 with the voice switch; the publisher of a
		// started room gets 结束 and the voice switch; another user in a started, open room sees
		// none of these texts; an ended room shows 提问已关闭.
		assertEquals("讲堂尚未开始|语音|", input(chat(other, id, Rooms.FUTURE, "False")));
		assertEquals("结束|语音|", input(chat(pub, id, Rooms.PAST, "False")));
		assertEquals("", input(chat(other, id, Rooms.PAST, "False")));
		assertEquals("提问已关闭|语音|", input(chat(other, id, Rooms.PAST, "True")));
	}

	/** What the user sees of the 结束 button, the cover over the input and the voice switch. */
	private static String input(Activity a) {
		// The shown texts of the three views, concatenated in order, so one string covers all the
		// cases.
		return Ui.shown(a.findViewById(R.id.txt_btn)) + Ui.shown(a.findViewById(R.id.liveroom_sendcover_layout))
				+ Ui.shown(a.findViewById(R.id.rc_switch_layout));
	}

	private static void say(String id, String uid, String text) {
		// Writes a text message dated PAST straight into the store, so it is there when the chat
		// loads.
		Store.add("livemsg", Map.of("LiveID", id, "UID", uid, "MsgType", "text", "MsgContent", text, "VoiceDuration", "0",
				"ParentMsgID", "0", "SendTime", Rooms.PAST));
	}

	/** From the room's detail into its chat, connected to RongCloud. */
	private static LiveConversationActivity enter(String uid, String id) {
		Ui.login(uid);
		LiveRoomDetailActivity d = Rooms.open(LiveRoomDetailActivity.class, id);
		Ui.waitFor(d, Store.get("live", id).get("Title")); // the button reads 进入讲堂 before the room is loaded
		// The chat needs both the connection as this user and their user info before it is
		// entered.
		Ui.waitUntil("connected, with the user's name", () -> uid.equals(RongIMClient.getInstance().getCurrentUserId())
				&& io.rong.imkit.RongIM.getInstance().getUserInfo(uid) != null);
		Ui.tap(d, "进入讲堂");
		return Ui.next(d);
	}

	/** The chat opened on the room as the detail screen caches it. */
	private static Activity chat(String uid, String id, String begin, String isEnd) {
		Ui.login(uid);
		GetLiveDetailBean.VelvaRix r = new GetLiveDetailBean.VelvaRix();
		r.liveid = id;
		r.PublisherID = Store.get("live", id).get("PublisherID");
		r.BeginDate = begin;
		// IsBegin is "true" only when begin is PAST and "false" otherwise.
		r.IsBegin = String.valueOf(begin.equals(Rooms.PAST));
		r.IsEnd = isEnd;
		App.getCache(RuntimeEnvironment.getApplication()).put("liveroomid", r);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveConversationActivity.class)
				.setData(Uri.parse("rong://com.velvarix.know/conversation/chatroom?targetId=" + id));
		Activity a = Robolectric.buildActivity(LiveConversationActivity.class, i).setup().get();
		// Runs the chat's posted work before the caller reads its views.
		Ui.idle();
		return a;
	}
}
