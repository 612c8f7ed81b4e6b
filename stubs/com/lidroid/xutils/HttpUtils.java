// Stand-in for xUtils 2's HttpUtils: sends each request with HttpURLConnection on a background
// thread and hands the outcome to the RequestCallBack on the main thread (posted to a Handler on
// Looper.getMainLooper(), so under Robolectric the callbacks run when the test idles the main
// looper). send() POSTs: query-string parameters go on the URL, body parameters in a form body;
// the reply body is read as UTF-8. download() GETs the URL into the target file (parent folders
// are made; autoResume and autoRename are not supported: the file is always written afresh).
// A reply status outside 2xx, or any error, ends in onFailure(HttpException, message).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final int TIMEOUT_MS = 15000;

	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});

	public void send(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		String charset = params == null ? "UTF-8" : params.getCharset();
		String query = params == null ? "" : params.getQueryString();
		if (query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		byte[] body = (params == null ? "" : params.getBody()).getBytes(Charset.forName(charset));
		start(method.name(), url, body, charset, null, callBack);
	}

	public void download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		start("GET", url, null, null, new File(target), callBack);
	}

	/** Runs one request; the result is the body as a String, or the target file when there is one. */
	@SuppressWarnings("unchecked")
	private <T> void start(String method, String url, byte[] body, String charset, File target,
			RequestCallBack<T> callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		main.post(callBack::onStart);
		POOL.execute(() -> {
			HttpURLConnection c = null;
			try {
				c = (HttpURLConnection) new URL(url).openConnection();
				c.setConnectTimeout(TIMEOUT_MS);
				c.setReadTimeout(TIMEOUT_MS);
				c.setRequestMethod(method);
				if (body != null) {
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
					c.setFixedLengthStreamingMode(body.length);
					try (OutputStream out = c.getOutputStream()) {
						out.write(body);
					}
					main.post(() -> callBack.onLoading(body.length, body.length, true));
				}
				int code = c.getResponseCode();
				if (code < 200 || code >= 300) {
					String msg = "HTTP " + code + " " + c.getResponseMessage() + ": " + url;
					main.post(() -> callBack.onFailure(new HttpException(msg), msg));
					return;
				}
				long length = c.getContentLengthLong();
				if (target != null && target.getParentFile() != null) {
					target.getParentFile().mkdirs();
				}
				OutputStream sink = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target);
				try (InputStream in = c.getInputStream(); OutputStream out = sink) {
					byte[] buf = new byte[8192];
					long current = 0;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						current += n;
						long done = current;
						main.post(() -> callBack.onLoading(length >= 0 ? length : done, done, false));
					}
				}
				Object result = target != null ? target
						: new String(((ByteArrayOutputStream) sink).toByteArray(), StandardCharsets.UTF_8);
				main.post(() -> callBack.onSuccess(new ResponseInfo<T>((T) result)));
			} catch (Exception e) {
				String msg = e.toString();
				main.post(() -> callBack.onFailure(new HttpException(e), msg));
			} finally {
				if (c != null) {
					c.disconnect();
				}
			}
		});
	}
}
