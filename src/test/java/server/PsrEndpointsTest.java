package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.velvarix.know.person.Deals;

/** The rules behind the psr screens: choosing and paying a provider, the progress steps, the order and rating checks. */
public class PsrEndpointsTest {
	@BeforeClass
	public static void up() {
		Server.start();
	}

	/** The rows path answers to the form kv (each value in the default key), opened with key. */
	static List<Map<String, Object>> call(String path, String key, String... kv) throws Exception {
		return Calls.rows(Calls.post("https://api.knowservice.example/" + path, Calls.form(Aes.DEFAULT, kv)), key);
	}

	static String msg(String path, String key, String... kv) throws Exception {
		Map<String, Object> r = call(path, key, kv).get(0);
		return r.get("Result") + " " + r.get("Msg");
	}

	static String bidOf(Map<String, String> q, String uid) {
		for (Map<String, String> b : Store.where("bid", "ReqID", q.get("ReqID")))
			if (b.get("UID").equals(uid))
				return b.get("ID");
		return null;
	}

	/** The Status of each step, e.g. "-1 0 1 1". */
	static String steps(String path, String key, String uid, Map<String, String> q) throws Exception {
		List<String> s = new ArrayList<>();
		for (Map<String, Object> r : call(path, key, "UID", uid, "ReqID", q.get("ReqID")))
			s.add((String) r.get("Status"));
		return String.join(" ", s);
	}

	@Test
	public void onlyThePublisherChoosesOneWaitingBidderAndPaysItsFullPrice() throws Exception {
		String a = Deals.user("规则甲"), b = Deals.user("规则乙"), c = Deals.user("规则丙");
		Map<String, String> q = Deals.req(a, "规则", b, c);
		String id = q.get("ReqID"), bid2 = bidOf(q, b), bid3 = bidOf(q, c);
		assertEquals("False 只能为自己的需求选择服务方", msg("know/KsbSetKspInit", Aes.DEFAULT, "UID", b, "ReqID", id, "ApcID", bid2));
		assertEquals("True ", msg("know/KsbSetKspInit", Aes.DEFAULT, "UID", a, "ReqID", id, "ApcID", bid2));
		Deals.balance(a, "799.5");
		assertEquals("False 余额不足，请充值或选择微信支付", msg("know/KsbSetKspByBalance", Aes.DEFAULT, "UID", a, "ReqID", id, "ApcID", bid2));

		String order = (String) call("know/KsbSetKspByWechat", Aes.DEFAULT, "UID", a, "ReqID", id, "ApcID", bid3).get(0).get("OrderID");
		String notice = "https://api.knowservice.example/know/KsbSetKspByWechatNotify";
		assertTrue(Calls.post(notice, "out_trade_no=" + order + "&result_code=SUCCESS&total_fee=100").contains("FAIL"));
		assertEquals("False 尚未支付", msg("know/KsbSetKspByWechatResult", Aes.DEFAULT, "UID", a, "OrderID", order));
		assertEquals("False 订单不存在", msg("know/KsbSetKspByWechatResult", Aes.DEFAULT, "UID", b, "OrderID", order));
		assertTrue(Calls.post(notice, "out_trade_no=" + order + "&result_code=SUCCESS&total_fee=70000").contains("SUCCESS"));
		assertEquals("True 支付成功", msg("know/KsbSetKspByWechatResult", Aes.DEFAULT, "UID", a, "OrderID", order));
		assertEquals(c, q.get("SuccessfulBidderID"));
		assertEquals(0, PersonEndpoints.balance(a).compareTo(new java.math.BigDecimal("799.5")));

		assertEquals("False 该需求已选择服务方", msg("know/KsbSetKspInit", Aes.DEFAULT, "UID", a, "ReqID", id, "ApcID", bid2));
		assertEquals("False 竞标已有结果，不能取消", msg("know/KspApplyCancel", Aes.DEFAULT, "UID", b, "ReqID", id));
		List<Map<String, Object>> chosen = call("know/KsbCompetitor", Aes.DEFAULT, "UID", a, "ReqID", id, "Type", "1");
		assertEquals(1, chosen.size());
		assertEquals(c, chosen.get(0).get("UID"));
		assertTrue(call("know/KsbCompetitor", Aes.DEFAULT, "UID", b, "ReqID", id, "Type", "").isEmpty());
	}

	@Test
	public void theProgressStepsFollowTheRequirement() throws Exception {
		String a = Deals.user("规则甲"), b = Deals.user("规则乙"), c = Deals.user("规则丙");
		Map<String, String> q = Deals.req(a, "规则", b, c);
		String id = q.get("ReqID");
		assertEquals("-1 0 1 1 1 1 1", steps("know/KsbReqDetail", "YOUR_AES_KEY", a, q));
		assertEquals("0 1 1 1 1 1", steps("know/KspReqDetail", Aes.DEFAULT, b, q));
		assertEquals("", steps("know/KspReqDetail", Aes.DEFAULT, a, q));

		Deals.balance(a, "800");
		assertEquals("True 支付成功", msg("know/KsbSetKspByBalance", Aes.DEFAULT, "UID", a, "ReqID", id, "ApcID", bidOf(q, b)));
		assertEquals(0, PersonEndpoints.balance(a).signum());
		assertEquals("-1 -1 0 1 1 1 1", steps("know/KsbReqDetail", "YOUR_AES_KEY", a, q));
		assertEquals(1, Store.where("reddot", "ReqID", id).stream().filter(d -> d.get("UID").equals(c)).count());
		assertEquals("-1 0 1 1 1 1", steps("know/KspReqDetail", Aes.DEFAULT, b, q));
		assertTrue(Store.where("reddot", "ReqID", id).stream().noneMatch(d -> d.get("UID").equals(b)));
		assertEquals("-1 1 1 1 1 1", steps("know/KspReqDetail", Aes.DEFAULT, c, q));

		assertEquals("True 服务订单提交成功", msg("know/KsbOrderEdit", "YOUR_AES_KEY", "UID", a, "ReqID", id, "Date", "2030-01-02", "Duration", "2", "Price", "500"));
		assertEquals("-1 -1 -1 -1 0 1 1", steps("know/KsbReqDetail", "YOUR_AES_KEY", a, q));
		assertEquals("-1 -1 -1 0 1 1", steps("know/KspReqDetail", Aes.DEFAULT, b, q));
		assertEquals("True 已确认服务完成", msg("know/KsbConfirmServiceEnd", "YOUR_AES_KEY", "UID", a, "ReqID", id));
		assertEquals("-1 -1 -1 -1 -1 0 1", steps("know/KsbReqDetail", "YOUR_AES_KEY", a, q));
		assertEquals("-1 -1 -1 -1 0 1", steps("know/KspReqDetail", Aes.DEFAULT, b, q));
		List<String> money = new ArrayList<>();
		for (Map<String, String> t : Store.where("trade", "ReqID", id))
			money.add(t.get("UID") + " " + t.get("TypeName") + " " + t.get("Fee"));
		assertEquals("[" + a + " 服务支出 800, " + b + " 服务收入 800]", money.toString());
		assertEquals("True 评价成功", msg("know/CreditEdit", "YOUR_AES_KEY", "FromUID", b, "ToUID", a, "ReqID", id, "Score", "3", "Content", "好"));
		assertEquals("-1 -1 -1 -1 -1 -1", steps("know/KspReqDetail", Aes.DEFAULT, b, q));
		assertEquals("-1 -1 -1 -1 -1 0 1", steps("know/KsbReqDetail", "YOUR_AES_KEY", a, q));
	}

	@Test
	public void theOrderAndTheRatingAreChecked() throws Exception {
		String a = Deals.user("规则甲"), b = Deals.user("规则乙"), c = Deals.user("规则丙");
		Map<String, String> q = Deals.req(a, "规则", b);
		String id = q.get("ReqID");
		String[] order = { "UID", a, "ReqID", id, "Date", "2030-01-02", "Duration", "2", "Price", "500" };
		assertEquals("False 请先选择服务方", msg("know/KsbOrderEdit", "YOUR_AES_KEY", order));
		q.put("SuccessfulBidderID", b);
		Store.where("bid", "ReqID", id).get(0).put("Status", "1");
		assertEquals("False 只能填写自己需求的服务订单", msg("know/KsbOrderEdit", "YOUR_AES_KEY", "UID", b, "ReqID", id, "Date", "2030-01-02", "Duration", "2", "Price", "500"));
		assertEquals("False 请选择正确的服务日期", msg("know/KsbOrderEdit", "YOUR_AES_KEY", "UID", a, "ReqID", id, "Date", "2030-02-30", "Duration", "2", "Price", "500"));
		assertEquals("False 请填写正确的服务时长", msg("know/KsbOrderEdit", "YOUR_AES_KEY", "UID", a, "ReqID", id, "Date", "2030-01-02", "Duration", "两", "Price", "500"));
		assertEquals("False 请填写正确的服务费用", msg("know/KsbOrderEdit", "YOUR_AES_KEY", "UID", a, "ReqID", id, "Date", "2030-01-02", "Duration", "2", "Price", "-5"));
		assertEquals("True 服务订单提交成功", msg("know/KsbOrderEdit", "YOUR_AES_KEY", order));
		assertEquals("500", call("know/KsbOrderInit", "YOUR_AES_KEY", "UID", a, "ReqID", id).get(0).get("Price"));
		assertTrue(call("know/KsbOrderView", "YOUR_AES_KEY", "UID", b, "ReqID", id).isEmpty());
		assertEquals("2030-01-02", call("know/KspOrder", "YOUR_AES_KEY", "UID", b, "ReqID", id).get(0).get("DateTime"));

		String[] rate = { "FromUID", a, "ToUID", b, "ReqID", id, "Score", "4", "Content", "不错" };
		assertEquals("False 服务完成后才能评价", msg("know/CreditEdit", "YOUR_AES_KEY", rate));
		assertEquals("True 已确认服务完成", msg("know/KsbConfirmServiceEnd", "YOUR_AES_KEY", "UID", a, "ReqID", id));
		assertEquals("False 服务已完成，不能修改服务订单", msg("know/KsbOrderEdit", "YOUR_AES_KEY", order));
		assertEquals("False 只能评价与您合作该需求的一方", msg("know/CreditEdit", "YOUR_AES_KEY", "FromUID", a, "ToUID", c, "ReqID", id, "Score", "4", "Content", "不错"));
		assertEquals("False 请选择评分", msg("know/CreditEdit", "YOUR_AES_KEY", "FromUID", a, "ToUID", b, "ReqID", id, "Score", "6", "Content", "不错"));
		assertTrue(call("know/CreditGet", Aes.DEFAULT, "FromUID", a, "ReqID", id).isEmpty());
		assertEquals("True 评价成功", msg("know/CreditEdit", "YOUR_AES_KEY", rate));
		Map<String, Object> mine = call("know/CreditGet", Aes.DEFAULT, "FromUID", a, "ReqID", id).get(0);
		assertEquals("4 不错 True", mine.get("Score") + " " + mine.get("Content") + " " + mine.get("IsAllowModify"));
		Store.find("credit", "ReqID", id).put("AddTime", "2020-01-01 00:00:00");
		assertEquals("False 评价已超过30天，不能修改", msg("know/CreditEdit", "YOUR_AES_KEY", rate));
	}

}
