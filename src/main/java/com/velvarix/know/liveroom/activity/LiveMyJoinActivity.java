/*
 * Shows the live lectures the current user has joined. onCreate sends the user ID from shared
 * preferences to the server's joined-list call, then decrypts and parses the reply with Gson. An
 * empty reply shows a toast saying nothing has been joined; otherwise MyJoinLiveroomAdapter fills
 * the list. Tapping a row opens LiveRoomDetailActivity with that row's LiveID under DETAIL_INTENT.
 */
package com.velvarix.know.liveroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetJoinLiveListBean;
import com.velvarix.know.liveroom.adapter.MyJoinLiveroomAdapter;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.ViewHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class LiveMyJoinActivity extends Activity
{

	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null before that call.
	 */
	@ViewInject(R.id.listview_myjoin_liveroom)
	public ListView listview;

	private String uid;

	/**
	 * This is the same extra key the other live-room screens use to pass a live ID.
	 */
	final static public String DETAIL_INTENT = "liveroom_detail_liveid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_my_join);
		ViewUtils.inject(this);
		// "0" is used when no user ID has been stored.
		uid = App.getSP(getApplicationContext())
				.getString("UUID", "0");
		showdata();
	}

	private void showdata()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("UID", uid);
		App.getXHttpUtils("http://api.liveroom.example/Live/GetJoinLiveList", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("liveGetJoinLiveList", "网路出错" + error.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = AESUtils.Decrypt(info.result);
						Log.e("liveGetJoinLiveList", result);
						Gson gson = new Gson();
						final GetJoinLiveListBean resultdata = gson.fromJson(
								result, GetJoinLiveListBean.class);

						// A null, missing or empty list is logged and shown as a toast, and no
						// adapter or click listener is set.
						if (resultdata == null
								|| resultdata.VelvaRix == null
								|| resultdata.VelvaRix.size() <= 0) {
							Log.e("liveGetJoinLiveList", "length 0");
							ViewHelper.showToast(getApplicationContext(),
									"您还没有参与讲堂");
						} else {
							MyJoinLiveroomAdapter joinAdapter = new MyJoinLiveroomAdapter(
									resultdata,getApplicationContext());
							listview.setAdapter(joinAdapter);
							listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
										 // The position indexes the same VelvaRix list that was
										 // handed to the adapter.
										 final String liveid = resultdata.VelvaRix.get(position).LiveID;
										 gotoantherpage(liveid);
								}
							});
							Log.e("liveGetJoinLiveList", "获取成功"
									+ resultdata.VelvaRix.toString());
						}
					}
				});
	}

	/**
	 * Opens the detail screen for the given live ID.
	 */
	private void gotoantherpage(String liveid)
	{
		startActivity(new Intent(this,
				LiveRoomDetailActivity.class).putExtra(DETAIL_INTENT,
				liveid));
	}

}
