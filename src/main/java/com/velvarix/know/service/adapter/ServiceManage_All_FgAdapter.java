/*
 * Binds each request in KspReqListBean's VelvaRix list to a recycled row with five texts, a red
 * marker and a button. The marker is visible when the request's ReqID is in
 * BaseActivity.arrayList1 and invisible otherwise. Tapping the row or its button caches that
 * request object under "kspReqListBean" and opens ServiceManagerListActivity or
 * ServiceManageActivity, each with UID and ReqID extras set to "0".
 */
package com.velvarix.know.service.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.KspReqListBean;
import com.velvarix.know.person.ServiceManageActivity;
import com.velvarix.know.person.require.activity.ServiceManagerListActivity;
import com.velvarix.know.utils.App;
import com.quaronix.gbb.BaseActivity;

import java.util.List;

/**
 * 服务管理的适配器
 */
public class ServiceManage_All_FgAdapter extends BaseAdapter{

	private KspReqListBean kspReqListBean;
	private Context context;
	private Activity activity;
	@Override
	public int getCount() {
		
		return kspReqListBean.VelvaRix.size();
	}
	
	public ServiceManage_All_FgAdapter(KspReqListBean kspReqListBean,Context context,Activity activity){
		this.kspReqListBean=kspReqListBean;
		this.context=context;
		this.activity=activity;
	}
	
	@Override
	public Object getItem(int position) {
		return kspReqListBean.VelvaRix.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		List<KspReqListBean.VelvaRix> list=kspReqListBean.VelvaRix;
		ViewHolder holder=null;
		// A row is inflated only when the ListView has none to recycle; a reused row brings its
		// holder in the tag, so every field is set again below.
		if (convertView==null) {
			convertView=View.inflate(context,R.layout.item_service_manage_listview, null);
			holder=new ViewHolder();
			holder.t1=(TextView) convertView.findViewById(R.id.t1);
			holder.t2=(TextView) convertView.findViewById(R.id.t2);
			holder.t3=(TextView) convertView.findViewById(R.id.t3);
			holder.t4=(TextView) convertView.findViewById(R.id.t4);
			holder.t5=(TextView) convertView.findViewById(R.id.t5);
			holder.textview_red=(TextView) convertView.findViewById(R.id.textview_red);
			holder.service_manage_btnx=(Button) convertView.findViewById(R.id.service_manage_btnx);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		if(list.get(position).Status.equals("服务完成")){
		}
		// t3 shows the ReqID and t4 and t5 the apply and end times exactly as the bean holds them,
		// with no formatting.
		holder.t1.setText(list.get(position).Title);
		holder.t2.setText(list.get(position).Status);
		holder.t3.setText(list.get(position).ReqID);
		holder.t4.setText(list.get(position).ApplyTime);
		holder.t5.setText(list.get(position).EndTime);
		// The red marker shows while this ReqID appears in BaseActivity.arrayList1 (a recycled row drops it).
		if(BaseActivity.arrayList1.contains(list.get(position).ReqID)){
			holder.textview_red.setVisibility(View.VISIBLE);
		} else holder.textview_red.setVisibility(View.INVISIBLE);
		
		// Listeners are replaced on every bind so a recycled row acts on its current position; the
		// list is read again at click time, so it must still hold that position then.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				KspReqListBean.VelvaRix velvaRix=kspReqListBean.VelvaRix.get(position);
				// The whole request object is cached, not just its id, while the extras carry only
				// the literal "0" for UID and ReqID.
				App.getCache(context).put("kspReqListBean", velvaRix);
				Intent i=new Intent(context,ServiceManagerListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("UID","0");
				bundle.putString("ReqID","0");
				i.putExtras(bundle);
				activity.startActivity(i);
				activity.overridePendingTransition( R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		holder.service_manage_btnx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same hand-off as the row click, but the target screen is ServiceManageActivity.
				KspReqListBean.VelvaRix velvaRix=kspReqListBean.VelvaRix.get(position);
				App.getCache(context).put("kspReqListBean", velvaRix);
				Intent i=new Intent(context,ServiceManageActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("UID","0");
				bundle.putString("ReqID","0");
				i.putExtras(bundle);
				activity.startActivity(i);
				activity.overridePendingTransition( R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		return convertView;
	}

	
/**
 * Holder for one row's views, kept in the row's tag so a recycled row skips the findViewById
 * lookups.
 */
class ViewHolder{
	TextView t1,t2,t3,t4,t5,textview_red;
	Button service_manage_btnx;
}


}
