// Stand-in for PhotoView's PhotoViewAttacher: attached to an ImageView, it makes the view
// clickable and tells the OnPhotoTapListener where a tap fell, as fractions (0..1) of the
// displayed image (of the view when it has no drawable); a tap through performClick() counts as
// a tap in the middle. The OnMatrixChangedListener is told the displayed image rectangle whenever
// a layout of the view changes it. Zoom is only the flag (setZoomable / canZoom): no pinch or
// double-tap scaling.
package com.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	private final ImageView imageView;
	private OnPhotoTapListener tapListener;
	private OnMatrixChangedListener matrixListener;
	private boolean zoomable = true;
	private float downX = Float.NaN, downY = Float.NaN;
	private RectF lastRect;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener((v, e) -> {
			if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downX = e.getX();
				downY = e.getY();
			}
			return false;
		});
		imageView.setOnClickListener(v -> onTap());
		imageView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
			RectF rect = displayRect();
			if (matrixListener != null && !rect.equals(lastRect)) {
				lastRect = rect;
				matrixListener.onMatrixChanged(rect);
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		tapListener = listener;
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		matrixListener = listener;
	}

	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
	}

	public boolean canZoom() {
		return zoomable;
	}

	private void onTap() {
		RectF rect = displayRect();
		float x = Float.isNaN(downX) ? rect.centerX() : downX;
		float y = Float.isNaN(downY) ? rect.centerY() : downY;
		downX = downY = Float.NaN;
		if (tapListener != null) {
			tapListener.onPhotoTap(imageView, fraction(x - rect.left, rect.width()),
					fraction(y - rect.top, rect.height()));
		}
	}

	private static float fraction(float offset, float size) {
		return size > 0 ? offset / size : 0.5f;
	}

	/** Where the drawable shows in the view's coordinates (the whole view when there is none). */
	private RectF displayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		imageView.getImageMatrix().mapRect(rect);
		rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
		return rect;
	}
}
