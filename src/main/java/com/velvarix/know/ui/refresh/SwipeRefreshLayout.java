/*
 * Wraps a scrolling list so that dragging down while the list is at its top grows a header tip
 * and, when released past a threshold, fires the refresh callback, while dragging up at its bottom
 * shows a footer and fires the load callback. The constructor puts the header at index 0, the
 * inflated list becomes child 1, and the footer is appended after inflation; getTarget depends on
 * that order. Pull-down is split between onInterceptTouchEvent, which decides when to take the
 * gesture from the list, and onTouchEvent, which tracks it. Load-more is detected in
 * dispatchTouchEvent, before children see the event. The refreshing and loading flags block new
 * gestures until the caller clears them.
 */
package com.velvarix.know.ui.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的布局，包裹一个列表（布局中的第一个子控件）。
 * 列表在顶部时向下拉过一定距离后松手，显示“正在刷新...”并回调OnRefreshListener.onRefresh()；
 * 列表在底部时向上拉，显示“正在加载...”并回调OnLoadListener.onLoad()。
 * 数据取完后由调用方setRefreshing(false) / setLoading(false)收起提示。
 */
public class SwipeRefreshLayout extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	/**
	 * 48 dp in pixels, used as the header height while refreshing, the minimum tip height and the
	 * release threshold; at density 2.0 it is 96 px.
	 */
	private final int refreshDistance;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private boolean refreshing = false;
	private boolean loading = false;
	private boolean pulling = false;
	/**
	 * Shared by onInterceptTouchEvent and onTouchEvent, so a drag started in either one measures
	 * from the same press point.
	 */
	private float interceptDownY;
	/**
	 * Kept apart from interceptDownY because dispatchTouchEvent sees every press, including ones
	 * the list consumes.
	 */
	private float dispatchDownY;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshDistance = (int) (48 * getResources().getDisplayMetrics().density);
		header = newTip(context);
		header.setVisibility(GONE);
		// Index 0 keeps the header above the children that are inflated afterwards.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDistance));
		footer = newTip(context);
		footer.setText("正在加载...");
		footer.setVisibility(GONE);
	}

	private TextView newTip(Context context) {
		TextView tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		tip.setTextColor(Color.DKGRAY);
		tip.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
		tip.setMinHeight(refreshDistance);
		return tip;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 列表占满提示之外的高度，页脚在列表下方
		View target = getTarget();
		if (target != null) {
			LayoutParams lp = (LayoutParams) target.getLayoutParams();
			// A height of 0 with weight 1 lets the list fill whatever height the visible header
			// and footer leave.
			lp.height = 0;
			lp.weight = 1;
			target.setLayoutParams(lp);
		}
		// Appended only after inflation so that the footer comes after the wrapped list.
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 被包裹的列表 */
	private View getTarget() {
		// Child 1 is the list because the header holds index 0; when the layout holds only the
		// header and footer, this returns null and no gesture starts.
		return getChildCount() > 1 && getChildAt(1) != footer ? getChildAt(1) : null;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.onLoadListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		// Clearing pulling means a refresh started or ended from code also ends any drag tracking
		// in progress.
		pulling = false;
		header.setText("正在刷新...");
		setHeaderHeight(refreshing ? refreshDistance : 0);
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		footer.setVisibility(loading ? VISIBLE : GONE);
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
		header.setVisibility(height > 0 ? VISIBLE : GONE);
	}

	private boolean canPull() {
		View target = getTarget();
		// A pull starts only when the list cannot scroll further up (it is at its top), a listener
		// is set and no refresh or load is already running.
		return isEnabled() && !refreshing && !loading && onRefreshListener != null
				&& target != null && !target.canScrollVertically(-1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dispatchDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// 列表已到底部时向上拉：加载更多
			View target = getTarget();
			// For example, with a press at y=500, a move to 470 and a slop of 24, 30 > 24 triggers
			// loading. setLoading(true) then makes later MOVE and UP events fail the !loading
			// test, so onLoad fires only once.
			if (dispatchDownY - ev.getY() > touchSlop && isEnabled() && !loading && !refreshing
					&& onLoadListener != null && target != null && !target.canScrollVertically(1)) {
				setLoading(true);
				onLoadListener.onLoad();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			interceptDownY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once pulling is true, returning it makes the parent take the rest of the gesture,
			// and later events go to onTouchEvent.
			if (ev.getY() - interceptDownY > touchSlop && canPull()) pulling = true;
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The finger distance is halved to damp the pull: a 200 px drag gives a 100 px header,
		// which passes a 96 px threshold.
		int distance = (int) ((ev.getY() - interceptDownY) / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 列表没有接收的按下事件（如空列表）也从这里开始下拉
			interceptDownY = ev.getY();
			pulling = false;
			// Returning true for a press nobody else took keeps MOVE events coming here, so a pull
			// also works on an empty list.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && ev.getY() - interceptDownY > touchSlop && canPull()) pulling = true;
			if (pulling) {
				header.setText(distance >= refreshDistance ? "松开刷新" : "下拉刷新");
				setHeaderHeight(Math.max(distance, 0));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a real UP past the threshold refreshes; a CANCEL or a short pull collapses the
			// header through setRefreshing(false).
			if (pulling && distance >= refreshDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				setRefreshing(true);
				onRefreshListener.onRefresh();
			} else if (pulling) {
				setRefreshing(false);
			}
			pulling = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
