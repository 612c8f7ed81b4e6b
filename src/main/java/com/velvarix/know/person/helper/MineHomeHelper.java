/*
 * Lays out the profile screen's entry rows. getMineTabs builds a fixed list of groups of
 * MineItemTab in screen order, and refreshItemList turns every tab into a MineItemView sharing one
 * click listener and appends its root view to the given layout. The first row of each group gets a
 * top margin and a top line, which makes the gap between groups. The returned map lets callers
 * find the view for a given tab.
 */
package com.velvarix.know.person.helper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velvarix.know.person.MineItemView;
import com.velvarix.know.person.bean.MineItemTab;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.DPUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MineHomeHelper {

	/**
	 * 重新识别数据列表，重绘页面
	 * 
	 * @param parentLayout
	 * @param btnCallback
	 * @return 各项对应的视图，parentLayout为空时返回null
	 */
	public static HashMap<MineItemTab, MineItemView> refreshItemList(LinearLayout parentLayout,
			View.OnClickListener btnCallback) {
		if (parentLayout == null) return null;
		ArrayList<ArrayList<MineItemTab>> groupList = getMineTabs();
		if (groupList == null) return null;

		HashMap<MineItemTab, MineItemView> map = new HashMap<MineItemTab, MineItemView>();
		Context context = parentLayout.getContext();
		// The 10dp gap between groups, converted to pixels for this device.
		int topMargin = DPUtil.dip2px(context, 10);
		for (ArrayList<MineItemTab> group : groupList) {
			int size = group.size();
			for (int i = 0; i < size; i++) {
				MineItemTab itemTab = group.get(i);
				LinearLayout.LayoutParams lp = null;
				boolean isShowTopLine = false;
				boolean isShowBottomLine = true;
				// Only a group's first row gets explicit params and a top line; for THINKING, LOG,
				// THINKING gets the margin and top line, while LOG gets the layout's default
				// params and only the bottom line.
				if (i == 0) {
					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.topMargin = topMargin;
					isShowTopLine = true;
				}
				MineItemView item = new MineItemView(context, itemTab, isShowTopLine,
						isShowBottomLine, btnCallback);

				// Each tab appears in only one group, so no map entry is overwritten.
				map.put(itemTab, item);
				if (lp != null) {
					parentLayout.addView(item.getRootView(), lp);
				} else {
					parentLayout.addView(item.getRootView());
				}
			}
		}
		return map;
	}

	private static ArrayList<ArrayList<MineItemTab>> getMineTabs() {
		// The order of the add2Group calls is the order of the groups on screen.
		ArrayList<ArrayList<MineItemTab>> gourpList = new ArrayList<ArrayList<MineItemTab>>();
		// 第一组
		add2Group(gourpList, MineItemTab.THINKING, MineItemTab.LOG);
		// 第二组
		add2Group(gourpList, MineItemTab.ACCOUNT);
		// 第三组
		add2Group(gourpList, MineItemTab.MSG_CENTER);
		// 第四组
		add2Group(gourpList, MineItemTab.MY_SERVICE, MineItemTab.JOINED_SERVICE,
				MineItemTab.MEET_PROFESSOR);
		// 第五组
		add2Group(gourpList, MineItemTab.MY_LIVEROOMS, MineItemTab.JOINED_LIVEROOMS,
				MineItemTab.CREAT_LIVEROOM);
		// 第六组
		add2Group(gourpList, MineItemTab.COMMNET);
		return gourpList;
	}

	private static void add2Group(ArrayList<ArrayList<MineItemTab>> parentList,
			MineItemTab... tabs) {
		// An empty tab list or a null parent list adds nothing, so no empty group is created.
		if (CListUtil.isEmpty(tabs) || (parentList == null)) return;
		ArrayList<MineItemTab> list = new ArrayList<MineItemTab>();
		for (MineItemTab tab : tabs) {
			list.add(tab);
		}
		parentList.add(list);
	}
}
