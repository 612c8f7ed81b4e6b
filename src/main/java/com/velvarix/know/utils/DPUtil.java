/*
 * Converts dp to pixels by passing the int value, widened to float, to PhoneUtil.
 */
package com.velvarix.know.utils;

import android.content.Context;

/**
 * dp转px
 */
public class DPUtil {

	public static int dip2px(Context context, int dpValue) {
		return PhoneUtil.dip2px(context, dpValue);
	}
}
