/*
 * Shows recommended blog items in a list, with each row's views built and filled by
 * RecommendBlogItemView. The data list starts null and is replaced as a whole by refreshDatas,
 * which then tells the list to redraw; getCount goes through CListUtil.getSize.
 */
package com.velvarix.know.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvarix.know.home.bean.RespRecommendBlogList;
import com.velvarix.know.home.view.RecommendBlogItemView;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐的博客列表的Adapter
 */
public class RecommendBlogAdapter extends BaseAdapter {
	private Activity context = null;
	private ImageLoader mImageLoader = null;
	private List<RespRecommendBlogList.RecommendBlogItem> dataList = null;

	public RecommendBlogAdapter(Activity context) {
		this.context = context;
		// One image loader, taken from the application context, is shared by every row view this
		// adapter creates.
		mImageLoader = App.getImagLoader(context.getApplicationContext());
	}

	public void refreshDatas(List<RespRecommendBlogList.RecommendBlogItem> dataList) {
		// The given list is kept by reference, not copied.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return CListUtil.getSize(dataList);
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new item view is created only when there is no row to recycle. It is not kept here, so
		// both new and recycled rows find it again through the root view's tag.
		if (convertView == null) {
			RecommendBlogItemView itemView = new RecommendBlogItemView(context,
					mImageLoader);
			convertView = itemView.getRootView();
		}
		// If the tag is not a RecommendBlogItemView, the row is returned without being refreshed.
		if (convertView.getTag() instanceof RecommendBlogItemView) {
			RecommendBlogItemView itemView = (RecommendBlogItemView) convertView
					.getTag();
			itemView.refresh(dataList.get(position));
		}
		return convertView;

	}
}
