// Stand-in server: endpoints of publishing and editing a requirement (know/v2/KsbReqEdit,
// know/KsbReqGet), the industry, function and topic pickers and their name look-ups
// (basic/GetIndustry, know/GetFunctionList, know/GetFunction, Expert/GetTopicList) and the
// provider's report upload (know/KspReportStatus, know/KspReportUpload) and its download by either
// side (know/KspReportView, know/KsbReportView; the file at upload/Report).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class PlacesEndpoints implements Endpoints {
	private static final String NEVER = "2099-12-31 23:59:59";
	private static final long DAY = 24L * 3600 * 1000;

	@Override
	public void register() {
		// ServiceRequireUtils: B UID, ReqID ("0" = publish), LocationID, Title, ServiceType ("1" 线上,
		// "0" 线下), Price, ExpiryDate (days, empty = never ends), Industry, Function (comma ids), Desc,
		// Email, Wechat, Mobile, QQ, Other (the publisher's contacts, kept when any is given); ErrorBean
		Server.on("know/v2/KsbReqEdit", Aes.DEFAULT, r -> {
			String uid = r.get("UID", ""), reqId = r.get("ReqID", "0"), days = r.get("ExpiryDate", "");
			Map<String, String> q = Store.get("req", reqId);
			String err = Store.user(uid) == null ? "请先登录"
					: !reqId.equals("0") && q == null ? "需求不存在"
					: q != null && !uid.equals(q.get("UID")) ? "只能修改自己发布的需求"
					: q != null && Store.winner(q) != null ? "已选定服务方，需求不能修改"
					: r.get("Title", "").trim().isEmpty() ? "需求标题不能为空"
					: !r.get("ServiceType", "").matches("[01]") ? "请选择服务方式"
					: !r.get("Price", "").matches("\\+?0*[1-9]\\d*\\.?") ? "服务费用必须大于0的整数"
					: !days.isEmpty() && !days.matches("0*[1-9]\\d{0,4}") ? "有效期天数必须为整数"
					: Store.get("location", r.get("LocationID", "")) == null ? "请选择所在地区"
					: Store.names("industry", r.get("Industry", "")).isEmpty() ? "请选择行业类别"
					: r.get("Desc", "").trim().isEmpty() ? "需求描述不能为空" : null;
			if (err != null)
				return Server.result(false, err);
			if (q == null)
				q = Store.add("req", Map.of("UID", uid, "AddTime", Store.now(), "IsOnline", "True",
						"SuccessfulBidderID", "0"));
			q.put("Title", r.get("Title").trim());
			q.put("ServiceType", r.get("ServiceType"));
			q.put("Price", r.get("Price").replaceAll("\\D", "").replaceFirst("^0+", ""));
			q.put("LocationID", r.get("LocationID"));
			q.put("Industry", r.get("Industry"));
			q.put("Function", r.get("Function", ""));
			q.put("Desc", r.get("Desc"));
			q.put("EndTime", days.isEmpty() ? NEVER : time(parse(q.get("AddTime")) + Long.parseLong(days) * DAY));
			saveContact(r, uid);
			return List.of(Server.row("Result", "True", "Msg", reqId.equals("0") ? "发布需求成功" : "编辑成功"));
		});

		// ServiceRequireUtils (edit), RequireManagerListActivity (may it be changed?): Q ReqID;
		// KsbReqGetBean: Industry/Function are names, IndustryID/FunctionID ids (its init() swaps them)
		Server.on("know/KsbReqGet", Aes.DEFAULT, r -> {
			Map<String, String> q = Store.get("req", r.get("ReqID", ""));
			if (q == null)
				return List.of();
			String[] p = Store.place(q.get("LocationID")), ids = Store.place(q.get("LocationID"), "ID");
			boolean ok = Store.winner(q) == null;
			String end = q.get("EndTime");
			return List.of(Server.row("Title", q.get("Title"), "Price", q.get("Price"), "Duration", q.get("Duration"),
					"Desc", q.get("Desc"), "ServiceType", q.get("ServiceType"), "Country", p[0], "Province", p[1],
					"City", p[2], "CountryID", ids[0], "ProvinceID", ids[1], "CityID", ids[2],
					"LocationID", q.get("LocationID"), "Industry", Store.names("industry", q.get("Industry")),
					"IndustryID", q.get("Industry"), "Function", Store.names("function", q.get("Function")),
					"FunctionID", q.get("Function"),
					"ExpiryDate", end.equals(NEVER) ? "" : String.valueOf((parse(end) - parse(q.get("AddTime")) + DAY - 1) / DAY),
					"IsAllowModify", ok ? "True" : "False", "ModifyMsg", ok ? "" : "已选定服务方，需求不能修改"));
		});

		// Pickers (no ID: the whole list) and detail screens (Q ID: comma ids, their rows in order).
		// Screens on api.service.example decrypt with AES_KEY_PLACEHOLDER, the others with the default key.
		Server.on("basic/GetIndustry", Aes.DEFAULT, r -> idNames(r, "industry"));
		Server.on("know/GetFunction", Aes.DEFAULT, r -> idNames(r, "function"));
		// ServiceTypeSelectActivity_three: no params
		Server.on("know/GetFunctionList", "AES_KEY_PLACEHOLDER", r -> idNames(r, "function"));

		// TopicTypeActivity, ServiceProjectFragment: no params; ServiceTopicList (TopicID a number)
		Server.on("Expert/GetTopicList", Aes.DEFAULT, r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> t : Store.rows("topic"))
				out.add(Server.row("TopicID", Integer.valueOf(t.get("TopicID")), "Name", t.get("Name"), "Icon",
						t.get("Icon"), "IconHighLight", t.get("IconHighLight")));
			return out;
		});

		// UnloadActivity: B ReqID; ErrorBean Msg is shown as the hint
		Server.on("know/KspReportStatus", Aes.DEFAULT, r -> {
			if (Store.get("req", r.get("ReqID", "")) == null)
				return Server.result(false, "需求不存在");
			Map<String, String> rep = Store.find("report", "ReqID", r.get("ReqID"));
			return List.of(Server.row("Result", "True", "Msg", rep == null ? "请上传Word格式(.doc/.docx)的咨询报告"
					: "已于" + rep.get("AddTime") + "提交报告(" + rep.get("FileExtension") + ")，重新上传将替换原报告"));
		});

		// DirFragment: B UID, ReqID, FileExtension (encrypted), File (Base64, plain); the chosen
		// provider's report replaces the earlier one
		Server.on("know/KspReportUpload", Aes.DEFAULT, r -> {
			String uid = r.get("UID", ""), ext = r.get("FileExtension", "");
			Map<String, String> q = Store.get("req", r.get("ReqID", ""));
			byte[] file;
			try {
				file = Base64.getMimeDecoder().decode(r.get("File", ""));
			} catch (IllegalArgumentException e) {
				file = new byte[0];
			}
			String err = Store.user(uid) == null ? "请先登录" : q == null ? "需求不存在"
					: !uid.equals(q.get("SuccessfulBidderID")) ? "您不是该需求的服务方，不能提交报告"
					: !ext.equals("doc") && !ext.equals("docx") ? "目前只支持上传Offic文档!"
					: file.length == 0 ? "报告文件为空" : null;
			if (err != null)
				return Server.result(false, err);
			Store.remove("report", "ReqID", q.get("ReqID"));
			Store.add("report", Map.of("ReqID", q.get("ReqID"), "UID", uid, "FileExtension", ext, "Size",
					String.valueOf(file.length), "AddTime", Store.now(), "File", Base64.getEncoder().encodeToString(file)));
			// a red dot for the publisher (table reddot: Role 2 需求方, Type 2 服务报告)
			PsrEndpoints.dot(q.get("UID"), "2", "2", q.get("ReqID"));
			return Server.result(true, "提交报告成功");
		});

		// ServiceUitls (B UID, ReqID; default key) and RequireManagerListActivity (Q; "YOUR_AES_KEY"):
		// the requirement's report for its provider or publisher, DownLoadBean Result and URL
		Server.on("know/KspReportView", Aes.DEFAULT, PlacesEndpoints::reportView);
		Server.on("know/KsbReportView", "YOUR_AES_KEY", PlacesEndpoints::reportView);
		Server.on("upload/Report", null, r -> {
			Map<String, String> rep = Store.get("report", r.get("ID", ""));
			return rep == null ? "" : Base64.getDecoder().decode(rep.get("File"));
		});
	}

	private static List<Object> reportView(Req r) {
		String uid = r.get("UID", "");
		Map<String, String> q = Store.get("req", r.get("ReqID", "")), rep = q == null ? null : Store.find("report", "ReqID", q.get("ReqID"));
		boolean ok = rep != null && (uid.equals(q.get("UID")) || uid.equals(q.get("SuccessfulBidderID")));
		return List.of(Server.row("Result", ok ? "True" : "False", "URL", ok ? "http://" + r.host + "/upload/Report?ID=" + rep.get("ID") : ""));
	}

	private static List<Object> idNames(Req r, String table) {
		if (r.host.equals("api.service.example"))
			r.replyKey = "AES_KEY_PLACEHOLDER";
		List<Map<String, String>> rows = new ArrayList<>();
		if (r.get("ID") == null)
			rows = Store.rows(table);
		else
			for (String id : r.get("ID").split(","))
				if (Store.get(table, id.trim()) != null)
					rows.add(Store.get(table, id.trim()));
		return Server.idNames(rows);
	}

	/** Contacts given with a requirement go into the publisher's contacts (user/v2/GetContact). */
	private static void saveContact(Req r, String uid) {
		String[] cols = { "Email", "Mobile", "Wechat", "QQ", "Other" };
		boolean any = false;
		for (String c : cols)
			any |= !r.get(c, "").trim().isEmpty();
		if (!any)
			return;
		Map<String, String> c = Store.get("contact", uid);
		if (c == null)
			c = Store.add("contact", Map.of("UID", uid));
		for (String col : cols)
			if (!r.get(col, "").trim().isEmpty())
				c.put(col, r.get(col).trim());
	}

	private static long parse(String time) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}
}
