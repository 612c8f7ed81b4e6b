/*
 * Pages a ViewPager through a fixed list of prebuilt views. instantiateItem adds the view at a
 * position to the container and returns it as the page key, and isViewFromObject matches pages by
 * identity.
 */
package com.velvarix.know.service.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 信用评价页面的ViewPager适配器，每一页就是传入的一个View
 */
public class ServiceCreditEvaluateActivity_serviceAdapter extends PagerAdapter {

	private Context context;
	private List<View> viewList;

	public ServiceCreditEvaluateActivity_serviceAdapter(Context context, List<View> viewList) {
		this.context = context;
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same list view, so the view can be added again when the page comes back.
		container.removeView(viewList.get(position));
	}
}
