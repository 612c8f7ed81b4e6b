/*
 * Adapter that turns a KspHonorListBean into honor-certificate rows for a ListView; each row shows
 * the entry's name, a year-month label and its description. When an entry's CardUrl is set, the
 * row also loads that image. Tapping the image starts PhotoActivity with the URL under the
 * "downloadurl" extra and plays a zoom transition.
 */
package com.velvarix.know.service.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.know.PhotoActivity;
import com.velvarix.know.R;
import com.velvarix.know.bean.KspHonorListBean;
import com.velvarix.know.utils.App;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *
 * @description 荣誉证书的ListView适配器
 */
public class CopyOfServiceDeatailAdapter extends BaseAdapter
{
    /**
     * Shows honor certificates from bean.VelvaRix, one row each, with an optional image that
     * opens full screen.
     */
    private Activity activity;
    private Context context;
    private KspHonorListBean bean;
    private ImageLoader imageLoader;

    /**
     * Uses the ImageLoader passed in, or App's loader for the given context when it is null.
     */
    public CopyOfServiceDeatailAdapter(ImageLoader imageLoader,Activity activity, Context context,
            KspHonorListBean getReqListBean)
    {
        if (imageLoader !=null){
            this.imageLoader = imageLoader;
        }else {
            this.imageLoader = App.getImagLoader(context);
        }

        this.activity = activity;
        this.context = context;
        bean = getReqListBean;
    }

    @Override
    public int getCount()
    {

        // Assumes bean and bean.VelvaRix are non-null; otherwise this throws.
        return bean.VelvaRix.size();
    }

    @Override
    public Object getItem(int position)
    {
        return bean.VelvaRix.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id.
        return position;
    }

    // holder的内部类
    class ViewHoder
    {
        ImageView service_honner_img;
        TextView service_honner_time_txt;
        TextView service_honner_desc_txt;
        TextView service_honner_name_txt;
    }

    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        KspHonorListBean.VelvaRix value=bean.VelvaRix.get(position);
        ViewHoder hoder = null;
        // A new row is inflated on every call and convertView is never reused, so a new holder is
        // built and tagged each time.
        View v = View.inflate(context,R.layout.item_service_listview2, null);
        if (true) {
            hoder = new ViewHoder();
            hoder.service_honner_name_txt = (TextView) v
                    .findViewById(R.id.service_honner_name_txt);
            hoder.service_honner_time_txt = (TextView) v
                    .findViewById(R.id.service_honner_time_txt);
            hoder.service_honner_desc_txt = (TextView) v
                    .findViewById(R.id.service_honner_desc_txt);
            hoder.service_honner_img = (ImageView) v
                    .findViewById(R.id.service_honner_img);
            v.setTag(hoder);
        } else {
            hoder = (ViewHoder) v.getTag();
        }
        // When CardUrl is null or empty, no image is loaded and no click listener is set, so the
        // ImageView shows whatever the layout defines.
        if (bean.VelvaRix==null||bean.VelvaRix.get(position).CardUrl == null|| bean.VelvaRix.get(position).CardUrl.equals("") ){

        }else {
            imageLoader
                    .displayImage(bean.VelvaRix.get(position).CardUrl,
                            hoder.service_honner_img);
            // The URL is copied into a final local so the anonymous click listener can capture it.
            final String imgPath = bean.VelvaRix.get(position).CardUrl;
            hoder.service_honner_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                        Intent mIntent = new Intent(
                                context,
                                PhotoActivity.class);
                        mIntent.putExtra("downloadurl", imgPath);
                        // context must be an Activity: after PhotoActivity is started, context is
                        // cast to Activity to apply the zoomout/keep_exit transition, and any
                        // other Context would throw ClassCastException.
                        context.startActivity(mIntent);
                        ((Activity) context)
                                .overridePendingTransition(R.anim.zoomout, R.anim.keep_exit);
                }
            });

        }
        hoder.service_honner_name_txt
                .setText(bean.VelvaRix.get(position).Name);
        // Year and Month are joined with 年 and 月; for example, Year 18 and Month 7 give "18年7月".
        hoder.service_honner_time_txt.setText(bean.VelvaRix.get(position).Year
                +"年"
                + bean.VelvaRix.get(position).Month
                + "月");
        hoder.service_honner_desc_txt.setText(
                bean.VelvaRix.get(position).Desc);
        return v;

    }
}
