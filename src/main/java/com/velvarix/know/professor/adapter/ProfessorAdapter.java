/*
 * Feeds the activity's order list to a ListView, building one ProfessorItemView per new row and
 * reusing rows that come back as convertView. refresh swaps in the list and redraws. Each item
 * view gets the click callback and the delete flag that were set on the adapter.
 */
package com.velvarix.know.professor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvarix.know.professor.model.ProfessorInfoList;
import com.velvarix.know.professor.view.ProfessorItemView;
import com.velvarix.know.utils.CListUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProfessorAdapter extends BaseAdapter {
	private ImageLoader imageLoader = null;
	private Context context = null;
	private ProfessorItemView.IClickProfessorCallback callback = null;
	private List<ProfessorInfoList.VelvaRix> professorList = null;
	private boolean isSupportDelete = false;

	public ProfessorAdapter(ImageLoader imageLoader, Context context, boolean isSupportDelete) {
		this.imageLoader = imageLoader;
		this.context = context;
		this.isSupportDelete = isSupportDelete;
	}

	public void setClickCallback(ProfessorItemView.IClickProfessorCallback callback) {
		this.callback = callback;
	}

	/**
	 * Keeps a reference to the caller's list, not a copy, so later changes to that list show after
	 * notifyDataSetChanged.
	 */
	public void refresh(List<ProfessorInfoList.VelvaRix> professorList) {
		this.professorList = professorList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// professorList is null until the first refresh; the count comes from CListUtil.getSize.
		return CListUtil.getSize(professorList);
	}

	@Override
	public Object getItem(int position) {
		return professorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row's view is the item view's root. Binding finds the ProfessorItemView again
		// through the root's tag, and a row whose tag holds anything else is returned unbound.
		if (convertView == null) {
			ProfessorItemView itemView = new ProfessorItemView(context, imageLoader, isSupportDelete);
			itemView.setCallback(callback);
			convertView = itemView.getRootView();
		}

		if (convertView.getTag() instanceof ProfessorItemView) {
			ProfessorItemView itemView = (ProfessorItemView) convertView.getTag();
			itemView.refresh(professorList.get(position));
		}

		return convertView;
	}

}
