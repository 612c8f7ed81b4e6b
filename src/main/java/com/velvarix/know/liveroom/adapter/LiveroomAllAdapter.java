/*
 * Binds the list of all live rooms. refreshDatas swaps in a new list and notifies the view, and
 * getView fills one row per GetAllLiveListBean.VelvaRix item. Rows are reused through a ViewHolder
 * whose views xUtils fills from the @ViewInject ids.
 */
package com.velvarix.know.liveroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetAllLiveListBean;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.RoundImageView;
import com.velvarix.know.utils.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 全部直播间列表
 */
public class LiveroomAllAdapter extends BaseAdapter{
    private Context context = null;
    private ArrayList<GetAllLiveListBean.VelvaRix> dataList = null;
    private LayoutInflater minflater;

    public LiveroomAllAdapter(Context context) {
        minflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The caller's list is stored as is, not copied; notifyDataSetChanged makes the ListView ask
     * getCount and getView again.
     */
    public void refreshDatas(ArrayList<GetAllLiveListBean.VelvaRix> mdatabase) {
        this.dataList = mdatabase;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // dataList stays null until refreshDatas is called, and the count comes from
        // CListUtil.getSize instead of calling size() on the list.
        return CListUtil.getSize(dataList);
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetAllLiveListBean.VelvaRix velvarix = dataList.get(position);
        ViewHolder viewHolder =null;
        // With no recycled view, a row is inflated, its views are injected into a new holder and
        // the holder is kept as the tag. Otherwise the tag supplies the holder, and every field
        // below is overwritten for this position.
        if(convertView ==null){
            viewHolder = new ViewHolder();
            convertView= minflater.inflate(R.layout.item_liveroom_allroom,null);
            ViewUtils.inject(viewHolder,convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(velvarix.PublisherAvatar,viewHolder.img);
        viewHolder.topic.setText(velvarix.Title);
        // The publishname view shows the price after StringUtil.filterPrice, not the publisher's
        // name.
        viewHolder.publishname.setText(StringUtil.filterPrice(velvarix.Price));
        // Users is passed as the format argument of the home_joinlievroom_tip string resource.
        viewHolder.usersnum.setText(context.getResources().getString(R.string.home_joinlievroom_tip,velvarix.Users));
        viewHolder.starttime.setText(velvarix.BeginDate);
        viewHolder.status.setText(velvarix.Stauts);
        // The room and publisher IDs are kept on the holder, so anything holding the row view can
        // read them through its tag.
        viewHolder.liveID = velvarix.LiveID;
        viewHolder.publisherID = velvarix.PublisherID;
        return convertView;
    }
    static class ViewHolder{
        public String liveID,publisherID;
        @ViewInject(R.id.allroom_img)
        public RoundImageView img;
        @ViewInject(R.id.allroom_topic)
        public TextView topic;
        @ViewInject(R.id.allroom_publishername)
        public TextView publishname;
        @ViewInject(R.id.allroom_users)
        public TextView usersnum;
        @ViewInject(R.id.allroom_startime)
        public TextView starttime;
        @ViewInject(R.id.allroom_status)
        public TextView status;
    }
}
