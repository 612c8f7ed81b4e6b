/*
 * Portrait platform list; it keeps the base class's three columns per row and changes nothing
 * else.
 */
package com.velvarix.know.share.onekeyshare.classic.port;

import com.velvarix.know.share.onekeyshare.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 竖屏的平台列表：每行三个平台（PlatformPageAdapter的默认）。
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter
{
	public PlatformPageAdapterPort(PlatformPagePort page, ArrayList<Object> datas)
	{
		super(page, datas);
	}
}
