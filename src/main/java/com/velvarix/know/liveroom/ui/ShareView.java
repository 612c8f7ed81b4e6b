/*
 * Supplies a bottom-anchored share panel for a BasePopupWindow with three targets: WeChat chat,
 * WeChat Moments and Sina. The title, content and URL are fixed at construction and passed
 * unchanged to the matching ShareHelper call when a target is tapped. The popup window is handed
 * in later through setPopupWindow and is dismissed after each click; until it is set, a tap shares
 * without closing anything.
 */
package com.velvarix.know.liveroom.ui;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvarix.know.R;
import com.velvarix.know.share.ShareHelper;
import com.velvarix.know.ui.popupwindow.BasePopupWindow;
import com.velvarix.know.ui.popupwindow.IPopupSubView;
import com.velvarix.know.utils.ViewHelper;

public class ShareView implements IPopupSubView, View.OnClickListener{

	private Activity activity = null;
	private  View rootView = null;
	private View share2WeChatIv = null;
	private View share2SinaIv = null;
	private View share2WeChatMomentsIv = null;
	private BasePopupWindow popupWindow = null;
	private String shareTitle=null;
	private String shareContent = null;
	private String shareUrl = null;
	public ShareView(Activity activity, String shareTitle, String shareContent, String shareUrl){
		this.activity = activity;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.shareUrl = shareUrl;
		initView();
	}

	/**
	 * The three targets come from the share_home layout and share this object as click listener,
	 * so onClick tells them apart by identity.
	 */
	private void initView(){
		rootView = (View) ViewHelper.loadView(activity, R.layout.share_home);
		share2WeChatIv = (View)ViewHelper.getViewById(R.id.share_wechat,rootView);
		share2WeChatMomentsIv = (View)ViewHelper.getViewById(R.id.share_friends,rootView);
		share2SinaIv = (View)ViewHelper.getViewById(R.id.share_sina,rootView);
		share2WeChatIv.setOnClickListener(this);
		share2WeChatMomentsIv.setOnClickListener(this);
		share2SinaIv.setOnClickListener(this);
	}

	@Override
	public void setPopupWindow(BasePopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public View getSubView() {
		return rootView;
	}

	@Override
	public RelativeLayout.LayoutParams getLayoutParams() {
		// Full width, content height, pinned to the parent's bottom edge, so the panel sits along
		// the bottom of the popup.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		return lp;
	}

	@Override
	public void onClick(View v) {
		if(v == share2WeChatIv){
			ShareHelper.share2WeChat(shareTitle,shareContent,null,shareUrl,activity);
		}
		else if(v == share2WeChatMomentsIv){
			ShareHelper.share2WeChatMoments(shareTitle,shareContent,null,shareUrl,activity);
		}
		else if(v == share2SinaIv){
			ShareHelper.share2Sina(shareTitle,shareContent,null,shareUrl,activity);
		}
		// Dismissal runs after whichever branch matched, and also for a click none of the branches
		// recognises.
		if(popupWindow != null){
			popupWindow.dismiss();
		}
	}
}
