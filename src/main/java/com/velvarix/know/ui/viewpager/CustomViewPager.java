/*
 * Disables swipe paging: both touch hooks return false, so the pager never takes a gesture and
 * pages change only through setCurrentItem.
 */
package com.velvarix.know.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能手指滑动翻页的ViewPager：页面只由页面上的标签按钮通过setCurrentItem切换，
 * 这样标签的选中状态与页面保持一致
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
