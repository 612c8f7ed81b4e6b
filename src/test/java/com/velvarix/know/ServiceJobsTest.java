package com.velvarix.know;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaronix.gbb.MainActivity;
import com.velvarix.know.bean.KspServiceProjectListBean;
import com.velvarix.know.service.activity.BiddingApplicationActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

/** The service area's jobs, each from the screen where the user starts it. */
@RunWith(AppTestRunner.class)
public class ServiceJobsTest {
	/** A user as the lists show them: "name|company duty|" (as the server holds them now). */
	public static String who(String uid) {
		Map<String, String> u = server.Store.user(uid);
		return u.get("UserName") + "|" + u.get("CompanyName") + " " + u.get("DutyName") + "|";
	}

	private static final java.util.List<String[]> made = new java.util.ArrayList<>();

	/** Registers a row the test made, to be removed after it with every row of table whose column col has its value. */
	public static Map<String, String> made(String table, String col, Map<String, String> row) {
		made.add(new String[] { table, col, row.get(col) });
		return row;
	}

	/** Removes the rows the test made (so that other areas' tests see the seeded lists and relations). */
	@org.junit.After
	public void cleanUp() {
		for (String[] m : made)
			server.Store.remove(m[0], m[1], m[2]);
		made.clear();
	}

	/** Creates the screen that a started, as Android would, and keeps its controller (to resume it later). */
	@SuppressWarnings("unchecked")
	public static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> open(android.app.Activity a) {
		android.content.Intent i = shadowOf(a).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Scrolls the shown lists of the screen until the text shows. */
	public static void reveal(android.app.Activity a, String text) {
		Ui.waitUntil("\"" + text + "\" in a list of " + Ui.shown(a), () -> {
			if (Ui.withText(a.getWindow().getDecorView(), text) != null)
				return true;
			scroll(a.getWindow().getDecorView());
			return false;
		});
	}

	private static void scroll(View v) {
		if (v instanceof android.widget.ListView && v.isShown()) {
			android.widget.ListView l = (android.widget.ListView) v;
			l.setSelection((l.getLastVisiblePosition() + 1) % Math.max(1, l.getCount()));
		} else if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				scroll(((android.view.ViewGroup) v).getChildAt(i));
	}

	/** Confirms the dialog shown last (FgDailg's 确定). */
	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.jingjia_queding).performClick();
		Ui.idle();
	}

	/** A: 个人中心 → 我提供的服务 lists the user's own meeting services; a row's 删除 removes it. */
	@Test
	public void myServices() {
		Ui.login("10002");
		Map<String, String> mine = made("service", "ProjectID", server.Store.add("service", Map.of("UID", "10002", "Title", "待删除的服务", "Desc", "<p>x</p>",
				"Price", "300", "Duration", "1", "ServiceType", "线上服务", "LocationID", "103", "TopicID", "4", "IsOnline", "1",
				"AddTime", "2024-01-01 00:00:00")));
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		hub.findViewById(R.id.tabhost_radiobutton05).performClick();
		Ui.waitFor(hub, "我提供的服务");
		Ui.tap(hub, "我提供的服务");
		ServiceActivity a = Ui.next(hub);
		String s = Ui.waitFor(a, "待删除的服务");
		assertTrue(s, s.contains("企业战略诊断|2000|元/次 约4小时|线上服务|上海|"));

		Ui.tap(a, "待删除的服务");
		Ui.tapPopup("删除");
		confirm();
		Ui.waitForToast("删除成功!");
		assertNull(server.Store.get("service", mine.get("ProjectID")));
		ServiceActivity again = Ui.next(a);
		s = Ui.waitFor(again, "企业战略诊断");
		assertFalse(s, s.contains("待删除的服务"));
	}

	/** The titles a service list holds, in order. */
	static String titles(android.widget.ListView l) {
		StringBuilder t = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (l.getAdapter().getItem(i) instanceof KspServiceProjectListBean.VelvaRix)
				t.append(((KspServiceProjectListBean.VelvaRix) l.getAdapter().getItem(i)).Title).append('|');
		return t.toString();
	}

	/** C: 需求 → 服务项目 lists everyone's services; a topic chip filters them (through a refresh), a second tap clears the filter; 服务 → 约见专家 searches. */
	@Test
	public void browseServices() {
		Ui.login("10001");
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		android.widget.ListView l = hub.getSupportFragmentManager().findFragmentById(R.id.fragment_firstpage).getView()
				.findViewById(R.id.listview);
		Ui.waitFor(hub, "战略咨询");
		Ui.waitUntil("all services", () -> titles(l).contains("企业战略诊断|"));
		java.util.Set<String> marketing = new java.util.TreeSet<>();
		for (Map<String, String> r : server.Store.rows("service"))
			if (java.util.List.of(r.get("TopicID").split(",")).contains("2"))
				marketing.add(r.get("Title"));
		Ui.tap(hub, "市场营销");
		Ui.waitUntil("only 市场营销's services: " + titles(l),
				() -> new java.util.TreeSet<>(java.util.List.of(titles(l).split("\\|"))).equals(marketing));
		String s = Ui.waitFor(hub, "品牌营销策划");
		assertTrue(s, s.contains(who("10003") + "查看专家|品牌营销策划|1500|元/次 约3小时|线下服务|广东深圳|"));
		// a pull to refresh keeps the filter; the chip, tapped again, clears it
		l.setSelection(0);
		View chip = Ui.withText(hub.getWindow().getDecorView(), "市场营销");
		Ui.drag((View) l.getParent(), 600);
		Ui.waitUntil("the topics and the list reloaded", () -> !Ui.shown(hub).contains("正在刷新")
				&& Ui.withText(hub.getWindow().getDecorView(), "市场营销") != chip);
		Ui.tap(hub, "市场营销");
		Ui.waitUntil("all services again", () -> titles(l).contains("企业战略诊断|"));

		// 服务 → 约见专家 searches them by keyword
		Ui.tap(hub, "服务");
		android.view.View tab = hub.getSupportFragmentManager().findFragmentById(R.id.fragment_service).getView();
		((android.widget.EditText) tab.findViewById(R.id.indicator_search_edit)).setText("架构");
		tab.findViewById(R.id.indicator_search_btn).performClick();
		android.widget.ListView found = tab.findViewById(R.id.listview);
		Ui.waitUntil("the services about 架构: " + titles(found), () -> titles(found).equals("技术架构咨询|"));
	}

	/** D: 需求 → 服务项目 → a service's detail → 立即预约 → 微信支付: unpaid until WeChat's notice, then paid. */
	@Test
	public void bookService() throws Exception {
		Ui.login("10001");
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		reveal(hub, "品牌营销策划");
		Ui.tap(hub, "品牌营销策划");
		ServiceRequireDetailActivity detail = Ui.next(hub);
		String s = Ui.waitFor(detail, "王强");
		assertTrue(s, s.contains("1500|元/次 约3小时|") && s.contains("广东-深圳|") && s.contains("线下服务|"));

		Ui.tap(detail, "立即预约");
		ServiceProjectPay pay = Ui.next(detail);
		assertTrue(Ui.shown(pay), Ui.shown(pay).contains("品牌营销策划|" + who("10003").replace('|', ' ').trim() + "|1500元/次|约3小时|"));
		Ui.tap(pay, "微信支付");
		s = Ui.waitFor(pay, "尚未支付");
		String order = s.replaceAll("(?s).*订单号：(\\d+).*", "$1");
		assertEquals("待支付", made("serviceorder", "OrderID", server.Store.get("serviceorder", order)).get("Status"));

		// WeChat's payment notice to the merchant server
		assertTrue(server.Calls.post("https://api.knowservice.example/Expert/ServiceProjectWechatNotify",
				"out_trade_no=" + order + "&result_code=SUCCESS&total_fee=150000").contains("SUCCESS"));
		Ui.tap(pay, "继续支付");
		Ui.waitFor(pay, "支付成功");
		assertEquals("已支付", server.Store.get("serviceorder", order).get("Status"));
	}

	/** Opens the picker that the editor started, lets pick run in it, and resumes the editor. */
	static void pick(org.robolectric.android.controller.ActivityController<ServiceEditActivity> c, int field, String... taps) {
		c.get().findViewById(field).performClick();
		org.robolectric.android.controller.ActivityController<android.app.Activity> pc = open(c.get());
		android.app.Activity p = pc.get();
		for (String t : taps) {
			if (p instanceof com.velvarix.know.utils.location.CountryActivity)
				reveal(p, t);
			else
				Ui.waitFor(p, t);
			Ui.tap(p, t);
		}
		Ui.waitUntil("the picker closed", p::isFinishing);
		android.content.Intent result = shadowOf(p).getResultIntent();
		if (result != null)
			shadowOf(c.get()).receiveResult(pc.getIntent(), shadowOf(p).getResultCode(), result);
		c.pause().resume();
	}

	/** B: 我提供的服务 → 添加约见服务: the form filled through its pickers is published, and the server holds it. */
	@Test
	public void addService() {
		Ui.login("10003");
		BiddingApplicationActivity1.isJBZL = BiddingApplicationActivity1.isFWZL = BiddingApplicationActivity1.isLXFS = true;
		ServiceActivity list = Robolectric.buildActivity(ServiceActivity.class).setup().get();
		Ui.tap(list, "添加约见服务");
		org.robolectric.android.controller.ActivityController<ServiceEditActivity> c = open(list);
		ServiceEditActivity e = c.get();
		((android.widget.EditText) e.findViewById(R.id.public_require_Title)).setText("新品发布会策划");
		pick(c, R.id.public_require_ServiceType, "线上");
		((android.widget.EditText) e.findViewById(R.id.public_require_Price)).setText("600");
		pick(c, R.id.public_require_LocationID, "中国", "浙江", "杭州");
		pick(c, R.id.public_require_Industry, "战略咨询", "市场营销", "确定");
		((android.widget.EditText) e.findViewById(R.id.public_require_Desc)).setText("从定位到发布的全流程。");
		pick(c, R.id.textview_fssc, "1.5小时");
		String s = Ui.shown(e);
		assertTrue(s, s.contains("线上|") && s.contains("浙江杭州|") && s.contains("1.5小时|"));
		Ui.tap(e, "发布服务");
		Ui.waitForToast("发布服务成功");
		c.pause().stop().destroy();
		Map<String, String> row = made("service", "ProjectID", server.Store.find("service", "Title", "新品发布会策划"));
		assertEquals("10003|600|1.5|1|1015|从定位到发布的全流程。", String.join("|", row.get("UID"), row.get("Price"),
				row.get("Duration"), row.get("IsOnline"), row.get("LocationID"), row.get("Desc")));
		assertEquals(java.util.Set.of("1", "2"), java.util.Set.of(row.get("TopicID").split(",")));
	}

	/** B, editing: 编辑 on a row prefills the form; the changed price is saved and the service stays online. */
	@Test
	public void editService() {
		Ui.login("10003");
		BiddingApplicationActivity1.isJBZL = BiddingApplicationActivity1.isFWZL = BiddingApplicationActivity1.isLXFS = true;
		Map<String, String> mine = made("service", "ProjectID", server.Store.add("service", Map.of("UID", "10003", "Title", "渠道拓展辅导", "Desc", "<p>渠道</p>",
				"Price", "800", "Duration", "2", "ServiceType", "线上服务", "LocationID", "1034", "TopicID", "2", "IsOnline", "1",
				"AddTime", "2024-01-02 00:00:00")));
		ServiceActivity list = Robolectric.buildActivity(ServiceActivity.class).setup().get();
		com.velvarix.know.utils.App.getCache(list).put("SelectType", "线下"); // left from an earlier form
		Ui.waitFor(list, "渠道拓展辅导");
		Ui.tap(list, "渠道拓展辅导");
		Ui.tapPopup("编辑");
		org.robolectric.android.controller.ActivityController<ServiceEditActivity> c = open(list);
		String s = Ui.waitFor(c.get(), "渠道拓展辅导");
		assertTrue(s, s.startsWith("编辑约见服务|") && s.contains("线上服务|") && s.contains("800|") && s.contains("广东深圳|")
				&& s.contains("市场营销|") && s.contains("2小时|"));
		pick(c, R.id.textview_fssc, "2小时");
		assertTrue(Ui.shown(c.get()).contains("线上服务|"));
		((android.widget.EditText) c.get().findViewById(R.id.public_require_Price)).setText("900");
		Ui.tap(c.get(), "发布服务");
		Ui.waitForToast("编辑服务成功");
		c.pause().stop().destroy();
		assertEquals("900|1|1034|2", String.join("|", mine.get("Price"), mine.get("IsOnline"), mine.get("LocationID"), mine.get("TopicID")));
	}

	/** The service form's checks, in order: each field in turn, a price that isn't a whole number above 0. */
	@Test
	public void editorChecks() {
		Ui.login("10003");
		BiddingApplicationActivity1.isJBZL = BiddingApplicationActivity1.isFWZL = BiddingApplicationActivity1.isLXFS = true;
		org.robolectric.android.controller.ActivityController<ServiceEditActivity> c = Robolectric.buildActivity(ServiceEditActivity.class).setup();
		ServiceEditActivity e = c.get();
		Object[][] steps = { { "服务标题不能为空!", 0, null }, { "请选择约见方式!", R.id.public_require_Title, "标题" },
				{ "请输入费用!", R.id.public_require_ServiceType, "线上" }, { "费用必须大于0的整数!", R.id.public_require_Price, "12.5" },
				{ "费用必须大于0整数!", R.id.public_require_Price, "0" }, { "费用必须大于0整数!", R.id.public_require_Price, "00" },
				{ "请选择所在地区!", R.id.public_require_Price, "100" },
				{ "请选择主题!", R.id.public_require_LocationID, "上海" }, { "服务描述不能为空!", R.id.public_require_Industry, "战略咨询" },
				{ "服务时长不能为空!", R.id.public_require_Desc, "描述" } };
		for (Object[] step : steps) {
			if (step[2] != null)
				((android.widget.TextView) e.findViewById((Integer) step[1])).setText((String) step[2]);
			org.robolectric.shadows.ShadowToast.reset();
			Ui.tap(e, "发布服务");
			Ui.waitForToast((String) step[0]);
		}
		c.pause().stop().destroy();
	}

	/** B: 联系方式 folds the contact fields away and opens them again. */
	@Test
	public void editorContactFolds() {
		Ui.login("10003");
		BiddingApplicationActivity1.isJBZL = BiddingApplicationActivity1.isFWZL = BiddingApplicationActivity1.isLXFS = true;
		ActivityController<ServiceEditActivity> c = Robolectric.buildActivity(ServiceEditActivity.class).setup();
		View contact = c.get().findViewById(R.id.top_require);
		for (boolean shown : new boolean[] { true, false, true }) {
			Ui.tap(c.get(), "联系方式");
			assertEquals(shown, contact.isShown());
		}
		c.pause().stop().destroy();
	}

	/** B's gate, on opening the editor: basic profile, then service profile, then contact; each prompt leads to its screen. */
	@Test
	public void editorGate() {
		Map<String, String> u = server.Store.add("user", Map.of("UserName", "新用户", "Password", "123456"));
		Ui.login(u.get("UID"));
		BiddingApplicationActivity1.isJBZL = BiddingApplicationActivity1.isFWZL = BiddingApplicationActivity1.isLXFS = false;
		org.robolectric.android.controller.ActivityController<ServiceEditActivity> c = Robolectric.buildActivity(ServiceEditActivity.class).setup();
		String[][] steps = { { "完善基本资料", "person.PersonDetailActivity" }, { "完善服务资料", "person.PersonDetailFwActivity" },
				{ "完善联系方式", "person.ContactActivity" } };
		for (String[] step : steps) {
			Ui.tapPopup(step[0]);
			assertEquals("com.velvarix.know." + step[1], Ui.started(c.get()));
			// what the user then fills in there
			if (step[0].equals("完善基本资料"))
				u.putAll(Map.of("CompanyName", "新公司", "DutyName", "顾问", "LocationID", "101"));
			else if (step[0].equals("完善服务资料"))
				made("ksp", "UID", server.Store.add("ksp", Map.of("UID", u.get("UID"), "IndustryID", "1", "FunctionID", "1")));
			else
				made("contact", "UID", server.Store.add("contact", Map.of("UID", u.get("UID"), "Mobile", "13900000000", "Wechat", "wx")));
			c.pause().resume();
		}
		Ui.waitUntil("the gate passed", () -> BiddingApplicationActivity1.isLXFS);
		assertFalse(c.get().isFinishing());
		c.pause().stop().destroy();
	}

	/** The expert's page, from a service of 需求 → 服务项目 (the publisher's name). */
	public static com.velvarix.know.search.activity.ServiceDetailActivity expertOf(String service, String name) {
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		reveal(hub, service);
		Ui.tap(hub, name);
		return Ui.next(hub);
	}

	/** K: an expert adds a certificate with a photo taken with the camera; it shows in the list and on the expert's page, where a tap shows it full screen; a tap on the photo closes it. */
	@Test
	public void certificatePhoto() throws Exception {
		String uid = made("user", "UID", server.Store.add("user", Map.of("UserName", "证书专家", "Password", "123456",
				"CompanyName", "证书公司", "DutyName", "顾问", "LocationID", "101"))).get("UID");
		made("ksp", "UID", server.Store.add("ksp", Map.of("UID", uid, "IndustryID", "1", "FunctionID", "1")));
		made("service", "UID", server.Store.add("service", Map.of("UID", uid, "Title", "证书专家的服务", "Desc", "<p>证</p>", "Price", "100",
				"Duration", "1", "ServiceType", "线上服务", "LocationID", "101", "TopicID", "1", "IsOnline", "1", "AddTime", server.Store.now())));
		made("honor", "UID", Map.of("UID", uid));
		Ui.login(uid);
		ActivityController<com.velvarix.know.person.service.MyHonorActivity> list =
				Robolectric.buildActivity(com.velvarix.know.person.service.MyHonorActivity.class).setup();
		Activity add = com.velvarix.know.person.service.HonorTest.add(list.get(), "品牌策划师").get();
		((EditText) add.findViewById(R.id.add_honner_three)).setText("证书");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		add.findViewById(R.id.add_honner_img).performClick();
		Ui.tapPopup("拍照");
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
				new java.io.FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		Ui.tap(add, "保存");
		Ui.waitForToast("增加证书成功!");
		list.pause().resume();
		Ui.waitFor(list.get(), "品牌策划师");
		Ui.waitUntil("the photo in the list", () -> photo(list.get().findViewById(R.id.my_honner_img)));
		Ui.login("10001");
		com.velvarix.know.search.activity.ServiceDetailActivity expert = expertOf("证书专家的服务", "证书专家");
		Ui.waitUntil("the photo on the expert's page", () -> photo(expert.findViewById(R.id.service_honner_img)));
		expert.findViewById(R.id.service_honner_img).performClick();
		PhotoActivity photo = Ui.next(expert);
		Ui.waitUntil("the photo full screen", () -> photo(photo.findViewById(R.id.iv_photo)));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		photo.findViewById(R.id.iv_photo).performClick();
		assertTrue(photo.isFinishing());
	}

	/** Whether the image view shows the 40 x 30 photo. */
	static boolean photo(View v) {
		android.graphics.drawable.Drawable d = ((ImageView) v).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 40;
	}
}
