package com.velvarix.know.ui.popupwindow;

/**
 * 弹入Activity的回调接口
 */

public interface IPopupCallback {

    int TYPE_AUTO_DISMISS = 10000;// 在视图内部实现关闭窗口实现
    int TYPE_LONG_CLICK = 20000;// 长按事件响应
    int TYPE_CLICK = 30000; // 点击事件响应
    int TYPE_CLICK_FOOTER = 40000; // 页脚点击事件响应
    int TYPE_INPUT_COMPLETE = 50000; // 输入完成事件的回调
    int TYPE_CLICK_CHOOSE_ITEM = 60000; // 选择类的控件的事件响应
    int TYPE_AUTO = 80000; // 自动通知弹入式窗口

    /**
     * These two break the step-of-10000 pattern above. 90000 is also ICallback.TYPE_SEARCH.
     */
    int TYPE_CLICK_TAKEPLACE = 90000;
    int TYPE_CLICK_CANCEL = 90001;

    /**
     * @param type 回调的类型
     * @param str  返回的参数列表
     */
    public boolean onCallback(int type, Object... str);
}
