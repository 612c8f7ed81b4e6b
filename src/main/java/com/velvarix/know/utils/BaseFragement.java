/*
 * Base fragment that fixes the setup order for subclasses. onCreate stores the host activity as
 * both context and activity, onCreateView keeps the view returned by inItView, and
 * onActivityCreated then calls inItData, so inItData can rely on both the view and the activity.
 * getParentFragment returns the parentFragment field, which the host sets, and getContext returns
 * the activity.
 */
package com.velvarix.know.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragement extends Fragment {
	public View view;
	public Context context;
	public FragmentActivity activity;
	// support-v4 r7 没有子Fragment: 选项卡Fragment(activity.IndicatorFragmentActivity)添加本Fragment时设置
	public Fragment parentFragment;

	public Fragment getParentFragment() {
		return parentFragment;
	}

	// support-v4 r7 的 Fragment 没有 getContext()
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		activity = getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inItData(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inItView(inflater);
		return view;
	}

	// 初始化控件
	public abstract View inItView(LayoutInflater inflater);

	// 初始化数据
	public abstract void inItData(Bundle savedInstanceState);

	public View GetRootView() {
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
