/*
 * Adapts the topic list for TopicTypeActivity as single-line rows, each with a name and a flag
 * image. It does not store selection state itself: every bind asks the activity's isItemSelected,
 * and each row tap goes to clickItem, which calls notifyDataSetChanged to redraw. refresh replaces
 * the list reference that every row reads.
 */
package com.velvarix.know.person.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.ServiceTopicList;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.StringUtil;

import java.util.List;

public class TopicTypeAdapter extends BaseAdapter{

	private Activity context;
	private List<ServiceTopicList.VelvaRix> dataList;
	private TopicTypeActivity parentActivity = null;
	
	public TopicTypeAdapter(TopicTypeActivity _parent) {
		super();
		context = _parent;
		parentActivity = _parent;
	}
	
	public void refresh(List<ServiceTopicList.VelvaRix> _datalist) {
		dataList = _datalist;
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
		// The row position serves as the ID, so IDs are not stable across a refresh.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final ServiceTopicList.VelvaRix item = dataList.get(position);
		// New rows get a HolderView as their tag; recycled rows reuse the tag's views instead of
		// calling findViewById again.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_service_type_signline, null);
			HolderView holderView = new HolderView();

			holderView.nameTxtID = (TextView) convertView.findViewById(R.id.name_txt);
			holderView.img       = (ImageView)convertView.findViewById(R.id.img);
			
			convertView.setTag(holderView);
		}
		if (convertView.getTag() instanceof HolderView) {
			HolderView holderView = (HolderView) convertView.getTag();

			if (item != null) {
				holderView.nameTxtID.setText(StringUtil.f(item.Name));
				boolean isSelected = false;
				if(parent!=null)
				{
					isSelected =parentActivity.isItemSelected(""+item.TopicID); 
				}
				
				// A selected row shows hongq with text colour activity_textcolor4, and any other
				// row shows huiq with activity_textcolor1. setSelectState1 applies only the tag
				// and the text colour.
				if (isSelected) {
					holderView.img.setBackgroundResource(R.drawable.hongq);
					setSelectState1(holderView.nameTxtID, true,
							R.drawable.shape_service_type_select,
							R.color.activity_textcolor4);
				} else {
					holderView.img.setBackgroundResource(R.drawable.huiq);
					setSelectState1(holderView.nameTxtID, false,
							R.drawable.shape_service_type_unselect,
							R.color.activity_textcolor1);
				}
				
				
			}
		}
		
			// The listener is set again on every bind, because a recycled row would otherwise keep
			// the previous item.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(item!=null)
					{
						parentActivity.clickItem(item);
					}
				}
			});
		

		return convertView;
	}
	
	private void setSelectState(TextView nameTxt , boolean _tag,int resID,int clorID)
	{
		nameTxt.setTag(_tag);
		nameTxt.setBackgroundResource(resID);
		nameTxt.setTextColor(context.getResources().getColor(clorID));
	}
	
	private void setSelectState1(TextView nameTxt , boolean _tag,int resID,int clorID)
	{
		// The selected flag is also stored as the text view's tag.
		nameTxt.setTag(_tag);
		nameTxt.setTextColor(context.getResources().getColor(clorID));
	}
	
	
	private class HolderView {
		TextView nameTxtID;
		ImageView img;
		
	}
	
}
