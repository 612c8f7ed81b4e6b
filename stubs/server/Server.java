// The stand-in server: a stand-in for the app's web API, on the JDK's com.sun.net.httpserver. It
// listens on 127.0.0.1 port 80 (HTTP) and port 443 (HTTPS, with target/stub.p12 that keytool makes
// at build time); stubs/hosts maps every host the app names to 127.0.0.1, so requests for all hosts
// arrive here and are routed on the path alone (case-insensitive). Its data lives in memory for one
// run (Store, seeded from stubs/server/data.txt). It doesn't use the app's classes.
//
// Start: Server.start() (idempotent; tests get it through com.velvarix.know.AppTestRunner), or
// `java -cp target/classes server.Server` from the project root.
//
// Adding endpoints: write stubs/server/<Area>Endpoints.java implementing Endpoints; it is found at
// start (by its name) without touching this file. In register() call, once per path,
//     Server.on("know/GetSomething", Aes.DEFAULT, r -> { ...; return rows; });
// where the key is the one the calling screen decrypts the reply with (null: the reply goes plain).
// The handler reads r.get("Name") (already opened with whichever key opens it; r.keyOf tells which,
// r.inQuery where it came; r.host the host called) and returns a List of rows (Maps; build them with
// Server.row), which goes out as {"VelvaRix":[...]} encrypted in r.replyKey; a handler may set
// r.replyKey when callers of one path decrypt with different keys. A String is sent as it is (HTML),
// a byte[] as a JPEG picture.
// Shared by every area: Server.result (Result/Msg), Server.page (PageIndex/PageSize), Server.person,
// Server.onWechatNotify, Req.replyInKeyOf, and Store's user, place, names, winner, bid and takesBids.
// Compute every answer from Store and the request. A path registered twice stops the start.
// Seed data: add tables (or columns) to stubs/server/data.txt, ideally at its end. Test classes in
// package server run outside Robolectric (AppTestRunner leaves this package to the JVM's loader).
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.jar.JarEntry;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class Server {
	/** Answers one path: a List of rows (sent as {"VelvaRix":rows}, encrypted) or a String (sent as is). */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	static final String DATA = "stubs/server/data.txt", KEYSTORE = "target/stub.p12", PASSWORD = "changeit";
	private static final Map<String, Object[]> routes = new HashMap<>();
	private static String area;
	private static boolean started;

	private Server() {
	}

	public static synchronized void on(String path, String replyKey, Handler h) {
		Object[] old = routes.put(path.toLowerCase(), new Object[] { replyKey, h, area });
		if (old != null)
			throw new IllegalStateException(path + " is registered by " + old[2] + " and " + area);
	}

	/** A reply row: row("UID", uid, "Msg", msg, ...). */
	public static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** Rows of a reference list ({ID, Name} each). */
	public static List<Object> idNames(List<Map<String, String>> rows) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> t : rows)
			out.add(row("ID", t.get("ID"), "Name", t.get("Name")));
		return out;
	}

	/** A user under the names the reply beans give one: prefix + Name, Avatar, Company, Duty. */
	public static Map<String, Object> person(String prefix, String uid) {
		return row(prefix + "Name", Store.user(uid, "UserName"), prefix + "Avatar", Store.user(uid, "Avatar"),
				prefix + "Company", Store.user(uid, "CompanyName"), prefix + "Duty", Store.user(uid, "DutyName"));
	}

	/** The one-row answer {Result "True"/"False", Msg} that most screens read. */
	public static List<Object> result(boolean ok, String msg) {
		return List.of(row("Result", ok ? "True" : "False", "Msg", msg));
	}

	/** Page pageIndex (from 1) of size rows of list. */
	public static <T> List<T> page(List<T> list, int pageIndex, int size) {
		int from = (Math.max(1, pageIndex) - 1) * size;
		return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + size));
	}

	/** The page the request asks for: PageIndex (from 1) of PageSize rows (10 when not sent). */
	public static <T> List<T> page(List<T> list, Req r) {
		return page(list, r.num("PageIndex", 1), Math.max(1, r.num("PageSize", 10)));
	}

	/**
	 * Registers where WeChat Pay's payment notice to the merchant lands (plain form values out_trade_no,
	 * the order's key in table, result_code, total_fee in fen): a SUCCESS notice for the order's full
	 * Price hands the order to paid. Answered as WeChat expects.
	 */
	public static void onWechatNotify(String path, String table, Consumer<Map<String, String>> paid) {
		on(path, null, r -> {
			Map<String, String> o = Store.get(table, r.get("out_trade_no", ""));
			boolean ok;
			try {
				ok = o != null && "SUCCESS".equals(r.get("result_code"))
						&& new BigDecimal(o.get("Price")).movePointRight(2).compareTo(new BigDecimal(r.get("total_fee", ""))) == 0;
			} catch (NumberFormatException e) {
				ok = false;
			}
			if (ok)
				paid.accept(o);
			return "<xml><return_code><![CDATA[" + (ok ? "SUCCESS" : "FAIL") + "]]></return_code></xml>";
		});
	}

	/** Starts the server once per JVM (later calls do nothing). */
	public static synchronized void start() {
		if (started)
			return;
		try {
			Store.load(Paths.get(DATA));
			for (String n : areaNames()) {
				Class<?> c = Class.forName("server." + n);
				if (Endpoints.class.isAssignableFrom(c) && !c.isInterface()) {
					area = n;
					((Endpoints) c.getDeclaredConstructor().newInstance()).register();
				}
			}
			ExecutorService one = Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, "stand-in server");
				t.setDaemon(true);
				return t;
			});
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", Server::serve);
				s.setExecutor(one);
				s.start();
			}
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server didn't start: " + e, e);
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("stand-in server on 127.0.0.1:80 and :443, paths " + routes.keySet());
	}

	private static List<String> areaNames() throws Exception {
		List<String> names = new ArrayList<>();
		URL u = Server.class.getResource("Server.class");
		if ("jar".equals(u.getProtocol())) {
			for (JarEntry e : Collections.list(((JarURLConnection) u.openConnection()).getJarFile().entries()))
				if (e.getName().startsWith("server/"))
					names.add(e.getName().substring(7));
		} else {
			for (String f : new File(u.toURI()).getParentFile().list())
				names.add(f);
		}
		List<String> areas = new ArrayList<>();
		for (String n : names)
			if (n.endsWith("Endpoints.class") && !n.contains("$"))
				areas.add(n.substring(0, n.length() - 6));
		Collections.sort(areas);
		return areas;
	}

	private static SSLContext ssl() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(kmf.getKeyManagers(), null, null);
		return sc;
	}

	private static void serve(HttpExchange ex) {
		int code = 200;
		String type = "text/plain; charset=utf-8", text;
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		Object[] route;
		byte[] bin = null;
		synchronized (Server.class) {
			route = routes.get(path.toLowerCase());
		}
		try {
			String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (route == null) {
				code = 404;
				text = "no endpoint for " + path;
				System.err.println("stand-in server: " + text + " (" + host + ")");
			} else {
				Req r = new Req(path, host, ex.getRequestURI().getRawQuery(), ctype.startsWith("multipart/") ? null : body,
						(String) route[0]);
				Object reply = ((Handler) route[1]).handle(r);
				if (reply instanceof byte[]) {
					bin = (byte[]) reply;
					text = "";
					type = "image/jpeg";
				} else if (reply instanceof String) {
					text = (String) reply;
					type = "text/html; charset=utf-8";
				} else {
					text = Json.write(Collections.singletonMap("VelvaRix", reply == null ? List.of() : reply));
					if (r.replyKey != null)
						text = Aes.encrypt(text, r.replyKey);
				}
			}
		} catch (Exception e) {
			code = 500;
			text = String.valueOf(e);
			System.err.println("stand-in server: " + path + ": " + e);
			e.printStackTrace();
		}
		try {
			byte[] out = bin != null ? bin : text.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
			ex.getResponseBody().write(out);
		} catch (Exception e) {
			System.err.println("stand-in server: " + path + ": " + e);
		} finally {
			ex.close();
		}
	}
}
