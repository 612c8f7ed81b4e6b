package com.velvarix.know.utils.span;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

public class SpanUtil {

	/**
	 * 对SpannableStringBuilder的指定位置文字设置点击事件、高亮颜色和下划线
	 * 
	 * @param sp
	 *            用于设置的SpannableStringBuilder
	 * @param clickSpan
	 *            点击事件的响应
	 * @param start
	 *            开始的位置(包括该位置)
	 * @param end
	 *            结束的位置(不包括该位置)
	 * @param hightlightColor
	 *            高亮颜色
	 */

	public static void setClickableText(Spannable sp,ClickableSpan clickSpan, int start,
			int end,int hightlightColor) {
		if (sp != null) {
			sp.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(hightlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			setUnderline(sp, start, end);
		}
	}

	/**
	 * 对SpannableStringBuilder的指定位置文字做出设置下划线操作
	 * 
	 * @param sp
	 *            用于设置的SpannableStringBuilder
	 * @param start
	 *            开始的位置(包括该位置)
	 * @param end
	 *            结束的位置(不包括该位置)
	 */
	public static void setUnderline(Spannable sp, int start, int end) {
		if (sp != null) {
			sp.setSpan(new UnderlineSpan(), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * 对SpannableStringBuilder指定位置文字做出设置字体颜色
	 * 
	 * @param sp
	 *            用于设置的SpannableStringBuilder
	 * @param start
	 *            开始的位置(包括该位置)
	 * @param end
	 *            结束的位置(不包括该位置)
	 * @param color
	 *            字体颜色
	 */
	public static void setTextColor(Spannable sp, int start, int end, int color) {
		if (sp != null) {
			sp.setSpan(new ForegroundColorSpan(color), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * 对SpannableStringBuilder指定位置文字做出设置字体大小
	 * 
	 * @param sp
	 *            用于设置的SpannableStringBuilder
	 * @param start
	 *            开始的位置(包括该位置)
	 * @param end
	 *            结束的位置(不包括该位置)
	 * @param textSize
	 *            字体大小(dip)
	 */
	public static void setTextSize(Spannable sp, int start, int end, int textSize) {
		if (sp != null) {
			AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSize,
					true);
			sp.setSpan(absoluteSizeSpan, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
