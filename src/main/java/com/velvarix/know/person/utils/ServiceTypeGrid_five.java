/*
 * Backs a grid of industry entries taken from the VelvaRix list of a GetIndustryListBean, one cell
 * per entry showing its Name. Tapping a cell toggles that entry's name and ID in the shared static
 * lists App.name_five and App.id_five, with at most five entries selected. Each cell's TextView
 * tag holds a Boolean selected flag. getView rebuilds the style from App.name_five, so recycled
 * cells show the right state. The getters return those same shared lists, so the selection
 * outlives the adapter.
 */
package com.velvarix.know.person.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.industry.GetIndustryListBean;
import com.velvarix.know.utils.App;

import java.util.List;

public class ServiceTypeGrid_five extends BaseAdapter {

    private Context context;
    private GetIndustryListBean serviceTypes;

    public ServiceTypeGrid_five(Context context, GetIndustryListBean serviceTypes) {
        this.context = context;
        this.serviceTypes = serviceTypes;
    }

    @Override
    public int getCount() {
        // serviceTypes and its VelvaRix list must be non-null; the count and every position come
        // straight from that list.
        return serviceTypes.VelvaRix.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceTypes.VelvaRix.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String serviceType = serviceTypes.VelvaRix.get(position).Name;
        final String serviceTypeID = serviceTypes.VelvaRix.get(position).ID;
        HolderView holderview;
        // A new cell is inflated only when there is no recycled view. The holder rides in the
        // cell's own tag, which is separate from the Boolean tag on the inner TextView.
        if (convertView == null) {
            holderview = new HolderView();
            convertView = View.inflate(context, R.layout.item_service_type, null);
            holderview.nameTxtID = (TextView) convertView.findViewById(R.id.name_txt);
            convertView.setTag(holderview);
        } else {
            holderview = (HolderView) convertView.getTag();
        }
        final TextView nameTxt = holderview.nameTxtID;
        nameTxt.setText(serviceType);
        // Selection is matched by name, not ID. The style is reset on every bind because a
        // recycled TextView still carries the previous position's tag and background.
        if (App.name_five.contains(serviceType)) {
            setSelectState(nameTxt, true, R.drawable.shape_service_type_select, R.color.white);
        } else {
            setSelectState(nameTxt, false, R.drawable.shape_service_type_unselect, R.color.login_bg);
        }
        nameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This reads the Boolean that setSelectState stored during getView, so the cell
                // must have been bound before it can be clicked.
                if ((Boolean) nameTxt.getTag()) {
                    setSelectState(nameTxt, false, R.drawable.shape_service_type_unselect, R.color.login_bg);
                    // The name and ID are removed by value in the same step, which keeps the two
                    // lists parallel by index.
                    App.name_five.remove(serviceType);
                    App.id_five.remove(serviceTypeID);
                } else {
                    // at most five entries can be selected
                    if (App.id_five.size() < 5) {
                        // With five IDs already held, for example id_five size 5, the tap is
                        // ignored with no feedback.
                        setSelectState(nameTxt, true, R.drawable.shape_service_type_select, R.color.white);
                        App.name_five.add(serviceType);
                        App.id_five.add(serviceTypeID);
                    }

                }
            }
        });
        return convertView;
    }

    /**
     * The tag set here is the only selected flag the click listener reads, so it must stay in step
     * with the background and colour.
     */
    private void setSelectState(TextView textView, boolean bool, int drawableId, int colorId) {
        textView.setTag(bool);
        textView.setBackgroundResource(drawableId);
        textView.setTextColor(context.getResources().getColor(colorId));
    }

    private class HolderView {
        TextView nameTxtID;
    }

    /**
     * Both getters hand back the static lists themselves, so callers see later taps too.
     */
    public List<String> getSelectServiceTypes() {
        return App.name_five;
    }

    public List<String> getSelectServiceTypesID() {
        return App.id_five;
    }
}
