// Stand-in server: endpoints of the service area. Meeting services (Expert/GetServiceProjectList,
// GetServiceProjectDetail, ServiceProjectEdit, know/KspServiceProjectDelete, the dead screen's
// know/GetServiceProjectList), booking one through WeChat Pay (Expert/ServiceProjectWechat, its
// result, and Expert/ServiceProjectWechatNotify, where WeChat's payment notice to the merchant
// lands), the meeting orders (Expert/GetBuyerOrderList, GetExpertOrderList, DeleteBuyerOrder),
// the order's H5 pages (Expert/AppBuyerOrderDetail.aspx, AppExpertOrderDetail.aspx) and bidding on
// a requirement (know/KspApply).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ServiceEndpoints implements Endpoints {
	static final String UNPAID = "待支付", PAID = "已支付";

	@Override
	public void register() {
		// ServiceActivity (Q UID, "AES_KEY_PLACEHOLDER"), ServiceDetailActivity (Q UID in
		// "YOUR_AES_KEY_PLACEHOLDER_32BYTES", answered in that key): one user's services, all of them.
		// ServiceProjectFragment: B TopicID?, Key?, PageIndex: every service, 10 a page, newest first.
		Server.on("Expert/GetServiceProjectList", Aes.DEFAULT, r -> {
			if (Aes.same(r.keyOf("UID"), "YOUR_AES_KEY_PLACEHOLDER_32BYTES"))
				r.replyKey = r.keyOf("UID");
			return serviceList(r, r.get("UID") != null ? 1000 : 10, r.get("PageIndex", "1"));
		});
		// the dead ServiceProjectActivity: B Key "ALL", pageSize/pageIndex (answered in
		// "AES_KEY_PLACEHOLDER") or, when loading more, PageSize/PageIndex (the default key)
		Server.on("know/GetServiceProjectList", Aes.DEFAULT, r -> {
			if (r.get("pageIndex") != null)
				r.replyKey = "AES_KEY_PLACEHOLDER";
			String size = r.get("pageSize", r.get("PageSize", "10")), page = r.get("pageIndex", r.get("PageIndex", "1"));
			return serviceList(r, Math.max(1, Integer.parseInt(size.trim())), page);
		});

		// ServiceRequireDetailActivity: Q ProjectID, UID, reads "AES_KEY_PLACEHOLDER";
		// ServiceRequireUtils (the editor's prefill): B ProjectID, default key. Unknown: no rows.
		Server.on("Expert/GetServiceProjectDetail", Aes.DEFAULT, r -> {
			if (r.inQuery("ProjectID"))
				r.replyKey = "AES_KEY_PLACEHOLDER";
			Map<String, String> s = Store.get("service", r.get("ProjectID", ""));
			return s == null ? List.of() : List.of(serviceRow(s));
		});

		// ServiceEditActivity: B UID, ProjectID (edit only), Title, Desc, Price, Duration, IsOnline
		// (1 online), LocationID, TopicID (comma list); one row Result "True"/"False", Msg
		Server.on("Expert/ServiceProjectEdit", Aes.DEFAULT, r -> {
			String uid = r.get("UID", ""), id = r.get("ProjectID", ""), price = r.get("Price", "").replaceAll("^\\+|\\.$", "");
			Map<String, String> s = id.isEmpty() ? null : Store.get("service", id);
			String fault = Store.user(uid) == null ? "请先登录" : !id.isEmpty() && s == null ? "该服务不存在"
					: s != null && !uid.equals(s.get("UID")) ? "只能编辑自己的服务"
					: r.get("Title", "").trim().isEmpty() ? "服务标题不能为空" : !price.matches("0*[1-9]\\d*") ? "费用必须大于0的整数"
					: !r.get("Duration", "").matches("\\d+(\\.\\d+)?") ? "服务时长有误"
					: Store.get("location", r.get("LocationID", "")) == null ? "请选择所在地区" : badTopics(r.get("TopicID", ""));
			if (fault != null)
				return Server.result(false, fault);
			if (s == null)
				s = Store.add("service", Map.of("UID", uid, "AddTime", Store.now()));
			boolean online = "1".equals(r.get("IsOnline"));
			for (String c : new String[] { "Title", "Desc", "Duration", "LocationID", "TopicID" })
				s.put(c, r.get(c, "").trim());
			s.put("Price", String.valueOf(Long.parseLong(price)));
			s.put("IsOnline", online ? "1" : "0");
			s.put("ServiceType", online ? "线上服务" : "线下服务");
			return List.of(Server.row("Result", "True", "Msg", id.isEmpty() ? "发布服务成功" : "编辑服务成功"));
		});

		// ServiceProjectAdapter ("AES_KEY_PLACEHOLDER"), ServiceProjectFirstAdapter ("YOUR_AES_KEY"),
		// ServiceDeatailAdapter: Q UID, ProjectID; the owner's service goes (the reply isn't read)
		Server.on("know/KspServiceProjectDelete", Aes.DEFAULT, r -> {
			Map<String, String> s = Store.get("service", r.get("ProjectID", ""));
			if (s == null || !s.get("UID").equals(r.get("UID")))
				return Server.result(false, "只能删除自己的服务");
			Store.remove("service", "ProjectID", s.get("ProjectID"));
			return Server.result(true, "删除成功");
		});

		// ServiceProjectPay: B UID, ProjectID; a new unpaid order for the service: Result, OrderID, Msg
		Server.on("Expert/ServiceProjectWechat", Aes.DEFAULT, r -> {
			String uid = r.get("UID", "");
			Map<String, String> s = Store.get("service", r.get("ProjectID", ""));
			String fault = Store.user(uid) == null ? "请先登录" : s == null ? "该服务不存在"
					: s.get("UID").equals(uid) ? "不能预约自己的服务" : null;
			if (fault != null)
				return List.of(Server.row("Result", "False", "OrderID", "", "Msg", fault));
			Map<String, String> o = Store.add("serviceorder", Map.of("ProjectID", s.get("ProjectID"), "BuyerID", uid, "ExpertID", s.get("UID"), "Title", s.get("Title"),
					"Price", s.get("Price"), "Status", UNPAID, "AddTime", Store.now()));
			return List.of(Server.row("Result", "True", "OrderID", o.get("OrderID"), "Msg", "下单成功"));
		});
		// ServiceProjectPay: B UID, OrderID; Result "True" once WeChat's notice has marked it paid
		Server.on("Expert/ServiceProjectWechatResult", Aes.DEFAULT, r -> {
			Map<String, String> o = Store.get("serviceorder", r.get("OrderID", ""));
			if (o == null || !o.get("BuyerID").equals(r.get("UID")))
				return List.of(Server.row("Result", "False", "OrderID", "", "Msg", "订单不存在"));
			boolean paid = PAID.equals(o.get("Status"));
			return List.of(Server.row("Result", paid ? "True" : "False", "OrderID", o.get("OrderID"), "Msg", paid ? "支付成功" : "尚未支付"));
		});
		// WeChat's payment notice marks the order paid
		Server.onWechatNotify("Expert/ServiceProjectWechatNotify", "serviceorder", o -> o.put("Status", PAID));

		// ProfessorsActivity: B UID, PageIndex; the orders the user placed / received, 10 a page, newest first
		Server.on("Expert/GetBuyerOrderList", Aes.DEFAULT, r -> orders(r, "BuyerID"));
		Server.on("Expert/GetExpertOrderList", Aes.DEFAULT, r -> orders(r, "ExpertID"));
		// ProfessorsActivity: B UID, OrderID; the buyer drops an order from the list (the expert keeps it)
		Server.on("Expert/DeleteBuyerOrder", Aes.DEFAULT, r -> {
			Map<String, String> o = Store.get("serviceorder", r.get("OrderID", ""));
			if (o == null || !o.get("BuyerID").equals(r.get("UID")) || "1".equals(o.get("BuyerDeleted")))
				return Server.result(false, "只能删除自己购买的订单");
			o.put("BuyerDeleted", "1");
			return Server.result(true, "删除成功");
		});

		// the order's H5 page (JumpHelper.toMeetDetail in a web view): plain Q Token, OrderID, UID; the
		// buyer's page for the buyer, the expert's for the expert
		for (String side : new String[] { "Buyer", "Expert" })
			Server.on("Expert/App" + side + "OrderDetail.aspx", null, r -> {
				Map<String, String> u = Store.user(r.get("UID", "")), o = Store.get("serviceorder", r.get("OrderID", ""));
				if (u == null || !u.get("Token").equals(r.get("Token")) || o == null || !o.get(side + "ID").equals(u.get("UID")))
					return "<html><body><p>订单不存在或无权查看</p></body></html>";
				Map<String, String> b = Store.user(o.get("BuyerID")), e = Store.user(o.get("ExpertID"));
				return "<html><body><h3>" + o.get("Title") + "</h3><p>订单号：" + o.get("OrderID") + "</p><p>费用：" + o.get("Price")
						+ "元</p><p>状态：" + o.get("Status") + "</p><p>购买方：" + b.get("UserName") + "</p><p>专家：" + e.get("UserName")
						+ "</p><p>下单时间：" + o.get("AddTime") + "</p></body></html>";
			});

		// BiddingApplicationActivity1: B UID, ReqID, Reason, Duration, Price; Q LocationID; Result, Msg
		Server.on("know/KspApply", Aes.DEFAULT, r -> {
			String uid = r.get("UID", "");
			Map<String, String> q = Store.get("req", r.get("ReqID", ""));
			String fault = Store.user(uid) == null ? "请先登录" : q == null ? "该需求不存在" : q.get("UID").equals(uid) ? "不能竞标自己发布的需求"
					: !Store.takesBids(q) ? "该需求已停止竞标"
					: Store.bid(q, uid) != null ? "您已提交竞标申请" : !r.get("Price", "").matches("\\d+(\\.\\d+)?") ? "请输入正确的服务费用"
					: !r.get("Duration", "").matches("\\d+(\\.\\d+)?") ? "请选择服务时长"
					: Store.get("location", r.get("LocationID", "")) == null ? "请选择服务地区"
					: r.get("Reason", "").trim().isEmpty() ? "请输入竞标理由" : null;
			if (fault != null)
				return Server.result(false, fault);
			Store.add("bid", Map.of("ReqID", q.get("ReqID"), "UID", uid, "Price", r.get("Price"), "Duration", r.get("Duration"),
					"Reason", r.get("Reason").trim(), "Status", "0", "AddTime", Store.now(), "LocationID", r.get("LocationID")));
			// the publisher's 需求管理 marks the requirement with a new bid (red dot Role 2, Type 1)
			PsrEndpoints.dot(q.get("UID"), "2", "1", q.get("ReqID"));
			return Server.result(true, "竞标成功");
		});
	}

	private static String badTopics(String ids) {
		for (String t : ids.split(","))
			if (Store.get("topic", t.trim()) == null)
				return "请选择主题";
		return null;
	}

	/** Services of UID (when sent) or filtered by TopicID and Key, newest first, one page. */
	private static List<Map<String, Object>> serviceList(Req r, int size, String page) {
		String uid = r.get("UID"), topic = r.get("TopicID", ""), key = r.get("Key", "");
		if ("ALL".equals(key))
			key = "";
		List<Map<String, String>> all = uid != null ? Store.where("service", "UID", uid) : Store.rows("service");
		all.sort(Comparator.comparing((Map<String, String> s) -> s.get("AddTime"))
				.thenComparing(s -> Long.parseLong(s.get("ProjectID"))).reversed());
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, String> s : all) {
			Map<String, Object> row = serviceRow(s);
			if ((topic.isEmpty() || List.of(s.get("TopicID").split(",")).contains(topic))
					&& (key.isEmpty() || (s.get("Title") + s.get("Desc") + row.get("UserName") + row.get("TopicName")).contains(key)))
				found.add(row);
		}
		return Server.page(found, Integer.parseInt(page.trim()), size);
	}

	/** A service as KspServiceProjectListBean, RespServiceDetailInfo and GetReqDetailBean read it. */
	static Map<String, Object> serviceRow(Map<String, String> s) {
		String[] p = Store.place(s.get("LocationID"));
		Map<String, Object> row = Server.row("ProjectID", s.get("ProjectID"), "UID", s.get("UID"), "Title", s.get("Title"), "Desc", s.get("Desc"),
				"Price", s.get("Price"), "Duration", s.get("Duration"), "ServiceType", s.get("ServiceType"),
				"IsOnline", s.get("IsOnline"), "LocationID", s.get("LocationID"), "Country", p[0], "Province", p[1], "City", p[2],
				"TopicID", s.get("TopicID"), "TopicName", Store.names("topic", s.get("TopicID")), "AddTime", s.get("AddTime"));
		row.putAll(Server.person("User", s.get("UID")));
		return row;
	}

	/** One page of the orders whose column col is the user, newest first (a buyer's dropped ones left out). */
	private static List<Object> orders(Req r, String col) {
		List<Map<String, String>> all = Store.where("serviceorder", col, r.get("UID", ""));
		all.removeIf(o -> col.equals("BuyerID") && "1".equals(o.get("BuyerDeleted")));
		all.sort(Comparator.comparing((Map<String, String> o) -> o.get("AddTime"))
				.thenComparing(o -> Long.parseLong(o.get("OrderID"))).reversed());
		List<Object> out = new ArrayList<>();
		for (Map<String, String> o : Server.page(all, r)) {
			String b = o.get("BuyerID"), e = o.get("ExpertID");
			out.add(Server.row("OrderID", o.get("OrderID"), "Title", o.get("Title"), "Status", o.get("Status"),
					"BuyerID", b, "BuyerName", Store.user(b, "UserName"), "BuyerAvatar", Store.user(b, "Avatar"),
					"ExpertID", e, "ExpertName", Store.user(e, "UserName"), "ExpertAvatar", Store.user(e, "Avatar")));
		}
		return out;
	}
}
