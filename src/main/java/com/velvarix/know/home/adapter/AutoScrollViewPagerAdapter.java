/*
 * Feeds an endlessly scrolling pager with request cards: getCount reports Integer.MAX_VALUE, and
 * instantiateItem maps each page position onto the VelvaRix list by modulo, so the same entries
 * repeat as the user swipes. Each page inflates a fresh one_main layout, fills the avatar and text
 * fields from the chosen entry and attaches itself to the container; destroyItem detaches it
 * again. A tap on a page stores the entry's ReqID in the App cache under "MainId", sets
 * App.mainRid to "2" and starts RequireDetailActivity.
 */
package com.velvarix.know.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.home.bean.GetReqListBean;
import com.velvarix.know.service.activity.RequireDetailActivity;
import com.velvarix.know.ui.imagview.CircleImageView;
import com.velvarix.know.utils.App;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AutoScrollViewPagerAdapter extends PagerAdapter {

	private Context context;
	private GetReqListBean bean;
	private ImageLoader imagLoader;
	private Activity  activity;

	public AutoScrollViewPagerAdapter(Context context, GetReqListBean bean,
			ImageLoader imagLoader,Activity  activity) {
		this.context = context;
		this.bean = bean;
		this.imagLoader = imagLoader;
		this.activity =activity;
	}

	@Override
	public int getCount() {
		// Reports a practically unlimited page count so the pager never reaches an end;
		// instantiateItem folds each position back into the real list.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		// Pages are keyed by their own view, since instantiateItem returns the view it adds.
		return v == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View view = View.inflate(context, R.layout.one_main, null);
		CircleImageView img = (CircleImageView) view.findViewById(R.id.head_img);
		TextView home_productName_txt = (TextView) view.findViewById(R.id.productName_txt);
		TextView home_bidding_txt = (TextView) view.findViewById(R.id.bidding_txt);
		TextView home_price_txt=(TextView) view.findViewById(R.id.price_txt);
		TextView home_city_txt=(TextView) view.findViewById(R.id.city_txt);
		TextView home_publish_txt=(TextView) view.findViewById(R.id.publish_txt);
		
		
		// The size is read once per page and reused by the click handler; with 3 entries, position
		// 7 maps to entry 7 % 3 = 1.
		final int size = bean.VelvaRix.size();
		if (size > 0) {
			imagLoader.displayImage(bean.VelvaRix.get(position % size).PublisherAvatar, img);
			home_productName_txt.setText(bean.VelvaRix.get(position % size).Title);
			home_bidding_txt.setText("当前竞价人数:"+bean.VelvaRix.get(position % size).Competitors);
			home_price_txt.setText("服务费用"+bean.VelvaRix.get(position % size).Price+"元");
			
			// When province and city are equal, only the province name is shown.
			if(bean.VelvaRix.get(position % size).ReqProvince.equals(bean.VelvaRix.get(position % size).ReqCity)){
				home_city_txt.setText("服务地点:"+bean.VelvaRix.get(position % size).ReqProvince);
			}else{
				home_city_txt.setText("服务地点:"+bean.VelvaRix.get(position % size).ReqCity);
			}
			
			
			
			
			home_publish_txt.setText("发布者:"+bean.VelvaRix.get(position % size).PublisherName);
			container.addView(view);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					App.mainRid = "2";
					// The request ID goes through the App cache rather than the Intent, and it is
					// written before startActivity is called.
					App.getCache(context).put("MainId", bean.VelvaRix.get(position % size).ReqID);
					activity.startActivity(new Intent(context, RequireDetailActivity.class));
				}

			});

		} 
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem returned for this page.
		container.removeView((View) object);
	}

}
