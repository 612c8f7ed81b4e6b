/*
 * General callback contract: callback receives one of the type constants plus any arguments. The
 * first seven values match those in IPopupCallback, but this method returns nothing, so a receiver
 * cannot report whether it handled the event.
 */
package com.velvarix.know.ui.utils;

/**
 * 通用的回调接口
 */

public interface ICallback {

    public static final int TYPE_AUTO_DISMISS = 10000;
    public static final int TYPE_LONG_CLICK = 20000;
    public static final int TYPE_CLICK = 30000;
    public static final int TYPE_CLICK_FOOTER = 40000;
    public static final int TYPE_INPUT_COMPLETE = 50000;
    public static final int TYPE_CLICK_CHOOSE_ITEM = 60000;
    public static final int TYPE_AUTO = 80000;

    public static final int TYPE_SEARCH = 90000;
    public static final int TYPE_MANUAL = 70000;

    /**
     * @param type 回调的类型
     * @param str  返回的参数列表
     */
    public void callback(int type, Object... str);
}
