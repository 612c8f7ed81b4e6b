/*
 * Builds the tab list for an IndicatorFragmentFirst host. supplyTabs adds one TabInfo per tab in
 * index order, while inItView and inItData simply call through to the base class.
 */
package com.velvarix.know.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.velvarix.know.ServiceProjectFragment;
import com.velvarix.know.activity.IndicatorFragmentFirst;
import com.velvarix.know.activity.TabInfo;
import com.velvarix.know.home.fragment.RecommendBlogListFragment;
import com.velvarix.know.service.fg.Service_Fg;

import java.util.List;

/**
 * Tab host with three tabs, service items, requests still waiting for service and recommended
 * blogs, supplied by supplyTabs.
 */
public class MainFirst extends IndicatorFragmentFirst {
    /**
     * Ids 0 to 2 equal the index at which each tab is added in supplyTabs. Keep them in step if
     * tabs are reordered or inserted.
     */
    public static final int FRAGMENT_ONE = 0;
    public static final int FRAGMENT_TWO = 1;
    public static final int FRAGMENT_THREE = 2;

    @Override
    public View inItView(LayoutInflater layoutInflater) {
        return super.inItView(layoutInflater);
    }

    @Override
    public void inItData(Bundle bundle) {
        super.inItData(bundle);
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabList) {
        tabList.add(new TabInfo(FRAGMENT_ONE, "服务项目", ServiceProjectFragment.class));
        tabList.add(new TabInfo(FRAGMENT_TWO, "待服务需求", Service_Fg.class));
        tabList.add(new TabInfo(FRAGMENT_THREE, "推荐博客", RecommendBlogListFragment.class));
        return 0;
    }
}
