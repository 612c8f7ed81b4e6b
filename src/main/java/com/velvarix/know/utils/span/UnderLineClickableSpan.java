/*
 * Abstract clickable span that always underlines its text and keeps start and end positions set by
 * the caller; the click itself is left to subclasses.
 */
package com.velvarix.know.utils.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 带下划线的可点击文字，记录它在文本中的起止位置；点击由子类的onClick处理
 */
public abstract class UnderLineClickableSpan extends ClickableSpan {

	private int startIndex;
	private int endIndex;

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The superclass applies its default drawing first, and the underline is then forced on.
		super.updateDrawState(ds);
		ds.setUnderlineText(true);
	}
}
