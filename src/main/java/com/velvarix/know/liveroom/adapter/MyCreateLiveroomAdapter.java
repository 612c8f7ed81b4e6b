/*
 * Binds the live rooms in a GetPublishLiveListBean, one row per VelvaRix item, and recycles rows
 * through a ViewHolder that xUtils fills from the @ViewInject ids. The showsummay flag decides for
 * every row whether the status block or the summary text is shown.
 */
package com.velvarix.know.liveroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetPublishLiveListBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 创建的直播间列表
 */
public class MyCreateLiveroomAdapter extends BaseAdapter{
    /**
     * publishbean.VelvaRix must be non-null. getCount and getView call it directly.
     */
    private GetPublishLiveListBean publishbean;
    private LayoutInflater mInflater;
    /**
     * It stays false unless the three-argument constructor passes true, and it does not change for
     * the life of the adapter.
     */
    private boolean showsummay=false;
    public MyCreateLiveroomAdapter(Context context,GetPublishLiveListBean publishbean) {
        this.publishbean=publishbean;
        this.mInflater=LayoutInflater.from(context);
    }
    public MyCreateLiveroomAdapter(Context context,GetPublishLiveListBean publishbean,boolean show) {
        this.publishbean=publishbean;
        this.mInflater=LayoutInflater.from(context);
        showsummay=show;
    }
    @Override
    public int getCount() {
        return publishbean.VelvaRix.size();
    }
    @Override
    public Object getItem(int position) {
        return publishbean.VelvaRix.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetPublishLiveListBean.VelvaRix velvarix = publishbean.VelvaRix.get(position);
        ViewHolder viewHolder =null;
        if(convertView ==null){
            viewHolder = new ViewHolder();
            convertView= mInflater.inflate(R.layout.item_liveroom_mycreate,null);
            ViewUtils.inject(viewHolder,convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Each branch sets both visibilities so the row does not depend on the layout's default
        // visibility; in summary mode the status block is hidden and Summary is shown.
        if(showsummay){
            viewHolder.statuslinear.setVisibility(View.GONE);
            viewHolder.summay.setVisibility(View.VISIBLE);
            viewHolder.summay.setText(velvarix.Summary);
        }else{
            viewHolder.statuslinear.setVisibility(View.VISIBLE);
            viewHolder.summay.setVisibility(View.GONE);
        }
        // The IDs are kept on the holder and can be reached from the row view's tag.
        viewHolder.liveID = velvarix.LiveID;
        viewHolder.publisherID = velvarix.PublisherID;
        // Price must be a decimal string: Double.parseDouble throws NullPointerException on null
        // and NumberFormatException on non-numeric text, and the row is then not drawn. The text
        // comes from Double.toString, so "30" shows as "30.0" and "9.9" stays "9.9".
        Double price = Double.parseDouble(velvarix.Price);
        viewHolder.price.setText(price + "");
        viewHolder.startime.setText(velvarix.BeginDate);
        viewHolder.status.setText(velvarix.Stauts);
        viewHolder.topic.setText(velvarix.Title);
        viewHolder.usernum.setText(velvarix.Users);
        return convertView;
    }
    static class ViewHolder{
        public String liveID,publisherID;
        @ViewInject(R.id.mypublish_topic)
        public TextView topic;
        @ViewInject(R.id.mypublish_price)
        public TextView price;
        @ViewInject(R.id.mypublish_startime)
        public TextView startime;
        @ViewInject(R.id.mypublish_users)
        public TextView usernum;
        @ViewInject(R.id.mypublish_status)
        public TextView status;
        @ViewInject(R.id.linearlayout_servicedetail)
        public LinearLayout  layout;
        @ViewInject(R.id.liveroom_statusinfo)
        public LinearLayout  statuslinear;
        @ViewInject(R.id.service_summay)
        public TextView  summay;
    }
}
