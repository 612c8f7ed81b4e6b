/*
 * A plain holder for a custom dialog icon: its bitmap, label and click handler.
 */
package com.velvarix.know.share.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义的图标,在快捷分享界面右下方，例如QQ登陆、微信登录 */
@SuppressWarnings("unused")
public class CustomerLogo
{
	public Bitmap logo; /* logo图片 */
	public String label; /* logo文字 */
	public View.OnClickListener listener; /* logo点击监听事件 */
}
