package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of the requirement, picker and report endpoints. */
public class PlacesEndpointsTest {
	@BeforeClass
	public static void up() {
		Server.start();
	}

	/** POSTs name=value pairs (values encrypted in the default key, "File" plain) and opens the reply with key. */
	private static List<Map<String, Object>> call(String url, String key, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(kv[i].equals("File")
					? URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8) : Calls.enc(kv[i + 1], Aes.DEFAULT));
		return Calls.rows(Calls.post(url, body.toString()), key);
	}

	private static String edit(String... kv) throws Exception {
		Map<String, String> all = new LinkedHashMap<>(Map.of("UID", "10002", "ReqID", "0", "Title", "标题", "ServiceType",
				"0", "Price", "300", "LocationID", "1024", "Industry", "2", "Desc", "描述"));
		for (int i = 0; i < kv.length; i += 2)
			all.put(kv[i], kv[i + 1]);
		List<String> pairs = new ArrayList<>();
		all.forEach((k, v) -> pairs.addAll(List.of(k, v)));
		Map<String, Object> r = call("http://api.app.example/know/v2/KsbReqEdit", Aes.DEFAULT, pairs.toArray(new String[0])).get(0);
		return r.get("Result") + " " + r.get("Msg");
	}

	private static Map<String, Object> get(String reqId) throws Exception {
		return call("http://api.service.example/know/KsbReqGet", Aes.DEFAULT, "ReqID", reqId).get(0);
	}

	@Test
	public void requirementEditRules() throws Exception {
		assertEquals("False 服务费用必须大于0的整数", edit("Price", "0"));
		assertEquals("False 请选择所在地区", edit("LocationID", "99999"));
		Map<String, String> contact = Store.get("contact", "10002"), before = new HashMap<>(contact);
		assertEquals("True 发布需求成功", edit("Title", "规则测试需求", "ExpiryDate", "7", "Wechat", "li_na"));
		Map<String, String> q = Store.find("req", "Title", "规则测试需求");
		assertEquals("li_na|" + before.get("Mobile"), contact.get("Wechat") + "|" + contact.get("Mobile"));
		contact.putAll(before);
		Map<String, Object> got = get(q.get("ReqID"));
		assertEquals("7|金融|2|中国|山东|济南|115|1024|True", String.join("|", (String) got.get("ExpiryDate"),
				(String) got.get("Industry"), (String) got.get("IndustryID"), (String) got.get("Country"),
				(String) got.get("Province"), (String) got.get("City"), (String) got.get("ProvinceID"),
				(String) got.get("CityID"), (String) got.get("IsAllowModify")));

		assertEquals("False 只能修改自己发布的需求", edit("UID", "10003", "ReqID", q.get("ReqID")));
		assertEquals("True 编辑成功", edit("ReqID", q.get("ReqID"), "Price", "+450", "ExpiryDate", ""));
		assertEquals("450|", q.get("Price") + "|" + get(q.get("ReqID")).get("ExpiryDate"));
		q.put("SuccessfulBidderID", "10003");
		assertEquals("False", get(q.get("ReqID")).get("IsAllowModify"));
		assertEquals("False 已选定服务方，需求不能修改", edit("ReqID", q.get("ReqID")));
		Store.remove("req", "ReqID", q.get("ReqID"));
	}

	@Test
	public void pickerListsAnswerInTheCallersKey() throws Exception {
		List<Map<String, Object>> all = call("http://api.service.example/basic/GetIndustry", "AES_KEY_PLACEHOLDER");
		assertEquals(Store.rows("industry").size(), all.size());
		List<Map<String, Object>> two = call("http://api.market.example/know/GetFunction", Aes.DEFAULT, "ID", "6,3");
		assertEquals("财务,市场营销", two.get(0).get("Name") + "," + two.get(1).get("Name"));
		assertEquals(Store.rows("function").size(),
				call("http://api.velvarix.net/know/GetFunctionList", "AES_KEY_PLACEHOLDER").size());
		assertEquals(1.0, call("http://api.velvarix.net/Expert/GetTopicList", Aes.DEFAULT).get(0).get("TopicID"));
	}

	@Test
	public void onlyTheChosenProviderUploadsAWordReport() throws Exception {
		Map<String, String> q = Store.add("req", Map.of("UID", "10001", "Title", "报告规则", "SuccessfulBidderID", "10003"));
		String url = "http://api.sample.example/know/KspReportUpload", file = "0M/QsA==\n";
		assertEquals("您不是该需求的服务方，不能提交报告", call(url, Aes.DEFAULT, "UID", "10002", "ReqID", q.get("ReqID"),
				"File", file, "FileExtension", "doc").get(0).get("Msg"));
		assertEquals("目前只支持上传Offic文档!", call(url, Aes.DEFAULT, "UID", "10003", "ReqID", q.get("ReqID"),
				"File", file, "FileExtension", "pdf").get(0).get("Msg"));
		assertNull(Store.find("report", "ReqID", q.get("ReqID")));
		assertEquals("True", call(url, Aes.DEFAULT, "UID", "10003", "ReqID", q.get("ReqID"), "File", file,
				"FileExtension", "doc").get(0).get("Result"));
		assertEquals(1, Store.where("reddot", "ReqID", q.get("ReqID")).size());
		String status = (String) call("http://api.sample.example/know/KspReportStatus", Aes.DEFAULT, "ReqID",
				q.get("ReqID")).get(0).get("Msg");
		assertEquals("提交报告(doc)，重新上传将替换原报告", status.substring(status.indexOf("提交")));
		for (String t : new String[] { "reddot", "report", "req" })
			Store.remove(t, "ReqID", q.get("ReqID"));
	}
}
