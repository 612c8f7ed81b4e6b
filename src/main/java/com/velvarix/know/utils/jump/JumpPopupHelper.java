/*
 * Builds a ShareView from a title, content text and link and shows it in a full-screen popup
 * anchored on the activity's decor view, with the X button hidden. It returns the popup so the
 * caller can dismiss it.
 */
package com.velvarix.know.utils.jump;

import android.app.Activity;

import com.velvarix.know.liveroom.ui.ShareView;
import com.velvarix.know.ui.popupwindow.BasePopupWindow;
import com.velvarix.know.ui.popupwindow.PopupHelper;

public class JumpPopupHelper {
    public static BasePopupWindow toShowShare(Activity context,String title,String content,String url){
        ShareView view = new ShareView(context,title,content,url);
        BasePopupWindow popupWindow = PopupHelper.showFullScreen(context,view, context.getWindow().getDecorView());
        popupWindow.showXBtn(false);
        return popupWindow;
    };
}
