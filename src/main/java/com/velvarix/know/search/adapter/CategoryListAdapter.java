package com.velvarix.know.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.person.bean.RespCategoryList.CategoryInfo;
import com.velvarix.know.search.activity.CategoryListActivity;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;

import java.util.ArrayList;

/**
 * 类别选择列表的adapter
 */
public class CategoryListAdapter extends BaseExpandableListAdapter{

	// 调用的Activity
	private CategoryListActivity context;
	
	// 所有分类信息列表
	private ArrayList<CategoryInfo> categoryList = null;
	
	/**
	 * 构造函数
	 * 
	 * @param context 调用的Activity
	 */
	public CategoryListAdapter(CategoryListActivity context){
		
		// The field is typed as CategoryListActivity because the adapter reads sub-category lists
		// and the current selection from it.
		this.context = context;
	}
	
	/**
	 * 刷新链表
	 * 
	 * @param categorylist 当前分类列表
	 */
	public void refresh(ArrayList<CategoryInfo> categorylist){
		
		// The caller's list is stored as given and then drawn by notifyDataSetChanged. Until the
		// first refresh, categoryList is still null.
		this.categoryList  = categorylist;
		notifyDataSetChanged();

		return;
	}
	
	/**
	 * 获取分组数量
	 * 
	 * @return 分组数量
	 */
	@Override
	public int getGroupCount() {
		
		// The group count follows whatever list refresh last stored.
		return CListUtil.getSize(categoryList);
	}

	/**
	 * 获取分组数据
	 * 
	 * @param groupPosition 分组位置
	 * @return 该位置的分组数据
	 */
	@Override
	public Object getGroup(int groupPosition) {

		return categoryList.get(groupPosition);
	}

	/**
	 * 获取分组ID
	 * 
	 * @param groupPosition 分组位置
	 * @return 分组ID
	 */
	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	/**
	 * 获取分组数据视图
	 * 
	 * @param groupPosition 分组位置
	 * @param convertView 视图
	 * @param parent 父视图
	 * @return 该位置的分组视图
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = (View) ViewHelper.loadView(context, R.layout.activity_weimedia_category);
		}
		
		// 当前分类信息
		CategoryInfo categoryInfo = categoryList.get(groupPosition);
		
		// 大类名称
		TextView categoryNameTv = (TextView) ViewHelper.getViewById(R.id.categoryitem_name, convertView);
		categoryNameTv.setText(categoryInfo.getCategoryName());
		
		// 已选择的小类类别
		TextView subCategoryNameTv = (TextView) ViewHelper.getViewById(R.id.categoryitem_subcategory, convertView);
		// The subtitle shows the sub-category the activity has selected for this category ID,
		// passed through StringUtil.f before display.
		subCategoryNameTv.setText(StringUtil.f(context.getSelectedSubCategoryName(categoryInfo.getCategoryID())));
		
		// 横线
		View bottomLine =  (View) ViewHelper.getViewById(R.id.categoryitem_line, convertView);
		// Visibility is set in both branches because a recycled convertView keeps the state of the
		// position it last showed. Only the first group hides its line.
		if(groupPosition == 0){
			
			// 第一个则隐去横线
			bottomLine.setVisibility(View.GONE);
			
		}else{
			
			// 其他显示
			bottomLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * 获取小类类别列表
	 * 
	 * @param groupPosition 分类位置
	 * @return 该位置的小类类别列表
	 */
	private ArrayList<CategoryInfo> getSubCategoryList(int groupPosition){
		
		// Children are not kept in the adapter. Each call asks the activity by the parent's
		// category ID, so counts and child rows follow the activity's current data.
		return  context.getSubCategoryList(categoryList.get(groupPosition).getCategoryID());
	}
	
	/**
	 * 获取小类类别数量
	 * 
	 * @param groupPosition 分类位置
	 * @return 小类类别数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		
		return CListUtil.getSize(getSubCategoryList(groupPosition));
	}

	/**
	 * 获取指定的小类类别数据
	 * 
	 * @param groupPosition 分类位置
	 * @param childPosition 小类类别位置
	 * @return 小类类别数据
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return getSubCategoryList(groupPosition).get(childPosition);
	}

	/**
	 * 获取小类类别ID
	 * 
	 * @param groupPosition 分类位置
	 * @param childPosition 小类类别位置
	 * @return 小类类别ID
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return groupPosition;
	}

	/**
	 * 获取小类类别数据视图
	 * 
	 * @param groupPosition 分类位置
	 * @param childPosition 小类类别位置
	 * @param isLastChild 是否最后一个分类数据
	 * @param convertView 视图
	 * @param parent 父视图
	 * @return 小类类别数据视图
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = (View) ViewHelper.loadView(context, R.layout.activity_weimedia_subcategory);
		}

		// 小类名称
        TextView subCategoryTv = (TextView) ViewHelper.getViewById(R.id.subcategoryitem_name, convertView);
        String subCategoryName = getSubCategoryList(groupPosition).get(childPosition).getCategoryName();
        subCategoryTv.setText(StringUtil.f(subCategoryName));

        // 是否选择
        if(context.isSelectedSubCategory(getSubCategoryList(groupPosition).get(childPosition).getCategoryID())){
        	
            // The colour is set in both branches so a recycled row does not keep the previous
            // row's highlight.
            subCategoryTv.setTextColor(context.getResources().getColor(R.color.blue));
            
        }else{
        	
            subCategoryTv.setTextColor(context.getResources().getColor(R.color.activity_textcolor1));
        }
        
		// 横线
		View bottomLine =  (View) ViewHelper.getViewById(R.id.subcategoryitem_line, convertView);
		// The last child hides its line. For example, a group with 4 children hides it only at
		// childPosition 3.
		if(childPosition == getChildrenCount(groupPosition)-1){
			
			// 最后一行不显示横线
			bottomLine.setVisibility(View.GONE);
			
		}else{
			
			// 其他显示
			bottomLine.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Indicates whether the child and group IDs are stable across changes to
	 * the underlying data.
	 * 
	 * @return whether or not the same ID always refers to the same object
	 * 
	 * @see android.widget.Adapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds() {
		
		// IDs are plain positions, so they do not follow an item when the list changes.
		return false;
	}

	/**
	 * Whether the child at the specified position is selectable.
	 * 
	 * @param groupPosition 分组位置
	 * @param childPosition 小类类别位置
	 * @return 是否可以选择
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

}
