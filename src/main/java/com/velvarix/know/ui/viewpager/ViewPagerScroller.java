/*
 * Gives every ViewPager page change a fixed 800 ms ease-out animation by putting this scroller
 * into the pager's private scroller field through reflection. Both startScroll overloads ignore
 * any requested duration.
 */
package com.velvarix.know.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 放慢ViewPager翻页动画的Scroller：initViewPagerScroll把它换进ViewPager
 */
public class ViewPagerScroller extends Scroller {

	private static final Interpolator INTERPOLATOR = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			// Quintic ease-out (t-1)^5+1: at t=0.5 it returns 0.96875, so most of the movement
			// happens early in the 800 ms.
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	/** 翻页动画时长(ms) */
	private static final int SCROLL_DURATION = 800;

	public ViewPagerScroller(Context context) {
		super(context, INTERPOLATOR);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
	}

	/** 用本Scroller替换viewPager的翻页Scroller */
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			// The name must match ViewPager's private field; if the lookup throws, the catch below
			// leaves the pager unchanged.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (Exception e) {
			// 取不到字段时保持ViewPager原有的翻页速度
		}
	}
}
