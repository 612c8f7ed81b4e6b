/*
 * Lists industries as rows of a name and a number taken from the VelvaRix entries of
 * GetIndustryUsersBean. Row views are reused through a ViewHolder stored in each row's tag. Rows
 * have no click handling of their own.
 */
package com.velvarix.know.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetIndustryUsersBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndustryUsersAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private GetIndustryUsersBean getKspListBean;
    private Context context;
    private Activity activity;

    public IndustryUsersAdapter(ImageLoader imageLoader, GetIndustryUsersBean getKspListBean, Context context, Activity activity) {
        this.imageLoader = imageLoader;
        this.getKspListBean = getKspListBean;
        this.context = context;
        this.activity = activity;
    }

    /**
     * Requires a non-null bean and VelvaRix list; an empty list gives 0 rows.
     */
    @Override
    public int getCount() {
        return getKspListBean.VelvaRix.size() > 0 ? getKspListBean.VelvaRix.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Hands back the list element itself; the id below is just the position, so ids change
        // when the list changes.
        return getKspListBean.VelvaRix.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final List<GetIndustryUsersBean.VelvaRix> velvaRix = getKspListBean.VelvaRix;
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_industryusers_listview, null);
            holder = new ViewHolder();
            holder.textview_name = (TextView) convertView.findViewById(R.id.textview_name);
            holder.textview_number = (TextView) convertView.findViewById(R.id.textview_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textview_name.setText(velvaRix.get(position).Name);
        // Both text views are set on every bind, so a recycled row always shows the current
        // entry's values.
        holder.textview_number.setText(velvaRix.get(position).Num);

        return convertView;
    }

    /**
     * Caches the two text views looked up at inflation.
     */
    class ViewHolder {
        TextView textview_name;
        TextView textview_number;
    }
}
