// Stand-in for RongCloud IMKit's io.rong.imkit.widget.AutoRefreshListView: the conversation's
// message list. The stand-in keeps no older history to pull, so it is a plain ListView.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoRefreshListView extends ListView {
	public AutoRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
