// Stand-in server: endpoints of the search area (the 发现服务方 tabs, keyword search, a user's
// profile sub-screens): mini-blogs (list, by user, tag or category, publish, delete), blogs,
// blog categories, providers and industries, the relation between two users, user names.
package server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class SearchEndpoints implements Endpoints {
	@Override
	public void register() {
		// ThinkingFragment (见解): B PageIndex (no PageSize); featured mini-blogs, newest first
		Server.on("basic/GetEliteMiniBlogList", Aes.DEFAULT, r -> miniBlogs(r, m -> "1".equals(m.get("IsElite"))));

		// WeiMeiTiActivity: B UID / TagName / CategoryID, PageSize, PageIndex
		Server.on("user/GetUserMiniBlog", Aes.DEFAULT, r -> miniBlogs(r, m -> m.get("UID").equals(r.get("UID", ""))));
		Server.on("user/GetMiniBlogByTag", Aes.DEFAULT, r -> {
			String tag = "#" + r.get("TagName", "") + "#";
			return miniBlogs(r, m -> !tag.equals("##") && (m.get("Content").contains(tag)
					|| original(m) != null && original(m).get("Content").contains(tag)));
		});
		Server.on("user/GetMiniBlogByCategory", Aes.DEFAULT, r -> {
			String id = r.get("CategoryID", "");
			return miniBlogs(r, m -> !id.isEmpty() && (id.equals(m.get("CategoryID")) || id.equals(parentOf(m.get("CategoryID")))));
		});

		// WeiMediaDetailActivity: B UID, MiniBlogID ("0" = new), Content, CategoryID; RespBase Result (boolean), Msg
		Server.on("user/MiniBlogPublish", Aes.DEFAULT, r -> {
			String uid = r.get("UID", ""), id = r.get("MiniBlogID", "0"), content = r.get("Content", "").trim();
			String category = r.get("CategoryID", "");
			Map<String, String> m = id.equals("0") ? null : Store.get("miniblog", id);
			if (Store.user(uid) == null)
				return result(false, "请先登录");
			if (content.isEmpty())
				return result(false, "请输入见解内容");
			if (Store.get("category", category) == null)
				return result(false, "请选择分类");
			if (!id.equals("0") && (m == null || !uid.equals(m.get("UID"))))
				return result(false, "只能修改自己的见解");
			if (m == null) {
				Store.add("miniblog", Map.of("UID", uid, "Content", content, "CategoryID", category, "OriginalID", "0",
						"AddTime", Store.now(), "IsElite", "0"));
				return result(true, "发布成功");
			}
			m.put("Content", content);
			m.put("CategoryID", category);
			return result(true, "修改成功");
		});

		// ThinkingHelper.delWeiMedia: B UID, MiniBlogID; RespBase Result (boolean), Msg
		Server.on("user/MiniBlogDelete", Aes.DEFAULT, r -> {
			Map<String, String> m = Store.get("miniblog", r.get("MiniBlogID", ""));
			if (m == null || !m.get("UID").equals(r.get("UID", "")))
				return result(false, "只能删除自己的见解");
			Store.remove("miniblog", "MiniBlogID", m.get("MiniBlogID"));
			return result(true, "删除成功");
		});

		// DailyListActivity: Q (first page) or B (more) UID, PageSize, PageIndex; newest first
		Server.on("user/GetUserBlogList", Aes.DEFAULT, r -> {
			List<Map<String, String>> blogs = Store.where("blog", "UID", r.get("UID", ""));
			blogs.sort(Comparator.comparing((Map<String, String> b) -> b.get("AddTime")).reversed());
			List<Object> out = new ArrayList<>();
			for (Map<String, String> b : Server.page(blogs, r))
				out.add(Server.row("BlogID", b.get("BlogID"), "Title", b.get("Title"), "Summary", b.get("Summary"),
						"AddTime", b.get("AddTime")));
			return out;
		});

		// DailyDetailActivity: Q BlogID in "AES_KEY_PLACEHOLDER_000000000000"; the reply in the key BlogID came in
		Server.on("user/GetUserBlogDetail", Aes.DEFAULT, r -> {
			r.replyInKeyOf("BlogID");
			Map<String, String> b = Store.get("blog", r.get("BlogID", ""));
			if (b == null)
				return List.of();
			return List.of(Server.row("Title", b.get("Title"), "Content", b.get("Content"), "AddTime", b.get("AddTime"),
					"UID", b.get("UID"), "UserName", Store.user(b.get("UID"), "UserName")));
		});

		// CategoryListActivity: B ID (none = the top level); the children {ID, Name}
		Server.on("basic/GetCategory", Aes.DEFAULT, r -> Server.idNames(Store.where("category", "ParentID", r.get("ID", "0"))));

		// IndustryUsersActivity (行业): B Key, PageSize, PageIndex; industries whose name holds Key,
		// with Num = how many providers serve it
		Server.on("know/GetIndustryUsers", Aes.DEFAULT, r -> {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> i : Store.rows("industry"))
				if (i.get("Name").contains(r.get("Key", "")))
					found.add(i);
			List<Object> out = new ArrayList<>();
			for (Map<String, String> i : Server.page(found, r)) {
				int n = 0;
				for (Map<String, String> k : Store.rows("ksp"))
					n += ids(k.get("IndustryID")).contains(i.get("ID")) ? 1 : 0;
				out.add(Server.row("ID", i.get("ID"), "Name", i.get("Name"), "Num", String.valueOf(n)));
			}
			return out;
		});

		// RequireActivity (服务方), RequireSearchActivity, RequireCopyActivity, IndustryUsersActivity:
		// B Key and/or IndustryID, PageSize, PageIndex; providers whose name, company, duty or about
		// holds Key, serving the industry
		Server.on("know/GetKspList", Aes.DEFAULT, r -> {
			String key = r.get("Key", "").trim(), industry = r.get("IndustryID", "");
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> k : Store.rows("ksp")) {
				Map<String, String> u = Store.user(k.get("UID"));
				if (u != null && (industry.isEmpty() || ids(k.get("IndustryID")).contains(industry))
						&& (u.get("UserName") + "\n" + u.get("CompanyName") + "\n" + u.get("DutyName") + "\n" + u.get("About")).contains(key))
					found.add(u);
			}
			List<Object> out = new ArrayList<>();
			for (Map<String, String> u : Server.page(found, r))
				out.add(Server.row("UID", u.get("UID"), "UserName", u.get("UserName"), "Sex", u.get("Sex"),
						"Avatar", u.get("Avatar"), "DutyName", u.get("DutyName"), "CompanyName", u.get("CompanyName"),
						"About", u.get("About")));
			return out;
		});

		// HpActivity: B Key, PageSize, PageIndex; the good ratings (4 or 5) that publishers gave their
		// providers, whose name or text holds Key, newest first
		Server.on("know/GetExcellentKspList", Aes.DEFAULT, r -> {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> c : Store.rows("credit")) {
				Map<String, String> to = Store.user(c.get("ToUID")), q = Store.get("req", c.get("ReqID"));
				if (to != null && q != null && !q.get("UID").equals(c.get("ToUID"))
						&& c.get("Score").compareTo("4") >= 0
						&& (to.get("UserName") + "\n" + c.get("Content")).contains(r.get("Key", "")))
					found.add(c);
			}
			found.sort(Comparator.comparing((Map<String, String> c) -> c.get("AddTime")).reversed());
			List<Object> out = new ArrayList<>();
			for (Map<String, String> c : Server.page(found, r)) {
				Map<String, Object> row = Server.row("FromUID", c.get("FromUID"), "FromUserName", Store.user(c.get("FromUID"), "UserName"),
						"Content", c.get("Content"), "ToUID", c.get("ToUID"));
				row.putAll(Server.person("ToUser", c.get("ToUID")));
				out.add(row);
			}
			return out;
		});

		// ServiceDetailUtils, RealationActivity (default key), RequireDetailActivity1 ("AES_KEY_PLACEHOLDER"):
		// Q FromUID, ToUID; the reply in the key they came in. Two users are related when one bid on the
		// other's requirement: Name 直接关系人 (Lev2 = FromUID), 间接关系人 (Lev2 = the go-betweens),
		// 三级关系人 (Lev2 = the go-betweens next to FromUID, Lev3 = the names of those next to ToUID),
		// else 无法通过中间人获得关系.
		Server.on("user/GetConnection", Aes.DEFAULT, r -> {
			r.replyInKeyOf("ToUID");
			String from = r.get("FromUID", ""), to = r.get("ToUID", "");
			Map<String, Set<String>> g = graph();
			Map<String, Integer> fromDist = distances(g, from), toDist = distances(g, to);
			Integer d = fromDist.get(to);
			if (from.equals(to) || d == null || d > 3)
				return List.of(Server.row("Name", "无法通过中间人获得关系", "Lev2", "", "Lev3", ""));
			if (d == 1)
				return List.of(Server.row("Name", "直接关系人", "Lev2", from, "Lev3", ""));
			Set<String> lev2 = new LinkedHashSet<>(), lev3 = new LinkedHashSet<>();
			for (String u : g.get(from))
				if (Integer.valueOf(d - 1).equals(toDist.get(u)))
					lev2.add(u);
			if (d == 3)
				for (String u : g.get(to))
					if (Integer.valueOf(2).equals(fromDist.get(u)))
						lev3.add(Store.user(u, "UserName"));
			return List.of(Server.row("Name", d == 2 ? "间接关系人" : "三级关系人", "Lev2", String.join(",", lev2),
					"Lev3", String.join("、", lev3)));
		});

		// DailyListActivity (Q), ServiceDetailUtils, RealationActivity (B): UID, one id or a comma list
		Server.on("user/GetUserName", Aes.DEFAULT, r -> {
			List<Object> out = new ArrayList<>();
			for (String uid : ids(r.get("UID", "")))
				if (Store.user(uid) != null)
					out.add(Server.row("UID", uid, "UserName", Store.user(uid, "UserName")));
			return out;
		});
	}

	private static List<Map<String, Object>> result(boolean ok, String msg) {
		return List.of(Server.row("Result", ok, "Msg", msg));
	}

	private static List<String> ids(String list) {
		List<String> out = new ArrayList<>();
		for (String s : list == null ? new String[0] : list.split(","))
			if (!s.trim().isEmpty())
				out.add(s.trim());
		return out;
	}

	private static String parentOf(String categoryId) {
		Map<String, String> c = Store.get("category", categoryId);
		return c == null ? null : c.get("ParentID");
	}

	private static Map<String, String> original(Map<String, String> m) {
		return Store.get("miniblog", m.get("OriginalID"));
	}

	/** The mini-blogs that pass the filter, newest first, one page, as GetUserMiniBlogBean declares them. */
	private static List<Object> miniBlogs(Req r, Predicate<Map<String, String>> filter) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> m : Store.rows("miniblog"))
			if (filter.test(m))
				found.add(m);
		found.sort(Comparator.comparing((Map<String, String> m) -> m.get("AddTime"))
				.thenComparing(m -> Long.parseLong(m.get("MiniBlogID"))).reversed());
		List<Object> out = new ArrayList<>();
		for (Map<String, String> m : Server.page(found, r)) {
			Map<String, String> o = original(m);
			Map<String, String> c = Store.get("category", m.get("CategoryID")), p = c == null ? null : Store.get("category", c.get("ParentID"));
			out.add(Server.row("MiniBlogID", m.get("MiniBlogID"), "UID", m.get("UID"), "UserName", Store.user(m.get("UID"), "UserName"),
					"Avatar", Store.user(m.get("UID"), "Avatar"), "Content", m.get("Content"), "AddTime", m.get("AddTime"),
					"ImgUrl", m.get("ImgUrl"), "CategoryID", c == null ? "" : c.get("ID"), "CategoryName", c == null ? "" : c.get("Name"),
					"CategoryParentID", p == null ? "" : p.get("ID"), "CategoryParentName", p == null ? "" : p.get("Name"),
					"OriginalID", o == null ? "0" : o.get("MiniBlogID"), "OriginalUID", o == null ? "" : o.get("UID"),
					"OriginalUserName", o == null ? "" : Store.user(o.get("UID"), "UserName"),
					"OriginalAvatar", o == null ? "" : Store.user(o.get("UID"), "Avatar"),
					"OriginalContent", o == null ? "" : o.get("Content"), "OriginalAddTime", o == null ? "" : o.get("AddTime"),
					"OriginalImgUrl", o == null ? "" : o.get("ImgUrl")));
		}
		return out;
	}

	/** Who is related to whom: the publisher of a requirement and each user who bid on it. */
	private static Map<String, Set<String>> graph() {
		Map<String, Set<String>> g = new HashMap<>();
		for (Map<String, String> b : Store.rows("bid")) {
			Map<String, String> q = Store.get("req", b.get("ReqID"));
			if (q == null || q.get("UID").equals(b.get("UID")))
				continue;
			g.computeIfAbsent(q.get("UID"), k -> new LinkedHashSet<>()).add(b.get("UID"));
			g.computeIfAbsent(b.get("UID"), k -> new LinkedHashSet<>()).add(q.get("UID"));
		}
		return g;
	}

	/** Hops from start to each user it reaches (breadth first). */
	private static Map<String, Integer> distances(Map<String, Set<String>> g, String start) {
		Map<String, Integer> d = new HashMap<>(Map.of(start, 0));
		ArrayDeque<String> queue = new ArrayDeque<>(List.of(start));
		while (!queue.isEmpty()) {
			String u = queue.poll();
			for (String v : g.getOrDefault(u, Set.of()))
				if (d.putIfAbsent(v, d.get(u) + 1) == null)
					queue.add(v);
		}
		return d;
	}
}
