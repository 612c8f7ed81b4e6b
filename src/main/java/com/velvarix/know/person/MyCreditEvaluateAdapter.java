/*
 * Lists the entries of a CreditViewBean's VelvaRix list, one row per entry showing star score,
 * time, HTML content, title, user name and avatar, and tapping a row opens the detail screen for
 * that entry's request.
 */
package com.velvarix.know.person;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.CreditViewBean;
import com.velvarix.know.service.activity.RequireDetailActivity;
import com.velvarix.know.ui.imagview.CircleImageView;
import com.velvarix.know.utils.App;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyCreditEvaluateAdapter extends BaseAdapter{
	private Activity context;
	private CreditViewBean creditViewBean;
	private ImageLoader imagloader;
	
	public MyCreditEvaluateAdapter(Activity context, CreditViewBean creditViewBean, ImageLoader imagloader) {
		super();
		this.context = context;
		this.creditViewBean = creditViewBean;
		this.imagloader=imagloader;
	}

	@Override
	public int getCount() {
		// VelvaRix must be non-null; an empty list gives an empty view.
		return creditViewBean.VelvaRix.size();
	}

	@Override
	public Object getItem(int position) {
		return creditViewBean.VelvaRix.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CreditViewBean.VelvaRix velvaRix = creditViewBean.VelvaRix.get(position);
		// A fresh row is inflated on every call and convertView is never reused, so each bind
		// rebuilds all child views.
		convertView = View.inflate(context,R.layout.item_my_credite_ealuate, null);
		RatingBar my_credite_ealuate_bar = (RatingBar) convertView.findViewById(R.id.my_credite_ealuate_bar);
		TextView mycredit_AddTime = (TextView) convertView.findViewById(R.id.mycredit_AddTime);
		TextView mycredit_Content = (TextView) convertView.findViewById(R.id.mycredit_Content);
		TextView mycredit_ReqTitle = (TextView) convertView.findViewById(R.id.mycredit_ReqTitle);
		TextView mycredit_UserName = (TextView) convertView.findViewById(R.id.mycredit_UserName);
		CircleImageView mycredit_Avatar = (CircleImageView) convertView.findViewById(R.id.mycredit_Avatar);

		my_credite_ealuate_bar.setIsIndicator(true);
		// Score arrives as a string: "4" gives 4 stars, and a non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		my_credite_ealuate_bar.setRating(Integer.valueOf(velvaRix.Score));// 设置星星个数
		mycredit_AddTime.setText(velvaRix.AddTime);
		// Content is parsed as HTML, so markup in the text is rendered rather than shown
		// literally.
		mycredit_Content.setText(Html.fromHtml(velvaRix.Content));
		mycredit_ReqTitle.setText(velvaRix.ReqTitle);
		mycredit_UserName.setText(velvaRix.UserName);
		imagloader.displayImage(velvaRix.Avatar, mycredit_Avatar);
		convertView.findViewById(R.id.linearlayout_x).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The request ID is handed over through the App cache under getReqListBean_ReqID,
				// not the intent, and App.mainRid is set to "1" before the detail activity starts.
				App.mainRid="1";
				App.getCache(context).put("getReqListBean_ReqID", velvaRix.ReqID);
				context.startActivity(new Intent(context, RequireDetailActivity.class));
				context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		return convertView;
	}

}
