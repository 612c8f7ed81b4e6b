package server;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The live rooms' server rules: who may join, edit and end a room, and when an order is paid. */
public class LiveroomEndpointsTest {
	@BeforeClass
	public static void up() {
		Server.start();
	}

	/** The first reply row of a Live/* call (values sent in the app's default key), as "Result:Msg". */
	private static String call(String path, String... kv) throws Exception {
		Map<String, Object> row = Calls.rows(post(path, Calls.form(Aes.DEFAULT, kv)), Aes.DEFAULT).get(0);
		return row.get("Result") + ":" + row.get("Msg");
	}

	private static String post(String path, String body) throws Exception {
		return Calls.post("http://api.liveroom.example/" + path, body);
	}

	@Test
	public void roomRules() throws Exception {
		String pub = Store.add("user", Map.of("UserName", "讲师")).get("UID"), u = Store.add("user", Map.of("UserName", "学员")).get("UID");
		String id = Store.add("live", Map.of("PublisherID", pub, "Title", "规则", "BeginDate", "2020-01-01 10:00", "Price", "1.5",
				"MaxUsers", "1", "Content", "", "IsEnd", "0")).get("LiveID");
		assertEquals("False:只能修改自己的讲堂", call("live/LiveEdit", "UID", u, "LiveID", id, "Title", "改", "BeginDate", "2030-01-01 10:00",
				"Price", "1", "MaxUsers", "5"));
		assertEquals("False:开始时间格式不正确", call("live/LiveEdit", "UID", pub, "Title", "新", "BeginDate", "明天", "Price", "0", "MaxUsers", "5"));
		assertEquals("False:您已加入该讲堂", call("Live/LiveWechat", "UID", pub, "LiveID", id));
		assertEquals("True:请完成支付", call("Live/LiveWechat", "UID", u, "LiveID", id));
		String order = Store.find("liveorder", "UID", u).get("OrderID");
		assertEquals("<xml><return_code><![CDATA[FAIL]]></return_code></xml>",
				post("Live/LiveWechatNotify", "out_trade_no=" + order + "&result_code=SUCCESS&total_fee=1"));
		assertEquals("False:支付未完成", call("Live/LiveWechatResult", "UID", u, "OrderID", order));
		post("Live/LiveWechatNotify", "out_trade_no=" + order + "&result_code=SUCCESS&total_fee=150");
		assertEquals("True:支付成功", call("Live/LiveWechatResult", "UID", u, "OrderID", order));
		String late = Store.add("user", Map.of("UserName", "晚到")).get("UID");
		assertEquals("False:讲堂人数已满", call("Live/LiveWechat", "UID", late, "LiveID", id));
		assertEquals("False:null", call("Live/LiveSetFinish", "UID", u, "LiveID", id));
		assertEquals("True:null", call("Live/LiveSetFinish", "UID", pub, "LiveID", id));
	}
}
