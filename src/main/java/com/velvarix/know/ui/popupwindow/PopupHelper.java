/*
 * Static helpers that build a BasePopupWindow for an IPopupSubView, attach the view and show it
 * against an anchor. Each returns the window so the caller can keep it. Every path sets the
 * content view before showing the window.
 */
package com.velvarix.know.ui.popupwindow;

import android.app.Activity;
import android.view.View;

/**
 * PopupWindow的辅助类
 */

public class PopupHelper {

    private static final int TYPE_DROPDOWN = 0;
    private static final int TYPE_FULLSCREEN = 1;

    public static BasePopupWindow showAsDropDown(Activity containter, IPopupSubView subView, View anchor) {
        return show(containter, subView, anchor, TYPE_DROPDOWN);
    }

    public static BasePopupWindow showFullScreen(Activity containter, IPopupSubView subView, View anchor) {
        return show(containter, subView, anchor, TYPE_FULLSCREEN);
    }

    /**
     * Unlike the three-argument variant, this hands the callback to the window's constructor. The
     * build, attach and show order is otherwise the same.
     */
    public static BasePopupWindow showFullScreen(Activity containter, IPopupSubView subView, View anchor, IPopupCallback popupCallback) {
        BasePopupWindow newWindow = null;
        newWindow = new BasePopupWindow(containter, popupCallback);
        newWindow.setContentView(subView);
        newWindow.showFullScreen(anchor);
        return newWindow;
    }


    /**
     * Picks the display mode from showType, and the drop-down mode calls showXBtn(false) first. An
     * unlisted type leaves newWindow null, although only the two constants are passed in.
     */
    private static BasePopupWindow show(Activity containter, IPopupSubView subView, View anchor, int showType) {
        BasePopupWindow newWindow = null;
        switch (showType) {
            case TYPE_DROPDOWN:
                newWindow = new BasePopupWindow(containter);
                newWindow.setContentView(subView);
                newWindow.showXBtn(false);
                newWindow.showAsDropDown(anchor);
                break;
            case TYPE_FULLSCREEN:
                newWindow = new BasePopupWindow(containter);
                newWindow.setContentView(subView);
                newWindow.showFullScreen(anchor);
                break;
        }
        return newWindow;
    }
}
