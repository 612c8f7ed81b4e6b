/*
 * Lists the live lectures the current user has published, with a trade total shown above them.
 * onCreate reads the user ID and asks the server for trade data of type "0". The failure callback
 * and both success branches of that request then call getdata, so the published-list request runs
 * only after the trade request has answered. Tapping a row opens a bottom popup with three
 * actions: view details, edit, and view participants. Each action starts an activity, passing the
 * row's LiveID under "liveroom_detail_liveid".
 */
package com.velvarix.know.liveroom.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetLiveTradeBean;
import com.velvarix.know.bean.GetPublishLiveListBean;
import com.velvarix.know.liveroom.adapter.MyCreateLiveroomAdapter;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.ViewHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class LiveMyCreateActivity extends BaseActivity {
	@ViewInject(R.id.listview_mycreate_liveroom)
	private ListView mycreateroomlistview;

	/**
	 * Read from preferences under "UUID" with the default "0", and sent by both requests.
	 */
	private String uid;

	/**
	 * A new popup is built on every showWindow call; this field lets the button handlers dismiss
	 * the current one.
	 */
	private PopupWindow popupPersonMenu;

	private LinearLayout popupContent;

    /**
     * Shows the Total from the first entry of the trade reply.
     */
    @ViewInject(R.id.mycreate_trade)
    private TextView moutput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_my_create);
		ViewUtils.inject(this);
		uid = App.getSP(getApplicationContext())
				.getString("UUID", "0");
        initoutput();
	}

    private void initoutput()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UID", uid);
        // Requests trade data of type "0".
        params.put("Type", "0");

        App.getXHttpUtils("http://api.liveroom.example/Live/GetLiveTrade", params, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException error, String msg)
            {
                Log.e("liveGetLiveTrade", "网路出错" + error.toString());
                // The published list is still requested after the trade request fails.
                getdata();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info)
            {
                String result = AESUtils.Decrypt(info.result);
                Log.e("live", result);
                Gson gson;
                GetLiveTradeBean resultdata;

                gson = new Gson();
                resultdata = gson.fromJson(result, GetLiveTradeBean.class);
                if (resultdata == null
                        || resultdata.VelvaRix == null
                        || resultdata.VelvaRix.size() <= 0)
                {
                    Log.e("liveGetLiveTrade", "返回结果出错");
                    getdata();
                } else
                {
                    // Only the first entry's Total is shown.
                    final String oupput = resultdata.VelvaRix.get(0).Total;
                    moutput.setText(oupput);
                    getdata();
                    Log.e("liveGetLiveTrade", "获取成功"
                            + resultdata.VelvaRix.toString());
                }
            }
        });
    }

    private void getdata() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("UID", uid);
		App.getXHttpUtils("http://api.liveroom.example/Live/GetPublishLiveList", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("livePubishLiveList", "网路出错" + error.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = AESUtils.Decrypt(info.result);
						Log.e("livePubishLiveList", result);
						Gson gson = new Gson();
						final GetPublishLiveListBean resultdata = gson.fromJson(
								result, GetPublishLiveListBean.class);

						// A null or empty reply only shows a toast and leaves the list without an
						// adapter.
						if (resultdata == null
								|| resultdata.VelvaRix == null
								|| resultdata.VelvaRix.size() <= 0) {
							ViewHelper.showToast(getApplicationContext(),
									"您还没有创建讲堂");
						} else {
							MyCreateLiveroomAdapter createAdapter = new MyCreateLiveroomAdapter(
									getApplicationContext(), resultdata);
							mycreateroomlistview.setAdapter(createAdapter);
							// The listener is attached after the adapter and closes over
							// resultdata, so the tapped position is used as an index into the same
							// VelvaRix list the adapter was given.
							mycreateroomlistview
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
											final String liveid = resultdata.VelvaRix
													.get(position).LiveID;
											showWindow(liveid);
											Log.e("livePubishLiveList",
													"获取list"
															+ resultdata.VelvaRix
																	.get(position).LiveID);
										}
									});
							Log.e("livePubishLiveList", "获取成功"
									+ resultdata.VelvaRix.toString());
						}
					}
				});
	}

	public void showWindow(final String liveid) {
		// Inflated with no parent, so its size comes from the PopupWindow constructor below: full
		// width and content height.
		popupContent = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popupmenu, null);
		popupPersonMenu = new PopupWindow(popupContent,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The three buttons of the shared popup layout are relabelled and rewired for this
		// screen's actions.
		Button finddetail = (Button) popupContent.findViewById(R.id.camera);
		finddetail.setText("查看讲堂详情");
		finddetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every handler dismisses the popup before starting the next screen.
				popupPersonMenu.dismiss();
				startActivity(new Intent(LiveMyCreateActivity.this,
						LiveRoomDetailActivity.class).putExtra("liveroom_detail_liveid",
						liveid));
			}
		});

		Button updatelive = (Button) popupContent
				.findViewById(R.id.selectlocal);
		updatelive.setText("修改");
		updatelive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupPersonMenu.dismiss();
				startActivity(new Intent(LiveMyCreateActivity.this,
						LiveCreateOrEditActivity.class).putExtra("liveroom_detail_liveid",
						liveid));
			}
		});

		Button listuser = (Button) popupContent.findViewById(R.id.cancle);
		listuser.setText("查看参与人");
		listuser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupPersonMenu.dismiss();
				startActivity(new Intent(LiveMyCreateActivity.this,
						LiveroomListUserActivity.class).putExtra("liveroom_detail_liveid",
						liveid));
			}
		});

		// Being focusable with a non-null background lets Back and touches outside the popup
		// dismiss it.
		popupPersonMenu.setFocusable(true);
		popupPersonMenu.setTouchable(true);
		popupPersonMenu.setBackgroundDrawable(new BitmapDrawable());
		// Anchored to the window's decor view, so the menu sits at the bottom of the screen.
		popupPersonMenu.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
