/*
 * Shows the platform list for a share. show stores the context and calls onCreate, which builds a
 * grid of three platforms in a Dialog, themed by impl's dialog mode. Tapping a cell dismisses the
 * dialog and passes that platform to impl.share. Subclasses may call requestLandscapeOrientation
 * or requestPortraitOrientation before show. The host Activity's orientation is then locked while
 * the dialog is open and restored on dismiss.
 */
package com.velvarix.know.share.onekeyshare.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velvarix.know.R;
import com.velvarix.know.share.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 经典风格的平台列表：以对话框（或全屏）列出可分享的平台，点选一个后关闭并分享到该平台。
 * 子类在onCreate之前可请求横屏或竖屏，列表显示期间宿主Activity保持该方向。
 */
public class PlatformPage
{
	protected final OnekeyShareThemeImpl impl;
	protected Context context;
	private Dialog dialog;
	/**
	 * UNSPECIFIED means the Activity's orientation is left alone.
	 */
	private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

	public PlatformPage(OnekeyShareThemeImpl impl)
	{
		this.impl = impl;
	}

	public void show(Context context)
	{
		this.context = context;
		onCreate();
	}

	public Context getContext()
	{
		return context;
	}

	public void onCreate()
	{
		ArrayList<Object> datas = new ArrayList<Object>();
		// Fixed list and order: WeChat friends, WeChat Moments, then Sina Weibo.
		for (String name : new String[] { Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME })
		{
			datas.add(ShareSDK.getPlatform(name));
		}
		// newAdapter is the hook through which subclasses supply their adapter and thus the column
		// count.
		final PlatformPageAdapter adapter = newAdapter(datas);
		GridView grid = new GridView(context);
		grid.setNumColumns(adapter.columns);
		grid.setBackgroundColor(Color.WHITE);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Dismissing first also restores the orientation before the share dialog opens.
				dialog.dismiss();
				impl.share((Platform) adapter.getItem(position));
			}
		});
		// Dialog mode uses the transparent style; otherwise the list is full-screen.
		dialog = new Dialog(context, impl.isDialogMode() ? R.style.Theme_Transparent
				: android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(grid);
		// The orientation is locked only when the context is an Activity and a subclass asked for
		// one; the previous request is restored when the dialog is dismissed.
		if (context instanceof Activity && orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
		{
			final Activity activity = (Activity) context;
			final int old = activity.getRequestedOrientation();
			activity.setRequestedOrientation(orientation);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				public void onDismiss(DialogInterface d)
				{
					activity.setRequestedOrientation(old);
				}
			});
		}
		dialog.show();
	}

	/**
	 * Must be called before show, because onCreate reads the field once.
	 */
	public void requestLandscapeOrientation()
	{
		orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	public void requestPortraitOrientation()
	{
		orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> datas)
	{
		return new PlatformPageAdapter(this, datas);
	}
}
