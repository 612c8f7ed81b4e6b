/*
 * Lays all platforms out in one row, with a column count equal to the number of platforms, and at
 * least 1 when the list is empty.
 */
package com.velvarix.know.share.onekeyshare.classic.land;

import com.velvarix.know.share.onekeyshare.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 横屏的平台列表：所有平台排成一行。
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter
{
	public PlatformPageAdapterLand(PlatformPageLand page, ArrayList<Object> datas)
	{
		super(page, datas);
		columns = Math.max(1, datas.size());
	}
}
