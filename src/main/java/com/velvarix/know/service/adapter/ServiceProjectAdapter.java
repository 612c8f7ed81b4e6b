/*
 * Shows a list of service projects and gives each row a bottom menu with four buttons: view
 * details, edit, delete and cancel. getView builds each row from a
 * KspServiceProjectListBean.VelvaRix item. Tapping a row, or its "more" area, stores that row's
 * ProjectID in serviceProjectId and then opens the menu popup. The popup is built on first use and
 * kept, and its buttons read serviceProjectId only when clicked. The delete button leads through a
 * confirmation dialog to an encrypted delete request. The activity passed in is cast to
 * BaseActivity and to FragmentActivity, and context is cast to Activity.
 */
package com.velvarix.know.service.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.ServiceActivity;
import com.velvarix.know.ServiceEditActivity;
import com.velvarix.know.ServiceRequireDetailActivity;
import com.velvarix.know.bean.KspServiceProjectListBean;
import com.velvarix.know.person.leave.FgDailg;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.StringUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

/**
 * 服务adapter
 */
public class ServiceProjectAdapter extends BaseAdapter {


    /**
     * Used by no code in this file.
     */
    private ImageLoader imageLoader;
    private Activity activity;
    private Context context;
    private KspServiceProjectListBean getReqListBean;
    /**
     * Built by the first showPopupWindowPressBottom2 call and reused for every row after that.
     */
    private PopupWindow popPressBottom;
    /**
     * ProjectID of the row tapped last. The popup buttons and the delete request read it, so it
     * must be set before the popup is shown.
     */
    private String serviceProjectId ="";

    public ServiceProjectAdapter(ImageLoader imageLoader, Activity activity, Context context, KspServiceProjectListBean getReqListBean) {

        this.imageLoader = imageLoader;
        this.activity = activity;
        this.context = context;
        this.getReqListBean = getReqListBean;

    }

    @Override
    public int getCount() {
        return getReqListBean.VelvaRix.size();
    }

    @Override
    public Object getItem(int position) {
        return getReqListBean.VelvaRix.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable if the list changes.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listeners below capture this row's item rather than a later one.
        final KspServiceProjectListBean.VelvaRix  velvaRix = getReqListBean.VelvaRix.get(position);
        // A new row view is inflated on every call and convertView is not reused.
        View v = View.inflate(context, R.layout.item_serviceproject_listview, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is recorded first so the shared popup acts on this row.
                serviceProjectId = velvaRix.ProjectID;
                showPopupWindowPressBottom2("查看详情", "编辑", "删除", "取消", "", true);
            }
        });
        ViewHoder mViewHoder;
        // The row view is always freshly inflated, so the holder is always rebuilt
        if(true){
            mViewHoder  =new ViewHoder();
            mViewHoder.bidding_txt  = (TextView) v.findViewById(R.id.service_txt1);
            mViewHoder.city_txt = (TextView) v.findViewById(R.id.service_txt2);
            mViewHoder.textview_servicemode = (TextView) v.findViewById(R.id.textview_servicemode);
            mViewHoder.textview_location = (TextView) v.findViewById(R.id.textview_location);
            mViewHoder.des_txt = (TextView) v.findViewById(R.id.service_des);
            // Desc is parsed as HTML, so its markup shows as formatted text instead of raw tags.
            mViewHoder.des_txt.setText(Html.fromHtml(velvaRix.Desc));
            mViewHoder.textview_duation = (TextView) v.findViewById(R.id.textview_duation);
            v.setTag(mViewHoder);
        }else {
            mViewHoder = (ViewHoder) v.getTag();
        }

        mViewHoder.bidding_txt.setText(velvaRix.Title);
        // Price is turned into a String so setText shows it as text.
        mViewHoder.city_txt.setText(velvaRix.Price + "");
        // A Duration of 2 gives "元/次 约2小时", meaning per session, about 2 hours.
        mViewHoder.textview_duation.setText("元/次 约"+velvaRix.Duration+"小时");
        String type = velvaRix.ServiceType;
        //该服务为“当面服务”的，界面显示为“线下服务”
        if("当面服务".equals(type)){
            type = "线下服务";
        }

        mViewHoder.textview_servicemode.setText(StringUtil.f(type));
        // When province and city are equal the name is shown once. Otherwise the two are joined
        // with no separator.
        if(velvaRix.Province.equals(velvaRix.City)){
            mViewHoder.textview_location.setText(velvaRix.Province);
        }else {
            mViewHoder.textview_location.setText(velvaRix.Province + velvaRix.City);
        }
        // The "more" area opens the same menu as tapping the whole row.
        v.findViewById(R.id.linearlayout_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceProjectId = velvaRix.ProjectID;
                showPopupWindowPressBottom2("查看详情", "编辑", "删除", "取消", "", true);
            }
        });


        return v;
    }

    /**
     * Holds the row's TextViews and is stored as the row view's tag.
     */
    class ViewHoder{
        TextView bidding_txt;
        TextView city_txt;
        TextView textview_servicemode;
        TextView textview_location;
        TextView textview_duation;
        TextView des_txt;
    }
    /**
     * @param titleGravity 内容对齐方式
     */
    public void showDialog(String content,int titleGravity,int mOkString,int mCancelString) {

        // Only a titleGravity of 0 switches the text to LEFT. Any other value keeps NO_GRAVITY.
        int gravity = Gravity.NO_GRAVITY;
        if (titleGravity == 0) {
            gravity = Gravity.LEFT;
        }
        // The positive button runs the delete. The negative button only closes the dialog.
        FgDailg mFgDailg = new FgDailg(content, gravity, "取消", "确定",
                new FgDailg.MyDialogListener() {

                    @Override
                    public void sumbitOnClick(final FgDailg mDialog) {
                        // The dialog closes before the progress popup "删除中..." (deleting) is shown
                        // through the BaseActivity cast.
                        mDialog.dismiss();
                        ((BaseActivity)activity).showPopupWindowPress("删除中...", true);
                        // Sends the user id, read from shared preferences under "UUID" with "0" as
                        // default, and the chosen ProjectID. Both values are encrypted with
                        // AESUtils before sending.
                        App.getXHttpUtils("http://api.knowhub.example/know/KspServiceProjectDelete",
                                        "UID",AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"),"AES_KEY_PLACEHOLDER"),
                                        "ProjectID",AESUtils.Encrypt(serviceProjectId,"AES_KEY_PLACEHOLDER"),
                                        new RequestCallBack<String>() {

                                            @Override
                                            public void onSuccess(ResponseInfo<String> arg0) {
                                                ((BaseActivity)activity).disMissPopupWindowPress();
                                                Toast.makeText(context, "删除成功!",
                                                        Toast.LENGTH_LONG).show();
                                                // On success the current activity finishes and a new
                                                // ServiceActivity is started in its place.
                                                activity.finish();
                                                activity.startActivity(new Intent(context,ServiceActivity.class));

                                            }

                                            @Override
                                            public void onFailure(HttpException arg0, String arg1) {

                                                ((BaseActivity)activity).disMissPopupWindowPress();
                                                // On failure only the progress popup is hidden and a
                                                // network warning is shown. The list stays as it
                                                // was.
                                                Toast.makeText(context,
                                                        "请检查网络!", Toast.LENGTH_LONG).show();
                                            }
                                        });



                    }

                    @Override
                    public void cancelOnClick(FgDailg mDialog) {
                        mDialog.dismiss();
                    }
                });
        // The dialog is attached through the support FragmentManager, so activity must be a
        // FragmentActivity.
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        mFgDailg.show(fm, "");
    }

    public void showPopupWindowPressBottom2(String notice1,String notice2,String notice3,String notice4,String titleName,boolean visible){
        // Later calls reuse the existing popup. This works for every row because its buttons read
        // serviceProjectId at click time.
        if (popPressBottom == null){
            popPressBottom = getPopupWindowProgressBarBottom2(notice1,notice2,notice3,notice4, titleName, true, 0);
        }
        // The popup is anchored to the activity's decor view, which requires context to be an
        // Activity.
        popPressBottom.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, -2, -2);
    }

    /**
     * isLockedScreen true gives a full-screen popup with a translucent background. False gives a
     * wrap-content, focusable popup with an empty BitmapDrawable background.
     */
    public PopupWindow getPopupWindowProgressBarBottom2(String notice1,String notice2,String notice3,String notice4,String title,boolean isLockedScreen,int animationStyle){
        ((Activity)context).getLayoutInflater();
        PopupWindow mPopupWindow;
        // The layout is inflated with the application context.
        LayoutInflater mLayoutInflater = LayoutInflater.from(context.getApplicationContext());
        RelativeLayout mRelativeLayout = (RelativeLayout)mLayoutInflater.inflate(R.layout.loadingbottomserviceproject, null);
        TextView mTextView1 = (TextView) mRelativeLayout.findViewById(R.id.button_notice1);
        TextView mTextView2 = (TextView) mRelativeLayout.findViewById(R.id.button_notice2);
        TextView mTextView3 = (TextView) mRelativeLayout.findViewById(R.id.button_notice3);
        TextView mTextView4 = (TextView) mRelativeLayout.findViewById(R.id.button_notice4);
        mTextView1.setText(notice1);
        mTextView2.setText(notice2);
        mTextView3.setText(notice3);
        mTextView4.setText(notice4);
        mTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button closes the menu before acting.
                popPressBottom.dismiss();
                // View details: sets App.mainRid to "1" and caches the id under
                // "getReqListBean_ReqID" before starting ServiceRequireDetailActivity.
                App.mainRid ="1";
                App.getCache(context).put("getReqListBean_ReqID",serviceProjectId);
                activity.startActivity(new Intent(context,ServiceRequireDetailActivity.class));
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

            }
        });
        mTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popPressBottom.dismiss();
                // Edit: sets the App.isEditRequire flag and caches the id under "RequireBeanReqID"
                // before starting ServiceEditActivity.
                App.isEditRequire = true;
                App.getCache(context).put("RequireBeanReqID",serviceProjectId);

                context.startActivity(new Intent(context, ServiceEditActivity.class));
                ((Activity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

            }
        });
        mTextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popPressBottom.dismiss();
                // Delete: asks for confirmation first. The 0 passed for titleGravity left-aligns
                // the warning text.
                showDialog("删除后无法恢复,确定删除吗?", 0, 0, 0);

            }
        });
        mTextView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the menu.
                popPressBottom.dismiss();
            }
        });
        if (isLockedScreen){
            mRelativeLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent_background_login));
            mPopupWindow = new PopupWindow(mRelativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }else {
            mPopupWindow = new PopupWindow(mRelativeLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // A value of 0 keeps the default animation, and showPopupWindowPressBottom2 always passes
        // 0.
        if (animationStyle != 0){
            mPopupWindow.setAnimationStyle(animationStyle);
        }
        return  mPopupWindow;
    }


}
