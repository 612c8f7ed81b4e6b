/*
 * Receives the platform name, success flag and optional error text.
 */
package com.velvarix.know.share;

public interface IShareListener
{
	/**
	 * 分享结果
	 */
	public void onShareResult(String platmode, boolean isSuccess, String errorMsg);
}
