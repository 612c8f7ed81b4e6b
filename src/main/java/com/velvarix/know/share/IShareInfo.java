/*
 * Supplies the title, text, icon URL and link URL that the share routines read.
 */
package com.velvarix.know.share;

public interface IShareInfo
{
	/**
	 * 获取标题
	 */
	public String getTitle();

	/**
	 * 获取文案
	 */
	public String getContent();

	/**
	 * 获取icon网址
	 */
	public String getIconUrl();

	/**
	 * 获取点击分享图片后的分享链接地址。
	 */
	public String getShareUrl();
}
