package com.velvarix.know.person;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Map;

import server.PersonEndpoints;
import server.Store;

/**
 * Users and requirements of the psr tests, each test its own (seeded users' balances, red dots and
 * profiles stay as other tests expect): published, bid on, chosen, ordered, ended, as the stand-in
 * server holds them.
 */
public final class Deals {
	private Deals() {
	}

	/** A new user of the name (company name+"公司", 浙江杭州) with complete contact details and a service profile; its UID. */
	public static String user(String name) {
		String uid = Store.add("user", Map.of("LoginName", name + "@psr.example", "Password", "123456", "UserName", name,
				"CompanyName", name + "公司", "DutyName", "顾问", "LocationID", "1015")).get("UID");
		Store.add("contact", Map.of("UID", uid, "Email", "u" + uid + "@psr.example", "Mobile", "139" + uid, "Wechat", "wx" + uid, "QQ", "", "Other", ""));
		Store.add("ksp", Map.of("UID", uid, "IndustryID", "1", "FunctionID", "1", "IndustryYear", "5", "IndustryExperience", "3",
				"FunctionKeyword", "专长" + uid, "ServiceDesc", "<p>服务" + uid + "</p>", "PersonalCase", "<p>案例" + uid + "</p>"));
		return uid;
	}

	/** A new open requirement of owner with one waiting bid per bidder (prices 800, 700, ...), dated before the seeded ones (newest-first lists keep their heads). */
	public static Map<String, String> req(String owner, String title, String... bidders) {
		Map<String, String> q = Store.add("req", Map.of("UID", owner, "Title", title, "Price", "900", "Duration", "3", "Desc", "<p>" + title + "</p>",
				"ServiceType", "1", "LocationID", "101", "AddTime", "2020-01-01 08:00:00", "EndTime", "2099-01-01 00:00:00", "IsOnline", "True"));
		q.put("SuccessfulBidderID", "0");
		for (int i = 0; i < bidders.length; i++)
			Store.add("bid", Map.of("ReqID", q.get("ReqID"), "UID", bidders[i], "Price", String.valueOf(800 - 100 * i), "Duration", "2",
					"Reason", "竞标理由" + i, "Status", "0", "AddTime", Store.now(), "LocationID", "1015"));
		return q;
	}

	/** The bidder is chosen; with an order when ordered, its service ended when ended. */
	public static void chosen(Map<String, String> q, String bidder, boolean ordered, boolean ended) {
		q.put("SuccessfulBidderID", bidder);
		for (Map<String, String> b : Store.where("bid", "ReqID", q.get("ReqID")))
			b.put("Status", b.get("UID").equals(bidder) ? "1" : "2");
		if (ordered)
			Store.add("order", Map.of("ReqID", q.get("ReqID"), "DateTime", "2030-05-06", "Duration", "2", "Price", "800", "AddTime", Store.now()));
		q.put("ServiceEnd", ended ? "True" : "False");
	}

	/** Tops the user's balance up or down to the amount. */
	public static void balance(String uid, String amount) {
		BigDecimal d = new BigDecimal(amount).subtract(PersonEndpoints.balance(uid));
		Store.add("trade", Map.of("UID", uid, "Type", d.signum() < 0 ? "1" : "0", "Fee", d.abs().toPlainString(), "TypeName", "充值", "DateTime", Store.now()));
	}

	/** A field of a screen (what it has loaded so far), as the app holds it. */
	public static Object field(Object screen, String name) {
		try {
			Field f = screen.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
