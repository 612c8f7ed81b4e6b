/*
 * Plain JUnit checks, with no Android runner, of how StringUtil reads server values and typed
 * input. Also checks how TimeUtils decides whether a lecture's start time has passed.
 */
package com.velvarix.know.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilsRulesTest {

	@Test
	public void stringUtilReadsServerValuesAndInput() {
		// 接口是否成功（ErrorBean.isSuccess）取决于Result的"True"
		assertTrue(StringUtil.parseBoolean("True"));
		assertTrue(StringUtil.parseBoolean("true"));
		assertFalse(StringUtil.parseBoolean("False"));
		// Null gives false rather than an exception; the "true" case above shows that matching
		// ignores case.
		assertFalse(StringUtil.parseBoolean(null));
		// 输入检查：只有空白也算没填
		assertTrue(StringUtil.isEmpty("  "));
		assertTrue(StringUtil.isEmpty((String) null));
		assertFalse(StringUtil.isEmpty("0"));
		// Surrounding spaces are trimmed, and text that isn't a number gives 0.
		assertEquals(12, StringUtil.parseInt(" 12 "));
		assertEquals(0, StringUtil.parseInt("十二"));
		assertTrue(StringUtil.checkNulls("a", null));
		assertFalse(StringUtil.checkNulls("a", 1));
		// A zero price reads as free; otherwise trailing zeros are dropped, so "9.90" becomes
		// "9.9元".
		assertEquals("免费", StringUtil.filterPrice("0.00"));
		assertEquals("9.9元", StringUtil.filterPrice("9.90"));
	}

	@Test
	public void timeUtilsTellsWhetherALectureHasBegun() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		long hour = 3600 * 1000L;
		// One hour back counts as begun and one hour ahead does not. The slash form with seconds
		// is also accepted, while null or unparsable text gives false.
		assertTrue(TimeUtils.isAfter(format.format(new Date(System.currentTimeMillis() - hour))));
		assertFalse(TimeUtils.isAfter(format.format(new Date(System.currentTimeMillis() + hour))));
		assertTrue(TimeUtils.isAfter("2016/5/3 14:00:00"));
		assertFalse(TimeUtils.isAfter(null));
		assertFalse(TimeUtils.isAfter("明天"));
	}
}
