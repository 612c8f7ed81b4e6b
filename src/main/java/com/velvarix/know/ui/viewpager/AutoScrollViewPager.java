/*
 * Advances a ViewPager on a timer and, in cycle mode, wraps manual swipes past either end.
 * startAutoScroll sets the autoScroll flag and posts scrollTask, which turns one page and reposts
 * itself every interval milliseconds while the flag stays set. stopAutoScroll clears the flag and
 * removes the pending post. Detaching removes the post but keeps the flag, so onAttachedToWindow
 * restarts the timer.
 */
package com.velvarix.know.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自动轮播的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页，到最后一页后回到第一页。
 * 滑动边界模式为SLIDE_BORDER_MODE_CYCLE时，在第一页向右滑到最后一页，在最后一页向左滑到第一页。
 */
public class AutoScrollViewPager extends ViewPager {

	public static final int SLIDE_BORDER_MODE_NONE = 0;
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private long interval = 1500;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean autoScroll = false;
	private float downX;
	private final int touchSlop;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// Checking the flag lets a task that already left the queue stop without reposting.
			if (!autoScroll) return;
			scrollOnce();
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing the callback before posting keeps only one task pending when startAutoScroll is
		// called repeatedly.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		removeCallbacks(scrollTask);
	}

	/**
	 * Takes effect from the next repost, since the pending post keeps its old delay.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	/** 翻到下一页，已是最后一页时回到第一页 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) return;
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			// The jump back to the first page has no animation.
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		PagerAdapter adapter = getAdapter();
		if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE && adapter != null && adapter.getCount() > 1) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				int current = getCurrentItem();
				int last = adapter.getCount() - 1;
				// With 4 pages, dragging right past the slop on page 0 jumps to page 3. downX is
				// then reset, so a further jump needs another full slop-length drag.
				if (current == 0 && ev.getX() - downX > touchSlop) {
					setCurrentItem(last, false);
					downX = ev.getX();
				} else if (current == last && downX - ev.getX() > touchSlop) {
					setCurrentItem(0, false);
					downX = ev.getX();
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
