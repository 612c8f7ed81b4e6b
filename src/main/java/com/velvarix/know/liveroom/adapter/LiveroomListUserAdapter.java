/*
 * Shows one list row for each entry of getLiveUsersBean.VelvaRix, with avatar, name, company and
 * duty. getCount, getItem and getView all read that same list, so a row's position is its index,
 * and getItemId returns the position unchanged. getView inflates item_liveroom_listuser only when
 * no recycled row is passed in. It binds the four views into a ViewHolder and stores that as the
 * row's tag. When a row is reused, it takes the holder back from the tag before refilling every
 * field.
 */
package com.velvarix.know.liveroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetLiveUsersBean;
import com.velvarix.know.utils.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 直播间参与人列表, 每行一个用户, 行号即VelvaRix中的下标
 */
public class LiveroomListUserAdapter extends BaseAdapter{
    /**
     * The constructor keeps this reference as given. Its VelvaRix list must be non-null before the
     * list asks the adapter for a count.
     */
    private GetLiveUsersBean getLiveUsersBean;
    private LayoutInflater mInflater;

    public LiveroomListUserAdapter(Context context, GetLiveUsersBean getLiveUsersBean) {
        this.getLiveUsersBean = getLiveUsersBean;
        this.mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return getLiveUsersBean.VelvaRix.size();
    }
    @Override
    public Object getItem(int position) {
        return getLiveUsersBean.VelvaRix.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetLiveUsersBean.VelvaRix velvarix = getLiveUsersBean.VelvaRix.get(position);
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_liveroom_listuser, null);
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, recycled rows included, so no value from a previously
        // bound user stays visible.
        ImageLoader.getInstance().displayImage(velvarix.UserAvatar, viewHolder.img);
        viewHolder.name.setText(velvarix.UserName);
        viewHolder.company.setText(velvarix.UserCompany);
        viewHolder.duty.setText(velvarix.UserDuty);
        return convertView;
    }
    static class ViewHolder{
        @ViewInject(R.id.listuser_img)
        public RoundImageView img;
        @ViewInject(R.id.listuser_name)
        public TextView name;
        @ViewInject(R.id.listuser_company)
        public TextView company;
        @ViewInject(R.id.listuser_duty)
        public TextView duty;
    }
}
