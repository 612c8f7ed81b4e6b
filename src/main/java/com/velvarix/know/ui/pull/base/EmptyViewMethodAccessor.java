/*
 * Declares two setters, both taking the view to use when a list is empty.
 */
package com.velvarix.know.ui.pull.base;

import android.view.View;

/**
可以设置自定义布局的空布局接口
 */
public interface EmptyViewMethodAccessor {
	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);
}
