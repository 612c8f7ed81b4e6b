/*
 * Holds one tab's id, title and fragment class. IndicatorFragmentActivity sets fragment on the
 * first selection and reuses it after that.
 */
package com.velvarix.know.activity;

import android.support.v4.app.Fragment;

/**
 * 选项卡: id, 标题, 显示的Fragment类; fragment 在第一次选中时创建
 */
public class TabInfo {
	public int id;
	public String name;
	public Class<? extends Fragment> fragmentClass;
	public Fragment fragment;

	public TabInfo(int id, String name, Class<? extends Fragment> fragmentClass) {
		this.id = id;
		this.name = name;
		this.fragmentClass = fragmentClass;
	}
}
