/*
 * Adapts the VelvaRix industry list for a picker whose mode depends on App.selectCount, storing
 * choices in App.name_one and App.id_one. When selectCount is 1, a tap replaces the selection and
 * calls Comfire on the hosting ServiceTypeSelectActivity_one, so the context must be that
 * activity. Otherwise taps toggle entries up to selectCount of them. When selectCount is positive,
 * cells use the single-line layout, and the selected state is shown by swapping the img drawable
 * and the text colour rather than the background.
 */
package com.velvarix.know.person.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.industry.GetIndustryListBean;
import com.velvarix.know.utils.App;

import java.util.List;

public class ServiceTypeGrid_one extends BaseAdapter {

    /**
     * This is kept as an Activity because the click handler casts it to
     * ServiceTypeSelectActivity_one in order to call Comfire.
     */
    private Activity context;
    private GetIndustryListBean serviceTypes;

    public ServiceTypeGrid_one(Activity context, GetIndustryListBean serviceTypes) {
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
            // The layout is fixed when the cell is first inflated, so recycled cells keep
            // whichever layout was chosen then.
            if (App.selectCount > 0)
                convertView = View.inflate(context, R.layout.item_service_type_signline, null);
            else
                convertView = View.inflate(context, R.layout.item_service_type, null);
            holderview.nameTxtID = (TextView) convertView.findViewById(R.id.name_txt);
            // img is looked up in either layout and held in the holder beside the text view.
            holderview.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holderview);
        } else {
            holderview = (HolderView) convertView.getTag();
        }
        final TextView nameTxt = holderview.nameTxtID;
        final ImageView img = holderview.img;
        nameTxt.setText(serviceType);
        // Only values above 1111 take the background-and-colour style. Any smaller count, for
        // example selectCount 3, takes the branch that swaps img between hongq and huiq and
        // changes only the text colour.
        if (App.selectCount > 1111) {
            if (App.name_one.contains(serviceType)) {
                setSelectState(nameTxt, true, R.drawable.shape_service_type_select, R.color.activity_textcolor4);
            } else {
                setSelectState(nameTxt, false, R.drawable.shape_service_type_unselect, R.color.activity_textcolor1);
            }
        } else {
            if (App.name_one.contains(serviceType)) {
                img.setBackgroundResource(R.drawable.hongq);
                setSelectState1(nameTxt, true, R.drawable.shape_service_type_select, R.color.activity_textcolor4);
            } else {
                img.setBackgroundResource(R.drawable.huiq);
                setSelectState1(nameTxt, false, R.drawable.shape_service_type_unselect, R.color.activity_textcolor1);
            }
        }

        nameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // single choice: replace the selection and confirm at once
                if (App.selectCount == 1) {
                    // Clearing both lists before adding leaves exactly one entry in each. Comfire
                    // then writes it to the cache and closes the screen.
                    App.id_one.clear();
                    App.name_one.clear();
                    App.id_one.add(serviceTypeID);
                    App.name_one.add(serviceType);
                    ((ServiceTypeSelectActivity_one) context).Comfire();
                } else {
                    // Multi-choice toggle: a true tag from getView means the entry is selected now
                    // and gets removed.
                    if ((Boolean) nameTxt.getTag()) {
                        // A positive selectCount uses the icon style, while zero or less falls
                        // back to swapping the background.
                        if (App.selectCount > 0) {
                            img.setBackgroundResource(R.drawable.huiq);
                            setSelectState1(nameTxt, false, R.drawable.shape_service_type_unselect, R.color.activity_textcolor1);
                        } else
                            setSelectState(nameTxt, false, R.drawable.shape_service_type_unselect, R.color.activity_textcolor1);
                        App.id_one.remove(serviceTypeID);
                        App.name_one.remove(serviceType);
                    } else {
                        // The cap is selectCount. With selectCount 3 and three names held, a tap
                        // does nothing. With selectCount 0 the check is 0 < 0, which is false, so
                        // nothing can ever be added.
                        if (App.name_one.size() < App.selectCount) {
                            if (App.selectCount > 0) {
                                img.setBackgroundResource(R.drawable.hongq);
                                setSelectState1(nameTxt, true, R.drawable.shape_service_type_select, R.color.activity_textcolor4);
                            } else
                                setSelectState(nameTxt, true, R.drawable.shape_service_type_select, R.color.activity_textcolor4);
                            App.id_one.add(serviceTypeID);
                            App.name_one.add(serviceType);
                            if (App.selectCount == 1)
                                ((ServiceTypeSelectActivity_one) context).Comfire();
                        }
                    }

                }
            }
        });
        return convertView;
    }

    private void setSelectState(TextView textView, boolean bool, int drawableId, int colorId) {
        textView.setTag(bool);
        textView.setBackgroundResource(drawableId);
        textView.setTextColor(context.getResources().getColor(colorId));
    }

    /**
     * Unlike setSelectState, this ignores drawableId and leaves the background alone, setting only
     * the flag and the text colour.
     */
    private void setSelectState1(TextView textView, boolean bool, int drawableId, int colorId) {
        textView.setTag(bool);
        textView.setTextColor(context.getResources().getColor(colorId));
    }

    private class HolderView {
        TextView nameTxtID;
        ImageView img;
    }


    /**
     * Both getters return the static lists themselves rather than copies made here.
     */
    public List<String> getSelectServiceTypesID() {
        return App.id_one;
    }

    public List<String> getSelectServiceTypes() {
        return App.name_one;
    }
}
