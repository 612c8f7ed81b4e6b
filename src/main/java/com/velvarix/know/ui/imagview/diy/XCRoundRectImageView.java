/*
 * Rounded-rectangle image view; it supplies RoundImageView with a rounded-rectangle clip path.
 */
package com.velvarix.know.ui.imagview.diy;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.velvarix.know.utils.RoundImageView;

/**
 * 圆角矩形显示图片的ImageView（圆角半径8dp）
 */
public class XCRoundRectImageView extends RoundImageView {

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void buildClipPath(Path path, int width, int height) {
		// 8 dp in pixels; for example, density 3 gives a 24 px radius.
		float radius = 8 * getResources().getDisplayMetrics().density;
		path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
	}
}
