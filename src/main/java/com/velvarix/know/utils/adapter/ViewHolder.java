/*
 * Row cache for UniversalAdapter. Each inflated row stores its holder in its tag, and the holder
 * caches child views by id in a SparseArray, so findViewById runs once per found id for each row.
 */
package com.velvarix.know.utils.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * UniversalAdapter的通用行缓存：按id缓存行内的控件
 */
public class ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// The parent supplies layout params, and attach is false because the list view adds the
		// row itself.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/** 复用convertView上的ViewHolder，没有时按layoutId新建一行 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		// A recycled view whose tag is not a ViewHolder is not reused; a fresh row is inflated
		// instead.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			return (ViewHolder) convertView.getTag();
		}
		return new ViewHolder(context, parent, layoutId);
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		// Returns this so that several calls can be chained on one row.
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}
}
