/*
 * Tab fragment variant that always hides the search bar, whatever isUseInputSearch returns.
 */
package com.velvarix.know.activity;

/**
 * 顶部选项卡的Fragment, 没有搜索栏
 */
public abstract class IndicatorFragmentFirst extends IndicatorFragmentActivity {
	@Override
	protected boolean isShowSearch(int position) {
		return false;
	}
}
