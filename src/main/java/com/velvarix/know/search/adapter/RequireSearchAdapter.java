/*
 * Lists earlier search strings and, after them, one centred row labelled to clear the search
 * history. Entries come from the list passed to the constructor, which is kept by reference, so
 * changes to that list appear after notifyDataSetChanged. getView chooses the row kind by
 * comparing position with the list size.
 */
package com.velvarix.know.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetKspListBean;
import com.velvarix.know.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RequireSearchAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private GetKspListBean getKspListBean;
    private Context context;
    private Activity activity;

    ArrayList<String> searchContent;

    public RequireSearchAdapter(ArrayList<String> searchContent, Context context, Activity activity) {
        this.searchContent = searchContent;
        this.context = context;
        this.activity = activity;
    }

    /**
     * With 3 entries the count is 4: positions 0 to 2 show entries and position 3 is the clear
     * row. With no entries the count is 0, so the clear row never appears alone.
     */
    @Override
    public int getCount() {
        // 额外一行用于清除历史记录
        return searchContent.size() > 0 ? searchContent.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {

        // The clear row has no string behind it, so position 3 in the example above returns null.
        return position < searchContent.size() ? searchContent.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_requiresearch_listview, null);
            holder = new ViewHolder();
            holder.require_Username_txt = (TextView) convertView.findViewById(R.id.textview_searchcontent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set layout params and text colour because a recycled view may come from
        // the other kind of row; without this a history entry could stay centred and in the clear
        // row's colour.
        if (position == searchContent.size()) {
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l.gravity = Gravity.CENTER;
            holder.require_Username_txt.setLayoutParams(l);
            holder.require_Username_txt.setTextColor(context.getResources().getColor(R.color.activity_textcolor2));
            holder.require_Username_txt.setText("清除查找历史记录");
        } else {

            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l.gravity = Gravity.CENTER_VERTICAL;
            // Only history entries get the left margin from PhoneUtil.dip2px with 15.0F; the clear
            // row has none.
            l.leftMargin = PhoneUtil.dip2px(context, 15.0F);
            holder.require_Username_txt.setLayoutParams(l);
            holder.require_Username_txt.setTextColor(context.getResources().getColor(R.color.activity_textcolor1));

            holder.require_Username_txt.setText(searchContent.get(position));
        }
        return convertView;
    }

    class ViewHolder {
        TextView require_Username_txt;
    }
}
