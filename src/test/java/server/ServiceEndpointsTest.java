package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static server.Calls.enc;
import static server.Calls.rows;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The service area's endpoints: what they refuse, what WeChat's notice changes, the key each caller reads. */
public class ServiceEndpointsTest {
	@BeforeClass
	public static void up() {
		Server.start();
	}

	/** Posts the values (each encrypted in the default key) as the form body; the reply as sent. */
	private static String post(String url, String... kv) throws Exception {
		return Calls.post(url, Calls.form(Aes.DEFAULT, kv));
	}

	/** "Result|Msg" of a reply in the default key. */
	private static String result(String reply) {
		Map<?, ?> row = rows(reply, Aes.DEFAULT).get(0);
		return row.get("Result") + "|" + row.get("Msg");
	}

	private static String edit(String... kv) throws Exception {
		return result(post("http://api.service.example/Expert/ServiceProjectEdit", kv));
	}

	@Test
	public void serviceEditRefusesBadFormsAndOthersServices() throws Exception {
		String[] ok = { "UID", "10001", "Title", "规则测试服务", "Desc", "d", "Price", "+300.", "Duration", "1.5", "IsOnline", "0",
				"LocationID", "101", "TopicID", "1,3" };
		assertEquals("False|费用必须大于0的整数", edit(with(ok, "Price", "12.5")));
		assertEquals("False|费用必须大于0的整数", edit(with(ok, "Price", "0")));
		assertEquals("False|请选择主题", edit(with(ok, "TopicID", "")));
		assertEquals("False|请选择所在地区", edit(with(ok, "LocationID", "")));
		assertEquals("False|请先登录", edit(with(ok, "UID", "0")));
		assertEquals("True|发布服务成功", edit(ok));
		Map<String, String> s = Store.find("service", "Title", "规则测试服务");
		assertEquals("300|0|线下服务|北京", s.get("Price") + "|" + s.get("IsOnline") + "|" + s.get("ServiceType") + "|"
				+ Store.place(s.get("LocationID"))[1]);
		assertEquals("False|只能编辑自己的服务", edit(with(with(ok, "ProjectID", s.get("ProjectID")), "UID", "10002")));
		assertEquals("False|该服务不存在", edit(with(ok, "ProjectID", "999999")));
		post("http://api.knowservice.example/know/KspServiceProjectDelete", "UID", "10002", "ProjectID", s.get("ProjectID"));
		assertEquals(s, Store.get("service", s.get("ProjectID")));
		Store.remove("service", "ProjectID", s.get("ProjectID"));
	}

	/** ok with name's value replaced (or added). */
	private static String[] with(String[] ok, String name, String value) {
		List<String> l = new java.util.ArrayList<>(List.of(ok));
		int i = l.indexOf(name);
		if (i < 0)
			l.addAll(List.of(name, value));
		else
			l.set(i + 1, value);
		return l.toArray(new String[0]);
	}

	@Test
	public void bidsAreRefusedOnOwnClosedOrAlreadyBidRequirements() throws Exception {
		String url = "http://api.service.example/Know/KspApply?LocationID=" + enc("101", Aes.DEFAULT);
		Map<String, String> q = Store.add("req", Map.ofEntries(Map.entry("UID", "10001"), Map.entry("Title", "竞标规则"),
				Map.entry("Price", "100"), Map.entry("LocationID", "101"), Map.entry("AddTime", Store.now()),
				Map.entry("EndTime", "2099-01-01 00:00:00"), Map.entry("IsOnline", "True"), Map.entry("SuccessfulBidderID", "0")));
		String id = q.get("ReqID");
		assertEquals("False|不能竞标自己发布的需求", result(post(url, "UID", "10001", "ReqID", id, "Reason", "r", "Duration", "1", "Price", "90")));
		assertEquals("False|请输入正确的服务费用", result(post(url, "UID", "10002", "ReqID", id, "Reason", "r", "Duration", "1", "Price", "")));
		assertEquals("True|竞标成功", result(post(url, "UID", "10002", "ReqID", id, "Reason", "r", "Duration", "1", "Price", "90")));
		assertEquals("False|您已提交竞标申请", result(post(url, "UID", "10002", "ReqID", id, "Reason", "r", "Duration", "1", "Price", "80")));
		q.put("SuccessfulBidderID", "10002");
		assertEquals("False|该需求已停止竞标", result(post(url, "UID", "10003", "ReqID", id, "Reason", "r", "Duration", "1", "Price", "90")));
		assertEquals(1, Store.where("bid", "ReqID", id).size());
		assertEquals("10001", Store.find("reddot", "ReqID", id).get("UID"));
		Store.remove("reddot", "ReqID", id);
		Store.remove("bid", "ReqID", id);
		Store.remove("req", "ReqID", id);
	}

	@Test
	public void onlyWechatsNoticeForTheFullPricePaysAnOrder() throws Exception {
		assertEquals("False|不能预约自己的服务", result(post("https://api.knowservice.example/Expert/ServiceProjectWechat",
				"UID", "10002", "ProjectID", "1")));
		Map<?, ?> order = rows(post("https://api.knowservice.example/Expert/ServiceProjectWechat", "UID", "10003", "ProjectID", "1"),
				Aes.DEFAULT).get(0);
		String id = (String) order.get("OrderID"), check = "https://api.knowservice.example/Expert/ServiceProjectWechatResult";
		assertEquals("False|尚未支付", result(post(check, "UID", "10003", "OrderID", id)));
		String notice = "https://api.knowservice.example/Expert/ServiceProjectWechatNotify";
		assertEquals("<xml><return_code><![CDATA[FAIL]]></return_code></xml>", Calls.post(notice, "out_trade_no=" + id + "&result_code=SUCCESS&total_fee=100"));
		assertEquals("<xml><return_code><![CDATA[FAIL]]></return_code></xml>", Calls.post(notice, "out_trade_no=" + id + "&result_code=FAIL&total_fee=200000"));
		assertEquals("False|尚未支付", result(post(check, "UID", "10003", "OrderID", id)));
		assertEquals("<xml><return_code><![CDATA[SUCCESS]]></return_code></xml>", Calls.post(notice, "out_trade_no=" + id + "&result_code=SUCCESS&total_fee=200000"));
		assertEquals("True|支付成功", result(post(check, "UID", "10003", "OrderID", id)));
		assertEquals("False|订单不存在", result(post(check, "UID", "10001", "OrderID", id)));
		// the expert can't drop it from the buyer's list; the buyer can, once
		String del = "http://api.expert-service.example/Expert/DeleteBuyerOrder";
		assertEquals("False|只能删除自己购买的订单", result(post(del, "UID", "10002", "OrderID", id)));
		assertEquals("True|删除成功", result(post(del, "UID", "10003", "OrderID", id)));
		assertEquals("False|只能删除自己购买的订单", result(post(del, "UID", "10003", "OrderID", id)));
		assertEquals(1, rows(post("http://api.expert-service.example/Expert/GetExpertOrderList", "UID", "10002", "PageIndex", "1"),
				Aes.DEFAULT).stream().filter(r -> id.equals(r.get("OrderID"))).count());
		Store.remove("serviceorder", "OrderID", id);
	}

	@Test
	public void eachCallerOfAPathReadsTheReplyInItsOwnKey() throws Exception {
		String k32 = "YOUR_AES_KEY_PLACEHOLDER_32BYTES";
		String mine = Calls.post("http://api.expertsite.example/Expert/GetServiceProjectList?UID="
				+ enc("10002", k32), "");
		assertNull(Aes.decrypt(mine, Aes.DEFAULT));
		assertEquals("10002", rows(mine, k32).get(0).get("UID"));
		String detail = Calls.post("http://api.expertsite.example/Expert/GetServiceProjectDetail?ProjectID="
				+ enc("2", Aes.DEFAULT), "");
		assertEquals("王强", rows(detail, "AES_KEY_PLACEHOLDER").get(0).get("UserName"));
		assertEquals("市场营销", rows(post("http://api.app.example/Expert/GetServiceProjectDetail", "ProjectID", "2"), Aes.DEFAULT)
				.get(0).get("TopicName"));
	}
}
