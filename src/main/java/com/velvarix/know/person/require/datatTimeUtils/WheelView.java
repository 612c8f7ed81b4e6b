/*
 * A scroll-wheel picker. Drags reach doScroll through the GestureDetector. doScroll adds the
 * movement to a pixel offset and moves currentItem by one row each time the offset passes a full
 * row height. A fling runs the Scroller, and computeScroll feeds each new Scroller position into
 * doScroll frame by frame. When a drag ends or a fling finishes, justify snaps the wheel to the
 * nearest row. onDraw paints the rows around currentItem shifted by the offset, and every change
 * of currentItem goes through setCurrentItem, which notifies the listeners.
 */
package com.velvarix.know.person.require.datatTimeUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或快速滑动选择 WheelAdapter 中的一项，
 * 当前项居中显示，停下时对齐到最近的一项
 */
public class WheelView extends View {

	/** 可见的行数 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	/** 拖动中未满一行的偏移（像素），正数表示内容向下移动 */
	private int scrollingOffset = 0;
	/**
	 * Row height in pixels, set to twice the text size; all offset, fling-bound and measure math
	 * is in multiples of it.
	 */
	private int itemHeight;

	private Paint itemPaint;
	private Paint linePaint;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * The Scroller Y last handed to doScroll; it is reset to 0 when a fling starts, so
	 * computeScroll passes only the change since the previous frame.
	 */
	private int lastScrollY;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 18 scaled pixels, so the text follows the user's font-size setting.
		float textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#E8563F"));
		linePaint.setStrokeWidth(2);
		itemHeight = (int) (textSize * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching the wheel stops a running fling so the finger takes over at once.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the old position minus the new one, so negating it makes a downward
				// finger move positive, the same sign as scrollingOffset.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				int count = getItemsCount();
				// The fling starts at 0 and is bounded to one full list height each way; for
				// example, 10 rows of 72 px give bounds of -720 to 720.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -count * itemHeight, count * itemHeight);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		// A new adapter with fewer items pulls the selection back to its last item; with 0 items
		// setCurrentItem returns early and currentItem keeps its old value.
		if (currentItem >= getItemsCount()) {
			setCurrentItem(getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中第 index 项（超出范围时取最近的一项），并通知 OnWheelChangedListener */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range indexes are clamped, e.g. with 5 items index 7 becomes 4 and -2 becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** 移动 delta 像素，每满一行换一次当前项；到两端时不再移动 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int count = getItemsCount();
		// Integer division drops partial rows. For example, with itemHeight 72, currentItem 3 and
		// offset 150, the division gives 2, so the target is item 1, moved is 2 and the offset
		// left over is 150 - 144 = 6.
		int target = currentItem - scrollingOffset / itemHeight;
		target = Math.max(0, Math.min(target, count - 1));
		int moved = currentItem - target;
		setCurrentItem(target);
		scrollingOffset -= moved * itemHeight;
		// At the first or last item, an offset pulling further past the end is dropped, so the
		// wheel stops at the ends.
		if ((target == 0 && scrollingOffset > 0) || (target == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/** 对齐到最近的一项 */
	private void justify() {
		// If more than half a row is dragged, the rest of the row is scrolled. With itemHeight 72
		// and offset 40, doScroll(32) brings the offset to 72 and moves up one item; with -40,
		// doScroll(-32) moves down one item.
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
		}
		scrollingOffset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		// Keeps a scrolling parent from taking over the vertical drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		gestureDetector.onTouchEvent(event);
		// During a fling, justify is left to computeScroll when the Scroller finishes.
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// The framework calls this while drawing; postInvalidate requests the next frame until the
		// fling ends.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the longest item length (at least 2 characters) plus 2 characters of margin, or
		// 4 characters when there is no adapter.
		int maxLength = adapter == null ? 4 : Math.max(adapter.getMaximumLength(), 2);
		int width = (int) (itemPaint.measureText("0") * (maxLength + 2));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		int centerX = getWidth() / 2;
		// Half of descent + ascent shifts the baseline so each text line is vertically centred on
		// its row's y.
		float textOffset = (itemPaint.descent() + itemPaint.ascent()) / 2;
		// half is 3, one more than the 2 visible rows on each side, so a row sliding in at the
		// edge is already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= getItemsCount()) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			int y = centerY + i * itemHeight + scrollingOffset;
			// Only the row within half a row of the centre is drawn black and bold.
			boolean isCenter = Math.abs(y - centerY) < itemHeight / 2;
			itemPaint.setColor(isCenter ? Color.BLACK : Color.GRAY);
			itemPaint.setFakeBoldText(isCenter);
			canvas.drawText(text, centerX, y - textOffset, itemPaint);
		}
		// The two lines mark the top and bottom of the centre row.
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
	}
}
