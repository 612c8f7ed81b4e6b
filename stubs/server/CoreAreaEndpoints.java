// Stand-in server: endpoints of the core area (sign-up, password reset, login email, the post-login
// checks KspIsExist / GetContact / CheckBasicInfo, the red dots, the recommended blogs).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class CoreAreaEndpoints implements Endpoints {
	private static final String EMAIL = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
	private static final Random random = new Random();

	@Override
	public void register() {
		// RegisterActivity, FindPasswordActivity, ContactActivity: Q Mobile; LoginBean Result, Msg, Code
		// (the screens compare the code typed in with the one sent; the text message is kept in table sms)
		Server.on("basic/SendSMS", Aes.DEFAULT, r -> {
			String mobile = r.get("Mobile", "").trim();
			if (!mobile.matches("1\\d{10}"))
				return List.of(Server.row("Result", "False", "Msg", "手机号码格式不正确", "Code", ""));
			String code = String.format("%06d", random.nextInt(1000000));
			Store.add("sms", Map.of("Mobile", mobile, "Code", code, "AddTime", Store.now()));
			System.out.println("text message to " + mobile + ": 验证码 " + code); // the console stands for the phone
			return List.of(Server.row("Result", "True", "Msg", "验证码已发送", "Code", code));
		});

		// RegisterActivity: Q Email, UserName, Mobile, Password; LoginBean Result, UID, Token, Msg
		Server.on("user/Register", Aes.DEFAULT, r -> {
			String email = r.get("Email", "").trim(), name = r.get("UserName", "").trim(), mobile = r.get("Mobile", "").trim(),
					pwd = r.get("Password", "");
			String msg = !email.matches(EMAIL) ? "邮箱格式不正确" : name.isEmpty() ? "真实姓名不能为空"
					: !mobile.matches("1\\d{10}") ? "手机号码格式不正确" : pwd.length() < 6 ? "密码至少6位"
					: Store.find("user", "LoginName", email) != null ? "该邮箱已被注册"
					: Store.find("user", "Mobile", mobile) != null ? "该手机号已被注册" : null;
			if (msg != null)
				return List.of(Server.row("Result", "False", "UID", "0", "Token", "", "Msg", msg));
			Map<String, String> u = Store.add("user", Map.of("LoginName", email, "Mobile", mobile, "Password", pwd,
					"UserName", name, "Token", UUID.randomUUID().toString().replace("-", "")));
			return List.of(Server.row("Result", "True", "UID", u.get("UID"), "Token", u.get("Token"), "Msg", "注册成功"));
		});

		// RegisterActivity and the apply/bid screens: B UID; "False" while company, duty or place is missing
		Server.on("user/CheckBasicInfo", Aes.DEFAULT, r -> {
			Map<String, String> u = Store.user(r.get("UID", ""));
			boolean ok = u != null && !u.get("CompanyName").isEmpty() && !u.get("DutyName").isEmpty()
					&& Store.get("location", u.get("LocationID")) != null;
			return Server.result(ok, ok ? "" : "请填写基本资料");
		});

		// FindPasswordActivity: Q Mobile, Password; LoginBean Result, Msg
		Server.on("user/ChangePassword", Aes.DEFAULT, r -> {
			Map<String, String> u = Store.find("user", "Mobile", r.get("Mobile", "").trim());
			String pwd = r.get("Password", "");
			if (u == null)
				return Server.result(false, "该手机号未注册");
			if (pwd.length() < 6)
				return Server.result(false, "密码至少6位");
			u.put("Password", pwd);
			return Server.result(true, "密码重置成功");
		});

		// FindPasswordMailActivity: B Email; LoginBean Result, Msg. The password goes out by mail (table mail)
		Server.on("user/GetPassword", Aes.DEFAULT, r -> {
			String email = r.get("Email", "").trim();
			Map<String, String> u = email.isEmpty() ? null : Store.find("user", "LoginName", email);
			if (u == null)
				return Server.result(false, "该邮箱未注册");
			Map<String, String> m = Store.add("mail", Map.of("Email", email, "Subject", "找回密码",
					"Content", u.get("UserName") + "，您的登录密码是：" + u.get("Password"), "AddTime", Store.now()));
			System.out.println("mail to " + email + ": " + m.get("Subject") + ": " + m.get("Content")); // the console stands for the inbox
			return Server.result(true, "密码已发送至您的邮箱");
		});

		// EmailListActivity: B UserName, PageIndex (10 a page); the accounts of that real name
		Server.on("user/FindUserEmail", Aes.DEFAULT, r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> u : Server.page(Store.where("user", "UserName", r.get("UserName", "").trim()), r))
				out.add(Server.row("Email", u.get("LoginName"), "UserName", u.get("UserName"), "CompanyName", u.get("CompanyName"),
						"DutyName", u.get("DutyName"), "Avatar", u.get("Avatar")));
			return out;
		});

		// UID (Q or B) from many screens: "True" once the user filled in the service profile (table ksp).
		// ServiceDetailActivity1 (api.appserver.example) decrypts with AES_KEY_PLACEHOLDER, the others
		// with the default key
		Server.on("know/KspIsExist", Aes.DEFAULT, r -> {
			if (r.host.equals("api.appserver.example"))
				r.replyKey = "AES_KEY_PLACEHOLDER";
			boolean ok = Store.get("ksp", r.get("UID", "")) != null;
			return Server.result(ok, ok ? "" : "请填写服务资料");
		});

		// UID (Q or B); the user's contact details (table contact), an empty list while none are saved.
		// Reply keys by caller: a UID sent in another key than the default gets the reply in that key
		// (ContactActivity, CommucateWithServiceActivity and BiddingApplicationActivity1 call
		// api.service.example like others that decrypt with other keys, so they send UID in theirs);
		// api.expertsite.example ServiceRequireDetailActivity AES_KEY_PLACEHOLDER, api.portal.example
		// ServiceDetailEditActivity REPLACE_WITH_AES_KEY, api.market.example RequireDetailActivity and
		// api.service.example with UID in the body (ServiceEditActivity) YOUR_AES_KEY, every other
		// caller the default key.
		Server.on("user/v2/GetContact", Aes.DEFAULT, r -> {
			if (r.keyOf("UID") != null && !Aes.same(r.keyOf("UID"), Aes.DEFAULT))
				r.replyKey = r.keyOf("UID");
			else if (r.host.equals("api.expertsite.example"))
				r.replyKey = "AES_KEY_PLACEHOLDER";
			else if (r.host.equals("api.portal.example"))
				r.replyKey = "REPLACE_WITH_AES_KEY";
			else if (r.host.equals("api.market.example") || r.host.equals("api.service.example") && !r.inQuery("UID"))
				r.replyKey = "YOUR_AES_KEY";
			Map<String, String> c = Store.get("contact", r.get("UID", ""));
			if (c == null)
				return List.of();
			boolean complete = !c.get("Mobile").isEmpty() && !c.get("Wechat").isEmpty();
			return List.of(Server.row("UID", c.get("UID"), "Email", c.get("Email"), "Mobile", c.get("Mobile"), "Telphone", "",
					"Wechat", c.get("Wechat"), "QQ", c.get("QQ"), "Other", c.get("Other"), "IsComplete", complete ? "True" : "False"));
		});

		// BaseActivity.pushRedDotGet: Q UID, Role (1 服务方, 2 需求方), Type; the ReqIDs marked (table reddot)
		Server.on("know/PushRedDotGet", Aes.DEFAULT, r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> d : dots(r.get("UID", ""), r.get("Role", ""), r.get("Type", "")))
				out.add(Server.row("ReqID", d.get("ReqID")));
			return out;
		});

		// the hub: B UID; one row of counts
		Server.on("know/PushRedDotGetAll", Aes.DEFAULT, r -> {
			String uid = r.get("UID", "");
			int ksp = dots(uid, "1", "1").size(), ksb = dots(uid, "2", "1").size() + dots(uid, "2", "2").size(),
					invite = dots(uid, "1", "4").size(), kspCredit = dots(uid, "1", "3").size(), ksbCredit = dots(uid, "2", "3").size();
			return List.of(Server.row("All", "" + (ksp + ksb + invite + kspCredit + ksbCredit), "Ksp", "" + ksp, "Ksb", "" + ksb,
					"Invite", "" + invite, "Credit", "" + (kspCredit + ksbCredit), "KspCredit", "" + kspCredit, "KsbCredit", "" + ksbCredit));
		});

		// RecommendBlogListFragment: B PageIndex (10 a page); recommended blogs (IsElite 1), newest first
		Server.on("basic/GetEliteBlogList", Aes.DEFAULT, r -> {
			List<Map<String, String>> blogs = Store.where("blog", "IsElite", "1");
			blogs.sort(Comparator.comparing((Map<String, String> b) -> b.get("AddTime")).reversed());
			List<Object> out = new ArrayList<>();
			for (Map<String, String> b : Server.page(blogs, r))
				out.add(Server.row("BlogID", b.get("BlogID"), "Title", b.get("Title"), "UserName", Store.user(b.get("UID"), "UserName"),
						"UID", b.get("UID"), "AddTime", b.get("AddTime"), "Summary", b.get("Summary"), "Image", b.get("Image")));
			return out;
		});
	}

	private static List<Map<String, String>> dots(String uid, String role, String type) {
		return PsrEndpoints.dots(uid, role, type, null);
	}
}
