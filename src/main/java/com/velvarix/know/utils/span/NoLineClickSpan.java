/*
 * Clickable span that draws its text in the paint's link color with no underline, and passes each
 * click to an optional callback together with the text and tag given at construction.
 */
package com.velvarix.know.utils.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * @desc 创建用于处理去掉下划线的click事件
 */
public class NoLineClickSpan extends ClickableSpan {
	private IClickSpanCallback		callback		= null;
	private String					clickedText		= null;					// 可点击的文字内容
	private Object					tag				= null;					// 附带参数

	public NoLineClickSpan(String text, Object clickArgs,
			IClickSpanCallback callback) {
		super();
		this.clickedText = text;
		this.tag = clickArgs;
		this.callback = callback;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Replaces the default link drawing so that only the link color is applied.
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.clickSpanCallback(v, clickedText, tag);
		}
	}
}
