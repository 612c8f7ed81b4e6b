/*
 * Turns the VelvaRix list of a KspReqListBean into ListView rows, one row per element. getView
 * reuses or inflates a row and fills its text views from the element at that position. It shows
 * two red markers when the element's ReqID is in BaseActivity.arrayList2 or arrayList3. Both click
 * handlers write the element's AddTime, Title, ReqID and Competitors into App's cache under fixed
 * keys before the Activity given to the constructor starts the next screen with a slide
 * transition.
 */
package com.velvarix.know.person.require.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.KspReqListBean;
import com.velvarix.know.person.require.activity.CheackServiceAllActivity;
import com.velvarix.know.person.require.activity.CheckedServiceActivity;
import com.velvarix.know.person.require.activity.RequireManagerListActivity;
import com.velvarix.know.utils.App;
import com.quaronix.gbb.BaseActivity;

import java.util.List;

public class RequireManagerAdapter extends BaseAdapter {
	/**
	 * Held by reference, so getCount, getItem and the click lookups all read the bean's current
	 * list; after that list changes, notifyDataSetChanged is needed for the rows to follow.
	 */
	private KspReqListBean kspReqListBean;
	private Context context;
	private Activity activity;
	@Override
	public int getCount() {
		// VelvaRix must not be null here; an empty list simply yields no rows.
		return kspReqListBean.VelvaRix.size();
	}
	
	public RequireManagerAdapter(KspReqListBean kspReqListBean, Context context, Activity activity) {
		this.kspReqListBean = kspReqListBean;
		this.context = context;
		this.activity=activity;
	}

	@Override
	public Object getItem(int position) {
		return kspReqListBean.VelvaRix.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids only stay stable while the list order does.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final List<KspReqListBean.VelvaRix> velvaRix=kspReqListBean.VelvaRix;
		// A null convertView means there is no recycled row: the layout is inflated once and its
		// views are stored in a ViewHolder tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_require_manage_listview, null);
			holder = new ViewHolder();
			holder.t1 = (TextView) convertView.findViewById(R.id.t1);
			holder.t2 = (TextView) convertView.findViewById(R.id.t2);
			holder.t3 = (TextView) convertView.findViewById(R.id.t3);
			holder.t4 = (TextView) convertView.findViewById(R.id.t4);
			holder.t5 = (TextView) convertView.findViewById(R.id.t5);
			holder.tx = (TextView) convertView.findViewById(R.id.txxx);
			holder.linearlayout_yyjrjb = (LinearLayout) convertView.findViewById(R.id.linearlayout_yyjrjb);
			holder.textView_red0 = (TextView) convertView.findViewById(R.id.textView_red0);
			holder.textView_red1 = (TextView) convertView.findViewById(R.id.textView_red1);
			holder.service_manage_btnx = (Button) convertView.findViewById(R.id.service_manage_btnx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, recycled rows included, so no text from a previous
		// position is left behind.
		holder.t1.setText(velvaRix.get(position).Title);
		holder.t2.setText(velvaRix.get(position).Status);
		if (velvaRix.get(position).Status.equals("服务完成")) {
			
		}
		holder.t3.setText(velvaRix.get(position).ReqID);
		holder.t4.setText(velvaRix.get(position).AddTime);
		holder.t5.setText(velvaRix.get(position).EndTime);
		// The competitor count is shown with "人" appended, so a value of 3 displays as "3人".
		holder.tx.setText(velvaRix.get(position).Competitors+"人");
		// Each marker is set in both branches so a recycled row never keeps its old position's
		// marker; INVISIBLE keeps the marker's space in the layout.
		if(BaseActivity.arrayList2.contains( velvaRix.get(position).ReqID)){
			holder.textView_red0.setVisibility(View.VISIBLE);
		}else{
			holder.textView_red0.setVisibility(View.INVISIBLE);
		}
		if(BaseActivity.arrayList3.contains( velvaRix.get(position).ReqID)){
			holder.textView_red1.setVisibility(View.VISIBLE);
		}else{
			holder.textView_red1.setVisibility(View.INVISIBLE);
		}
		// The listener is rebound on every call and captures the final position, so a reused row
		// opens the element it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KspReqListBean.VelvaRix velvaRix2=kspReqListBean.VelvaRix.get(position);
				App.getCache(context).put("RequireBeanAddTime", velvaRix2.AddTime);
				// Besides the cache writes, the title is also put in a static field of
				// CheckedServiceActivity.
				CheckedServiceActivity.title=velvaRix2.Title;
				
				App.getCache(context).put("RequireBeanTitle", velvaRix2.Title);
				App.getCache(context).put("RequireBeanReqID", velvaRix2.ReqID);
				App.getCache(context).put("Competitors", velvaRix2.Competitors);
				// The cache is written before startActivity, so the values are already stored when
				// the next screen opens.
				activity.startActivity(new Intent(context, RequireManagerListActivity.class));
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		holder.linearlayout_yyjrjb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					KspReqListBean.VelvaRix velvaRix2=kspReqListBean.VelvaRix.get(position);
					
					App.getCache(context).put("RequireBeanAddTime", velvaRix2.AddTime);
					
					App.getCache(context).put("RequireBeanTitle", velvaRix2.Title);
					App.getCache(context).put("RequireBeanReqID", velvaRix2.ReqID);
					App.getCache(context).put("Competitors", velvaRix2.Competitors);
					// The count is read back as text: "0" shows the no-bidders toast, while "5"
					// sets App.ischecked to 1 and opens CheackServiceAllActivity; a null string
					// makes equals throw, which the catch turns into the same toast.
					String s=App.getCache(context).getAsString("Competitors");
					if(s.equals("0")){
						App.Toast(context, "当前无服务方申请竞标!");
					}else{
						App.ischecked=1;
						activity.startActivity(new Intent(context, CheackServiceAllActivity.class));
						activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					}
				} catch (Exception e) {
					App.Toast(context, "当前无服务方申请竞标!");
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds a row's views after the first inflate; stored with setTag and read back with getTag on
	 * reuse.
	 */
	class ViewHolder {
		TextView t1, t2, t3, t4, t5, tx,textView_red0,textView_red1;
		LinearLayout linearlayout_yyjrjb;
		Button service_manage_btnx;
	}

}
