/*
 * Builds one row of the "mine" page from a layout in code. The constructor inflates the view,
 * finds the line, name and badge children, attaches the given click listener and draws the row
 * from the tab and the two line flags. The root view is tagged with this object, so one listener
 * shared by several rows can get the clicked MineItemView and its tab back from the view. The
 * count badge is shown only for positive counts.
 */
package com.velvarix.know.person;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.person.bean.MineItemTab;
import com.velvarix.know.utils.ViewHelper;

public class MineItemView
{
    private Context context = null;

    private View rootView = null;
    private View topLineView = null;
    private View bottomLineView = null;
    private TextView nameTv = null;
    private Button tipBtn = null;

    /**
     * The tab and line flags are fixed at construction, since refresh is private and runs only
     * from initUI.
     */
    private MineItemTab itemTab = null;
    private boolean isShowTopLine = false;
    private boolean isShowBottomLine = false;

    private int tipCount = 0;
    private View.OnClickListener clickListener = null;

    public MineItemView(Context context, MineItemTab itemTab, boolean isShowTopLine, boolean isShowBottomLine, View.OnClickListener clickListener)
    {
        super();
        this.context = context;
        this.itemTab = itemTab;
        this.isShowTopLine = isShowTopLine;
        this.isShowBottomLine = isShowBottomLine;
        this.clickListener = clickListener;

        this.initUI();
    }
    /**
     * 渲染Item
     */
    private void initUI()
    {
        // The layout must contain all four ids below, or the later calls on these fields fail.
        this.rootView = (View) ViewHelper.loadView(this.context, R.layout.view_minehome_item);
        this.topLineView = (View) ViewHelper.getViewById(R.id.mineitem_topline, this.rootView);
        this.bottomLineView = (View) ViewHelper.getViewById(R.id.mineitem_bottomline, this.rootView);
        this.nameTv = (TextView) ViewHelper.getViewById(R.id.mineitem_name, this.rootView);
        this.tipBtn = (Button) ViewHelper.getViewById(R.id.mineitem_tip_count, this.rootView);

        this.rootView.setOnClickListener(this.clickListener);
        // Lets a click listener reach getItemTab through the clicked view's tag.
        this.rootView.setTag(this);

        this.refresh();
    }
    /**
     * 界面布局刷新一次
     */
    private void refresh()
    {
        if (this.isShowTopLine)
        {
            this.topLineView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.topLineView.setVisibility(View.GONE);
        }

        if (this.isShowBottomLine)
        {
            this.bottomLineView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.bottomLineView.setVisibility(View.GONE);
        }
        //初始不显示提示数
        this.setTipCount(0);

        // itemTab must be non-null, since its name is read here without a check.
        this.nameTv.setText(this.itemTab.getName());
    }
    /**
     * 设置提示数量
     * @param count
     */
    public void setTipCount(int count)
    {
        // The count is stored even when the badge is hidden. Example: 3 shows a badge reading "3";
        // 0 or a negative number hides it.
        this.tipCount = count;
        if (this.tipCount > 0)
        {
            this.tipBtn.setVisibility(View.VISIBLE);
            this.tipBtn.setText("" + this.tipCount);
        }
        else
        {
            this.tipBtn.setVisibility(View.GONE);
        }
    }

    public MineItemTab getItemTab()
    {
        return itemTab;
    }

    public View getRootView()
    {
        return rootView;
    }
}
