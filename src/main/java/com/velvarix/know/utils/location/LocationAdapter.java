/*
 * Adapts the VelvaRix list of one GetLocationBean to a ListView, showing each entry's Name in a
 * single TextView. CountryActivity creates a new adapter for each level it fetches.
 */
package com.velvarix.know.utils.location;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetLocationBean;

import java.util.List;

public class LocationAdapter extends BaseAdapter {

	private GetLocationBean getLocationBean;
	private Context context;

	public LocationAdapter(Context context, GetLocationBean getLocationBean) {
		this.context = context;
		this.getLocationBean = getLocationBean;
	}

	// 获取list中的条目总数
	@Override
	public int getCount() {
		return getLocationBean.VelvaRix.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getLocationBean.VelvaRix.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row ID is just the position, which matches how CountryActivity looks up the tapped
		// entry by position.
		return arg0;
	}

	@Override
	public View getView(int posction, View arg1, ViewGroup arg2) {
		// Inflates a new row on every call without using the recycled view passed in as arg1.
		View view = View.inflate(context, R.layout.item_location_string, null);
		List<GetLocationBean.VelvaRix> velvaRix = getLocationBean.VelvaRix;
		TextView location_string_txt = (TextView) view
				.findViewById(R.id.location_string_txt);
		location_string_txt.setText(velvaRix.get(posction).Name);
		return view;
	}
}
