package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static server.Calls.enc;
import static server.Calls.post;
import static server.Calls.rows;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in server over HTTP and HTTPS, as the app reaches it (hosts file and trust store from the pom). */
public class ServerTest {
	@BeforeClass
	public static void up() {
		Server.start();
	}

	@Test
	public void opensValuesInLiteralKeysAndAnswersInTheCallersKey() throws Exception {
		List<Map<String, Object>> provinces = rows(post("http://api.service.example/basic/GetLocationList?ID="
				+ enc("1", "REPLACE_WITH_32_BYTE_SECRET_KEY!"), ""), Aes.DEFAULT);
		assertEquals(Store.where("location", "ParentID", "1").size(), provinces.size());
		assertEquals("北京", provinces.get(0).get("Name"));

		String title = Store.get("req", "2").get("Title");
		String knowhub = post("https://api.knowhub.example/know/GetReqDetail?ReqID=" + enc("2", "YOUR_AES_KEY_HERE"), "");
		assertNull(Aes.decrypt(knowhub, Aes.DEFAULT));
		assertEquals(title, rows(knowhub, "PLACEHOLDER_AES_KEY").get(0).get("Title"));
		String market = post("http://api.market.example/know/GetReqDetail?ReqID=" + enc("2", Aes.DEFAULT), "");
		assertEquals(title, rows(market, "YOUR_AES_KEY").get(0).get("Title"));
	}

	@Test
	public void getReqListPagesNewestFirst() throws Exception {
		Map<String, String> newest = Store.add("req", Map.of("UID", "10001", "Title", "最新需求", "Price", "100",
				"LocationID", "101", "AddTime", Store.now(), "EndTime", "2099-01-01 00:00:00", "IsOnline", "True"));
		try {
			List<Map<String, Object>> all = new ArrayList<>();
			for (int page = 1;; page++) {
				List<Map<String, Object>> rows = rows(post("https://api.appserver.example/know/GetReqList",
						"PageSize=" + enc("2", Aes.DEFAULT) + "&PageIndex=" + enc(String.valueOf(page), Aes.DEFAULT)), Aes.DEFAULT);
				assertTrue(rows.size() <= 2);
				if (rows.isEmpty())
					break;
				assertEquals(all.size(), (page - 1) * 2);
				all.addAll(rows);
			}
			assertEquals(newest.get("ReqID"), all.get(0).get("ReqID"));
			assertEquals("北京", all.get(0).get("ReqCity"));
			assertEquals(Store.where("req", "IsOnline", "True").size(), all.size());
			HashSet<Object> ids = new HashSet<>();
			for (int i = 0; i < all.size(); i++) {
				assertTrue(ids.add(all.get(i).get("ReqID")));
				if (i > 0) {
					String before = Store.get("req", (String) all.get(i - 1).get("ReqID")).get("AddTime");
					assertTrue(before.compareTo(Store.get("req", (String) all.get(i).get("ReqID")).get("AddTime")) >= 0);
				}
			}
		} finally {
			Store.remove("req", "ReqID", newest.get("ReqID"));
		}
	}
}
