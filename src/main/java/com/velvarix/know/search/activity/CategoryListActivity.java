/*
 * Shows a two-level category picker and returns the chosen child category to the caller. Top-level
 * categories load on start. Each group's children are fetched the first time that group is clicked
 * and are then cached by parent ID. requestCategory drives both loads: with no ID it replaces the
 * group list, and with an ID it stores the children in subCategoryMap and selects that group. The
 * adapter reads back through getSubCategoryList, isSelectedSubCategory and
 * getSelectedSubCategoryName, so it depends on the list, the map and the two selection fields held
 * here.
 */
package com.velvarix.know.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.velvarix.know.R;
import com.velvarix.know.person.bean.RespCategoryList;
import com.velvarix.know.search.adapter.CategoryListAdapter;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类列表界面：父子结构双层展示，只可选择最下层（子级）的分类
 */
public class CategoryListActivity extends BaseActivity {

	/**
	 * Extra key under which a caller may pass the selected parent category; it is only read here,
	 * never put into the result.
	 */
	public static final String KEY_SELECT_CATEGORYINFO = "SELECT_CATEGORYINFO";

	/**
	 * Extra key used both ways: an incoming preselected child category, and the child chosen here,
	 * placed in the result Intent.
	 */
	public static final String KEY_SELECT_SUBCATEGORYINFO = "SELECT_SUBCATEGORYINFO";

	@ViewInject(R.id.categorylist_lv)
	private ExpandableListView categoryExpandLV = null;

	@ViewInject(R.id.categorylist_progressbar)
	private ProgressBar progressBar = null;

	private CategoryListAdapter adapter = null;

	/**
	 * Top-level categories in display order; group positions from the list view index into it.
	 * Stays null until the first response.
	 */
	private ArrayList<RespCategoryList.CategoryInfo> categoryList = null;

	/**
	 * Child lists cached by parent category ID, created on the first child response; once an ID
	 * has an entry, that group is not requested again.
	 */
	private HashMap<String, ArrayList<RespCategoryList.CategoryInfo>> subCategoryMap = null;

	/**
	 * Parent of the selected child: taken from the Intent, inferred while loading children, or set
	 * by a child click.
	 */
	private RespCategoryList.CategoryInfo selectCategoryInfo = null;

	private RespCategoryList.CategoryInfo selectSubCategoryInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_list);
		// The preselection is read before any data arrives, so the adapter can already mark it
		// when the lists are first drawn.
		handleIntent();
		// Injection must come before initUI, which dereferences categoryExpandLV.
		ViewUtils.inject(this);
		initUI();
		// A null ID and position -1 request the top-level list; the position is not used on that
		// branch.
		requestCategory(null, -1);
	}

	private void handleIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Object selectCategoryObj = bundle.getSerializable(KEY_SELECT_CATEGORYINFO);
			Object selectSubCategoryObj = bundle.getSerializable(KEY_SELECT_SUBCATEGORYINFO);
			// The instanceof checks leave a field null when its extra is missing or of another
			// type, instead of failing on a cast.
			if (selectCategoryObj instanceof RespCategoryList.CategoryInfo) {
				this.selectCategoryInfo = (RespCategoryList.CategoryInfo) selectCategoryObj;
			}
			if (selectSubCategoryObj instanceof RespCategoryList.CategoryInfo) {
				this.selectSubCategoryInfo = (RespCategoryList.CategoryInfo) selectSubCategoryObj;
			}
		}
	}

	private void initUI() {
		adapter = new CategoryListAdapter(CategoryListActivity.this);
		categoryExpandLV.setAdapter(adapter);
		categoryExpandLV.setGroupIndicator(null);
		categoryExpandLV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Children are fetched only when the map has no entry for this ID; for example,
				// the first click on group 2 sends a request and a later click just toggles the
				// group.
				if (!CListUtil.isEmpty(categoryList)) {
					RespCategoryList.CategoryInfo categoryInfo = categoryList.get(groupPosition);
					if (categoryInfo != null) {
						boolean isRequest = true;
						if (subCategoryMap != null && subCategoryMap.get(categoryInfo.getCategoryID()) != null) {
							isRequest = false;
						}
						if (isRequest) {
							requestCategory(categoryInfo.getCategoryID(), groupPosition);
						}
					}
				}
				// Returning false lets the list view expand or collapse the group itself.
				return false;
			}
		});
		categoryExpandLV.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// Both selections are replaced from the clicked row, so the result reflects this
				// click rather than the preselection.
				selectCategoryInfo = categoryList.get(groupPosition);
				selectSubCategoryInfo = subCategoryMap.get(selectCategoryInfo.getCategoryID()).get(childPosition);
				setCallbackAndFinish();
				return false;
			}
		});
	}

	private void setCallbackAndFinish() {
		// With a null child entry, nothing is returned and the screen stays open.
		if (selectSubCategoryInfo != null) {
			Intent intent = new Intent();
			intent.putExtra(KEY_SELECT_SUBCATEGORYINFO, selectSubCategoryInfo);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 根据参数分类ID（子分类），判断该子分类是否与选中的子分类相同 <br>
	 * 用于adapter判断是否显示为选中状态
	 */
	public boolean isSelectedSubCategory(String subCategoryID) {
		// Compares by ID string; false when nothing is selected or the given ID is empty.
		return selectSubCategoryInfo != null
				&& !StringUtil.isEmpty(subCategoryID)
				&& subCategoryID.equals(selectSubCategoryInfo.getCategoryID());
	}

	/**
	 * 根据参数分类ID（父分类），获取选中子分类的名称 ，
	 * 父分类与其选中的子分类二者存在对应关系（属于父子结构），不存在则返回为空字符串<br>
	 * 用于adapter显示分类名称（优先使用子分类的名称）
	 */
	public String getSelectedSubCategoryName(String categoryID) {
		String name = "";
		// A name comes back only for the selected parent: with parent A selected and child A1,
		// asking for A gives A1's name and asking for B gives an empty string.
		if (selectCategoryInfo != null
				&& !StringUtil.isEmpty(categoryID)
				&& selectSubCategoryInfo != null
				&& categoryID.equals(selectCategoryInfo.getCategoryID())) {
			name = selectSubCategoryInfo.getCategoryName();
		}
		return name;
	}

	/**
	 * 根据参数分类ID（父分类），获取子分类列表
	 */
	public ArrayList<RespCategoryList.CategoryInfo> getSubCategoryList(String categoryID) {
		// Null both before any child load and for a parent whose children have not been fetched.
		return subCategoryMap != null ? subCategoryMap.get(categoryID) : null;
	}

	private void requestCategory(final String categoryID, final int groupPosition) {
		// 显示加载提示
		progressBar.setVisibility(View.VISIBLE);

		HashMap<String, String> params = new HashMap<String, String>();
		// Leaving the ID parameter out is what turns this into the top-level request.
		if (!StringUtil.isEmpty(categoryID)) {
			params.put("ID", categoryID);
		}
		App.request("http://api.sample-service.example/basic/GetCategory",params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						RespCategoryList resp = App.getBeanFromJson(RespCategoryList.class, info);
						String errMsg = null;
						if (resp != null) {
							// The presence of categoryID decides whether the response is the
							// top-level list or the children of groupPosition.
							if (StringUtil.isEmpty(categoryID)) {
								// 获取一级分类，成功
								CategoryListActivity.this.categoryList = resp.getCategoryList();

								// 更新列表数据（显示一级分类）
								CategoryListActivity.this.adapter.refresh(CategoryListActivity.this.categoryList);
							}
							else {
								// 获取二级分类，成功
								if (subCategoryMap == null) {
									subCategoryMap = new HashMap<String, ArrayList<RespCategoryList.CategoryInfo>>();
								}

								// 若默认的选中分类为空，但是子分类不为空，则在返回的子分类中查找，找到时以当前分类组作为选中的父分类
								if (selectCategoryInfo == null
										&& selectSubCategoryInfo != null
										&& StringUtil.isNotEmpty(selectSubCategoryInfo.getCategoryID())
										&& !CListUtil.isEmpty(resp.getCategoryList())) {
									String targetSubCategoryID = selectSubCategoryInfo.getCategoryID();
									for (RespCategoryList.CategoryInfo subCategory : resp.getCategoryList()) {
										if (targetSubCategoryID.equals(subCategory.getCategoryID())) {
											// groupPosition came from a click on a row built from
											// categoryList, so it indexes the list that produced
											// this request.
											selectCategoryInfo = categoryList.get(groupPosition);
											break;
										}
									}
								}

								// 缓存子分类结果
								subCategoryMap.put(categoryID, resp.getCategoryList());

								// 若点击的是未展开的分类组，选中（切换）到当前分类组，使得该组展开
								CategoryListActivity.this.categoryExpandLV.setSelectedGroup(groupPosition);

								// 通知数据改变
								CategoryListActivity.this.adapter.notifyDataSetChanged();
							}
						}
						else {
							// A null parse result is the only path that sets an error message
							// here.
							errMsg = "获取数据失败";
						}
						if (!StringUtil.isEmpty(errMsg)) {
							ViewHelper.showToast(errMsg);
						}
						// The progress bar is hidden on every success path, including a failed
						// parse.
						stopLoad();
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						ViewHelper.showToast("获取数据失败");
						stopLoad();
					}

					private void stopLoad() {
						// 取消加载提示
						CategoryListActivity.this.progressBar.setVisibility(View.GONE);
					}
				});
	}

}
