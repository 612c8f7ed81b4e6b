/*
 * Decides whether the current time has reached a given time string by trying several patterns
 * after normalising the separators.
 */
package com.velvarix.know.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间判断
 */
public class TimeUtils {

	/**
	 * Longest pattern first: parse(String) does not need to consume the whole text, so trying
	 * "yyyy-MM-dd" first would parse a full timestamp and silently drop its time.
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/**
	 * 当前时间是否已到达time（如讲座的开始时间"yyyy-MM-dd HH:mm"，也可带秒或用"/"分隔）。
	 * time为空或无法解析时返回false。
	 */
	public static boolean isAfter(String time) {
		if (StringUtil.isEmpty(time)) return false;
		// Slashes become dashes and a T separator becomes a space, so ISO-style text matches the
		// patterns.
		String value = time.trim().replace('/', '-').replace('T', ' ');
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them over.
			format.setLenient(false);
			try {
				Date date = format.parse(value);
				// A time equal to now counts as reached.
				return !new Date().before(date);
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return false;
	}
}
