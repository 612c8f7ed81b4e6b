/*
 * Hosts two tabs, an expert-meeting list backed by ServiceProjectFragment and a lecture tab, and
 * tunes the base activity's search bar per tab. Every search hook keys off the tab position. The
 * first tab gets input search with a hint and forwards submitted keys to its fragment, while the
 * lecture tab hides search and ignores clicks.
 */
package com.velvarix.know.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.velvarix.know.ServiceProjectFragment;
import com.velvarix.know.activity.IndicatorFragmentActivity;
import com.velvarix.know.activity.TabInfo;
import com.velvarix.know.liveroom.fg.LiveRoomAllFragment;
import com.velvarix.know.utils.StringUtil;

import java.util.List;

public class ServiceTabActivity extends IndicatorFragmentActivity
{
	/**
	 * Positions used by every search hook below; each equals the tab's index in supplyTabs.
	 */
	public static final int FRAGMENT_MEET_PROFESSOR = 0;
	public static final int FRAGMENT_LIVEROOM = 1;
	@Override
	protected int supplyTabs(List<TabInfo> tabList)
	{
		tabList.add(new TabInfo(FRAGMENT_MEET_PROFESSOR, "约见专家", ServiceProjectFragment.class));
		tabList.add(new TabInfo(FRAGMENT_LIVEROOM, "讲堂", LiveRoomAllFragment.class));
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
		switch (position)
		{
			case FRAGMENT_MEET_PROFESSOR:
				return "搜索您想约见的专家";
		}
		return null;
	}
	
	@Override
    protected boolean isUseInputSearch(int position) {
        switch (position) {
            case FRAGMENT_MEET_PROFESSOR://约见专家显示搜索
                return true;
            case FRAGMENT_LIVEROOM:
                return false;
        }
        return false;
    }
	@Override
	protected boolean isShowSearch(int position)
	{
		// Only the lecture tab is forced off; any other position keeps the base class's choice.
		switch (position)
		{
			case FRAGMENT_LIVEROOM:
				return false;
		}
		return super.isShowSearch(position);
	}

	@Override
	protected void onClickSearch(int position, String searchKey, Fragment fragment)
	{
		switch (position)
		{
			case FRAGMENT_MEET_PROFESSOR:
				// Searches only with a non-empty key and when the tab's fragment really is a
				// ServiceProjectFragment; otherwise the click does nothing.
				if(!StringUtil.isEmpty(searchKey)&&fragment instanceof ServiceProjectFragment){
					ServiceProjectFragment meetProfessorFragment = (ServiceProjectFragment) fragment;
					// Skips the call while the fragment is not added to an activity.
					if(meetProfessorFragment.isAdded()){
						meetProfessorFragment.doSearch(searchKey);
					}
				}
				break;
			case FRAGMENT_LIVEROOM:

				break;
		}
	}
	
	
	
}
