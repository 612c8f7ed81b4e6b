/*
 * Adapts the VelvaRix industry list for a picker writing to App.name_three and App.id_three,
 * limited to App.selectCount choices. When selectCount is 1, a tap replaces the selection and
 * calls Comfire on ServiceTypeSelectActivity_three, so the adapter must be built with that
 * activity as its context. For larger counts, taps toggle entries with full background and colour
 * styling via setSelectState. For counts of 1 or less, setSelectState1 records only the flag.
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

public class ServiceTypeGrid_three extends BaseAdapter {

    private Context context;
    private GetIndustryListBean serviceTypes;

    public ServiceTypeGrid_three(Context context, GetIndustryListBean serviceTypes) {
        this.context = context;
        this.serviceTypes = serviceTypes;
    }

    @Override
    public int getCount() {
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
        final HolderView holderview;
        if (convertView == null) {
            holderview = new HolderView();
            // Only single choice uses the single-line layout, and the choice is made when a cell
            // is inflated, so recycled cells keep it.
            if (App.selectCount == 1)
                convertView = View.inflate(context, R.layout.item_service_type_signline, null);
            else
                convertView = View.inflate(context, R.layout.item_service_type, null);
            holderview.nameTxtID = (TextView) convertView.findViewById(R.id.name_txt);
            convertView.setTag(holderview);
        } else {
            holderview = (HolderView) convertView.getTag();
        }
        final TextView nameTxt = holderview.nameTxtID;
        nameTxt.setText(serviceType);
        // With selectCount 2 or more, cells are restyled from App.name_three on every bind. With 0
        // or 1, only the Boolean tag is refreshed and the appearance stays as inflated.
        if (App.selectCount > 1) {
            if (App.name_three.contains(serviceType)) {
                setSelectState(nameTxt, true, R.drawable.shape_service_type_select, R.color.activity_textcolor4);
            } else {
                setSelectState(nameTxt, false, R.drawable.shape_service_type_unselect, R.color.activity_textcolor1);
            }
        } else {
            if (App.name_three.contains(serviceType)) {
                setSelectState1(nameTxt, true, R.drawable.shape_service_type_select, R.color.activity_textcolor4);
            } else {
                setSelectState1(nameTxt, false, R.drawable.shape_service_type_unselect, R.color.activity_textcolor1);
            }
        }


        nameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // single choice: replace the selection and confirm at once
                if (App.selectCount == 1) {
                    // Clearing before adding keeps a single entry in each list before Comfire
                    // saves it.
                    App.id_three.clear();
                    App.name_three.clear();
                    App.id_three.add(serviceTypeID);
                    App.name_three.add(serviceType);
                    ((ServiceTypeSelectActivity_three) context).Comfire();
                } else {
                    // The tag set in getView decides the direction; removing both the name and the
                    // ID keeps the lists parallel.
                    if ((Boolean) nameTxt.getTag()) {
                        if (App.selectCount == 1)
                            setSelectState1(nameTxt, false, R.drawable.shape_service_type_unselect, R.color.activity_textcolor1);
                        else
                            setSelectState(nameTxt, false, R.drawable.shape_service_type_unselect, R.color.activity_textcolor1);
                        App.id_three.remove(serviceTypeID);
                        App.name_three.remove(serviceType);
                    } else {
                        // The limit check compares against selectCount. For example, with
                        // selectCount 3, a size of 2 lets the entry in and a size of 3 ignores the
                        // tap.
                        if (App.name_three.size() < App.selectCount) {
                            if (App.selectCount == 1)
                                setSelectState1(nameTxt, true, R.drawable.shape_service_type_select, R.color.activity_textcolor4);
                            else
                                setSelectState(nameTxt, true, R.drawable.shape_service_type_select, R.color.activity_textcolor4);
                            App.id_three.add(serviceTypeID);
                            App.name_three.add(serviceType);
                            if (App.selectCount == 1)
                                ((ServiceTypeSelectActivity_three) context).Comfire();
                        }
                    }

                }
            }
        });
        return convertView;
    }

    /**
     * This is the only styling path that changes the background and text colour; it also stores
     * the flag the listener reads.
     */
    private void setSelectState(TextView textView, boolean bool, int drawableId, int colorId) {
        textView.setTag(bool);
        textView.setBackgroundResource(drawableId);
        textView.setTextColor(context.getResources().getColor(colorId));
    }

    // only records the selection state; appearance is left unchanged
    private void setSelectState1(TextView textView, boolean bool, int drawableId, int colorId) {
        textView.setTag(bool);
    }

    /**
     * This is held in the cell's tag so findViewById runs only once per inflated cell.
     */
    private class HolderView {
        TextView nameTxtID;
    }


    /**
     * These return the shared static lists, so the calling screen reads the selection without
     * copying it.
     */
    public List<String> getSelectServiceTypes() {
        return App.name_three;
    }

    public List<String> getSelectServiceTypesID() {
        return App.id_three;
    }
}
