package server;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

/** How the tests call the stand-in server as the app, or WeChat's payment notice, would. */
public final class Calls {
	private Calls() {
	}

	/** POSTs the form body to url; the answer as sent. */
	public static String post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A value encrypted in key, for a URL or a form. */
	public static String enc(String value, String key) {
		return URLEncoder.encode(Aes.encrypt(value, key), StandardCharsets.UTF_8);
	}

	/** The pairs name, value, ... as a form, each value encrypted in key. */
	public static String form(String key, String... kv) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			s.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(enc(kv[i + 1], key));
		return s.toString();
	}

	/** The VelvaRix rows of an answer, opened with key. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> rows(String answer, String key) {
		return (List<Map<String, Object>>) new Gson().fromJson(Aes.decrypt(answer, key), Map.class).get("VelvaRix");
	}
}
