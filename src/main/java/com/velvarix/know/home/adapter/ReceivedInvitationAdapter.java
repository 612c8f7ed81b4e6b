/*
 * Lists received invitations in a ListView, one row per entry of the bean's VelvaRix list. getView
 * reuses rows through a ViewHolder stored as the row's tag. It fills in the user name and the
 * HTML-formatted date and content, and shows a red marker when the entry's ReqID appears in
 * BaseActivity.arrayList4. The two buttons hand data to other screens through the App cache: one
 * stores the sender's UID and name and opens ServiceDetailActivity, the other stores the ReqID and
 * opens RequireDetailActivity, each with a slide transition. Each button sets a static App flag
 * before starting its activity.
 */
package com.velvarix.know.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.ReceivedInvitationKspListBean;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.service.activity.RequireDetailActivity;
import com.velvarix.know.utils.App;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

import java.util.List;

/**
 * 已收邀请Adapter
 */
public class ReceivedInvitationAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private ReceivedInvitationKspListBean getKspListBean;
	private Context context;
	private Activity activity;
	/**
	 * All four arguments are kept as given; getView reads the bean's VelvaRix list on every call
	 * rather than copying it.
	 */
	public ReceivedInvitationAdapter(ImageLoader imageLoader,ReceivedInvitationKspListBean getKspListBean,Context context ,Activity activity){
		this.imageLoader = imageLoader;
		this.getKspListBean = getKspListBean;
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Gives the same result as size(). A null VelvaRix list throws here.
		return getKspListBean.VelvaRix.size()>0?getKspListBean.VelvaRix.size():0;
	}

	@Override
	public Object getItem(int position) {
		return getKspListBean.VelvaRix.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final List<ReceivedInvitationKspListBean.VelvaRix> velvaRix = getKspListBean.VelvaRix;
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only once per inflated row.
		if(convertView!=null){
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = View.inflate(context, R.layout.item_invitation_listview, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.textview_content);
			holder.date = (TextView) convertView.findViewById(R.id.textview_date);
			holder.button_ckzl =  (Button) convertView.findViewById(R.id.button_cktdzl);
			holder.button_ckxq = (Button) convertView.findViewById(R.id.button_ckxq);
			holder.textview_red = (TextView) convertView.findViewById(R.id.textview_red);
			holder.username_text = (TextView) convertView.findViewById(R.id.textview_username);
			convertView.setTag(holder);
		}
		// Visibility is set in both branches because a recycled row may still show the marker from
		// its previous entry; INVISIBLE keeps the marker's space in the layout.
		if(BaseActivity.arrayList4.contains(velvaRix.get(position).ReqID)){
			holder.textview_red.setVisibility(View.VISIBLE);
		}else{
			holder.textview_red.setVisibility(View.INVISIBLE);
		}
		// When UserName is null, the name text is cleared.
		if(velvaRix.get(position).UserName!=null){
			holder.username_text.setText(velvaRix.get(position).UserName);
		}else{
			holder.username_text.setText("");
		}
		// AddTime and Content are parsed as HTML, so any tags in them become styled text.
		holder.date.setText(Html.fromHtml(velvaRix.get(position).AddTime));
		holder.content.setText(Html.fromHtml(velvaRix.get(position).Content));
		// With a null UserName, the button shows the label with no name in it.
		holder.button_ckzl.setText("查看"+(velvaRix.get(position).UserName!=null?velvaRix.get(position).UserName:"")+"的资料");
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {	
			}});
		// Listeners are set again on every getView call so that a recycled row acts on its current
		// position, not the one it was first built for.
		holder.button_ckzl.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				App.iscommu = 2;
				// The chosen user's UID and name go into the App cache, not the Intent, and are
				// written before the activity starts.
				App.getCache(context).put("Relation_UID", velvaRix.get(position).FromUID);
				App.getCache(context).put("Relation_UserName", velvaRix.get(position).UserName);
				activity.startActivity(new Intent(context,ServiceDetailActivity.class));
				activity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			}});
		holder.button_ckxq.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				App.mainRid="1";
				// This button writes the ReqID under "getReqListBean_ReqID" with mainRid "1",
				// while the pager adapters use other keys and other mainRid values.
				App.getCache(context).put("getReqListBean_ReqID", velvaRix.get(position).ReqID);
				activity.startActivity(new Intent(context,RequireDetailActivity.class));
				activity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			}});
		
		
		
		return convertView;
	}
	
	/**
	 * Holds a row's child views so getView can fill a recycled row without searching its layout
	 * again.
	 */
	class ViewHolder{
		TextView content;//内容
		TextView date;//日期时间
		TextView username_text;//用户
		TextView textview_red;//红点
		Button button_ckzl;//查看对方资料
		Button button_ckxq;//查看需求详情
	}

}
