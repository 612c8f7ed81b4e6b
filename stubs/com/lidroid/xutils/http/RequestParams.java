// Stand-in for xUtils 2's RequestParams: the parameters of one request. Query-string parameters
// go on the URL, body parameters in an application/x-www-form-urlencoded body; both are
// URL-encoded in the charset given (UTF-8 by default), and a null value is sent as empty.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

	private final String charset;
	private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(NameValuePair pair) {
		bodyParams.add(pair);
	}

	/** For HttpUtils: the encoded query string, "" when there is none. */
	public String getQueryString() {
		return encode(queryParams);
	}

	/** For HttpUtils: the encoded form body, "" when there is none. */
	public String getBody() {
		return encode(bodyParams);
	}

	public String getCharset() {
		return charset;
	}

	private String encode(List<NameValuePair> pairs) {
		StringBuilder sb = new StringBuilder();
		try {
			for (NameValuePair p : pairs) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = p.getValue() == null ? "" : p.getValue();
				sb.append(URLEncoder.encode(p.getName(), charset)).append('=')
						.append(URLEncoder.encode(value, charset));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
		return sb.toString();
	}
}
