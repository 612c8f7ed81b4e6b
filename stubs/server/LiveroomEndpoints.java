// Stand-in server: the live lecture rooms (讲堂) — every Live/* path but Live/GetLiveTradeLog.
// Tables (data.txt): live (the rooms; IsEnd 1 = ended by its publisher), liveorder (a user's order
// for a room; IsPaid 1 = joined: a free room is joined at once, a paid one when WeChat's payment
// notice arrives at Live/LiveWechatNotify, which also puts the buyer's top-up and cost and the
// publisher's income in trade), livemsg (the chat of a room, as posted through Live/RongMsgReceive),
// voice (the chat's voice clips, served at upload/Voice). A room has begun when its BeginDate
// ("yyyy-MM-dd HH:mm") is past.
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class LiveroomEndpoints implements Endpoints {
	@Override
	public void register() {
		// RongConfig.getToken: B UID; Result, Msg, Token (= the UID: the RongCloud stand-in connects the user it names)
		Server.on("Live/GetRongToken", Aes.DEFAULT, r -> {
			String uid = r.get("UID", "");
			boolean ok = Store.user(uid) != null;
			return List.of(Server.row("Result", ok ? "True" : "False", "Msg", ok ? "获取成功" : "用户不存在", "Token", ok ? uid : ""));
		});

		// LiveRoomAllFragment: B PageIndex (from 1); 10 rooms a page, newest first
		Server.on("Live/GetAllLiveList", Aes.DEFAULT, r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> l : Server.page(newestFirst(Store.rows("live")), r))
				out.add(listRow(l));
			return out;
		});

		// LiveMyCreateActivity, ServiceDetailActivity ("TA的讲堂", reads Summary): B UID; the rooms UID published
		Server.on("Live/GetPublishLiveList", Aes.DEFAULT, r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> l : newestFirst(Store.where("live", "PublisherID", r.get("UID", ""))))
				out.add(listRow(l));
			return out;
		});

		// LiveMyJoinActivity: B UID; the rooms UID joined
		Server.on("Live/GetJoinLiveList", Aes.DEFAULT, r -> {
			List<Map<String, String>> rooms = new ArrayList<>();
			for (Map<String, String> o : Store.where("liveorder", "UID", r.get("UID", "")))
				if ("1".equals(o.get("IsPaid")) && Store.get("live", o.get("LiveID")) != null)
					rooms.add(Store.get("live", o.get("LiveID")));
			List<Object> out = new ArrayList<>();
			for (Map<String, String> l : newestFirst(rooms))
				out.add(listRow(l));
			return out;
		});

		// LiveRoomDetailActivity, LiveCreateOrEditActivity (edit): B UID (the viewer), LiveID
		Server.on("Live/GetLiveDetail", Aes.DEFAULT, r -> {
			Map<String, String> l = Store.get("live", r.get("LiveID", ""));
			if (l == null)
				return List.of();
			Map<String, Object> row = listRow(l);
			row.putAll(Server.person("Publisher", l.get("PublisherID")));
			row.putAll(Server.row("Content", l.get("Content"), "MaxUsers", l.get("MaxUsers"), "IsBegin", bool(begun(l)),
					"IsEnd", bool(ended(l)), "IsPurchased", bool(joined(l.get("LiveID"), r.get("UID", "")))));
			return List.of(row);
		});

		// LiveCreateOrEditActivity: B UID, [LiveID = edit], Title, BeginDate, Duration, Price, MaxUsers,
		// Intro, Desc, Flow (the three parts of Content, in this order); ErrorBean Result, Msg
		Server.on("live/LiveEdit", Aes.DEFAULT, r -> {
			String uid = r.get("UID", ""), id = r.get("LiveID", "");
			Map<String, String> l = id.isEmpty() ? null : Store.get("live", id);
			String msg = null;
			if (Store.user(uid) == null)
				msg = "请先登录";
			else if (!id.isEmpty() && (l == null || !uid.equals(l.get("PublisherID"))))
				msg = "只能修改自己的讲堂";
			else if (r.get("Title", "").trim().isEmpty())
				msg = "请输入讲堂主题";
			else if (!r.get("BeginDate", "").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"))
				msg = "开始时间格式不正确";
			else if (money(r.get("Price", "")) == null || !r.get("MaxUsers", "").matches("[1-9]\\d{0,5}"))
				msg = "价格或人数上限不正确";
			if (msg != null)
				return Server.result(false, msg);
			if (l == null)
				l = Store.add("live", Map.of("PublisherID", uid, "IsEnd", "0"));
			l.put("Title", r.get("Title").trim());
			l.put("BeginDate", r.get("BeginDate"));
			l.put("Duration", r.get("Duration", ""));
			l.put("Price", money(r.get("Price")).stripTrailingZeros().toPlainString());
			l.put("MaxUsers", r.get("MaxUsers"));
			l.put("Content", para(r.get("Intro")) + "\n\n" + para(r.get("Desc")) + "\n\n" + para(r.get("Flow")));
			return List.of(Server.row("Result", "True", "Msg", id.isEmpty() ? "发布成功" : "修改成功"));
		});

		// LiveMyCreateActivity: B UID, Type ("0" = income from UID's rooms, else what UID paid); one row TypeName, Total
		Server.on("Live/GetLiveTrade", Aes.DEFAULT, r -> {
			String uid = r.get("UID", "");
			boolean income = "0".equals(r.get("Type", "0"));
			BigDecimal total = BigDecimal.ZERO;
			for (Map<String, String> o : Store.rows("liveorder")) {
				Map<String, String> l = Store.get("live", o.get("LiveID"));
				if ("1".equals(o.get("IsPaid")) && (income ? l != null && uid.equals(l.get("PublisherID")) : uid.equals(o.get("UID"))))
					total = total.add(money(o.get("Price")));
			}
			return List.of(Server.row("TypeName", income ? "讲堂收入" : "讲堂支出", "Total", total.setScale(2).toPlainString()));
		});

		// LiveroomListUserActivity: B LiveID; the users who joined
		Server.on("Live/GetLiveUsers", Aes.DEFAULT, r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> o : members(r.get("LiveID", ""))) {
				Map<String, String> u = Store.user(o.get("UID"));
				if (u != null)
					out.add(Server.row("UserID", u.get("UID"), "UserName", u.get("UserName"), "UserAvatar", u.get("Avatar"),
							"UserCompany", u.get("CompanyName"), "UserDuty", u.get("DutyName")));
			}
			return out;
		});

		// LiveConversationActivity (结束): B LiveID, UID; only the publisher ends a room, once
		Server.on("Live/LiveSetFinish", Aes.DEFAULT, r -> {
			Map<String, String> l = Store.get("live", r.get("LiveID", ""));
			boolean ok = l != null && r.get("UID", "").equals(l.get("PublisherID")) && !ended(l);
			if (ok)
				l.put("IsEnd", "1");
			return List.of(Server.row("Result", bool(ok)));
		});

		// LiveRoomDetailActivity join: B UID, LiveID; RespWeChartOrderInfo Result, OrderID, Msg. A free room's
		// order is paid (joined) at once; a paid room's order waits for WeChat's notice.
		Server.on("Live/LiveWechat", Aes.DEFAULT, r -> {
			String uid = r.get("UID", "");
			Map<String, String> l = Store.get("live", r.get("LiveID", ""));
			String msg = l == null || Store.user(uid) == null ? "讲堂不存在"
					: uid.equals(l.get("PublisherID")) || joined(l.get("LiveID"), uid) ? "您已加入该讲堂"
							: members(l.get("LiveID")).size() >= Integer.parseInt(l.get("MaxUsers")) ? "讲堂人数已满" : null;
			if (msg != null)
				return List.of(Server.row("Result", "False", "OrderID", "", "Msg", msg));
			boolean free = money(l.get("Price")).signum() <= 0;
			Map<String, String> o = null;
			for (Map<String, String> old : Store.where("liveorder", "UID", uid))
				if (old.get("LiveID").equals(l.get("LiveID")))
					o = old;
			if (o == null)
				o = Store.add("liveorder", Map.of("LiveID", l.get("LiveID"), "UID", uid, "IsPaid", "0", "AddTime", Store.now()));
			o.put("Price", l.get("Price"));
			if (free)
				pay(o);
			return List.of(Server.row("Result", "True", "OrderID", o.get("OrderID"), "Msg", free ? "加入成功" : "请完成支付"));
		});

		// LiveRoomDetailActivity: B UID, OrderID; Result True once the order is paid
		Server.on("Live/LiveWechatResult", Aes.DEFAULT, r -> {
			Map<String, String> o = Store.get("liveorder", r.get("OrderID", ""));
			if (o == null || !o.get("UID").equals(r.get("UID", "")))
				return List.of(Server.row("Result", "False", "OrderID", "", "Msg", "订单不存在"));
			boolean paid = "1".equals(o.get("IsPaid"));
			return List.of(Server.row("Result", bool(paid), "OrderID", o.get("OrderID"), "Msg", paid ? "支付成功" : "支付未完成"));
		});

		// WeChat Pay's payment notice to the merchant (no app screen calls it) pays the order (joins the room):
		// the buyer's top-up (充值) and cost (直播支出), and the publisher's income (直播收入) go to trade
		Server.onWechatNotify("Live/LiveWechatNotify", "liveorder", o -> {
			if ("1".equals(o.get("IsPaid")))
				return;
			pay(o);
			Store.add("trade", Map.of("UID", o.get("UID"), "Type", "0", "Fee", o.get("Price"), "LiveID", o.get("LiveID"),
					"TypeName", "充值", "DateTime", Store.now()));
			Store.add("trade", Map.of("UID", o.get("UID"), "Type", "1", "Fee", o.get("Price"), "LiveID", o.get("LiveID"),
					"TypeName", "直播支出", "DateTime", Store.now()));
			Store.add("trade", Map.of("UID", Store.get("live", o.get("LiveID")).get("PublisherID"), "Type", "0", "Fee", o.get("Price"),
					"LiveID", o.get("LiveID"), "TypeName", "直播收入", "DateTime", Store.now()));
		});

		// LiveRoomConversationFragement history: B LiveID; reply in "AES_KEY_PLACEHOLDER", oldest first
		Server.on("Live/RongMsgGet", "AES_KEY_PLACEHOLDER", r -> {
			List<Map<String, String>> msgs = new ArrayList<>(Store.where("livemsg", "LiveID", r.get("LiveID", "")));
			msgs.sort(Comparator.comparing(m -> Long.parseLong(m.get("MsgID"))));
			List<Object> out = new ArrayList<>();
			for (Map<String, String> m : msgs)
				out.add(msgRow(m));
			return out;
		});

		// LiveRoomHelper.savemessage: B LiveID, UID, MsgType (text/voice/image), VoiceDuration, MsgContent
		// (Base64 of the file for voice: kept and served at upload/Voice?ID=n, which becomes its MsgContent),
		// ParentMsgID; the stored message as one row, in "AES_KEY_PLACEHOLDER"
		Server.on("Live/RongMsgReceive", "AES_KEY_PLACEHOLDER", r -> {
			String type = r.get("MsgType", "text");
			if (Store.get("live", r.get("LiveID", "")) == null || Store.user(r.get("UID", "")) == null)
				return List.of();
			String content = r.get("MsgContent", "");
			if ("voice".equals(type))
				content = "http://" + r.host + "/upload/Voice?ID="
						+ Store.add("voice", Map.of("Data", content.replaceAll("\\s", ""))).get("ID");
			Map<String, String> m = Store.add("livemsg", Map.of("LiveID", r.get("LiveID"), "UID", r.get("UID"),
					"MsgType", type, "MsgContent", content,
					"VoiceDuration", String.valueOf(r.num("VoiceDuration", 0)), "ParentMsgID", r.get("ParentMsgID", "0"),
					"SendTime", Store.now().substring(0, 16)));
			return List.of(msgRow(m));
		});
		Server.on("upload/Voice", null, r -> {
			Map<String, String> v = Store.get("voice", r.get("ID", ""));
			return v == null ? "" : Base64.getDecoder().decode(v.get("Data"));
		});
	}

	private static void pay(Map<String, String> order) {
		order.put("IsPaid", "1");
		order.put("PayTime", Store.now());
	}

	private static BigDecimal money(String s) {
		try {
			BigDecimal v = new BigDecimal(s.trim());
			return v.signum() < 0 ? null : v;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String bool(boolean b) {
		return b ? "True" : "False";
	}

	private static boolean begun(Map<String, String> l) {
		return l.get("BeginDate").compareTo(Store.now().substring(0, 16)) <= 0;
	}

	private static boolean ended(Map<String, String> l) {
		return "1".equals(l.get("IsEnd"));
	}

	/** The paid (joined) orders of a room. */
	private static List<Map<String, String>> members(String liveId) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> o : Store.where("liveorder", "LiveID", liveId))
			if ("1".equals(o.get("IsPaid")))
				out.add(o);
		return out;
	}

	private static boolean joined(String liveId, String uid) {
		for (Map<String, String> o : members(liveId))
			if (o.get("UID").equals(uid))
				return true;
		return false;
	}

	private static List<Map<String, String>> newestFirst(List<Map<String, String>> rooms) {
		List<Map<String, String>> l = new ArrayList<>(rooms);
		l.sort(Comparator.comparing((Map<String, String> m) -> Long.parseLong(m.get("LiveID"))).reversed());
		return l;
	}

	/** A paragraph of Content: the text HTML-escaped, line breaks as <br>. */
	private static String para(String text) {
		return "<p>" + (text == null ? "" : text.trim()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\n", "<br>") + "</p>";
	}

	/** A room as the list beans (GetAllLiveList, GetPublishLiveList, GetJoinLiveList) declare it. */
	private static Map<String, Object> listRow(Map<String, String> l) {
		return Server.row("LiveID", l.get("LiveID"), "PublisherID", l.get("PublisherID"),
				"PublisherName", Store.user(l.get("PublisherID"), "UserName"), "PublisherAvatar", Store.user(l.get("PublisherID"), "Avatar"),
				"Title", l.get("Title"), "BeginDate", l.get("BeginDate"), "Duration", l.get("Duration"),
				"Stauts", ended(l) ? "已结束" : begun(l) ? "进行中" : "未开始", "Price", l.get("Price"),
				"Users", String.valueOf(members(l.get("LiveID")).size()),
				"Summary", l.get("Content").split("\n\n")[0].replaceAll("<[^>]*>", ""));
	}

	/** A chat message as RongMsgInfo declares it. */
	private static Map<String, Object> msgRow(Map<String, String> m) {
		Map<String, String> parent = Store.get("livemsg", m.get("ParentMsgID"));
		return Server.row("UID", m.get("UID"), "MsgID", m.get("MsgID"), "MsgType", m.get("MsgType"),
				"MsgContent", m.get("MsgContent"), "VoiceDuration", Integer.parseInt(m.get("VoiceDuration")),
				"UserName", Store.user(m.get("UID"), "UserName"), "UserAvatar", Store.user(m.get("UID"), "Avatar"),
				"SendTime", m.get("SendTime"), "ParentMsgID", m.get("ParentMsgID"),
				"ParentMsgContent", parent == null ? "" : parent.get("MsgContent"));
	}
}
