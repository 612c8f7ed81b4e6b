/*
 * Builds and fills one row of the recommended blog list and handles its taps. The constructor
 * inflates the layout once and keeps the child views; refresh(item) stores the item and copies its
 * title, author, time, summary and image into them, and onClick uses that stored item to open the
 * author's profile or the blog.
 */
package com.velvarix.know.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.home.bean.RespRecommendBlogList.RecommendBlogItem;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RecommendBlogItemView implements View.OnClickListener {

    private View rootView = null;
    private TextView titleTv = null;
    private TextView authorTv = null;
    private TextView timeTv = null;
    private TextView contentTv = null;
    private ImageView imgIv = null;

    private Context context = null;
    private RecommendBlogItem blogItem = null;
    private ImageLoader imgLoader = null;

    public RecommendBlogItemView(Context context, ImageLoader imgLoader) {
        this.context = context;
        this.imgLoader = imgLoader;
        initUI();
    }

    private void initUI() {
        // The null check makes any repeat call keep the existing views and listeners.
        if (rootView == null) {
            rootView = (View) ViewHelper.loadView(context, R.layout.item_notesummay);

            titleTv = (TextView) ViewHelper.getViewById(R.id.notesummary_tittle, rootView);
            authorTv = (TextView) ViewHelper.getViewById(R.id.notesummary_author, rootView);
            timeTv = (TextView) ViewHelper.getViewById(R.id.notesummary_addtime, rootView);
            contentTv = (TextView) ViewHelper.getViewById(R.id.notesummary_content, rootView);
            imgIv = (ImageView) ViewHelper.getViewById(R.id.notesummary_img, rootView);

            rootView.setOnClickListener(this);
            authorTv.setOnClickListener(this);
            // Storing this object as the row's tag lets code holding only the row view get this
            // wrapper back for reuse.
            rootView.setTag(this);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void refresh(RecommendBlogItem item) {
        this.blogItem = item;
        refresh();
    }

    private void refresh() {
        String title = null;
        String author = null;
        String time = null;
        String content = null;
        String imgUrl = null;
        // A null item leaves every value null before they reach the views.
        if (blogItem != null) {
            title = blogItem.Title;
            author = blogItem.UserName;
            time = blogItem.AddTime;
            content = blogItem.Summary;
            imgUrl = blogItem.Image;
        }
        titleTv.setText(StringUtil.f(title));
        authorTv.setText(StringUtil.f(author));
        timeTv.setText(StringUtil.f(time));
        contentTv.setText(StringUtil.f(content));
        // Rows without an image URL collapse the image with GONE so it takes no space; a reused
        // row whose new item has an image is set VISIBLE again here.
        if (StringUtil.isEmpty(imgUrl)) {
            imgIv.setVisibility(View.GONE);
        } else {
            imgIv.setVisibility(View.VISIBLE);
            // With no loader the image view is shown but nothing is loaded into it.
            if (imgLoader != null) {
                imgLoader.displayImage(imgUrl, imgIv);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing before the first refresh or when the context is not an Activity, since
        // the jump helpers take an Activity.
        if (blogItem != null && context instanceof Activity) {
            Activity act = (Activity) context;
            // The author text has its own listener, so tapping it opens the user by UID rather
            // than the blog.
            if (v == authorTv) {
                JumpHelper.toUserDetail(act, blogItem.UID);
            } else if (v == rootView) {
                JumpHelper.toBlogDetail(act, blogItem.BlogID, blogItem.UserName);
            }
        }
    }

}
