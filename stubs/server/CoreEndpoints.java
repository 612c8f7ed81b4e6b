// Stand-in server: endpoints of the app's start, log-in and home screen (user/Login,
// know/BindPushDevice, basic/GetVersion, basic/GetLocationList, know/GetReqList, know/GetReqDetail).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CoreEndpoints implements Endpoints {
	@Override
	public void register() {
		// LoginActivity, Login2Activity: Q LoginName, LoginPwd; LoginBean UID ("0" = refused), Token, Msg
		Server.on("user/Login", Aes.DEFAULT, r -> {
			String name = r.get("LoginName", "").trim(), pwd = r.get("LoginPwd", "");
			for (Map<String, String> u : Store.rows("user"))
				if ((name.equals(u.get("LoginName")) || name.equals(u.get("Mobile"))) && !name.isEmpty()
						&& pwd.equals(u.get("Password"))) {
					u.put("Token", UUID.randomUUID().toString().replace("-", ""));
					return List.of(Server.row("UID", u.get("UID"), "Token", u.get("Token"), "Msg", "登录成功",
							"Result", "True", "Code", ""));
				}
			return List.of(Server.row("UID", "0", "Token", "", "Msg", "用户名或密码错误", "Result", "False", "Code", ""));
		});

		// home/MainActivity, PersonalActivity, the hub: Q UID, Token, Platform, Model; the reply is only logged
		Server.on("know/BindPushDevice", Aes.DEFAULT, r -> {
			String uid = r.get("UID", ""), token = r.get("Token", "");
			if (Store.user(uid) == null || token.isEmpty())
				return Server.result(false, "绑定失败");
			Map<String, String> d = Store.get("device", token);
			if (d == null)
				d = Store.add("device", Map.of("Token", token));
			d.put("UID", uid);
			d.put("Platform", r.get("Platform", ""));
			d.put("Model", r.get("Model", ""));
			return Server.result(true, "绑定成功");
		});

		// the hub's update check: no params; the newest release (last row), none when the table is empty
		Server.on("basic/GetVersion", Aes.DEFAULT, r -> {
			List<Map<String, String>> v = Store.rows("version");
			if (v.isEmpty())
				return List.of();
			Map<String, String> last = v.get(v.size() - 1);
			return List.of(Server.row("Version", last.get("Version"), "Msg", last.get("Msg"), "Url", last.get("Url")));
		});

		// CountryActivity: Q ID ("0" = countries); the children of ID, an empty list for a leaf
		Server.on("basic/GetLocationList", Aes.DEFAULT, r -> Server.idNames(Store.where("location", "ParentID", r.get("ID", "0"))));

		// home banner and the service tab lists: B PageSize, PageIndex (from 1); online requirements, newest first
		Server.on("know/GetReqList", Aes.DEFAULT, r -> {
			List<Map<String, String>> reqs = new ArrayList<>(Store.where("req", "IsOnline", "True"));
			reqs.sort(Comparator.comparing((Map<String, String> q) -> q.get("AddTime"))
					.thenComparing(q -> Long.parseLong(q.get("ReqID"))).reversed());
			List<Object> out = new ArrayList<>();
			for (Map<String, String> q : Server.page(reqs, r))
				out.add(listRow(q));
			return out;
		});

		// Q ReqID (+ UID, the viewer, from RequireDetailActivity). Callers send the same parameters in
		// the default key but decrypt with different keys, so the host they call tells them apart:
		// https api.knowhub.example = ServiceManagerListActivity, api.expertdesk.example =
		// PersonHomeActivity, any other = RequireDetailActivity, RequireManagerListActivity,
		// EvaluateActivity_require ("YOUR_AES_KEY"). An unknown ReqID gives an empty list.
		Server.on("know/GetReqDetail", "YOUR_AES_KEY", r -> {
			if (r.host.equals("api.knowhub.example"))
				r.replyKey = "PLACEHOLDER_AES_KEY";
			else if (r.host.equals("api.expertdesk.example"))
				r.replyKey = "AES_KEY_PLACEHOLDER";
			Map<String, String> q = Store.get("req", r.get("ReqID", ""));
			if (q == null)
				return List.of();
			PsrEndpoints.seen(r.get("UID", ""), "1", "4", q.get("ReqID")); // the invited viewer opened it: the invitation's dot goes
			Map<String, Object> row = listRow(q);
			String[] p = Store.place(q.get("LocationID"));
			row.putAll(Server.person("User", q.get("UID")));
			row.putAll(Server.row("ProjectID", q.get("ReqID"), "UID", q.get("UID"), "Country", p[0], "Province", p[1], "City", p[2],
					"Duration", q.get("Duration"), "AddTime", q.get("AddTime"), "EndTime", q.get("EndTime"),
					"IndustryID", q.get("Industry"), "FunctionID", q.get("Function"), "Industry", q.get("Industry"),
					"Function", q.get("Function"), "IsOnline", q.get("IsOnline"),
					"ServiceType", "1".equals(q.get("ServiceType")) ? "线上服务" : "0".equals(q.get("ServiceType")) ? "线下服务" : q.get("ServiceType"),
					"IsAllowApply", Store.takesBids(q) ? "True" : "False",
					"ButtonText", Store.bid(q, r.get("UID", "0")) != null ? "您已提交竞标申请" : "我要竞标",
					"SuccessfulBidderID", q.get("SuccessfulBidderID")));
			return List.of(row);
		});
	}

	/** A requirement as GetReqListBean declares it. */
	static Map<String, Object> listRow(Map<String, String> q) {
		String[] p = Store.place(q.get("LocationID"));
		Map<String, Object> row = Server.row("ReqID", q.get("ReqID"), "Title", q.get("Title"), "Price", q.get("Price"),
				"Desc", q.get("Desc"), "Competitors", String.valueOf(Store.where("bid", "ReqID", q.get("ReqID")).size()),
				"LocationID", q.get("LocationID"), "ReqCountry", p[0], "ReqProvince", p[1], "ReqCity", p[2],
				"Publisher", Store.user(q.get("UID"), "UserName"), "PublisherID", q.get("UID"));
		row.putAll(Server.person("Publisher", q.get("UID")));
		return row;
	}
}
