/*
 * Shows a GetTradeLogBean's VelvaRix entries as group rows with no children, so expanding a row
 * only switches its arrow drawable. Each row shows a title, a date and a signed fee. A tap opens
 * either the request detail screen or a live room, chosen by the isLiveRoom flag that the activity
 * sets before attaching the adapter.
 */
package com.velvarix.know.person.personAccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetTradeLogBean;
import com.velvarix.know.service.activity.RequireDetailActivity;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.JumpHelper;

/**
 * Each VelvaRix entry is one group row. Groups have no children.
 */
public class OutPutDetailAdapter extends BaseExpandableListAdapter {
    /**
     * Read directly on every call, so it and its VelvaRix list must be non-null.
     */
    private GetTradeLogBean getTradeLogBean;
    /**
     * Kept as an Activity because the row tap calls overridePendingTransition.
     */
    private Activity context;
    /**
     * down_bg is shown on collapsed rows and up_bg on expanded ones.
     */
    private Drawable down_bg;
    private Drawable up_bg;
    /**
     * Read once in the constructor. "0" means no stored UUID, and then live room taps do nothing.
     */
    private String uid;

    /**
     * When false, rows show ReqTitle and open request details. When true, rows show LiveTitle and
     * open the live room.
     */
    private boolean isLiveRoom = false;

    public void setLiveRoom(boolean isLiveRoom) {
        this.isLiveRoom = isLiveRoom;
    }
    public OutPutDetailAdapter(GetTradeLogBean getTradeLogBean, Activity context, Drawable down_bg, Drawable up_bg) {
        this.getTradeLogBean = getTradeLogBean;
        this.context = context;
        this.down_bg = down_bg;
        this.up_bg = up_bg;
        this.uid = App.getSP(context.getApplicationContext()).getString("UUID", "0");

    }

    @Override
    public int getGroupCount() {
        return getTradeLogBean.VelvaRix.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // No group ever has children, so nothing appears when a row expands.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getTradeLogBean.VelvaRix.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group entry. With zero children there is no valid child position.
        return getTradeLogBean.VelvaRix.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GetTradeLogBean.VelvaRix velvaRix = getTradeLogBean.VelvaRix.get(groupPosition);
        // Inflates a new row on every call instead of reusing convertView, so each row gets a
        // listener bound to its own entry.
        convertView = View.inflate(context, R.layout.item_outinput_one, null);
        convertView.findViewById(R.id.service_manage_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLiveRoom){
                    // Sets App.mainRid and caches the entry's ReqID under "getReqListBean_ReqID"
                    // before RequireDetailActivity starts.
                    App.mainRid = "1";
                    App.getCache(context).put("getReqListBean_ReqID",
                            velvaRix.ReqID);
                    context.startActivity(new Intent(context, RequireDetailActivity.class));
                    context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }else if(!"0".equals(uid)) {
                    JumpHelper.toLiveRoom(context, velvaRix.LiveID);
                }
            }
        });
        TextView t2 = (TextView) convertView.findViewById(R.id.t2);
        TextView t3 = (TextView) convertView.findViewById(R.id.t3);
        TextView tv1 = (TextView) convertView.findViewById(R.id.txt1);
        String subTitle = velvaRix.ReqTitle;
        if(isLiveRoom) {
            subTitle = velvaRix.LiveTitle;
        }
        tv1.setText(subTitle);
        t2.setText(velvaRix.DateTime);
        // Type "0" shows a plus sign, so Fee "12.5" shows as "+12.5". Any other Type, such as "1",
        // shows "-12.5".
        if (velvaRix.Type.equals("0")) {
            t3.setText("+" + velvaRix.Fee);
        } else {
            t3.setText("-" + velvaRix.Fee);
        }
        ImageView mgroupimage = (ImageView) convertView.findViewById(R.id.imageView1);
        // Starts with up_bg and switches to down_bg when the row is collapsed.
        mgroupimage.setImageDrawable(up_bg);
        if (isExpanded == false) {
            mgroupimage.setImageDrawable(down_bg);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // There are no child rows, so the given view is returned unchanged.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
