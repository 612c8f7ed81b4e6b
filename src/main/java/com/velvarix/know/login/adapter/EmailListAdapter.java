/*
 * Feeds a list view with contact rows. refresh stores a list of EmailInfo entries and notifies the
 * view, and getView fills one inflated item_email row per position with that entry's avatar, name,
 * company and email. Rows are recycled through a ViewHolder kept in each view's tag, so inflation
 * and xUtils field injection happen only when no recycled view is offered.
 */
package com.velvarix.know.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.login.bean.EmailInfo;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EmailListAdapter extends BaseAdapter {

	private Context context = null;

	private ArrayList<EmailInfo> emailList = null;

	/**
	 * Caches the four child views of one row; xUtils fills the annotated fields by id when
	 * ViewUtils.inject runs on a freshly inflated row.
	 */
	static class ViewHolder {
		@ViewInject(R.id.emailitem_icon)
		public ImageView iconIv;
		@ViewInject(R.id.emailitem_name)
		public TextView nameTv;
		@ViewInject(R.id.emailitem_companyname)
		public TextView companyNameTv;
		@ViewInject(R.id.emailitem_email)
		public TextView emailTv;
	}

	public EmailListAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Replaces the whole backing list with the filtered result and redraws; getItem and getView
	 * index emailList directly, so refresh has to run before rows are requested.
	 */
	public void refresh(ArrayList<EmailInfo> emailList) {
		this.emailList = (ArrayList<EmailInfo>) CListUtil.filter(emailList);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return CListUtil.getSize(emailList);
	}

	@Override
	public Object getItem(int position) {
		return emailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids are reassigned whenever refresh swaps the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated, injected and tagged with its holder; a recycled row already
		// carries its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_email, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is written on each call, because a recycled row still shows the previous
		// entry's values until overwritten.
		EmailInfo emailInfo = emailList.get(position);
		ImageLoader.getInstance().displayImage(
				StringUtil.f(emailInfo.getAvatarUrl()), holder.iconIv);
		holder.nameTv.setText(StringUtil.f(emailInfo.getUserName()));
		holder.companyNameTv.setText(StringUtil.f(emailInfo.getCompanyName()));
		holder.emailTv.setText(StringUtil.f(emailInfo.getEmail()));
		return convertView;
	}
}
