// Stand-in for xUtils 2's ResponseInfo: what a request hands its callback; the app reads only
// the public field result (the reply body as a String, or the downloaded File).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
