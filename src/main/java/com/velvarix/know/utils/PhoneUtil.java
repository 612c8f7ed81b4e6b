/*
 * Reads the screen width and converts dp to pixels using the display density.
 */
package com.velvarix.know.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class PhoneUtil {

	/** 屏幕宽度(px) */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive results to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
