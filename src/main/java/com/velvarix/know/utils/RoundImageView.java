/*
 * Draws the image clipped to a path that buildClipPath rebuilds on each draw. The default path is
 * the inscribed circle, and subclasses can override it.
 */
package com.velvarix.know.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示图片的ImageView（头像），图片按控件内切圆裁剪
 */
public class RoundImageView extends ImageView {

	private final Path clipPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 裁剪区域：控件内切圆 */
	protected void buildClipPath(Path path, int width, int height) {
		// A 200x100 view gets a circle centred at (100, 50) with radius 50.
		path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		buildClipPath(clipPath, getWidth(), getHeight());
		// Saving and restoring around the clip keeps it from affecting whatever draws on the
		// canvas afterwards.
		int count = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
