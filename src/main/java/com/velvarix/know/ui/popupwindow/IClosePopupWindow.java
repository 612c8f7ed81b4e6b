package com.velvarix.know.ui.popupwindow;

/**
 * 用于通知窗口关闭的接口
 */

public interface IClosePopupWindow {

    /**
     * 关闭交互的PopupWindow窗口
     */
    void closePopupWindow();

}
