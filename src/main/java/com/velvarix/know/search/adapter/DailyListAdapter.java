/*
 * Shows a user's blog entries as rows with title, summary and add time, reading each row straight
 * from the VelvaRix list of the bean passed to the constructor.
 */
package com.velvarix.know.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetUserBlogListBean;

public class DailyListAdapter extends BaseAdapter{
    private Context context;
    private GetUserBlogListBean getUserBlogListBean;
    public DailyListAdapter(Context context,  GetUserBlogListBean getUserBlogListBean) {
        this.context = context;
        this.getUserBlogListBean = getUserBlogListBean;
    }
    @Override
    public int getCount() {
        // The count follows the VelvaRix list of the bean given at construction. There is no
        // refresh method, so new data needs a new adapter.
        return getUserBlogListBean.VelvaRix.size();
    }

    /**
     * Returns the list element itself; position must lie inside the VelvaRix list or the list's
     * get throws IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        return getUserBlogListBean.VelvaRix.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no text from an
        // earlier row can remain in the returned view.
        View view = View.inflate(context, R.layout.item_daily, null);
        TextView daily_tittle = (TextView) view.findViewById(R.id.daily_tittle);
        TextView daily_dec = (TextView) view.findViewById(R.id.daily_dec);
        TextView daily_addtime = (TextView) view.findViewById(R.id.daily_addtime);
        daily_tittle.setText(getUserBlogListBean.VelvaRix.get(position).Title);
        // The summary is prefixed with seven spaces and "1.", so a summary "abc" shows as "
        // 1.abc".
        daily_dec.setText("       1."+getUserBlogListBean.VelvaRix.get(position).Summary);
        daily_addtime.setText(getUserBlogListBean.VelvaRix.get(position).AddTime);
        return view;
    }
}
