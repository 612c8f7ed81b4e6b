/*
 * Gives screens one call each for Sina Weibo, WeChat friends and WeChat Moments. Each call wraps
 * its strings in a ShareParam and passes it to ShareUtil together with a new listener. That
 * listener reports the outcome as a toast.
 */
package com.velvarix.know.share;

import android.app.Activity;

import com.velvarix.know.R;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;

public class ShareHelper
{
	public static void share2Sina(String title, String context, String iconUrl, String sharUrl, Activity parnet)
	{
		ShareParam param = new ShareParam(title, context, iconUrl, sharUrl);
		ShareUtil.doShareSina(param, getShareListener(), parnet);
	}

	public static void share2WeChat(String title, String context, String iconUrl, String sharUrl, Activity parnet)
	{
		ShareParam param = new ShareParam(title, context, iconUrl, sharUrl);
		ShareUtil.doShareWeChat(param, getShareListener(), false, parnet);
	}

	public static void share2WeChatMoments(String title, String context, String iconUrl, String sharUrl, Activity parnet)
	{
		ShareParam param = new ShareParam(title, context, iconUrl, sharUrl);
		ShareUtil.doShareWeChat(param, getShareListener(), true, parnet);
	}

	/**
	 * Shows a success toast or a failure toast. A failure with an empty or missing message falls
	 * back to the generic failure string. Otherwise the platform's own error text is shown as is.
	 */
	private static IShareListener getShareListener()
	{
		return new IShareListener()
		{
			public void onShareResult(String method, boolean isSuccess, String errorMsg)
			{
				if (isSuccess)
				{
					ViewHelper.showToast(R.string.share_label_success);
				}
				else if (StringUtil.isEmpty(errorMsg))
				{
					ViewHelper.showToast(R.string.share_label_failure);
				}
				else
				{
					ViewHelper.showToast(errorMsg);
				}
			}
		};
	}

	/**
	 * An immutable-by-use holder for the four share strings. The constructor's context argument
	 * becomes the content returned by getContent.
	 */
	static class ShareParam implements IShareInfo
	{
		private String title = null;
		private String content = null;
		private String iconUrl = null;
		private String shareUrl = null;

		public ShareParam(String title, String context, String iconUrl, String sharUrl)
		{
			this.title = title;
			this.content = context;
			this.iconUrl = iconUrl;
			this.shareUrl = sharUrl;
		}

		@Override
		public String getTitle()
		{
			return this.title;
		}

		@Override
		public String getContent()
		{
			return this.content;
		}

		@Override
		public String getIconUrl()
		{
			return this.iconUrl;
		}

		@Override
		public String getShareUrl()
		{
			return this.shareUrl;
		}
	}
}
