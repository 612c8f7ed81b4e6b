/*
 * Binds the GetJoinLiveListBean.VelvaRix items into rows. getCount and getItem read that list
 * directly, and getView fills each row with the publisher's avatar, the title, the publisher name,
 * the user count, the start date and the status, reusing rows through an xUtils-injected
 * ViewHolder.
 */
package com.velvarix.know.liveroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetJoinLiveListBean;
import com.velvarix.know.utils.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我加入的直播间列表
 */
public class MyJoinLiveroomAdapter extends BaseAdapter{
    /**
     * The bean and its VelvaRix list must be non-null. Counting and binding read them without
     * checks.
     */
    private GetJoinLiveListBean getJoinLiveListBean;
    private LayoutInflater mInflater;
    /**
     * The bean is held, not copied, so the rows follow its list; after changing the list the
     * caller must call notifyDataSetChanged, which this adapter never does itself.
     */
    public MyJoinLiveroomAdapter(GetJoinLiveListBean getJoinLiveListBean, Context context) {
        this.getJoinLiveListBean=getJoinLiveListBean;
        this.mInflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return getJoinLiveListBean.VelvaRix.size();
    }
    @Override
    public Object getItem(int position) {
        return getJoinLiveListBean.VelvaRix.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row position doubles as the item ID, so IDs do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetJoinLiveListBean.VelvaRix velvarix = getJoinLiveListBean.VelvaRix.get(position);
        ViewHolder viewHolder =null;
        // A row is inflated and injected only when no recycled view is given; a reused row takes
        // its holder from the tag, and every field is rewritten below.
        if(convertView ==null){
            viewHolder = new ViewHolder();
            convertView= mInflater.inflate(R.layout.item_liveroom_myjoin,null);
            ViewUtils.inject(viewHolder,convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The avatar URL is loaded asynchronously into the RoundImageView through the shared
        // ImageLoader instance.
        ImageLoader.getInstance().displayImage(velvarix.PublisherAvatar,viewHolder.img);
        viewHolder.topic.setText(velvarix.Title);
        viewHolder.publishername.setText(velvarix.PublisherName);
        viewHolder.usernum.setText(velvarix.Users);
        viewHolder.startime.setText(velvarix.BeginDate);
        viewHolder.status.setText(velvarix.Stauts);
        return convertView;
    }
    static class ViewHolder{
        @ViewInject(R.id.myjoin_img)
        public RoundImageView img;
        @ViewInject(R.id.myjoin_topic)
        public TextView topic;
        @ViewInject(R.id.myjoin_publishername)
        public TextView publishername;
        @ViewInject(R.id.myjoin_users)
        public TextView usernum;
        @ViewInject(R.id.myjoin_startime)
        public TextView startime;
        @ViewInject(R.id.myjoin_status)
        public TextView status;
    }
}
