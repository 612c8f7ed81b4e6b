/*
 * Shows communication records from GetExcellentKspListBean, one row per VelvaRix entry. Each row
 * carries the receiving user's avatar, name, company, duty and content, and the initiating user's
 * name. getView binds rows through a ViewHolder kept in the row's tag and attaches two click
 * listeners. Tapping the name opens ServiceDetailActivity for the initiating user (FromUID,
 * FromUserName); tapping the rest of the row opens it for the receiving user (ToUID, ToUserName).
 * Both listeners set App.iscommu and the Relation_UID and Relation_UserName cache entries before
 * starting the activity.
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
import com.velvarix.know.bean.GetExcellentKspListBean;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HpAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private GetExcellentKspListBean getKspListBean;
    private Context context;
    private Activity activity;
    public HpAdapter(ImageLoader imageLoader,  GetExcellentKspListBean getKspListBean,Context context,Activity activity) {
        this.imageLoader = imageLoader;
        this.getKspListBean = getKspListBean;
        this.context = context;
        this.activity = activity;
    }
    /**
     * The bean and its VelvaRix list must be non-null, since size() is called on them directly; an
     * empty list yields 0 rows.
     */
    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The list is captured as final so the click listeners created below can read the entry at
        // position when tapped.
        final List<GetExcellentKspListBean.VelvaRix> velvaRix = getKspListBean.VelvaRix;
        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated; recycled rows get the holder back
        // from their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_hd_listview,null);
            holder = new ViewHolder();
            holder.require_Username_txt = (TextView) convertView.findViewById(R.id.require_Username_txt);
            holder.require_CompanyNam_txt = (TextView) convertView.findViewById(R.id.require_CompanyNam_txt);
            holder.require_About_txt = (TextView) convertView.findViewById(R.id.require_About_txt);
            holder.require_listview_img = (RoundImageView) convertView.findViewById(R.id.require_listview_img);
            holder.username_text = (TextView) convertView.findViewById(R.id.textview_username);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        imageLoader.displayImage(velvaRix.get(position).ToUserAvatar,holder.require_listview_img );
        // A null initiator name is set as empty text so a recycled row does not keep the previous
        // entry's name.
        if (velvaRix.get(position).FromUserName != null){
            holder.username_text.setText(velvaRix.get(position).FromUserName);
        } else {
            holder.username_text.setText("");
        }
        holder.require_Username_txt.setText(velvaRix.get(position).ToUserName);
        if (velvaRix.get(position).ToUserCompany != null){
            // Concatenating with + turns each Spanned into a String, so tags are removed but no
            // styling is kept. A null ToUserDuty is shown as empty.
            holder.require_CompanyNam_txt.setText(Html.fromHtml(velvaRix.get(position).ToUserCompany)+" "+(velvaRix.get(position).ToUserDuty != null ? Html.fromHtml(velvaRix.get(position).ToUserDuty) : ""));
        } else {
            // With no company the whole line is cleared, and ToUserDuty is not shown even when it
            // is present.
            holder.require_CompanyNam_txt.setText("");
        }

        holder.require_About_txt.setText(Html.fromHtml(velvaRix.get(position).Content));
        // 发起沟通的人
        holder.username_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                App.iscommu = 2;
                App.getCache(context).put("Relation_UID", velvaRix.get(position).FromUID);
                App.getCache(context).put("Relation_UserName", velvaRix.get(position).FromUserName);
                activity.startActivity(new Intent(context, ServiceDetailActivity.class));
                activity
                        .overridePendingTransition(R.anim.slide_right_in,
                                R.anim.slide_left_out);
            }
        });
        // 发起沟通的话题
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.iscommu = 2;
                App.getCache(context).put("Relation_UID", velvaRix.get(position).ToUID);
                App.getCache(context).put("Relation_UserName", velvaRix.get(position).ToUserName);
                activity.startActivity(new Intent(context, ServiceDetailActivity.class));
                activity
                        .overridePendingTransition(R.anim.slide_right_in,
                                R.anim.slide_left_out);
            }
        });
        return convertView;
    }



    /**
     * Holds the views found in a row so later binds skip findViewById.
     */
    class ViewHolder {
        TextView require_Username_txt;
        TextView require_CompanyNam_txt;
        TextView require_About_txt;
        TextView username_text;
        RoundImageView require_listview_img; //头像
    }
}
