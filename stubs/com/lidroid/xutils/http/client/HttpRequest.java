// Stand-in for xUtils 2's HttpRequest: the app only names its HttpMethod enum (always POST).
package com.lidroid.xutils.http.client;

public final class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		POST
	}
}
