/*
 * A full-width popup. It is built on a 60%-black RelativeLayout that has a "×" button in its
 * top-right corner. setContentView places the IPopupSubView's view under the button and gives the
 * sub view this window so it can close it. A click on the backdrop or on "×" dismisses the window
 * and reports TYPE_CLICK_CANCEL. closePopupWindow dismisses without notifying.
 */
package com.velvarix.know.ui.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 弹入式窗口：在半透明的底层上按IPopupSubView给出的布局参数显示子视图，右上角有关闭按钮“×”。
 * 点击关闭按钮或子视图以外的区域时关闭窗口，并以IPopupCallback.TYPE_CLICK_CANCEL通知回调。
 */
public class BasePopupWindow extends PopupWindow implements IClosePopupWindow {

	private final IPopupCallback popupCallback;
	private final RelativeLayout rootLayout;
	private final TextView xBtn;

	public BasePopupWindow(Activity activity) {
		this(activity, null);
	}

	public BasePopupWindow(Activity activity, IPopupCallback popupCallback) {
		super(activity);
		this.popupCallback = popupCallback;
		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		};
		rootLayout = new RelativeLayout(activity);
		// ARGB: 0x99 alpha (153/255, about 60%) over black.
		rootLayout.setBackgroundColor(0x99000000);
		// Clicks that reach the backdrop, meaning outside the sub view, cancel the popup.
		rootLayout.setOnClickListener(cancel);
		xBtn = new TextView(activity);
		xBtn.setText("×");
		xBtn.setTextSize(24);
		xBtn.setTextColor(Color.WHITE);
		xBtn.setGravity(Gravity.CENTER);
		// A 48 dp square touch target for the close button.
		int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		xBtn.setOnClickListener(cancel);
		rootLayout.addView(xBtn, lp);
		// Calls super because this class overloads setContentView for IPopupSubView; the root
		// layout is set only once.
		super.setContentView(rootLayout);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/** 放入子视图，并把本窗口交给子视图以便它自己关闭窗口 */
	public void setContentView(IPopupSubView subView) {
		subView.setPopupWindow(this);
		View view = subView.getSubView();
		RelativeLayout.LayoutParams lp = subView.getLayoutParams();
		if (lp == null) {
			// Without layout params from the sub view, it spans the full width at its own height.
			lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 子视图内的点击不传到底层，不会关闭窗口
		view.setClickable(true);
		// Index 0 puts the sub view beneath the "×" button, so the button stays on top and
		// clickable.
		rootLayout.addView(view, 0, lp);
	}

	/** 铺满整个屏幕显示 */
	public void showFullScreen(View anchor) {
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	/** 在anchor下方显示，宽度占满 */
	@Override
	public void showAsDropDown(View anchor) {
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		super.showAsDropDown(anchor);
	}

	public void showXBtn(boolean show) {
		xBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void closePopupWindow() {
		dismiss();
	}

	/**
	 * Dismisses first, then reports the cancel; the callback is optional.
	 */
	private void cancel() {
		dismiss();
		if (popupCallback != null) {
			popupCallback.onCallback(IPopupCallback.TYPE_CLICK_CANCEL);
		}
	}
}
