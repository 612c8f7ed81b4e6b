// Stand-in server: endpoints of the "me" area (profile, contact, service profile, account and money,
// evaluations, invitations, honours, feedback, messages) and the three H5 pages the area opens.
// Tables: user, contact, ksp (service profiles), trade (money in and out; the balance is incomes -
// costs), req (ServiceEnd True = the service ended), credit (evaluations), invite, honor, feedback,
// message, image (uploaded pictures).
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class PersonEndpoints implements Endpoints {
	@Override
	public void register() {
		// Q/B UID. Callers decrypt with: api.sample-host.example (RongConfig) YOUR_AES_KEY_HERE; a UID in a
		// literal key (Personal_Fg, PersonDetailActivity, AccountActivity, MineFragment) that key; a UID in
		// the default key: api.service.example (EvaluateActivity_*, CommucateWithServiceActivity)
		// YOUR_AES_KEY, the search and relation screens on other hosts the default key.
		Server.on("user/GetBasicInfo", Aes.DEFAULT, r -> {
			if (r.host.equals("api.sample-host.example"))
				r.replyKey = "YOUR_AES_KEY_HERE";
			else if (r.keyOf("UID") != null && !Aes.same(r.keyOf("UID"), Aes.DEFAULT))
				r.replyKey = r.keyOf("UID");
			else if (r.host.equals("api.service.example"))
				r.replyKey = "YOUR_AES_KEY";
			Map<String, String> u = Store.user(r.get("UID", ""));
			return u == null ? List.of() : List.of(basicInfo(u));
		});

		// Personal_Fg, AccountActivity, PersonAccountActivity: Q UID; Balance ("0.0" when nothing is left)
		Server.on("user/GetBalance", Aes.DEFAULT, r -> {
			r.replyInKeyOf("UID");
			String uid = r.get("UID", "");
			return Store.user(uid) == null ? List.of() : List.of(Server.row("Balance", String.valueOf(balance(uid).doubleValue())));
		});

		// OutPutDetailActivity: B UID, Type "0" income / "1" cost (no live-room income under 0);
		// PersonAccountActivity: Q UID, every movement
		Server.on("know/GetTradeLog", Aes.DEFAULT, r -> {
			r.replyInKeyOf("UID");
			String type = r.get("Type", "");
			List<Object> out = new ArrayList<>();
			for (Map<String, String> t : trades(r.get("UID", "")))
				if (type.isEmpty() || type.equals(t.get("Type")) && !(type.equals("0") && !t.get("LiveID").isEmpty()))
					out.add(tradeRow(t));
			return out;
		});

		// OutPutDetailActivity's live-room tab: B UID; the user's incomes from live rooms
		Server.on("Live/GetLiveTradeLog", Aes.DEFAULT, r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> t : trades(r.get("UID", "")))
				if (t.get("Type").equals("0") && !t.get("LiveID").isEmpty())
					out.add(tradeRow(t));
			return out;
		});

		// GetCashActivity: no params; RespBankList ID, Name
		Server.on("user/GetMoneyBankList", Aes.DEFAULT, r -> Server.idNames(Store.rows("bank")));

		// GetCashActivity: B UID, Money, BankID, CardNumber; RespBase Result (boolean), Msg.
		// A withdrawal is a cost ("提现") and so lowers the balance.
		Server.on("user/GetMoney", Aes.DEFAULT, r -> {
			String uid = r.get("UID", ""), card = r.get("CardNumber", "").trim();
			BigDecimal money;
			try {
				money = new BigDecimal(r.get("Money", "").trim());
			} catch (NumberFormatException e) {
				money = BigDecimal.ZERO;
			}
			String msg = Store.user(uid) == null ? "用户不存在" : Store.get("bank", r.get("BankID", "")) == null ? "请选择开户银行"
					: !card.matches("\\d{12,19}") ? "银行卡号不正确" : money.signum() <= 0 || money.scale() > 2 ? "提现金额不正确"
					: money.compareTo(balance(uid)) > 0 ? "余额不足" : null;
			if (msg != null)
				return List.of(Server.row("Result", false, "Msg", msg));
			Store.add("trade", Map.of("UID", uid, "Type", "1", "Fee", money.toPlainString(), "TypeName", "提现",
					"BankID", r.get("BankID"), "CardNumber", card, "DateTime", Store.now()));
			return List.of(Server.row("Result", true, "Msg", "申请提现成功"));
		});

		// PersonDetailEditActivity: Q UID, Sex, CompanyName, DutyName, About, LocationID (empty: unchanged)
		Server.on("user/EditBasicInfo", "AES_KEY_PLACEHOLDER", r -> {
			Map<String, String> u = Store.user(r.get("UID", ""));
			if (u == null)
				return Server.result(false, "用户不存在");
			for (String c : new String[] { "Sex", "CompanyName", "DutyName", "About" })
				if (r.get(c) != null)
					u.put(c, r.get(c).trim());
			if (Store.get("location", r.get("LocationID", "")) != null)
				u.put("LocationID", r.get("LocationID"));
			return Server.result(true, "修改成功");
		});

		// PersonDetailEditActivity: B UID, Image (Base64 JPEG, plain); the picture is kept and served at
		// upload/Image?ID=n, which becomes the user's Avatar
		Server.on("user/ChangeAvatar", "AES_KEY_PLACEHOLDER", r -> {
			Map<String, String> u = Store.user(r.get("UID", ""));
			String data = r.get("Image", "").replaceAll("\\s", "");
			if (u == null || data.isEmpty())
				return Server.result(false, "上传失败");
			Base64.getDecoder().decode(data);
			String id = Store.add("image", Map.of("Data", data)).get("ID");
			u.put("Avatar", "http://" + r.host + "/upload/Image?ID=" + id);
			return List.of(Server.row("Result", "True", "Msg", "上传成功", "Avatar", u.get("Avatar")));
		});
		Server.on("upload/Image", null, r -> {
			Map<String, String> i = Store.get("image", r.get("ID", ""));
			return i == null ? "" : Base64.getDecoder().decode(i.get("Data"));
		});

		// ContactActivity: B UID, Email, Mobile, Wechat, QQ, Other (table contact); ResultBean Result
		// "True"/"False", Msg
		Server.on("user/v2/EditContact", "AES_KEY_PLACEHOLDER", r -> {
			String uid = r.get("UID", "");
			Map<String, String> u = Store.user(uid), c = Store.get("contact", uid);
			String mobile = r.get("Mobile", "").trim();
			String msg = u == null ? "用户不存在" : !mobile.matches("1\\d{10}") ? "电话号码格式不正确"
					: r.get("Wechat", "").trim().isEmpty() ? "微信号不能为空" : null;
			if (msg != null)
				return Server.result(false, msg);
			if (c == null)
				c = Store.add("contact", Map.of("UID", uid));
			for (String k : new String[] { "Email", "Mobile", "Wechat", "QQ", "Other" })
				c.put(k, r.get(k, "").trim());
			return Server.result(true, "修改成功");
		});

		// RebackActivity: B UID, Content; ResultBean
		Server.on("know/FeedBack", "AES_KEY_PLACEHOLDER", r -> {
			String uid = r.get("UID", ""), content = r.get("Content", "").trim();
			if (Store.user(uid) == null || content.isEmpty())
				return List.of(Server.row("Result", "False", "Msg", content.isEmpty() ? "反馈内容不能为空" : "请先登录"));
			Store.add("feedback", Map.of("UID", uid, "Content", content, "AddTime", Store.now()));
			return Server.result(true, "提交成功");
		});

		// RequireManageActivity1: Q UID [, Type 10 竞标中 / 20 服务中 / 30 服务完成 / 99 已关闭]; the user's
		// requirements, newest first; the reply in the key of UID
		Server.on("know/KsbReqList", Aes.DEFAULT, r -> {
			r.replyInKeyOf("UID");
			String type = r.get("Type", "");
			List<Map<String, String>> reqs = Store.where("req", "UID", r.get("UID", ""));
			reqs.sort(Comparator.comparing((Map<String, String> q) -> q.get("AddTime")).reversed());
			List<Object> out = new ArrayList<>();
			for (Map<String, String> q : reqs) {
				String[] s = status(q);
				if (type.isEmpty() || type.equals(s[0]))
					out.add(Server.row("ReqID", q.get("ReqID"), "Title", q.get("Title"), "Status", s[1], "AddTime", q.get("AddTime"),
							"EndTime", q.get("EndTime"), "Competitors", String.valueOf(Store.where("bid", "ReqID", q.get("ReqID")).size())));
			}
			return out;
		});

		// SdyqActivity: B UID, PageSize, PageIndex (from 1); invitations sent to UID, newest first
		Server.on("know/KspReceivedInvitation", Aes.DEFAULT, r -> {
			List<Map<String, String>> l = Store.where("invite", "ToUID", r.get("UID", ""));
			l.sort(Comparator.comparing((Map<String, String> i) -> i.get("AddTime")).reversed());
			List<Object> out = new ArrayList<>();
			for (Map<String, String> v : Server.page(l, r)) {
				out.add(Server.row("ReqID", v.get("ReqID"), "FromUID", v.get("FromUID"), "UserName", Store.user(v.get("FromUID"), "UserName"),
						"Avatar", Store.user(v.get("FromUID"), "Avatar"), "AddTime", v.get("AddTime"), "Content", v.get("Content")));
			}
			return out;
		});

		// Q/B UID, Type: "0" evaluations of UID's services (as the provider), "1" of UID's requirements (as
		// the publisher). The reply goes in the key of Type, but api.sample-host.example decrypts with YOUR_AES_KEY.
		Server.on("know/v2/CreditReceive", Aes.DEFAULT, r -> {
			r.replyInKeyOf("Type");
			if (r.host.equals("api.sample-host.example"))
				r.replyKey = "YOUR_AES_KEY";
			return credits("ToUID", r.get("UID", ""), r.get("Type", "0"), "FromUID");
		});
		// MyCreditEvaluateActivity_Service: Q UID, Type: "0" given to publishers (UID was the provider),
		// "1" given to providers
		Server.on("know/v2/CreditSend", Aes.DEFAULT, r -> {
			r.replyInKeyOf("Type");
			return credits("FromUID", r.get("UID", ""), r.get("Type", "0").equals("0") ? "1" : "0", "ToUID");
		});

		// Q UID; the service profile with the user's basic info (an empty list when the user has none).
		// PersonDetailFwView (api.host.example) and ServiceDetailActivity1 (api.appserver.example) decrypt
		// with AES_KEY_PLACEHOLDER, ServiceDetailEditActivity (api.portal.example) with REPLACE_WITH_AES_KEY
		Server.on("know/v2/KspServiceGet", Aes.DEFAULT, r -> {
			if (r.host.equals("api.host.example") || r.host.equals("api.appserver.example"))
				r.replyKey = "AES_KEY_PLACEHOLDER";
			else if (r.host.equals("api.portal.example"))
				r.replyKey = "REPLACE_WITH_AES_KEY";
			Map<String, String> u = Store.user(r.get("UID", "")), k = Store.get("ksp", r.get("UID", ""));
			if (u == null || k == null)
				return List.of();
			Map<String, Object> row = basicInfo(u);
			row.putAll(k);
			row.putAll(Server.row("PublisherID", u.get("UID"), "WorkYear", k.get("IndustryYear"), "Industry", k.get("IndustryID"),
					"Function", k.get("FunctionID"), "IndustryName", Store.names("industry", k.get("IndustryID")),
					"FunctionName", Store.names("function", k.get("FunctionID"))));
			return List.of(row);
		});

		// PersonDetailFwView: B UID, ServiceDesc, PersonalCase, FunctionKeyword, IndustryYear, Industry,
		// Function; ServiceDetailEditActivity also WorkYear (= IndustryYear), IndustryExperience, CompanyName,
		// DutyName, Email, Mobile, Wechat, QQ, Other, Q LocationID. Sent fields are stored (an empty Industry,
		// Function or LocationID keeps the stored one: the screen sends them only once picked); ErrorBean Result, Msg.
		Server.on("know/v2/KspServiceEdit", Aes.DEFAULT, r -> {
			String uid = r.get("UID", "");
			Map<String, String> u = Store.user(uid);
			String year = r.get("IndustryYear", r.get("WorkYear", "")).trim();
			Map<String, String> k = Store.get("ksp", uid);
			String industry = r.get("Industry", k == null ? "" : k.get("IndustryID"));
			String msg = u == null ? "用户不存在" : industry.isEmpty() ? "行业类别不能为空"
					: r.get("FunctionKeyword", "").trim().isEmpty() ? "优势标签不能为空" : !year.matches("\\d{1,2}") ? "从业经验不正确" : null;
			if (msg != null)
				return Server.result(false, msg);
			if (k == null)
				k = Store.add("ksp", Map.of("UID", uid));
			k.put("IndustryYear", year);
			k.put("IndustryID", industry);
			if (!r.get("Function", "").isEmpty())
				k.put("FunctionID", r.get("Function"));
			for (String c : new String[] { "ServiceDesc", "PersonalCase", "FunctionKeyword", "IndustryExperience" })
				if (r.get(c) != null)
					k.put(c, r.get(c).trim());
			for (String c : new String[] { "CompanyName", "DutyName" })
				if (r.get(c) != null)
					u.put(c, r.get(c).trim());
			Map<String, String> c = Store.get("contact", uid);
			for (String f : new String[] { "Email", "Mobile", "Wechat", "QQ", "Other" })
				if (r.get(f) != null)
					(c == null ? c = Store.add("contact", Map.of("UID", uid)) : c).put(f, r.get(f).trim());
			if (Store.get("location", r.get("LocationID", "")) != null)
				u.put("LocationID", r.get("LocationID"));
			return Server.result(true, "保存成功");
		});

		// MineFragment: B UID; exactly one row, Count (a number) of unread messages
		Server.on("User/MessageUnreadCount", Aes.DEFAULT, r -> {
			int n = 0;
			for (Map<String, String> m : Store.where("message", "UID", r.get("UID", "")))
				n += m.get("IsRead").equals("1") ? 0 : 1;
			return List.of(Server.row("Count", n));
		});

		// Q UID; the user's honours. MyHonorView sends UID in AES_KEY_PLACEHOLDER and decrypts with it,
		// the others use the default key
		Server.on("know/KspHonorList", Aes.DEFAULT, r -> {
			r.replyInKeyOf("UID");
			List<Object> out = new ArrayList<>();
			for (Map<String, String> h : Store.where("honor", "UID", r.get("UID", "")))
				out.add(Server.row("ID", h.get("ID"), "Name", h.get("Name"), "Year", h.get("Year"), "Month", h.get("Month"),
						"Desc", h.get("Desc"), "CardUrl", h.get("CardUrl")));
			return out;
		});

		// H5 pages opened in BaseWebViewActivity with ?Token= (the token of the log-in)
		Server.on("AppMessage.aspx", null, r -> page(r, "消息中心", u -> {
			StringBuilder s = new StringBuilder();
			for (Map<String, String> m : Store.where("message", "UID", u.get("UID"))) {
				s.append("<li>").append(m.get("Content")).append(" <small>").append(m.get("AddTime")).append("</small></li>");
				m.put("IsRead", "1");
			}
			return s;
		}));
		Server.on("AppTrade.aspx", null, r -> page(r, "收支明细", u -> {
			StringBuilder s = new StringBuilder("<p>余额：" + balance(u.get("UID")) + "</p>");
			for (Map<String, String> t : trades(u.get("UID"))) {
				Map<String, Object> row = tradeRow(t);
				s.append("<li>").append(row.get("DateTime")).append(' ').append(t.get("TypeName")).append(' ')
						.append(t.get("Type").equals("0") ? "+" : "-").append(t.get("Fee")).append("</li>");
			}
			return s;
		}));
		Server.on("AppCredit.aspx", null, r -> page(r, "评价", u -> {
			StringBuilder s = new StringBuilder();
			for (Map<String, String> c : Store.where("credit", "ToUID", u.get("UID")))
				s.append("<li>").append(c.get("Score")).append("分 ").append(c.get("Content")).append("</li>");
			return s;
		}));
	}

	/** The user's basic info as GetBasicInfoBean declares it, the place as names and ids. */
	static Map<String, Object> basicInfo(Map<String, String> u) {
		String[] n = Store.place(u.get("LocationID")), id = Store.place(u.get("LocationID"), "ID");
		Map<String, String> k = Store.get("ksp", u.get("UID"));
		return Server.row("UID", u.get("UID"), "UserName", u.get("UserName"), "Sex", u.get("Sex"), "CompanyName", u.get("CompanyName"),
				"DutyName", u.get("DutyName"), "About", u.get("About"), "Avatar", u.get("Avatar"), "LocationID", u.get("LocationID"),
				"Country", n[0], "Province", n[1], "City", n[2], "CountryID", id[0], "ProvinceID", id[1], "CityID", id[2],
				"WorkYear", k == null ? null : k.get("IndustryYear"));
	}

	private static List<Map<String, String>> trades(String uid) {
		List<Map<String, String>> l = Store.where("trade", "UID", uid);
		l.sort(Comparator.comparing((Map<String, String> t) -> t.get("DateTime")).reversed());
		return l;
	}

	/** Incomes minus costs. */
	public static BigDecimal balance(String uid) {
		BigDecimal b = BigDecimal.ZERO;
		for (Map<String, String> t : Store.where("trade", "UID", uid))
			b = t.get("Type").equals("0") ? b.add(new BigDecimal(t.get("Fee"))) : b.subtract(new BigDecimal(t.get("Fee")));
		return b;
	}

	private static Map<String, Object> tradeRow(Map<String, String> t) {
		Map<String, String> q = Store.get("req", t.get("ReqID")), l = Store.get("live", t.get("LiveID"));
		return Server.row("ReqID", t.get("ReqID"), "ReqTitle", q != null ? q.get("Title") : l != null ? l.get("Title") : t.get("TypeName"),
				"LiveID", t.get("LiveID"), "LiveTitle", l == null ? "" : l.get("Title"), "DateTime", t.get("DateTime"),
				"Type", t.get("Type"), "TypeName", t.get("TypeName"), "Fee", t.get("Fee"));
	}

	/** A requirement's state for its publisher: code (the KsbReqList Type) and text. */
	static String[] status(Map<String, String> q) {
		if ("True".equals(q.get("ServiceEnd")))
			return new String[] { "30", "服务完成" };
		if (Store.winner(q) != null)
			return new String[] { "20", "服务中" };
		if (!"True".equals(q.get("IsOnline")) || q.get("EndTime").compareTo(Store.now()) < 0)
			return new String[] { "99", "已关闭" };
		return new String[] { "10", "竞标中" };
	}

	/**
	 * Evaluations whose column col is uid and whose receiver is the provider (type "0") or the publisher
	 * ("1") of the requirement; UserName and Avatar are of the user in column other.
	 */
	private static List<Object> credits(String col, String uid, String type, String other) {
		List<Map<String, String>> l = Store.where("credit", col, uid);
		l.sort(Comparator.comparing((Map<String, String> c) -> c.get("AddTime")).reversed());
		List<Object> out = new ArrayList<>();
		for (Map<String, String> c : l) {
			Map<String, String> q = Store.get("req", c.get("ReqID"));
			String t = q != null && c.get("ToUID").equals(q.get("UID")) ? "1" : "0";
			if (t.equals(type))
				out.add(Server.row("UID", c.get(other), "UserName", Store.user(c.get(other), "UserName"), "Avatar", Store.user(c.get(other), "Avatar"),
						"AddTime", c.get("AddTime"), "Score", c.get("Score"), "Content", c.get("Content"), "ReqID", c.get("ReqID"),
						"ReqTitle", q == null ? "" : q.get("Title"), "Type", t));
		}
		return out;
	}

	private interface Body {
		CharSequence of(Map<String, String> user);
	}

	/** An H5 page of the user whose log-in token is Token. */
	private static String page(Req r, String title, Body body) {
		Map<String, String> u = r.get("Token", "").isEmpty() ? null : Store.find("user", "Token", r.get("Token"));
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ (u == null ? "<p>请先登录</p>" : "<ul>" + body.of(u) + "</ul>") + "</body></html>";
	}
}
