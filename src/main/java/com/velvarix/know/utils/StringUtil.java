/*
 * Null-tolerant helpers for strings and TextView text. Blank checks treat whitespace-only text as
 * empty, and the parsers fall back to false, 0 or the raw text instead of throwing.
 */
package com.velvarix.know.utils;

import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 字符串相关的空值处理与解析
 */
public class StringUtil {

	/** null转为"" */
	public static String f(String str) {
		return str == null ? "" : str;
	}

	/** null、""或只有空白时为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 控件为null或文字为空 */
	public static boolean isEmpty(TextView tv) {
		return isEmpty(getText(tv));
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** 控件中去掉首尾空白的文字，控件为null时为"" */
	public static String getText(TextView tv) {
		if (tv == null || tv.getText() == null) return "";
		return tv.getText().toString().trim();
	}

	/** 有任一参数为null时返回true */
	public static boolean checkNulls(Object... objs) {
		if (objs == null) return true;
		for (Object obj : objs) {
			if (obj == null) return true;
		}
		return false;
	}

	/** 服务器返回的"True"/"true"为true，其他（含null）为false */
	public static boolean parseBoolean(String str) {
		// " TRUE " also gives true, because the text is trimmed and compared without regard to
		// case.
		return "true".equalsIgnoreCase(f(str).trim());
	}

	/** 解析失败时返回0 */
	public static int parseInt(String str) {
		try {
			// " 7 " gives 7, while "12.5", null or text too large for an int gives 0.
			return Integer.parseInt(f(str).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 价格显示：空或0为"免费"，其他去掉多余的0并加"元"（如"9.90"为"9.9元"） */
	public static String filterPrice(String price) {
		if (isEmpty(price)) return "免费";
		try {
			BigDecimal value = new BigDecimal(price.trim());
			if (value.signum() == 0) return "免费";
			// "0.00" has signum 0 and shows as 免费. "10.00" strips to 1E+1, which toPlainString
			// turns back into "10元". Text that is not a number, such as "abc", is returned
			// unchanged.
			return value.stripTrailingZeros().toPlainString() + "元";
		} catch (NumberFormatException e) {
			return price;
		}
	}
}
