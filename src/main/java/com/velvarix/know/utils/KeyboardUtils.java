/*
 * Hides or shows the soft keyboard through the system InputMethodManager, returning quietly when
 * inputs are null.
 */
package com.velvarix.know.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示与隐藏
 */
public class KeyboardUtils {

	/** 隐藏当前页面的软键盘 */
	public static void hideKeyboard(Activity activity) {
		if (activity == null || activity.getWindow() == null) return;
		View focus = activity.getCurrentFocus();
		// With no focused view, the decor view's window token still identifies the window, so
		// hiding still works.
		if (focus == null) focus = activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/** 弹出软键盘输入到editText */
	public static void showSoftInput(Context context, EditText editText) {
		if (context == null || editText == null) return;
		// Focus comes first because showSoftInput acts on the view that will receive the input.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT makes this an implicit request, which the input method may decline.
		if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
