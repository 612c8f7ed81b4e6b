/*
 * Binds the VelvaRix request entries of a GetReqListBean to list rows that show title, price, bid
 * count and publisher, with two tap areas per row. Each getView call inflates a new row, finds its
 * views into a fresh holder, renders Desc as HTML and attaches listeners that capture that row's
 * entry. One tap area caches the ReqID and opens RequireDetailActivity. The other caches the
 * publisher's ID and name and opens ServiceDetailActivity. The bean and its list are read
 * directly, so both must be non-null whenever the ListView asks for counts or rows.
 */
package com.velvarix.know.service.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.home.bean.GetReqListBean;
import com.velvarix.know.home.bean.GetReqListBean.VelvaRix;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.service.activity.RequireDetailActivity;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Service_FgAdapter extends BaseAdapter{
	private ImageLoader imageLoader;
	private Activity activity;
	private Context context;
	/**
	 * Kept by reference; the rows reflect its VelvaRix list as it is when the ListView next asks
	 * for data.
	 */
	private GetReqListBean getReqListBean;
	
	public Service_FgAdapter(ImageLoader imageLoader, Activity activity,
			Context context, GetReqListBean getReqListBean) {
		this.imageLoader = imageLoader;
		this.activity = activity;
		this.context = context;
		this.getReqListBean = getReqListBean;
	}

	@Override
	public int getCount() {
		// Counts the bean's list directly, so the count follows any change to that list after
		// notifyDataSetChanged.
		return getReqListBean.VelvaRix.size();
	}

	@Override
	public Object getItem(int position) {
		return getReqListBean.VelvaRix.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VelvaRix velvaRix = getReqListBean.VelvaRix.get(position);
		ViewHoder hoder = null;
		convertView = View.inflate(context, R.layout.item_service_listview,
				null);
		if (hoder == null) {

				hoder = new ViewHoder();
				hoder.service_img = (RoundImageView) convertView
						.findViewById(R.id.service_img);
				hoder.bidding_txt = (TextView) convertView
						.findViewById(R.id.service_txt1);
				hoder.city_txt = (TextView) convertView
						.findViewById(R.id.service_txt2);
				hoder.price_txt = (TextView) convertView
						.findViewById(R.id.service_txt4);
				hoder.publish_txt = (TextView) convertView
						.findViewById(R.id.service_txt5);
				hoder.des_txt = (TextView) convertView
						.findViewById(R.id.service_des);
				hoder.publish_info = (TextView) convertView
						.findViewById(R.id.service_txt6);
				// Desc is set only while the row is built, and that happens on each call, so it
				// always matches the current position.
				hoder.des_txt.setText(Html.fromHtml(velvaRix.Desc));
				convertView.setTag(hoder);
				// Writes the request ID under the "getReqListBean_ReqID" cache key and sets
				// App.mainRid to "1" before starting the detail screen.
				convertView.findViewById(R.id.linearlayout_requiredetail).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						App.mainRid="1";
						App.getCache(context).put(
								"getReqListBean_ReqID",
								velvaRix.ReqID);
						// 跳转至请求详情页
						activity.startActivity(new Intent(
								context,
								RequireDetailActivity.class));
						activity.overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
					}
				});
				
				// Sets App.iscommu to 2 and stores the publisher under the Relation keys for the
				// service detail screen.
				convertView.findViewById(R.id.linearlayout_servicedetail).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						App.iscommu=2;
						App.getCache(context).put(
								"Relation_UID",
								velvaRix.PublisherID);
						App.getCache(context).put(
								"Relation_UserName",
								velvaRix.PublisherName);
						// 跳转至服务详情页
						activity.startActivity(new Intent(
								context,
								ServiceDetailActivity.class));
						activity.overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
					}
				});
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}

			hoder.bidding_txt.setText(velvaRix.Title);
			// Appending an empty string turns the price into text rather than a resource ID.
			hoder.city_txt.setText(velvaRix.Price + "");
			// For example, 3 competitors gives "已有3人竞标".
			hoder.price_txt.setText("已有" + velvaRix.Competitors + "人竞标");
			hoder.publish_txt.setText(velvaRix.PublisherName + "");
			// Company and duty are joined with one space; either can be empty or "null" text,
			// depending on the bean.
			hoder.publish_info.setText(velvaRix.PublisherCompany+" "+velvaRix.PublisherDuty);
			// 加载图片
			imageLoader.displayImage(velvaRix.PublisherAvatar, hoder.service_img);
		return convertView;
	}

	
	
	/**
	 * Holds the child views found for one row; here it is built anew for every row.
	 */
	class ViewHoder {
		/** 用户图像 */
		RoundImageView service_img;
		/** 服务标题 */
		TextView bidding_txt;
		/** 服务价格 */
		TextView city_txt;
		/** 已有人标数量 */
		TextView price_txt;

		/** 服务发布者名称 */
		TextView publish_txt;
		/** 服务需求描述 */
		TextView des_txt;
		/** 服务发布者描述 */
		TextView publish_info;

	}

}
