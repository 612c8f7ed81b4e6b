// Stand-in server: one request as a handler sees it. Parameters come from the query string and
// the urlencoded form body (URL-decoded); each value is opened with the key of Aes.KEYS that opens
// it (a value that none opens is kept as sent) and the key is remembered per parameter.
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Req {
	/** Path without the leading slash, as sent (e.g. "know/GetReqList"). */
	public final String path;
	/** Host name the client called, without the port. */
	public final String host;
	/** The key the reply is encrypted with (null = plain); starts as registered, a handler may change it. */
	public String replyKey;
	private final Map<String, String> values = new HashMap<>();
	private final Map<String, String> keys = new HashMap<>();
	private final Map<String, Boolean> inQuery = new HashMap<>();

	Req(String path, String host, String query, String body, String replyKey) {
		this.path = path;
		this.host = host;
		this.replyKey = replyKey;
		parse(query, true);
		parse(body, false);
	}

	private void parse(String s, boolean query) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
			String raw = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
			if (values.containsKey(name))
				continue;
			String key = Aes.keyOf(raw);
			values.put(name, key == null ? raw : Aes.decrypt(raw, key));
			keys.put(name, key);
			inQuery.put(name, query);
		}
	}

	/** The opened value, or null when the parameter wasn't sent. */
	public String get(String name) {
		return values.get(name);
	}

	/** The opened value, or dflt when it wasn't sent or is empty. */
	public String get(String name, String dflt) {
		String v = values.get(name);
		return v == null || v.isEmpty() ? dflt : v;
	}

	public int num(String name, int dflt) {
		try {
			return Integer.parseInt(get(name, "").trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** The key that opened the parameter, null when it came plain or wasn't sent. */
	public String keyOf(String name) {
		return keys.get(name);
	}

	/** Answers in the key that the parameter came in, when it came encrypted. */
	public void replyInKeyOf(String name) {
		if (keyOf(name) != null)
			replyKey = keyOf(name);
	}

	/** Whether the parameter came in the query string (false: the body, or not sent). */
	public boolean inQuery(String name) {
		return Boolean.TRUE.equals(inQuery.get(name));
	}

	@Override
	public String toString() {
		return host + "/" + path + " " + values;
	}
}
