// Stand-in for xUtils 2's HttpException: the error handed to RequestCallBack.onFailure
// (a failed connection, or a reply whose HTTP status is not 2xx).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
