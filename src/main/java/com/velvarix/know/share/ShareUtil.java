/*
 * Drives sharing through ShareSDK and the OnekeyShare dialog. WeChat shares go straight to
 * doShare. Sina first authorizes the platform with a ShareCallback flagged as auth, and only when
 * that authorization completes does the callback call doShare. doShare reads the IShareInfo,
 * builds a silent dialog-mode OnekeyShare bound to one platform, and attaches a non-auth
 * ShareCallback. That callback forwards completion, cancel or error to the IShareListener.
 */
package com.velvarix.know.share;

import android.app.Activity;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvarix.know.share.onekeyshare.OnekeyShare;
import com.velvarix.know.share.onekeyshare.OnekeyShareTheme;
import com.velvarix.know.utils.StringUtil;

import java.util.HashMap;

public class ShareUtil
{
	/**
	 * 新浪微博，分享
	 */
	public static void doShareSina(IShareInfo iInfo, IShareListener iLis, Activity parnet)
	{
		ShareSDK.initSDK(parnet);
		Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
		// The true flag makes onComplete treat this completion as authorization and start the
		// actual share, rather than report a result.
		ShareCallback callback = new ShareCallback(parnet, iInfo, iLis, true);
		plat.setPlatformActionListener(callback);
		plat.authorize();// 先授权，授权完成后在回调中分享
	}

	/**
	 * 微信好友和朋友圈，分享
	 */
	public static void doShareWeChat(IShareInfo iInfo, IShareListener iLis, boolean isMoments,
										Activity parnet)
	{
		String name = null;
		if (isMoments)
		{
			name = WechatMoments.NAME;// 朋友圈
		}
		else
		{
			name = Wechat.NAME;// 微信好友
		}

		// isMoments doubles as the merge-title flag, so Moments shares get the combined title and
		// friend shares keep the plain title.
		doShare(name, isMoments, iInfo, iLis, parnet);
	}

	/**
	 * 分享到平台
	 */
	private static boolean doShare(String name, boolean isMergeTitle, IShareInfo iInfo, IShareListener iLis,
									Activity parnet)
	{
		boolean res = false;
		// With no share info, the listener gets a failure with no message, and false is returned
		// without showing any dialog.
		if (null == iInfo)
		{
			if (null != iLis)
			{
				iLis.onShareResult(StringUtil.f(name), false, null);
			}

			return res;
		}
		else
		{
			res = true;
		}

		String title = StringUtil.f(iInfo.getTitle());
		String msg = StringUtil.f(iInfo.getContent());
		String shareUrl = StringUtil.f(iInfo.getShareUrl());
		String icon = StringUtil.f(iInfo.getIconUrl());

		OnekeyShare oks = new OnekeyShare();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.disableSSOWhenAuthorize();// 授权时不使用SSO

		if (StringUtil.isNotEmpty(icon))
		{
			oks.setImageUrl(icon);// 显示的分享图片
		}

		// Merges content into the title. For example, title "Meet" and content "Talk" become "Meet
		// - Talk". The text below is still set to the content alone.
		if (isMergeTitle)
		{
			title = title + " - " + msg;
		}

		oks.setTitle(title);// 分享标题
		oks.setText(msg);// 分享文本

		oks.setTitleUrl(shareUrl);// 分享网址
		oks.setUrl(shareUrl);

		oks.setDialogMode();
		oks.setSilent(true);

		String imgPath = ShareBitmapUtil.getBitmapformSD(icon, parnet);
		oks.setImagePath(imgPath);

		// A non-auth callback, so completion here is reported as success instead of triggering
		// another share.
		ShareCallback callback = new ShareCallback(parnet, iInfo, iLis, false);
		oks.setCallback(callback);
		// With a platform set, the dialog goes to that platform instead of offering a choice.
		if (name != null)
		{
			oks.setPlatform(name);
		}
		oks.show(parnet);

		return res;
	}

	/**
	 * Holds the activity, share info and listener so that, for the auth case, the share can be
	 * restarted from inside the callback.
	 */
	static class ShareCallback implements PlatformActionListener
	{
		private IShareListener shareListener = null;
		private Activity mContext;
		private IShareInfo shareInfo;
		private boolean isAuth = false;

		public ShareCallback(Activity con, IShareInfo iInfo, IShareListener iLis, boolean isAuth)
		{
			mContext = con;
			shareInfo = iInfo;
			shareListener = iLis;
			this.isAuth = isAuth;
		}

		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res)
		{
			Log.e("cuckoo", "=onComplete=" + plat + "  action " + action + " res [" + res + "]");

			// An auth completion for any platform other than Sina Weibo does nothing and reports
			// no result to the listener.
			if (isAuth)
			{
				if (plat.getName().equalsIgnoreCase(SinaWeibo.NAME))
				{
					// The restarted share passes true for merging the title and installs its own
					// non-auth callback, so the listener hears the final outcome from that second
					// round.
					ShareUtil.doShare(SinaWeibo.NAME, true, shareInfo, shareListener, mContext);
				}
			}
			else
			{
				showResult(plat, true, null);
			}
		}

		@Override
		public void onCancel(Platform plat, int action)
		{
			showResult(plat, false, null);
		}

		@Override
		public void onError(Platform plat, int action, Throwable t)
		{
			Log.e("cuckoo", "=onError=" + plat + "  action " + action + " msg [" + t + "]");

			showResult(plat, false, t.getLocalizedMessage());
		}

		/**
		 * Reports the platform name from plat, so both the null-info path and this one identify
		 * the target. A missing listener makes this a log-only step.
		 */
		private void showResult(Platform plat, boolean isSuccess, String errorMsg)
		{
			Log.e("cuckoo", "=showResult=" + plat + "  isSuccess " + isSuccess + " msg [" + errorMsg + "]");

			if (null != shareListener)
			{
				shareListener.onShareResult(plat.getName(), isSuccess, errorMsg);
			}
		}
	}
}
