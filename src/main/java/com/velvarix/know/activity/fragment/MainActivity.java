/*
 * Supplies the tab list for an IndicatorFragmentActivity subclass and otherwise defers to the base
 * class. inItView and inItData pass straight through, and getSearchTip gives no hint for any tab.
 */
package com.velvarix.know.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.velvarix.know.activity.IndicatorFragmentActivity;
import com.velvarix.know.activity.TabInfo;
import com.velvarix.know.search.activity.HpActivity;
import com.velvarix.know.search.activity.IndustryUsersActivity;
import com.velvarix.know.search.activity.RequireActivity;
import com.velvarix.know.search.activity.ThinkingFragment;

import java.util.List;

/**
 * Tab host with four tabs. Each TabInfo pairs a FRAGMENT_* id with its title and the class shown
 * for it.
 */
public class MainActivity extends IndicatorFragmentActivity
{
	/**
	 * Ids run 0 to 3, and each equals the index at which supplyTabs adds its tab. Keep them in
	 * step if tabs are reordered or inserted.
	 */
	public static final int FRAGMENT_ONE = 0;
	public static final int FRAGMENT_TWO = 1;
	public static final int FRAGMENT_THREE = 2;
	public static final int FRAGMENT_FOUR = 3;
	 @Override
	protected int supplyTabs(List<TabInfo> tabList)
	{
		tabList.add(new TabInfo(FRAGMENT_ONE, "见解", ThinkingFragment.class));
		tabList.add(new TabInfo(FRAGMENT_TWO, "服务方", RequireActivity.class));
		tabList.add(new TabInfo(FRAGMENT_THREE, "行业", IndustryUsersActivity.class));
		tabList.add(new TabInfo(FRAGMENT_FOUR, "好评", HpActivity.class));
		return 0;
	}
	@Override
	public View inItView(LayoutInflater layoutInflater)
	{
		return super.inItView(layoutInflater);
	}
	@Override
	public void inItData(Bundle bundle)
	{
		super.inItData(bundle);
	}
	 @Override
	protected String getSearchTip(int position)
	{
		// Returns null for every position, whichever tab is showing.
		return null;
	}
}
