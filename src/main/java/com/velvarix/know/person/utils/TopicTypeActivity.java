/*
 * Lets the user pick up to a set number of topics from the server's topic list and returns them to
 * the caller as an activity result. handleIntent must run before initView, which reads the limit
 * to decide which notices and buttons show. The selection lives in selectIDsMap, keyed by the
 * TopicID as a string. IDs passed in by the caller start with null values, and fillSelectInfo
 * replaces them with the server items once the list arrives. TopicTypeAdapter asks isItemSelected
 * for each row and sends row taps to clickItem. Comfire returns the non-null entries under
 * RESULTKEY_SELECTEDITEMS.
 */
package com.velvarix.know.person.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.ServiceTopicList;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TopicTypeActivity extends BaseActivity {
	@ViewInject(R.id.select_five_back)
	private ImageView select_five_back;

	@ViewInject(R.id.select_five_confire)
	private TextView select_five_confire;

	private GridView serviceTypeGrid;
	
	public static final String KEY_MAXITEM_COUNT = "KEY_MAXITEM_COUNT";
	private int maxItemCount = 1;

	public static final String KEY_SELECTED_IDS = "KEY_SELECTED_IDS";
	
	public static final String RESULTKEY_SELECTEDITEMS = "RESULTKEY_SELECTEDITEMS";
	
	
	
	/**
	 * A null value marks an ID the caller passed that has not yet been matched to a server item;
	 * only non-null values count as selected.
	 */
	private HashMap<String, ServiceTopicList.VelvaRix> selectIDsMap = null;

	private Context context = this;
	
	@ViewInject(R.id.textview_selectnotice)
	private TextView textview_selectnotice = null;
	
	private TopicTypeAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_type_select);
		ViewUtils.inject(this);
		handleIntent();
		initView();
		
		
		requestTopList();
	}
	
	private void handleIntent()
	{
		final Intent intent = getIntent();
		if(intent!=null)
		{
			// A missing extra gives single-select.
			this.maxItemCount = intent.getIntExtra(KEY_MAXITEM_COUNT, 1);
			String temp_list = intent.getStringExtra(KEY_SELECTED_IDS);
			if(!StringUtil.isEmpty(temp_list))
			{
				// Empty pieces are skipped: "3,,7" gives keys "3" and "7", both with null values.
				final String[] select_list = temp_list.split(",");
				if(select_list!=null)
				{
					selectIDsMap= new HashMap<String, ServiceTopicList.VelvaRix>();
					for(int i = 0 ; i< select_list.length; i++)
					{
						final String id = select_list[i];
						if(!StringUtil.isEmpty(id))
							selectIDsMap.put(id, null);
					}
				}
			}
		}
	}
	
	/**
	 * A key with a null value returns false, so preset IDs appear unselected until fillSelectInfo
	 * swaps in their items.
	 */
	public boolean isItemSelected(String id)
	{
		if (selectIDsMap != null && !StringUtil.isEmpty(id)) {
			ServiceTopicList.VelvaRix tempItem = selectIDsMap
					.get(id);
			return (tempItem!=null);
		}
		else
		{
			return false;
		}
	}
	
	
	/**
	 * Toggles one topic. The key is built as ""+TopicID so it matches the string keys taken from
	 * the intent.
	 */
	public void clickItem(ServiceTopicList.VelvaRix item)
	{
		if (item != null)
		{
			String topicID = ""+item.TopicID;
			if(selectIDsMap==null)
			{
				// First selection when the caller passed no IDs; the limit is not checked on this
				// path.
				selectIDsMap = new HashMap<String, ServiceTopicList.VelvaRix>();
				selectIDsMap.put(topicID, item);
			}
			else
			{
				//------如果存在将其删除
				if(selectIDsMap.get(topicID)!=null)
				{
					selectIDsMap.remove(topicID);
				}
				
				//-----------否者加入
				else
				{
					//----------如果数量已经达到上限，无法加入
					if(selectIDsMap.size()>=maxItemCount)
					{
						ViewHelper.showToast(this, "最多只能选择三个");
						return;
					}
					//-------------否者直接加入
					selectIDsMap.put(topicID, item);
				}
			}
			
			// Redraws so every row asks isItemSelected again.
			adapter.notifyDataSetChanged();
			
		}
	}
	

	private void initView() {
		
		serviceTypeGrid = (GridView) findViewById(R.id.service_type_grid);
		final TextView txt = (TextView)findViewById(R.id.txt2);
			serviceTypeGrid.setNumColumns(1);
		serviceTypeGrid.setVerticalSpacing(0);
		serviceTypeGrid.setPadding(0, 0, 0, 0);
		
		adapter = new TopicTypeAdapter(this);
		serviceTypeGrid.setAdapter(adapter);
		
		// Multi-select shows the count notice and wires the confirm button. Otherwise the notice
		// is hidden, and txt is hidden only when the limit is exactly 1, so a limit of 0 still
		// shows "最多选择0个".
		if(maxItemCount>1)
		{
			textview_selectnotice.setText("最多选择" + maxItemCount + "个");
			findViewById(R.id.select_three_confire).setVisibility(View.VISIBLE);
			findViewById(R.id.select_three_confire).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Comfire();
				}
			});
		}
		else
		{
			if(maxItemCount==1)
				txt.setVisibility(View.GONE);
			textview_selectnotice.setVisibility(View.GONE);
		}
		txt.setText("最多选择" + maxItemCount + "个");
	}

	public void Comfire() {
		
		HashMap<String, ServiceTopicList.VelvaRix> result = null;
		if(this.selectIDsMap!=null)
		{
			// Works on a copy and drops null values, so unmatched preset IDs are not returned:
			// {"3": item, "9": null} gives {"3": item}.
			result = new HashMap<String, ServiceTopicList.VelvaRix>(this.selectIDsMap);
			result.values().removeAll(Collections.singleton(null));
		}
		if(CListUtil.isEmpty(result))
		{
			ViewHelper.showToast(context, "请至少选择一个!");
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra(RESULTKEY_SELECTEDITEMS, result);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	

	@OnClick({ R.id.select_five_confire, R.id.select_five_back })
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.select_five_confire:
			Comfire();
			break;

		// 返回按扭
		case R.id.select_five_back:

			// Back finishes without calling setResult, so the caller receives RESULT_CANCELED. It
			// also clears App.name_one, App.id_one and App.isNetOrLocal2.
			App.name_one.clear();
			App.id_one.clear();
			App.isNetOrLocal2 = false;
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;

		default:
			break;
		}
	}

	/**
	 * 请求项目
	 */
	private void requestTopList()
	{
		showPopupWindowPress("数据加载中", true);

		App.getHttpUtil("http://api.velvarix.net/Expert/GetTopicList", null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "请检查网络!", Toast.LENGTH_LONG).show();
						disMissPopupWindowPress();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						ServiceTopicList topicList = (ServiceTopicList) App
								.getBeanFromJson(ServiceTopicList.class, info);

						if(topicList!=null)
						{
							// The selection map is filled before refresh, so the first draw
							// already shows the preset topics as selected.
							fillSelectInfo(topicList.VelvaRix);
							adapter.refresh(topicList.VelvaRix);
						}
						else
						{
							Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG)
									.show();

						}

						disMissPopupWindowPress();

					}
				});
	}
	
	
	private void fillSelectInfo(List<ServiceTopicList.VelvaRix> dataList)
	{
		if(CListUtil.isEmpty(dataList))
		{
			return;
		}
		
		if(selectIDsMap!=null)
		{
			for(ServiceTopicList.VelvaRix item : dataList)
			{
				// Each server item whose ID was passed in replaces its null placeholder.
				if(selectIDsMap.containsKey(""+item.TopicID))
				{
					selectIDsMap.put(""+item.TopicID, item);
				}
			}
			// Drops IDs the server did not return, so they neither show as selected nor count
			// toward the limit.
			selectIDsMap.values().removeAll(Collections.singleton(null));
			
		}
	}
}
