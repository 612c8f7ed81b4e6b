// Stand-in server: endpoints of the provider's service management and the requester's requirement
// management (person/service, person/require). A requirement (table req) is bid on (bid: Status 0
// waiting, 1 chosen, 2 not chosen); its publisher chooses one bidder and pays the bid's price
// (know/KsbSetKspInit, then KsbSetKspByBalance or KsbSetKspByWechat, whose order (kspwxorder) is paid
// when WeChat's notice lands on know/KsbSetKspByWechatNotify; the payment is a 服务支出 cost in trade),
// fills the service order (order), confirms the service's end (req ServiceEnd; the provider gets the
// price as 服务收入), and both sides rate each other (credit). The progress screens' steps
// (know/KsbReqDetail, know/KspReqDetail) are worked out from that state. Also the provider's
// certificates (honor) and invitations to bid (invite). Events leave red dots (reddot) for the
// other side; the screens showing them clear them.
package server;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class PsrEndpoints implements Endpoints {
	@Override
	public void register() {
		// ServiceManage_*_Fg (host api.example, "AES_KEY_PLACEHOLDER" both ways): Q UID, Type ("" all,
		// "0" waiting, "1" chosen); the requirements the user bid on, latest bid first
		Server.on("know/KspReqList", "AES_KEY_PLACEHOLDER", r -> {
			String type = r.get("Type", "");
			List<Map<String, String>> bids = Store.where("bid", "UID", r.get("UID", ""));
			bids.sort(Comparator.comparing((Map<String, String> b) -> b.get("AddTime")).thenComparing(b -> Long.parseLong(b.get("ID"))).reversed());
			List<Object> out = new ArrayList<>();
			for (Map<String, String> b : bids) {
				Map<String, String> q = Store.get("req", b.get("ReqID"));
				if (q == null || !type.isEmpty() && !type.equals(b.get("Status")))
					continue;
				String status = "1".equals(b.get("Status")) ? ended(q) ? "服务完成" : "已中标"
						: "0".equals(b.get("Status")) ? "竞标中" : "未中标";
				out.add(Server.row("ReqID", q.get("ReqID"), "Status", status, "Title", q.get("Title"), "ApplyTime", b.get("AddTime"),
						"AddTime", q.get("AddTime"), "EndTime", q.get("EndTime"), "Competitors", String.valueOf(Store.where("bid", "ReqID", q.get("ReqID")).size())));
			}
			return out;
		});

		// ServiceManagerListActivity (https api.knowhub.example, default key): Q UID, ReqID; the
		// provider's six steps, none when the user didn't bid on it
		Server.on("know/KspReqDetail", Aes.DEFAULT, r -> {
			Map<String, String> q = Store.get("req", r.get("ReqID", "")), b = Store.bid(q, r.get("UID", ""));
			if (b == null)
				return List.of();
			seen(b.get("UID"), "1", "1", q.get("ReqID"));
			Map<String, String> o = Store.get("order", q.get("ReqID"));
			boolean won = "1".equals(b.get("Status")), lost = !won && !"0".equals(b.get("Status")), done = ended(q);
			boolean rated = credit(b.get("UID"), q.get("ReqID")) != null;
			int stage = lost ? 1 : !won ? 0 : done ? rated ? 6 : 4 : o == null ? 1 : 3;
			String[][] steps = {
					{ "提交竞标", "竞标申请已提交，提交时间：" + b.get("AddTime") },
					{ "中标", won ? "恭喜您中标，请与需求方沟通服务细节" : lost ? "需求方已选择其他服务方" : "等待需求方选择服务方" },
					{ "服务订单", o != null ? "需求方已填写服务订单" : "等待需求方填写服务订单" },
					{ "服务进行中", done ? "服务已完成" : o != null ? "服务时间：" + o.get("DateTime") + "，时长" + o.get("Duration") + "小时" : "等待服务" },
					{ "评价需求方", rated ? "您已评价需求方" : "请对需求方进行评价" },
					{ "服务完成", "服务已完成" } };
			return steps(steps, stage, lost);
		});

		// RequireManagerListActivity ("YOUR_AES_KEY"): Q UID, ReqID; the publisher's seven steps
		Server.on("know/KsbReqDetail", "YOUR_AES_KEY", r -> {
			Map<String, String> q = Store.get("req", r.get("ReqID", ""));
			if (q == null || !q.get("UID").equals(r.get("UID")))
				return List.of();
			seen(q.get("UID"), "2", "1", q.get("ReqID"));
			seen(q.get("UID"), "2", "2", q.get("ReqID"));
			String w = Store.winner(q);
			Map<String, String> o = Store.get("order", q.get("ReqID")), wu = w == null ? null : Store.user(w);
			boolean done = ended(q), rated = credit(q.get("UID"), q.get("ReqID")) != null;
			int n = Store.where("bid", "ReqID", q.get("ReqID")).size();
			int stage = w == null ? 1 : done ? rated ? 7 : 5 : o == null ? 2 : 4;
			String[][] steps = {
					{ "发布需求", "需求已发布，发布时间：" + q.get("AddTime") },
					{ "选择服务方", wu != null ? "已选择服务方：" + wu.get("UserName") : n > 0 ? "已有" + n + "位服务方申请竞标，请选择服务方" : "等待服务方申请竞标" },
					{ "沟通服务细节", o != null ? "服务订单已填写" : "请与服务方沟通后填写服务订单" },
					{ "服务订单", o != null ? "服务时间：" + o.get("DateTime") + "，时长" + o.get("Duration") + "小时，费用" + o.get("Price") + "元" : "等待填写服务订单" },
					{ "服务进行中", done ? "服务已完成" : "服务完成后，请确认服务完成" },
					{ "评价服务方", rated ? "您已评价服务方" : "请对服务方进行评价" },
					{ "需求完成", "需求已完成" } };
			return steps(steps, stage, false);
		});

		// ServiceManagerListActivity (knowhub, default key) and the dead RequireManagerListUtils.search:
		// Q UID, ReqID; a waiting bid is withdrawn
		Server.on("know/KspApplyCancel", Aes.DEFAULT, r -> {
			Map<String, String> b = Store.bid(Store.get("req", r.get("ReqID", "")), r.get("UID", ""));
			if (b == null)
				return Server.result(false, "您没有竞标该需求");
			if (!"0".equals(b.get("Status")))
				return Server.result(false, "竞标已有结果，不能取消");
			Store.remove("bid", "ID", b.get("ID"));
			return Server.result(true, "取消竞标成功");
		});

		// BiddingApplicationActivity ("YOUR_AES_KEY"): Q UID, ReqID; the user's bid
		Server.on("know/KspApplyView", "YOUR_AES_KEY", r -> {
			Map<String, String> b = Store.bid(Store.get("req", r.get("ReqID", "")), r.get("UID", ""));
			if (b == null)
				return List.of();
			String loc = bidLocation(b);
			String[] p = Store.place(loc);
			return List.of(Server.row("Price", b.get("Price"), "AddTime", b.get("AddTime"), "Country", p[0], "Province", p[1], "City", p[2],
					"LocationID", loc, "Reason", b.get("Reason"), "Duration", b.get("Duration")));
		});

		// the publisher's bidders. RequireManagerListUtils.getApcID: B UID, ReqID, Type (default key);
		// RequireManagerListActivity (api.service.example, Q, "YOUR_AES_KEY"; the dead
		// CheckedServiceActivity1 sends the same); CheckedServiceActivity (Web's host, Q, default key).
		// Type "" all, "0" waiting, "1" chosen; only the publisher sees them
		Server.on("know/KsbCompetitor", Aes.DEFAULT, r -> {
			if (r.inQuery("UID") && r.host.equals("api.service.example"))
				r.replyKey = "YOUR_AES_KEY";
			Map<String, String> q = Store.get("req", r.get("ReqID", ""));
			if (q == null || !q.get("UID").equals(r.get("UID")))
				return List.of();
			String type = r.get("Type", "");
			List<Object> out = new ArrayList<>();
			for (Map<String, String> b : Store.where("bid", "ReqID", q.get("ReqID"))) {
				if (!type.isEmpty() && !type.equals(b.get("Status")))
					continue;
				String[] p = Store.place(bidLocation(b));
				out.add(Server.row("Status", b.get("Status"), "ApcID", b.get("ID"), "UID", b.get("UID"), "UserName", Store.user(b.get("UID"), "UserName"),
						"Country", p[0], "Province", p[1], "City", p[2], "Duration", b.get("Duration"), "Price", b.get("Price"),
						"AddTime", b.get("AddTime"), "Reason", b.get("Reason")));
			}
			return out;
		});

		// CheckedServiceActivity (default key): Q UID, ReqID, ApcID; whether this bidder may be chosen
		Server.on("know/KsbSetKspInit", Aes.DEFAULT, r -> {
			String fault = chooseFault(r);
			return List.of(Server.row("Result", fault == null ? "True" : "False", "Msg", fault == null ? "" : fault,
					"ApcID", r.get("ApcID", ""), "ReqID", r.get("ReqID", "")));
		});

		// CheckedServiceActivity: Q UID, ReqID, ApcID; pays the bid's price from the publisher's
		// balance (incomes - costs in trade) and chooses the bidder
		Server.on("know/KsbSetKspByBalance", Aes.DEFAULT, r -> {
			String fault = chooseFault(r);
			if (fault != null)
				return Server.result(false, fault);
			Map<String, String> b = Store.get("bid", r.get("ApcID"));
			if (PersonEndpoints.balance(r.get("UID")).compareTo(money(b.get("Price"))) < 0)
				return Server.result(false, "余额不足，请充值或选择微信支付");
			trade(r.get("UID"), "1", b, "服务支出");
			choose(b);
			return Server.result(true, "支付成功");
		});

		// CheckedServiceActivity: Q UID, ReqID, ApcID; a WeChat order for the bid's price (unpaid)
		Server.on("know/KsbSetKspByWechat", Aes.DEFAULT, r -> {
			String fault = chooseFault(r);
			if (fault != null)
				return List.of(Server.row("Result", "False", "OrderID", "", "Msg", fault));
			Map<String, String> o = Store.add("kspwxorder", Map.of("UID", r.get("UID"), "ReqID", r.get("ReqID"), "ApcID", r.get("ApcID"),
					"Price", Store.get("bid", r.get("ApcID")).get("Price"), "Paid", "0", "AddTime", Store.now()));
			return List.of(Server.row("Result", "True", "OrderID", o.get("OrderID"), "Msg", "下单成功"));
		});

		// CheckedServiceActivity: Q UID, OrderID; "True" once WeChat's notice has marked the order paid
		Server.on("know/KsbSetKspByWechatResult", Aes.DEFAULT, r -> {
			Map<String, String> o = Store.get("kspwxorder", r.get("OrderID", ""));
			if (o == null || !o.get("UID").equals(r.get("UID")))
				return Server.result(false, "订单不存在");
			return "1".equals(o.get("Paid")) ? Server.result(true, "支付成功") : Server.result(false, "尚未支付");
		});

		// WeChat's payment notice: the paid order chooses its bidder
		Server.onWechatNotify("know/KsbSetKspByWechatNotify", "kspwxorder", o -> {
			if ("1".equals(o.get("Paid")))
				return;
			o.put("Paid", "1");
			Map<String, String> b = Store.get("bid", o.get("ApcID")), q = Store.get("req", o.get("ReqID"));
			if (b != null && q != null && Store.winner(q) == null) {
				trade(o.get("UID"), "0", b, "充值");
				trade(o.get("UID"), "1", b, "服务支出");
				choose(b);
			}
		});

		// InputServiceActivity ("YOUR_AES_KEY"): Q UID, ReqID; the order as filled so far, else the
		// chosen bid's duration and price with today's date
		Server.on("know/KsbOrderInit", "YOUR_AES_KEY", r -> {
			Map<String, String> q = Store.get("req", r.get("ReqID", ""));
			if (q == null || !q.get("UID").equals(r.get("UID")) || Store.winner(q) == null)
				return List.of();
			Map<String, String> o = Store.get("order", q.get("ReqID")), b = Store.bid(q, Store.winner(q));
			if (o != null)
				return List.of(Server.row("Date", o.get("DateTime"), "Duration", o.get("Duration"), "Price", o.get("Price")));
			return List.of(Server.row("Date", Store.now().substring(0, 10), "Duration", b == null ? "" : b.get("Duration"),
					"Price", b == null ? "" : b.get("Price")));
		});

		// InputServiceActivity: B UID, ReqID, Date (yyyy-MM-dd), Duration (hours), Price (yuan)
		Server.on("know/KsbOrderEdit", "YOUR_AES_KEY", r -> {
			Map<String, String> q = Store.get("req", r.get("ReqID", ""));
			Map<String, String> o = q == null ? null : Store.get("order", q.get("ReqID"));
			String fault = q == null || !q.get("UID").equals(r.get("UID")) ? "只能填写自己需求的服务订单"
					: Store.winner(q) == null ? "请先选择服务方" : ended(q) ? "服务已完成，不能修改服务订单"
					: !date(r.get("Date", "")) ? "请选择正确的服务日期" : !r.get("Duration", "").trim().matches("\\d+(\\.\\d+)?") ? "请填写正确的服务时长"
					: !r.get("Price", "").trim().matches("\\d+(\\.\\d{1,2})?") ? "请填写正确的服务费用" : null;
			if (fault != null)
				return Server.result(false, fault);
			if (o == null)
				o = Store.add("order", Map.of("ReqID", q.get("ReqID")));
			o.put("DateTime", r.get("Date").trim());
			o.put("Duration", r.get("Duration").trim());
			o.put("Price", r.get("Price").trim());
			o.put("AddTime", Store.now());
			dot(Store.winner(q), "1", "1", q.get("ReqID"));
			return Server.result(true, "服务订单提交成功");
		});

		// InputServiceActivity2 ("YOUR_AES_KEY"): Q UID, ReqID; the order, for its publisher
		Server.on("know/KsbOrderView", "YOUR_AES_KEY", r -> {
			Map<String, String> q = Store.get("req", r.get("ReqID", ""));
			return q == null || !q.get("UID").equals(r.get("UID")) ? List.of() : orderRow(q);
		});
		// CheckServiceOrderActivity ("YOUR_AES_KEY"): Q UID, ReqID; the order, for the chosen provider
		Server.on("know/KspOrder", "YOUR_AES_KEY", r -> {
			Map<String, String> q = Store.get("req", r.get("ReqID", ""));
			return q == null || !r.get("UID", "").equals(Store.winner(q)) ? List.of() : orderRow(q);
		});

		// RequireManagerListActivity ("YOUR_AES_KEY"): B UID, ReqID; the publisher confirms the end
		Server.on("know/KsbConfirmServiceEnd", "YOUR_AES_KEY", r -> {
			Map<String, String> q = Store.get("req", r.get("ReqID", ""));
			Map<String, String> o = q == null ? null : Store.get("order", q.get("ReqID"));
			if (q == null || !q.get("UID").equals(r.get("UID")))
				return Server.result(false, "只能确认自己需求的服务");
			if (o == null)
				return Server.result(false, "请先填写服务订单");
			if (ended(q))
				return Server.result(false, "服务已确认完成");
			q.put("ServiceEnd", "True");
			Map<String, String> b = Store.bid(q, Store.winner(q));
			if (b != null)
				trade(b.get("UID"), "0", b, "服务收入");
			dot(Store.winner(q), "1", "1", q.get("ReqID"));
			return Server.result(true, "已确认服务完成");
		});

		// EvaluateActivity_require and the dead EvaluateActivity_service (default key): B FromUID,
		// ReqID; the user's rating of the other side of that requirement, none yet: no rows
		Server.on("know/CreditGet", Aes.DEFAULT, r -> {
			Map<String, String> c = credit(r.get("FromUID", ""), r.get("ReqID", ""));
			if (c == null)
				return List.of();
			Map<String, String> q = Store.get("req", c.get("ReqID"));
			boolean open = open(c);
			return List.of(Server.row("Msg", open ? "评价30天内可以修改" : "评价已超过30天，不能修改", "Content", c.get("Content"),
					"ReqTitle", q == null ? "" : q.get("Title"), "Score", c.get("Score"), "Avatar", Store.user(c.get("ToUID"), "Avatar"),
					"ToUID", c.get("ToUID"), "ToUserName", Store.user(c.get("ToUID"), "UserName"), "IsAllowModify", open ? "True" : "False"));
		});

		// EvaluateActivity_require and the dead EvaluateActivity_service ("YOUR_AES_KEY"): Q FromUID,
		// ToUID, ReqID, Score (1-5), Content. After the service's end the publisher rates the chosen
		// provider and the provider the publisher; a rating can be changed for 30 days
		Server.on("know/CreditEdit", "YOUR_AES_KEY", r -> {
			String from = r.get("FromUID", ""), to = r.get("ToUID", "");
			Map<String, String> q = Store.get("req", r.get("ReqID", ""));
			String w = q == null ? null : Store.winner(q);
			Map<String, String> c = credit(from, r.get("ReqID", ""));
			String fault = q == null || w == null || !(from.equals(q.get("UID")) && to.equals(w) || from.equals(w) && to.equals(q.get("UID")))
					? "只能评价与您合作该需求的一方" : !ended(q) ? "服务完成后才能评价"
					: !r.get("Score", "").matches("[1-5]") ? "请选择评分" : r.get("Content", "").trim().isEmpty() ? "请输入评价内容"
					: c != null && !open(c) ? "评价已超过30天，不能修改" : null;
			if (fault != null)
				return Server.result(false, fault);
			if (c == null)
				c = Store.add("credit", Map.of("FromUID", from, "ToUID", to, "ReqID", q.get("ReqID")));
			c.put("Score", r.get("Score"));
			c.put("Content", r.get("Content").trim());
			c.put("AddTime", Store.now());
			dot(to, to.equals(q.get("UID")) ? "2" : "1", "3", q.get("ReqID"));
			return Server.result(true, "评价成功");
		});

		// AddHonnerMainActivity (values and reply in "AES_KEY_PLACEHOLDER_000000000000") adds,
		// AddHonnerMainActivity1 ("YOUR_AES_KEY") edits (HonorID): B UID, Name, Desc, Year, Month,
		// Card (optional, plain Base64 JPEG, served at upload/Image?ID=n as the certificate's CardUrl)
		Server.on("know/KspHonorEdit", "YOUR_AES_KEY", r -> {
			r.replyInKeyOf("UID");
			String uid = r.get("UID", ""), id = r.get("HonorID", "");
			Map<String, String> h = id.isEmpty() ? null : Store.get("honor", id);
			String fault = Store.user(uid) == null ? "请先登录" : !id.isEmpty() && (h == null || !h.get("UID").equals(uid)) ? "证书不存在"
					: r.get("Name", "").trim().isEmpty() ? "请输入证书名称" : !r.get("Year", "").trim().matches("\\d{4}")
							|| !r.get("Month", "").trim().matches("0?[1-9]|1[0-2]") ? "请选择获取证书日期"
					: r.get("Desc", "").trim().isEmpty() ? "请输入证书的相关描述" : null;
			if (fault != null)
				return Server.result(false, fault);
			if (h == null)
				h = Store.add("honor", Map.of("UID", uid, "CardUrl", ""));
			h.put("Name", r.get("Name").trim());
			h.put("Year", r.get("Year").trim());
			h.put("Month", String.valueOf(Integer.parseInt(r.get("Month").trim())));
			h.put("Desc", r.get("Desc").trim());
			if (!r.get("Card", "").isEmpty())
				h.put("CardUrl", "http://" + r.host + "/upload/Image?ID=" + Store.add("image", Map.of("Data", r.get("Card").replaceAll("\\s", ""))).get("ID"));
			return Server.result(true, id.isEmpty() ? "增加证书成功" : "修改证书成功");
		});

		// MyHonnerAdapter ("YOUR_AES_KEY", reply not read): Q UID, HonorID
		Server.on("know/KspHonorDelete", "YOUR_AES_KEY", r -> Store.remove("honor", "ID", ownHonor(r)) > 0
				? Server.result(true, "删除成功") : Server.result(false, "证书不存在"));

		// YaoQingActivity (default key): B FromUID; "False" when the user has no requirement still open
		Server.on("know/KsbInviteCheck", Aes.DEFAULT, r -> List.of(Server.row("Result", openReq(r.get("FromUID", "")) == null ? "False" : "True")));

		// YaoQingActivity (api.service.example, reply "AES_KEY_PLACEHOLDER"), search's
		// ServiceDetailActivity / ServiceDetailWeiBoActivity (default key): B FromUID, ToUID, Content;
		// invites ToUID to bid on the inviter's latest open requirement
		Server.on("know/KsbInvite", Aes.DEFAULT, r -> {
			if (r.host.equals("api.service.example"))
				r.replyKey = "AES_KEY_PLACEHOLDER";
			String from = r.get("FromUID", ""), to = r.get("ToUID", "");
			Map<String, String> q = openReq(from);
			String fault = Store.user(from) == null ? "请先登录" : Store.user(to) == null ? "该用户不存在" : from.equals(to) ? "不能邀请自己"
					: q == null ? "您还没有发布有效需求" : r.get("Content", "").trim().isEmpty() ? "请输入邀请内容" : null;
			if (fault != null)
				return Server.result(false, fault);
			Store.add("invite", Map.of("FromUID", from, "ToUID", to, "ReqID", q.get("ReqID"), "Content", r.get("Content").trim(), "AddTime", Store.now()));
			dot(to, "1", "4", q.get("ReqID"));
			return Server.result(true, "邀请成功");
		});
	}

	/** Steps as KsbReqDetailBean rows: before the stage "-1" (done), at it "0" (now, unless stopped), after it "1". */
	private static List<Object> steps(String[][] steps, int stage, boolean stopped) {
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < steps.length; i++)
			out.add(Server.row("Step", String.valueOf(i + 1), "Name", steps[i][0], "Desc", steps[i][1],
					"Status", i < stage ? "-1" : i == stage && !stopped ? "0" : "1"));
		return out;
	}

	static boolean ended(Map<String, String> q) {
		return "True".equals(q.get("ServiceEnd"));
	}

	/** A money row of trade (Type "0" income, "1" cost) for bid b's price. */
	private static void trade(String uid, String type, Map<String, String> b, String name) {
		Store.add("trade", Map.of("UID", uid, "Type", type, "Fee", b.get("Price"), "ReqID", b.get("ReqID"), "TypeName", name, "DateTime", Store.now()));
	}

	/** Where the bidder offers the service: the bid's LocationID, else the bidder's own. */
	private static String bidLocation(Map<String, String> b) {
		String loc = b.get("LocationID");
		return loc != null && !loc.isEmpty() ? loc : Store.user(b.get("UID"), "LocationID");
	}

	private static Map<String, String> credit(String from, String reqId) {
		for (Map<String, String> c : Store.where("credit", "ReqID", reqId))
			if (c.get("FromUID").equals(from))
				return c;
		return null;
	}

	/** Whether a rating is still within its 30 days. */
	private static boolean open(Map<String, String> c) {
		try {
			return System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.get("AddTime")).getTime() < 30L * 24 * 3600 * 1000;
		} catch (ParseException e) {
			return false;
		}
	}

	private static boolean date(String s) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			return s.trim().matches("\\d{4}-\\d{2}-\\d{2}") && f.parse(s.trim()) != null;
		} catch (ParseException e) {
			return false;
		}
	}

	private static BigDecimal money(String s) {
		try {
			return new BigDecimal(s == null || s.trim().isEmpty() ? "0" : s.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static List<Object> orderRow(Map<String, String> q) {
		Map<String, String> o = Store.get("order", q.get("ReqID"));
		return o == null ? List.of() : List.of(Server.row("DateTime", o.get("DateTime"), "Duration", o.get("Duration"), "Price", o.get("Price")));
	}

	/** Why the publisher UID can't choose bid ApcID of ReqID, or null when it can. */
	private static String chooseFault(Req r) {
		Map<String, String> q = Store.get("req", r.get("ReqID", "")), b = Store.get("bid", r.get("ApcID", ""));
		return q == null || !q.get("UID").equals(r.get("UID")) ? "只能为自己的需求选择服务方"
				: Store.winner(q) != null ? "该需求已选择服务方" : b == null || !b.get("ReqID").equals(q.get("ReqID")) ? "该竞标不存在"
				: !"0".equals(b.get("Status")) ? "该竞标已结束" : null;
	}

	/** The bid wins: its bidder becomes the requirement's provider, the other bids are not chosen. */
	private static void choose(Map<String, String> b) {
		Store.get("req", b.get("ReqID")).put("SuccessfulBidderID", b.get("UID"));
		for (Map<String, String> other : Store.where("bid", "ReqID", b.get("ReqID"))) {
			other.put("Status", other == b ? "1" : "2");
			dot(other.get("UID"), "1", "1", b.get("ReqID"));
		}
	}

	/** A red dot (table reddot) for the user's new event: Role 1 服务方 / 2 需求方, Type as the app asks. */
	static void dot(String uid, String role, String type, String reqId) {
		if (dots(uid, role, type, reqId).isEmpty())
			Store.add("reddot", Map.of("UID", uid, "Role", role, "Type", type, "ReqID", reqId));
	}

	/** The user saw the event: its dots go. */
	static void seen(String uid, String role, String type, String reqId) {
		for (Map<String, String> d : dots(uid, role, type, reqId))
			Store.remove("reddot", "ID", d.get("ID"));
	}

	/** The user's dots of a role and type, of one requirement (reqId null: of every one). */
	static List<Map<String, String>> dots(String uid, String role, String type, String reqId) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> d : Store.where("reddot", "UID", uid))
			if (role.equals(d.get("Role")) && type.equals(d.get("Type")) && (reqId == null || reqId.equals(d.get("ReqID"))))
				out.add(d);
		return out;
	}

	/** The user's latest requirement still open for bids, or null. */
	private static Map<String, String> openReq(String uid) {
		Map<String, String> best = null;
		for (Map<String, String> q : Store.where("req", "UID", uid))
			if (Store.takesBids(q) && (best == null || q.get("AddTime").compareTo(best.get("AddTime")) >= 0))
				best = q;
		return best;
	}

	private static String ownHonor(Req r) {
		Map<String, String> h = Store.get("honor", r.get("HonorID", ""));
		return h != null && h.get("UID").equals(r.get("UID")) ? h.get("ID") : null;
	}
}
