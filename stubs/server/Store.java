// Stand-in server: the data of one run, in memory. Tables of string rows, seeded at start from the
// plain data file beside the server (stubs/server/data.txt; its head says the format). The first
// column of a table is its row key. Handlers read and change rows only through these methods.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
	private static final Map<String, List<String>> columns = new LinkedHashMap<>();
	private static final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

	private Store() {
	}

	static synchronized void load(Path file) throws IOException {
		columns.clear();
		tables.clear();
		String table = null;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (line.startsWith("== ")) {
				table = line.substring(3).trim();
				tables.put(table, new ArrayList<>());
			} else if (!columns.containsKey(table)) {
				columns.put(table, List.of(line.split("\t", -1)));
			} else {
				String[] cells = line.split("\t", -1);
				Map<String, String> row = new LinkedHashMap<>();
				List<String> cols = columns.get(table);
				for (int i = 0; i < cols.size(); i++)
					row.put(cols.get(i), i < cells.length ? cells[i].replace("\\n", "\n") : "");
				tables.get(table).add(row);
			}
		}
	}

	private static List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = tables.get(name);
		if (t == null)
			throw new IllegalArgumentException("no table " + name + " in the data file");
		return t;
	}

	/** All rows of a table, in order (a new list of the live rows). */
	public static synchronized List<Map<String, String>> rows(String table) {
		return new ArrayList<>(table(table));
	}

	/** The rows whose column col equals val. */
	public static synchronized List<Map<String, String>> where(String table, String col, String val) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : table(table))
			if (val != null && val.equals(r.get(col)))
				out.add(r);
		return out;
	}

	/** The first row whose column col equals val, or null. */
	public static synchronized Map<String, String> find(String table, String col, String val) {
		List<Map<String, String>> l = where(table, col, val);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The row with this key (first column), or null. */
	public static synchronized Map<String, String> get(String table, String key) {
		table(table);
		return find(table, columns.get(table).get(0), key);
	}

	/** Adds a row: missing columns become "", a missing or empty key becomes the highest key + 1. */
	public static synchronized Map<String, String> add(String table, Map<String, String> values) {
		table(table);
		List<String> cols = columns.get(table);
		Map<String, String> row = new LinkedHashMap<>();
		for (String c : cols)
			row.put(c, values.getOrDefault(c, ""));
		row.putAll(values);
		String keyCol = cols.get(0);
		if (row.get(keyCol) == null || row.get(keyCol).isEmpty()) {
			long max = 0;
			for (Map<String, String> r : table(table))
				try {
					max = Math.max(max, Long.parseLong(r.get(keyCol)));
				} catch (NumberFormatException e) {
					// a key that isn't a number takes no part in numbering
				}
			row.put(keyCol, String.valueOf(max + 1));
		}
		table(table).add(row);
		return row;
	}

	/** Removes the rows whose column col equals val; returns how many went. */
	public static synchronized int remove(String table, String col, String val) {
		List<Map<String, String>> l = where(table, col, val);
		table(table).removeAll(l);
		return l.size();
	}

	/** Now as the API writes times: "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A user's row by UID, or null. */
	public static Map<String, String> user(String uid) {
		return get("user", uid);
	}

	/** Column col of a user's row, "" when there is no such user. */
	public static String user(String uid, String col) {
		Map<String, String> u = user(uid);
		return u == null ? "" : u.get(col);
	}

	/** Country, province and city names of a location id (a province or country as its own city). */
	public static String[] place(String locationId) {
		return place(locationId, "Name");
	}

	/** Column col ("Name" or "ID") of the country, province and city of a location id. */
	public static synchronized String[] place(String locationId, String col) {
		List<String> names = new ArrayList<>();
		for (Map<String, String> r = get("location", locationId); r != null; r = get("location", r.get("ParentID")))
			names.add(0, r.get(col));
		while (names.size() < 3)
			names.add(names.isEmpty() ? "" : names.get(names.size() - 1));
		return names.toArray(new String[0]);
	}

	/** The names of a comma list of ids of a table (unknown ids left out), comma-joined. */
	public static synchronized String names(String table, String ids) {
		List<String> out = new ArrayList<>();
		for (String id : (ids == null ? "" : ids).split(","))
			if (get(table, id.trim()) != null)
				out.add(get(table, id.trim()).get("Name"));
		return String.join(",", out);
	}

	/** The provider chosen for a requirement, null while none is. */
	public static String winner(Map<String, String> req) {
		String w = req.get("SuccessfulBidderID");
		return w == null || w.isEmpty() || w.equals("0") ? null : w;
	}

	/** The user's bid on a requirement (null: none, or no requirement). */
	public static synchronized Map<String, String> bid(Map<String, String> req, String uid) {
		if (req != null)
			for (Map<String, String> b : where("bid", "ReqID", req.get("ReqID")))
				if (b.get("UID").equals(uid))
					return b;
		return null;
	}

	/** Whether a requirement still takes bids: online, no provider chosen, its EndTime not reached. */
	public static boolean takesBids(Map<String, String> req) {
		return "True".equals(req.get("IsOnline")) && winner(req) == null && req.get("EndTime").compareTo(now()) > 0;
	}
}
