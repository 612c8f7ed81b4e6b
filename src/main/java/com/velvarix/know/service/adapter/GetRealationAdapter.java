/*
 * Adapter that shows each GetUserNameBean entry as one item_relation_txt row holding a single text
 * view.
 */
package com.velvarix.know.service.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetUserNameBean;

/**
 * Lists only the UserName of each entry in getUserNameBean.VelvaRix.
 */
public class GetRealationAdapter extends BaseAdapter {
    private Context  context;
    private GetUserNameBean getUserNameBean;
    @Override
    public Object getItem(int position) {

        // Returns the raw list entry; callers read UserName or other fields from it.
        return getUserNameBean.VelvaRix.get(position);
    }

    public GetRealationAdapter(Context context, GetUserNameBean getUserNameBean){
        this.context = context;
        this.getUserNameBean = getUserNameBean;
    }



    @Override
    public long getItemId(int position) {


        // The position is used as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for each position and convertView is never reused.
        View view = View.inflate(context, R.layout.item_relation_txt, null);
        TextView relation_txt = (TextView)view.findViewById(R.id.relation_txt);
        relation_txt.setText(getUserNameBean.VelvaRix.get(position).UserName);
        return view;
    }

    @Override
    public int getCount() {

        // Throws if getUserNameBean or its VelvaRix list is null.
        return getUserNameBean.VelvaRix.size();
    }
}
