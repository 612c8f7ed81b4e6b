/*
 * Portrait variant of the classic platform page. It requests portrait orientation on creation and
 * supplies the portrait adapter, so the parent page lays out icons for a tall screen.
 */
package com.velvarix.know.share.onekeyshare.classic.port;

import com.velvarix.know.share.onekeyshare.OnekeyShareThemeImpl;
import com.velvarix.know.share.onekeyshare.classic.PlatformPage;
import com.velvarix.know.share.onekeyshare.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 竖屏模式下，位于对话框中上部的由各个图标组成的页面
 */
@SuppressWarnings({ "unused", "rawtypes" })
public class PlatformPagePort extends PlatformPage
{
	
	public PlatformPagePort(OnekeyShareThemeImpl themeImpl)
	{
		super(themeImpl);
	}
	// 重载此方法，使对话框为竖屏显示。
	@Override
	public void onCreate()
	{
		// Issued before super.onCreate, so the base setup runs after the orientation request.
		requestPortraitOrientation();
		super.onCreate();
	}
	
	// 重载此方法，以样式定义的PlatformPageAdapter
	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> datas)
	{
		return new PlatformPageAdapterPort(this, datas);
	}
}
