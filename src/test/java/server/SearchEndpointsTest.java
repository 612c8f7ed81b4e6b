package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The search area's endpoints: who may change a mini-blog, how two users are related, reply keys, filters. */
public class SearchEndpointsTest {
	@BeforeClass
	public static void up() {
		Server.start();
	}

	/** POSTs the name/value pairs (each encrypted in key) to path and opens the reply in replyKey. */
	static List<Map<String, Object>> callIn(String key, String replyKey, String path, String... kv) throws Exception {
		return Calls.rows(Calls.post("http://api.service.example/" + path, Calls.form(key, kv)), replyKey);
	}

	static List<Map<String, Object>> call(String path, String... kv) throws Exception {
		return callIn(Aes.DEFAULT, Aes.DEFAULT, path, kv);
	}

	@Test
	public void onlyTheAuthorChangesAMiniBlog() throws Exception {
		assertEquals(false, call("user/MiniBlogPublish", "UID", "10001", "MiniBlogID", "0", "Content", " ", "CategoryID", "11").get(0).get("Result"));
		assertEquals(false, call("user/MiniBlogPublish", "UID", "10001", "MiniBlogID", "0", "Content", "x", "CategoryID", "").get(0).get("Result"));
		assertEquals(true, call("user/MiniBlogPublish", "UID", "10001", "MiniBlogID", "0", "Content", "规则测试", "CategoryID", "12").get(0).get("Result"));
		Map<String, String> m = Store.find("miniblog", "Content", "规则测试");
		String id = m.get("MiniBlogID");
		assertEquals("0", m.get("IsElite"));
		assertEquals(false, call("user/MiniBlogPublish", "UID", "10002", "MiniBlogID", id, "Content", "改", "CategoryID", "12").get(0).get("Result"));
		assertEquals(false, call("user/MiniBlogDelete", "UID", "10002", "MiniBlogID", id).get(0).get("Result"));
		assertEquals("规则测试", m.get("Content"));
		List<Map<String, Object>> mine = call("user/GetUserMiniBlog", "UID", "10001", "PageSize", "1", "PageIndex", "1");
		assertEquals(List.of(id, "求职面试", "职场"), List.of(mine.get(0).get("MiniBlogID"), mine.get(0).get("CategoryName"),
				mine.get(0).get("CategoryParentName")));
		assertEquals(true, call("user/MiniBlogDelete", "UID", "10001", "MiniBlogID", id).get(0).get("Result"));
		assertNull(Store.get("miniblog", id));
	}

	@Test
	public void relationsFollowTheBids() throws Exception {
		// a chain A - B - C - D of new users: B bid on A's requirement, C on B's, D on C's
		String[] u = new String[4];
		for (int i = 0; i < 4; i++)
			u[i] = Store.add("user", Map.of("UserName", "链" + i)).get("UID");
		for (int i = 0; i < 3; i++) {
			String req = Store.add("req", Map.of("UID", u[i], "Title", "链", "IsOnline", "False")).get("ReqID");
			Store.add("bid", Map.of("ReqID", req, "UID", u[i + 1]));
		}
		String lone = Store.add("user", Map.of("UserName", "独")).get("UID");
		assertEquals(Map.of("Name", "直接关系人", "Lev2", u[0], "Lev3", ""), call("user/GetConnection", "FromUID", u[0], "ToUID", u[1]).get(0));
		assertEquals(Map.of("Name", "间接关系人", "Lev2", u[1], "Lev3", ""), call("user/GetConnection", "FromUID", u[0], "ToUID", u[2]).get(0));
		assertEquals(Map.of("Name", "三级关系人", "Lev2", u[1], "Lev3", "链2"), call("user/GetConnection", "FromUID", u[0], "ToUID", u[3]).get(0));
		assertEquals(Map.of("Name", "无法通过中间人获得关系", "Lev2", "", "Lev3", ""), call("user/GetConnection", "FromUID", u[0], "ToUID", lone).get(0));
		// RequireDetailActivity1 sends and reads in "AES_KEY_PLACEHOLDER"
		assertEquals("直接关系人", callIn("AES_KEY_PLACEHOLDER", "AES_KEY_PLACEHOLDER", "user/GetConnection", "FromUID", u[1], "ToUID", u[2]).get(0).get("Name"));
		assertEquals(List.of(Map.of("UID", u[1], "UserName", "链1"), Map.of("UID", u[2], "UserName", "链2")),
				call("user/GetUserName", "UID", u[1] + "," + u[2] + ",0"));
	}

	@Test
	public void blogDetailAnswersInTheKeyOfItsCaller() throws Exception {
		String key = "AES_KEY_PLACEHOLDER_000000000000";
		assertEquals("从单体到微服务的三年", callIn(key, key, "user/GetUserBlogDetail", "BlogID", "1").get(0).get("Title"));
		assertEquals("张伟", call("user/GetUserBlogDetail", "BlogID", "1").get(0).get("UserName"));
		assertEquals(List.of(), call("user/GetUserBlogDetail", "BlogID", "999"));
	}

	@Test
	public void providersByKeyIndustryAndPage() throws Exception {
		assertEquals("李娜", call("know/GetKspList", "Key", "融资", "PageSize", "10", "PageIndex", "1").get(0).get("UserName"));
		assertEquals(List.of(), call("know/GetKspList", "Key", "融资", "IndustryID", "1", "PageSize", "10", "PageIndex", "1"));
		List<Map<String, Object>> second = call("know/GetKspList", "IndustryID", "2", "PageSize", "1", "PageIndex", "1");
		assertEquals("10002", second.get(0).get("UID"));
		assertEquals(List.of(), call("know/GetKspList", "IndustryID", "2", "PageSize", "1", "PageIndex", "2"));
		List<Map<String, Object>> finance = call("know/GetIndustryUsers", "Key", "金融", "PageSize", "10", "PageIndex", "1");
		assertEquals(List.of(Map.of("ID", "2", "Name", "金融", "Num", "1")), finance);
	}
}
