/*
 * Shows users from GetKspListBean, one row per VelvaRix entry, with avatar, user name, company and
 * duty, and an About text parsed as HTML. Rows are bound through a ViewHolder kept in the view
 * tag. Tapping a row sets App.iscommu to 2 and puts the entry's UID and UserName in the App cache
 * under Relation_UID and Relation_UserName. It then starts ServiceDetailActivity with a slide
 * transition.
 */
package com.velvarix.know.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetKspListBean;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.RoundImageView;
import com.velvarix.know.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RequireAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private GetKspListBean getKspListBean;
    private Context context;
    private Activity activity;

    public RequireAdapter(ImageLoader imageLoader, GetKspListBean getKspListBean, Context context, Activity activity) {
        this.imageLoader = imageLoader;
        this.getKspListBean = getKspListBean;
        this.context = context;
        this.activity = activity;
    }

    /**
     * The bean and its VelvaRix list must be non-null; for an empty list the ternary returns 0.
     */
    @Override
    public int getCount() {
        return getKspListBean.VelvaRix.size() > 0 ? getKspListBean.VelvaRix.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final List<GetKspListBean.VelvaRix> velvaRix = getKspListBean.VelvaRix;
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_require_listview, null);
            holder = new ViewHolder();
            holder.require_Username_txt = (TextView) convertView.findViewById(R.id.require_Username_txt);
            holder.require_CompanyNam_txt = (TextView) convertView.findViewById(R.id.require_CompanyNam_txt);
            holder.require_About_txt = (TextView) convertView.findViewById(R.id.require_About_txt);
            holder.require_listview_img = (RoundImageView) convertView.findViewById(R.id.require_listview_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar load is requested on every bind, so a recycled image view is given the
        // current entry's image.
        imageLoader.displayImage(velvaRix.get(position).Avatar, holder.require_listview_img);
        holder.require_Username_txt.setText(velvaRix.get(position).UserName);
        // The + concatenation turns the parsed HTML into plain strings, so tags are dropped and no
        // styling is kept. CompanyName "Alpha" with DutyName "Lead" shows "Alpha Lead"; with a
        // null DutyName it shows "Alpha " with a trailing space.
        holder.require_CompanyNam_txt.setText(Html.fromHtml(velvaRix.get(position).CompanyName) + " " + (velvaRix.get(position).DutyName != null ? Html.fromHtml(velvaRix.get(position).DutyName) : ""));
        holder.require_About_txt.setText(Html.fromHtml(StringUtil.f(velvaRix.get(position).About)));

        // The listener is replaced on each bind because the view may have been built for another
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HpAdapter writes the same cache keys, so the latest tap decides which user is
                // stored.
                App.iscommu = 2;
                App.getCache(context).put("Relation_UID", velvaRix.get(position).UID);
                App.getCache(context).put("Relation_UserName", velvaRix.get(position).UserName);
                activity.startActivity(new Intent(context, ServiceDetailActivity.class));
                activity
                        .overridePendingTransition(R.anim.slide_right_in,
                                R.anim.slide_left_out);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView require_Username_txt;
        TextView require_CompanyNam_txt;
        TextView require_About_txt;
        RoundImageView require_listview_img; //头像
    }
}
