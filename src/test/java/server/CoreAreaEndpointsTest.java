package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static server.Calls.enc;
import static server.Calls.rows;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The core area's endpoints: their refusals, the key each caller gets its reply in, red dots and paging. */
public class CoreAreaEndpointsTest {
	@BeforeClass
	public static void up() {
		Server.start();
	}

	/** POSTs to url (query in the url) with the body pairs k, v, ... each value encrypted in the default key. */
	static String post(String url, String... kv) throws Exception {
		return Calls.post(url, Calls.form(Aes.DEFAULT, kv));
	}

	static Object first(String reply, String field) {
		return rows(reply, Aes.DEFAULT).get(0).get(field);
	}

	@Test
	public void accountRequestsAreCheckedAgainstTheStore() throws Exception {
		String u = "http://api.service.example/";
		assertEquals("False", first(post(u + "basic/SendSMS", "Mobile", "2380000000"), "Result"));
		assertEquals("该邮箱已被注册", first(post(u + "user/Register", "Email", "li@example.com", "UserName", "李四",
				"Mobile", "13900000061", "Password", "123456"), "Msg"));
		assertEquals("该手机号已被注册", first(post(u + "user/Register", "Email", "li4@example.com", "UserName", "李四",
				"Mobile", "13800000002", "Password", "123456"), "Msg"));
		assertEquals("密码至少6位", first(post(u + "user/Register", "Email", "li4@example.com", "UserName", "李四",
				"Mobile", "13900000061", "Password", "12345"), "Msg"));
		assertNull(Store.find("user", "LoginName", "li4@example.com"));
		assertEquals("该手机号未注册", first(post(u + "user/ChangePassword", "Mobile", "13900000062", "Password", "123456"), "Msg"));
		assertEquals("密码至少6位", first(post(u + "user/ChangePassword", "Mobile", "13800000003", "Password", "123"), "Msg"));
		assertEquals("123456", Store.user("10003").get("Password"));
		assertEquals("该邮箱未注册", first(post(u + "user/GetPassword", "Email", ""), "Msg"));
		// basic info: company, duty and a known place
		assertEquals("True", first(post(u + "user/CheckBasicInfo", "UID", "10001"), "Result"));
		Map<String, String> bare = Store.add("user", Map.of("LoginName", "bare@example.com", "CompanyName", "某公司", "DutyName", "经理"));
		assertEquals("False", first(post(u + "user/CheckBasicInfo", "UID", bare.get("UID")), "Result"));
	}

	@Test
	public void answersEachCallerInItsKey() throws Exception {
		// KspIsExist: a service profile (table ksp) or not; ServiceDetailActivity1's host gets AES_KEY_PLACEHOLDER
		assertEquals("True", first(post("http://api.host.example/know/KspIsExist", "UID", "10001"), "Result"));
		assertEquals("False", first(post("http://api.service.example/know/KspIsExist?UID=" + enc("10004", Aes.DEFAULT)), "Result"));
		assertEquals("True", rows(post("http://api.appserver.example/know/KspIsExist", "UID", "10002"), "AES_KEY_PLACEHOLDER")
				.get(0).get("Result"));
		// GetContact: by host, by where UID came, by the key UID came in
		String q = "?UID=" + enc("10001", Aes.DEFAULT);
		assertEquals("zhangwei_it", rows(post("http://api.service.example/user/v2/GetContact" + q), Aes.DEFAULT).get(0).get("Wechat"));
		assertEquals("True", rows(post("http://api.service.example/user/v2/GetContact", "UID", "10001"), "YOUR_AES_KEY").get(0).get("IsComplete"));
		assertEquals("13800000001", rows(post("http://api.portal.example/user/v2/GetContact" + q), "REPLACE_WITH_AES_KEY").get(0).get("Mobile"));
		assertEquals("zhang@example.com", rows(post("http://api.service.example/user/v2/GetContact?UID="
				+ enc("10001", "AES_KEY_PLACEHOLDER")), "AES_KEY_PLACEHOLDER").get(0).get("Email"));
		assertTrue(rows(post("http://api.service.example/user/v2/GetContact" + "?UID=" + enc("10003", Aes.DEFAULT)), Aes.DEFAULT).isEmpty());
	}

	@Test
	public void redDotsAndPages() throws Exception {
		String before = counts("10002");
		Map<String, String> invite = Store.add("reddot", Map.of("UID", "10002", "Role", "1", "Type", "4", "ReqID", "3"));
		try {
			List<Map<String, Object>> dots = rows(post("http://api.knowservice.example/know/PushRedDotGet?UID=" + enc("10002", Aes.DEFAULT)
					+ "&Role=" + enc("1", Aes.DEFAULT) + "&Type=" + enc("4", Aes.DEFAULT)), Aes.DEFAULT);
			assertTrue(dots.contains(Map.of("ReqID", "3")));
			String[] b = before.split("\\|"), a = counts("10002").split("\\|");
			assertEquals("1|0|0|1|0", (Integer.parseInt(a[0]) - Integer.parseInt(b[0])) + "|" + (Integer.parseInt(a[1]) - Integer.parseInt(b[1])) + "|"
					+ (Integer.parseInt(a[2]) - Integer.parseInt(b[2])) + "|" + (Integer.parseInt(a[3]) - Integer.parseInt(b[3])) + "|"
					+ (Integer.parseInt(a[4]) - Integer.parseInt(b[4])));
		} finally {
			Store.remove("reddot", "ID", invite.get("ID"));
		}
		assertEquals(Store.where("blog", "IsElite", "1").size(),
				rows(post("http://api.sample-host.example/basic/GetEliteBlogList", "PageIndex", "1"), Aes.DEFAULT).size());
		assertTrue(rows(post("http://api.sample-host.example/basic/GetEliteBlogList", "PageIndex", "2"), Aes.DEFAULT).isEmpty());
		assertTrue(rows(post("http://api.service.example/user/FindUserEmail", "UserName", "张伟", "PageIndex", "2"), Aes.DEFAULT).isEmpty());
	}

	/** PushRedDotGetAll's All|Ksp|Ksb|Invite|Credit for a user. */
	private static String counts(String uid) throws Exception {
		Map<String, Object> all = rows(post("http://api.app.example/know/PushRedDotGetAll", "UID", uid), Aes.DEFAULT).get(0);
		return all.get("All") + "|" + all.get("Ksp") + "|" + all.get("Ksb") + "|" + all.get("Invite") + "|" + all.get("Credit");
	}
}
