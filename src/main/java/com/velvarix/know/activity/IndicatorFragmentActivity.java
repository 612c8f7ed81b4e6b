/*
 * Abstract fragment that builds a row of equal-width tabs from supplyTabs, plus a search bar whose
 * hint, visibility and editability follow the current tab through overridable hooks. inItView must
 * run before inItData, which fills mTabs, adds one TextView per tab and selects the first
 * position. selectTab creates each tab's fragment on first use through the activity's
 * FragmentManager, adds it into a container with a generated id, hides the previous fragment and
 * stores the new one in its TabInfo. Typed searches and taps reach onClickSearch with the current
 * position, the trimmed text and that fragment.
 */
package com.velvarix.know.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.utils.BaseFragement;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部选项卡 + 可选搜索栏的Fragment. 子类在 supplyTabs 中给出选项卡, 返回最先显示的位置.
 * support-v4 r7 没有子Fragment: 各选项卡的Fragment第一次选中时创建, 经所在Activity的FragmentManager放进本Fragment视图里的容器,
 * 切换时隐藏/显示; 它们的 getParentFragment() 返回本Fragment.
 */
public abstract class IndicatorFragmentActivity extends BaseFragement {
	protected List<TabInfo> mTabs = new ArrayList<TabInfo>();
	/**
	 * -1 means no tab is selected yet, and search and refreshSearchTab do nothing until one is.
	 */
	protected int mCurrentTab = -1;
	private LinearLayout tabsLayout;
	private View searchLayout;
	private EditText searchEdit;
	private int containerId;

	@Override
	public View inItView(LayoutInflater layoutInflater) {
		view = layoutInflater.inflate(R.layout.indicator_fragment, null);
		tabsLayout = (LinearLayout) view.findViewById(R.id.indicator_tabs);
		searchLayout = view.findViewById(R.id.indicator_search);
		searchEdit = (EditText) view.findViewById(R.id.indicator_search_edit);
		// 同一界面可有多个选项卡Fragment, 容器id各不相同
		containerId = View.generateViewId();
		// The generated id replaces the layout's own id, so transactions add fragments under
		// containerId.
		view.findViewById(R.id.indicator_container).setId(containerId);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action triggers a search. Returning false leaves other
				// actions to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		View.OnClickListener searchClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 不用输入的搜索栏整条都可点
				if (v.getId() == R.id.indicator_search_btn || !isUseInputSearch(mCurrentTab)) {
					search();
				}
			}
		};
		// One listener serves both the field and the button, and the field triggers a search only
		// when its tab is not editable.
		searchEdit.setOnClickListener(searchClick);
		view.findViewById(R.id.indicator_search_btn).setOnClickListener(searchClick);
		return view;
	}

	@Override
	public void inItData(Bundle bundle) {
		// Clearing first lets inItData run again without duplicating tabs.
		mTabs.clear();
		int first = supplyTabs(mTabs);
		tabsLayout.removeAllViews();
		for (int i = 0; i < mTabs.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getActivity());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			tab.setTextColor(getResources().getColorStateList(R.color.indicator_tab_text));
			tab.setBackgroundResource(R.drawable.indicator_tab_bg);
			tab.setText(mTabs.get(i).name);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(position);
				}
			});
			// Width 0 with weight 1 gives each tab an equal share of the row.
			tabsLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// selectTab ignores an out-of-range first position, which leaves no tab selected.
		selectTab(first);
	}

	/** 切换到第 position 个选项卡 */
	public void selectTab(int position) {
		// Reselecting the current tab does nothing, so its fragment is not added or shown twice.
		if (position < 0 || position >= mTabs.size() || position == mCurrentTab) {
			return;
		}
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		// The previous fragment is only hidden, so it keeps its state for when its tab is chosen
		// again.
		if (mCurrentTab >= 0 && mTabs.get(mCurrentTab).fragment != null) {
			ft.hide(mTabs.get(mCurrentTab).fragment);
		}
		TabInfo tab = mTabs.get(position);
		if (tab.fragment == null) {
			// Fragment.instantiate needs the class to have a public no-argument constructor.
			tab.fragment = Fragment.instantiate(getActivity(), tab.fragmentClass.getName());
			// Only BaseFragement subclasses get the parentFragment link. Other Fragment types are
			// added without it.
			if (tab.fragment instanceof BaseFragement) {
				((BaseFragement) tab.fragment).parentFragment = this;
			}
			ft.add(containerId, tab.fragment);
		} else {
			ft.show(tab.fragment);
		}
		// commit schedules the transaction, so the fragment attaches later, while mCurrentTab
		// updates at once.
		ft.commit();
		mCurrentTab = position;
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			// Only the chosen tab view is marked selected, and the rest are cleared.
			tabsLayout.getChildAt(i).setSelected(i == position);
		}
		// The search bar is reset on every switch, so typed text does not carry over to another
		// tab.
		refreshSearchTab();
	}

	private void search() {
		if (mCurrentTab >= 0) {
			// The text is trimmed, so surrounding spaces never reach onClickSearch.
			onClickSearch(mCurrentTab, searchEdit.getText().toString().trim(), mTabs.get(mCurrentTab).fragment);
		}
	}

	/** 按当前选项卡重置搜索栏: 清空输入, 提示文字, 是否显示, 是否可输入 */
	public void refreshSearchTab() {
		// searchEdit is null before inItView runs, and no tab is current before the first
		// selection.
		if (searchEdit == null || mCurrentTab < 0) {
			return;
		}
		boolean input = isUseInputSearch(mCurrentTab);
		searchEdit.setText("");
		searchEdit.setHint(getSearchTip(mCurrentTab));
		// A non-focusable field takes no typing, so a tap on it goes to the click listener and
		// acts as a search button.
		searchEdit.setFocusable(input);
		searchEdit.setFocusableInTouchMode(input);
		searchLayout.setVisibility(isShowSearch(mCurrentTab) ? View.VISIBLE : View.GONE);
	}

	/** 填入选项卡, 返回最先显示的位置 */
	protected abstract int supplyTabs(List<TabInfo> tabList);

	/** 搜索栏的提示文字 */
	protected String getSearchTip(int position) {
		return null;
	}

	/** 搜索栏是否可输入 */
	protected boolean isUseInputSearch(int position) {
		return false;
	}

	/** 是否显示搜索栏, 默认可输入时显示 */
	protected boolean isShowSearch(int position) {
		// With the defaults here isUseInputSearch is false, so the bar stays hidden unless a
		// subclass allows input or overrides this.
		return isUseInputSearch(position);
	}

	/** 点击搜索: 当前位置, 输入的关键字, 当前选项卡的Fragment */
	protected void onClickSearch(int position, String searchKey, Fragment fragment) {
	}
}
