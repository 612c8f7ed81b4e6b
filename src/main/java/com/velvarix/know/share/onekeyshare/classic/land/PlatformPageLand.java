/*
 * Landscape variant of the classic platform page. It requests landscape orientation as it is
 * created and builds its grid with the landscape adapter.
 */
package com.velvarix.know.share.onekeyshare.classic.land;

import com.velvarix.know.share.onekeyshare.OnekeyShareThemeImpl;
import com.velvarix.know.share.onekeyshare.classic.PlatformPage;
import com.velvarix.know.share.onekeyshare.classic.PlatformPageAdapter;

import java.util.ArrayList;

@SuppressWarnings({ "unused", "rawtypes" })
public class PlatformPageLand extends PlatformPage
{
	
	public PlatformPageLand(OnekeyShareThemeImpl themeImpl)
	{
		super(themeImpl);
	}
	// 重载此方法，使对话框为横屏显示。
	@Override
	public void onCreate()
	{
		// Placed before super.onCreate so the orientation request precedes the page setup done
		// there.
		requestLandscapeOrientation();
		super.onCreate();
	}
	
	// 重载此方法，以样式定义的PlatformPageAdapter
	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> datas)
	{
		return new PlatformPageAdapterLand(this, datas);
	}
}
