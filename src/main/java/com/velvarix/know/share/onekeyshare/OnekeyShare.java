/*
 * Collects the content for one share. The setters fill a map keyed by share-field names and set
 * the mode flags. show copies all of this into a fresh OnekeyShareThemeImpl, which either shares
 * straight to the chosen platform or lists platforms first.
 */
package com.velvarix.know.share.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * 一键分享：收集分享内容，show时指定了平台就直接分享到该平台，否则先显示平台列表选择平台。
 * 结果交给setCallback设置的监听。
 */
public class OnekeyShare
{
	/**
	 * Key names are read back by OnekeyShareThemeImpl, for example "text" for the confirm dialog.
	 */
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
	private PlatformActionListener callback;
	/**
	 * Null means the user picks from the platform list.
	 */
	private String platform;
	private boolean silent;
	private boolean dialogMode;

	public void setTheme(OnekeyShareTheme theme)
	{
		this.theme = theme;
	}

	/** 授权时不使用客户端SSO。这里的平台授权本来就不经客户端，无需切换。 */
	public void disableSSOWhenAuthorize()
	{
	}

	public void setTitle(String title)
	{
		params.put("title", title);
	}

	public void setText(String text)
	{
		params.put("text", text);
	}

	public void setTitleUrl(String titleUrl)
	{
		params.put("titleUrl", titleUrl);
	}

	public void setUrl(String url)
	{
		params.put("url", url);
	}

	public void setImageUrl(String imageUrl)
	{
		params.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath)
	{
		params.put("imagePath", imagePath);
	}

	/** 平台列表以对话框显示（否则全屏） */
	public void setDialogMode()
	{
		dialogMode = true;
	}

	/** true：不经编辑确认，直接分享 */
	public void setSilent(boolean silent)
	{
		this.silent = silent;
	}

	/** 指定分享平台（平台的NAME），不再显示平台列表 */
	public void setPlatform(String platform)
	{
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback)
	{
		this.callback = callback;
	}

	public void show(Context context)
	{
		OnekeyShareThemeImpl impl = theme.getImpl();
		// A copy is passed, so later setter calls here, or edits made in the confirm dialog, do
		// not affect each other.
		impl.shareParamsMap = new HashMap<String, Object>(params);
		impl.callback = callback;
		impl.silent = silent;
		impl.dialogMode = dialogMode;
		impl.show(context, platform);
	}
}
