package server;

import static org.junit.Assert.assertEquals;
import static server.Calls.enc;
import static server.Calls.rows;
import static server.CoreAreaEndpointsTest.post;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The "me" area's endpoints: the key each caller is answered in, the checks of money and contact, states. */
public class PersonEndpointsTest {
	@BeforeClass
	public static void up() {
		Server.start();
	}

	static Object first(String reply, String key, String field) {
		return rows(reply, key).get(0).get(field);
	}

	@Test
	public void basicInfoAnswersInTheCallersKey() throws Exception {
		String[][] callers = { { "http://api.service.example/", "AES_KEY_PLACEHOLDER", "AES_KEY_PLACEHOLDER" },
				{ "http://api.sample.example/", "PLACEHOLDER_AES_KEY_0123456789AB", "PLACEHOLDER_AES_KEY_0123456789AB" },
				{ "http://api.service.example/", Aes.DEFAULT, "YOUR_AES_KEY" }, { "http://api.expertsite.example/", Aes.DEFAULT, Aes.DEFAULT },
				{ "http://api.sample-host.example/", Aes.DEFAULT, "YOUR_AES_KEY_HERE" } };
		for (String[] c : callers) {
			String reply = post(c[0] + "user/GetBasicInfo?UID=" + enc("10001", c[1]));
			assertEquals(c[0] + c[1], "张伟", first(reply, c[2], "UserName"));
			assertEquals("杭州", first(reply, c[2], "City"));
			assertEquals("111", first(reply, c[2], "ProvinceID"));
		}
		assertEquals("103", first(post("http://api.service.example/user/GetBasicInfo?UID=" + enc("10002", "AES_KEY_PLACEHOLDER")),
				"AES_KEY_PLACEHOLDER", "CityID"));
	}

	@Test
	public void withdrawalsAreChecked() throws Exception {
		String u = "http://api.sample.example/user/GetMoney";
		BigDecimal before = PersonEndpoints.balance("10002");
		String[][] refused = { { "1", "6225880112345678", "9999" }, { "99", "6225880112345678", "1" },
				{ "1", "62258801", "1" }, { "1", "6225880112345678", "0" }, { "1", "6225880112345678", "1.234" },
				{ "1", "6225880112345678", "-1" }, { "1", "6225880112345678", "壹" } };
		String[] msgs = { "余额不足", "请选择开户银行", "银行卡号不正确", "提现金额不正确", "提现金额不正确", "提现金额不正确", "提现金额不正确" };
		for (int i = 0; i < refused.length; i++) {
			String reply = post(u, "UID", "10002", "BankID", refused[i][0], "CardNumber", refused[i][1], "Money", refused[i][2]);
			assertEquals(false, first(reply, Aes.DEFAULT, "Result"));
			assertEquals(msgs[i], first(reply, Aes.DEFAULT, "Msg"));
		}
		assertEquals(before, PersonEndpoints.balance("10002"));
		assertEquals(true, first(post(u, "UID", "10002", "BankID", "1", "CardNumber", "6225880112345678", "Money", "0.9"), Aes.DEFAULT, "Result"));
		assertEquals(before.subtract(new BigDecimal("0.9")), PersonEndpoints.balance("10002"));
		List<Map<String, Object>> log = rows(post("https://api.appservice.example/know/GetTradeLog", "UID", "10002", "Type", "1"), Aes.DEFAULT);
		assertEquals("提现", log.get(0).get("ReqTitle"));
		assertEquals("0.9", log.get(0).get("Fee"));
		List<Map<String, String>> mine = Store.where("trade", "UID", "10002");
		Store.remove("trade", "ID", mine.get(mine.size() - 1).get("ID"));
	}

	@Test
	public void contactAndServiceProfileAreChecked() throws Exception {
		String u = "http://api.service.example/user/v2/EditContact";
		assertEquals("电话号码格式不正确", first(post(u, "UID", "10003", "Mobile", "2380000000", "Wechat", "w"), "AES_KEY_PLACEHOLDER", "Msg"));
		assertEquals("微信号不能为空", first(post(u, "UID", "10003", "Mobile", "13800000003", "Wechat", " "), "AES_KEY_PLACEHOLDER", "Msg"));
		String k = "http://api.host.example/Know/v2/KspServiceEdit";
		String fresh = Store.add("user", Map.of("UserName", "新用户")).get("UID");
		assertEquals("行业类别不能为空", first(post(k, "UID", fresh, "Industry", "", "FunctionKeyword", "a", "IndustryYear", "3"), Aes.DEFAULT, "Msg"));
		Store.remove("user", "UID", fresh);
		assertEquals("优势标签不能为空", first(post(k, "UID", "10003", "Industry", "7", "FunctionKeyword", "", "IndustryYear", "3"), Aes.DEFAULT, "Msg"));
		assertEquals("从业经验不正确", first(post(k, "UID", "10003", "Industry", "7", "FunctionKeyword", "a", "IndustryYear", "三"), Aes.DEFAULT, "Msg"));
		Map<String, Object> p = rows(post("http://api.portal.example/know/v2/KspServiceGet?UID=" + enc("10003", Aes.DEFAULT)), "REPLACE_WITH_AES_KEY").get(0);
		assertEquals(Store.get("ksp", "10003").get("IndustryYear"), p.get("WorkYear"));
		assertEquals("零售/消费品,文化传媒", p.get("IndustryName"));
	}

	@Test
	public void requirementStatesAndEvaluationSides() throws Exception {
		String u = "http://api.service.example/know/KsbReqList?UID=" + enc("10003", "YOUR_AES_KEY") + "&Type=";
		assertEquals("服务完成", first(post(u + enc("30", "YOUR_AES_KEY")), "YOUR_AES_KEY", "Status"));
		assertEquals("6", first(post(u + enc("30", "YOUR_AES_KEY")), "YOUR_AES_KEY", "ReqID"));
		assertEquals("3", first(post(u + enc("10", "YOUR_AES_KEY")), "YOUR_AES_KEY", "ReqID"));
		assertEquals(0, rows(post(u + enc("20", "YOUR_AES_KEY")), "YOUR_AES_KEY").size());

		String c = "http://api.service.example/know/v2/";
		String q = "?UID=" + enc("10003", "YOUR_AES_KEY") + "&Type=";
		assertEquals(0, rows(post(c + "CreditReceive" + q + enc("0", "YOUR_AES_KEY")), "YOUR_AES_KEY").size());
		assertEquals("10001", first(post(c + "CreditReceive" + q + enc("1", "YOUR_AES_KEY")), "YOUR_AES_KEY", "UID"));
		assertEquals("10001", first(post(c + "CreditSend" + q + enc("1", "YOUR_AES_KEY")), "YOUR_AES_KEY", "UID"));
		assertEquals(0, rows(post(c + "CreditSend" + q + enc("0", "YOUR_AES_KEY")), "YOUR_AES_KEY").size());
		assertEquals("方案专业，沟通顺畅。", ((String) first(post("http://api.sample-host.example/know/v2/CreditReceive", "UID", "10001", "Type", "0"),
				"YOUR_AES_KEY", "Content")).replaceAll("<[^>]+>", ""));
	}
}
