/*
 * Picks the share UI; CLASSIC builds a new OnekeyShareThemeImpl on each call.
 */
package com.velvarix.know.share.onekeyshare;

/**
 * 一键分享的界面风格。
 */
public enum OnekeyShareTheme
{
	/** 经典风格：平台列表（classic.PlatformPage） */
	CLASSIC;

	OnekeyShareThemeImpl getImpl()
	{
		return new OnekeyShareThemeImpl();
	}
}
