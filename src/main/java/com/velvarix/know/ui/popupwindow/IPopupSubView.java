package com.velvarix.know.ui.popupwindow;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Activity视图的描述接口，实现该接口可构建弹入式Activity窗口
 */

public interface IPopupSubView {

    /**
     * 获取子View的主体
     */
    View getSubView();

    /**
     * 获取子View(全屏展示)的布局参数
     */
    RelativeLayout.LayoutParams getLayoutParams();

    /**
     * 设置父窗口
     */
    void setPopupWindow(BasePopupWindow popupWindow);

}
