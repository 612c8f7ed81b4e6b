/*
 * A hook that receives a platform and its share params just before sharing.
 */
package com.velvarix.know.share.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 此回调接口，根据需求看情况是否要使用
 */
@SuppressWarnings("unused")
public interface ShareContentCustomizeCallback
{
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
