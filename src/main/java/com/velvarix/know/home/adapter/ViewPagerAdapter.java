/*
 * Shows one request per page from a prebuilt list of views: page i uses viewList.get(i) and is
 * filled from VelvaRix entry i, so viewList must be at least as long as getCount. instantiateItem
 * writes the texts and avatar, attaches the view, and registers the adapter as the click listener
 * on four child views tagged with the page position. onClick turns that tag back into the matching
 * entry and passes it to goToServiceManageActivity, which stores the entry's ReqID in the App
 * cache and shows it in a toast.
 */
package com.velvarix.know.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.BidderBean;
import com.velvarix.know.home.bean.GetReqListBean;
import com.velvarix.know.ui.imagview.CircleImageView;
import com.velvarix.know.utils.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private Context context;
	private List<View> viewList;
	private GetReqListBean getReqListBean;
	private CircleImageView image;
	private ImageLoader mImageLoader;
	private List<BidderBean> list;
	private TextView bidding_txt;
	private TextView price_txt;
	private TextView city_txt;
	private TextView productName_txt;
	private TextView publish_txt;
	private GetReqListBean.VelvaRix velvaRix;
	private Activity activity;

	public ViewPagerAdapter(Context context, List<View> viewList, GetReqListBean getReqListBean,
			ImageLoader mImageLoader,Activity activity) {
		this.viewList = viewList;
		this.context = context;
		this.getReqListBean = getReqListBean;
		this.mImageLoader = mImageLoader;
		this.activity =activity;
	}

	@Override
	public int getCount() {
		// The page count comes from the data list, not from viewList.
		return getReqListBean.VelvaRix.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = viewList.get(position);
		// The view and velvaRix fields are overwritten here, so they always hold the most
		// recently instantiated page.
		{
			velvaRix = getReqListBean.VelvaRix.get(position);
			bidding_txt = (TextView) view.findViewById(R.id.bidding_txt);
			price_txt = (TextView) view.findViewById(R.id.price_txt);
			city_txt = (TextView) view.findViewById(R.id.city_txt);
			productName_txt = (TextView) view.findViewById(R.id.productName_txt);
			publish_txt = (TextView) view.findViewById(R.id.publish_txt);
			
			productName_txt.setText(velvaRix.Title);
			price_txt.setText("服务费用:"+velvaRix.Price+"元");
			
			// Equal province and city show one name; otherwise both are joined with no separator,
			// so province A and city B show as AB.
			if(velvaRix.ReqProvince.equals(velvaRix.ReqCity)){
				city_txt.setText("服务地点:"+velvaRix.ReqCity);
			}else{
				city_txt.setText("服务地点:"+velvaRix.ReqProvince+velvaRix.ReqCity);
			}
			
			bidding_txt.setText("当前竞价人数:"+velvaRix.Competitors+"人");
			publish_txt.setText("发布者:"+velvaRix.PublisherName);
			image = (CircleImageView) view.findViewById(R.id.head_img);
			mImageLoader.displayImage(velvaRix.PublisherAvatar, image);
			container.addView(view);
		}
		// The tags carry the page position because the velvaRix field only reflects the last
		// instantiated page, which is often not the page that was tapped once neighbouring pages
		// are created ahead.
		image.setOnClickListener(this);
		price_txt.setOnClickListener(this);
		bidding_txt.setOnClickListener(this);
		publish_txt.setOnClickListener(this);
		image.setTag(position);
		price_txt.setTag(position);
		bidding_txt.setTag(position);
		publish_txt.setTag(position);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaches this position's view, which stays in viewList and is filled again when the page
		// is instantiated later.
		container.removeView(viewList.get(position));
	}

	@Override
	public void onClick(View v) {
		// A view without an Integer tag leaves velvaRix holding whatever entry it last held.
		if (v.getTag() instanceof Integer) {
			velvaRix = getReqListBean.VelvaRix.get((Integer) v.getTag());
		}
		// All four cases do the same thing, and only the views registered in instantiateItem reach
		// this method.
		switch (v.getId()) {
		case R.id.head_img:
			goToServiceManageActivity();
			break;
		case R.id.price_txt:
			goToServiceManageActivity();
			break;
		case R.id.bidding_txt:
			goToServiceManageActivity();
			break;
		case R.id.publish_txt:
			goToServiceManageActivity();
			break;

		}

	}

	/**
	 * Stores velvaRix's ReqID under "mainReid" with mainRid "0", then shows the stored value in
	 * a toast.
	 */
	private void goToServiceManageActivity() {
		App.mainRid = "0";
		App.getCache(context).put("mainReid", velvaRix.ReqID);
		App.Toast(context, App.getCache(context)
				.getAsString("mainReid"));
		
	}

}
