/*
 * Carries out one share. show is called after OnekeyShare has set the fields. A named platform
 * goes straight to share; otherwise a landscape or portrait PlatformPage is shown, and it calls
 * share with the platform the user picks. share either sends at once (silent) or first lets the
 * user edit the text in a dialog.
 */
package com.velvarix.know.share.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.widget.EditText;

import com.velvarix.know.share.onekeyshare.classic.PlatformPage;
import com.velvarix.know.share.onekeyshare.classic.land.PlatformPageLand;
import com.velvarix.know.share.onekeyshare.classic.port.PlatformPagePort;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享界面（经典风格）：指定了平台就直接分享，否则按屏幕方向显示横屏或竖屏的平台列表。
 * 非静默模式先以对话框确认（可修改）分享文字。
 */
public class OnekeyShareThemeImpl
{
	/**
	 * Keys map to share fields, including "text", which the dialog edits.
	 */
	protected HashMap<String, Object> shareParamsMap;
	protected PlatformActionListener callback;
	protected boolean silent;
	protected boolean dialogMode;
	protected Context context;

	public boolean isDialogMode()
	{
		return dialogMode;
	}

	void show(Context context, String platform)
	{
		this.context = context;
		// The SDK is initialised before any getPlatform lookup.
		ShareSDK.initSDK(context);
		if (platform != null)
		{
			share(ShareSDK.getPlatform(platform));
			return;
		}
		boolean land = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		PlatformPage page = land ? new PlatformPageLand(this) : new PlatformPagePort(this);
		page.show(context);
	}

	/** 分享到选中的平台 */
	public void share(final Platform platform)
	{
		if (silent)
		{
			doShare(platform);
			return;
		}
		// Relies on context having been stored by show.
		final EditText text = new EditText(context);
		text.setText((String) shareParamsMap.get("text"));
		new AlertDialog.Builder(context).setTitle("分享").setView(text)
				.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if (callback != null)
						{
							// A cancelled dialog is reported to the callback as a cancelled share.
							callback.onCancel(platform, Platform.ACTION_SHARE);
						}
					}
				}).setPositiveButton("分享", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The edited text replaces "text" in the map before the share is built.
						shareParamsMap.put("text", text.getText().toString());
						doShare(platform);
					}
				}).show();
	}

	private void doShare(Platform platform)
	{
		// The listener is attached to the platform so the result reaches the caller's callback.
		platform.setPlatformActionListener(callback);
		platform.share(new Platform.ShareParams(shareParamsMap));
	}
}
