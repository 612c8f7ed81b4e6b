/*
 * List adapter that turns DirInfo entries into rows showing an icon and a file name; it keeps the
 * caller's list rather than a copy, so getCount and getView read that list's current contents.
 */
package com.velvarix.know.utils.upload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.know.R;

import java.util.List;

/**
 * 文件ListView适配器
 * 
 */
public class DirAdapter extends BaseAdapter {

	private List<DirInfo> dirInfos;
	private Context context;

	public DirAdapter(List<DirInfo> dirInfos, Context context) {

		this.dirInfos = dirInfos;
		this.context = context;
	}

	@Override
	public int getCount() {

		return dirInfos.size();
	}

	@Override
	public Object getItem(int position) {

		return dirInfos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DirInfo dirInfo = dirInfos.get(position);

		HolderView holderView;
		// A recycled row already carries its HolderView in its tag, so the layout is inflated and
		// its views are looked up only for new rows.
		if (convertView == null) {
			holderView = new HolderView();

			convertView = View.inflate(context, R.layout.diritem, null);
			holderView.fileImgID = (ImageView) convertView.findViewById(R.id.file_img);
			holderView.pathNameID = (TextView) convertView.findViewById(R.id.path_name);
			convertView.setTag(holderView);
		} else {

			holderView = (HolderView) convertView.getTag();
		}

		holderView.fileImgID.setImageResource(dirInfo.imgRes);
		// Shows only the text after the last slash, so /sdcard/Docs/a.doc shows a.doc; with no
		// slash, lastIndexOf gives -1, the start becomes 0 and the whole string is shown.
		holderView.pathNameID.setText(dirInfo.fullPathName.substring(dirInfo.fullPathName.lastIndexOf("/") + 1));
		return convertView;
	}

	class HolderView {
		ImageView fileImgID;
		TextView pathNameID;
	}
}
