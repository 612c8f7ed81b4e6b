package com.velvarix.know.ui.PupWindows;

import android.widget.PopupWindow;

/**
 * AddHonnerMainActivity的弹出窗口（字段popwindows），由DismissPopupListener通过dismiss()关闭
 */
public class MyPupWindows extends PopupWindow {
}
