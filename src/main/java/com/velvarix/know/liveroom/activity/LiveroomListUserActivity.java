/*
 * Shows the users of one live room. onCreate reads the room ID from the launching intent and calls
 * liveUsers once, which sends it to the GetLiveUsers endpoint. The response body is decrypted with
 * AESUtils and parsed by Gson into GetLiveUsersBean. Only a non-empty VelvaRix list is bound to
 * the ListView through LiveroomListUserAdapter, and tapping a row stores that user's ID in the app
 * cache and opens ServiceDetailActivity.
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
import com.velvarix.know.bean.GetLiveUsersBean;
import com.velvarix.know.liveroom.adapter.LiveroomListUserAdapter;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.ViewHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间用户列表
 */
public class LiveroomListUserActivity extends Activity{
    private ListView userlistview;
    private GetLiveUsersBean userbean;
    private String liveid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveroom_list_user);
        userlistview=(ListView)findViewById(R.id.listview_user_liveroom);
        // The room ID arrives as the "liveroom_detail_liveid" string extra; if the caller leaves
        // it out, liveid is null and the LiveID entry in the request map is null.
        liveid=getIntent().getStringExtra("liveroom_detail_liveid");
        liveUsers();
    }
    private void liveUsers() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("LiveID",liveid);
        App.getXHttpUtils("http://api.example/Live/GetLiveUsers", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure is only logged, so the list keeps no adapter and the user sees
                // no message.
                Log.e("liveLiveUsers", "网路出错" + e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The body is decrypted before JSON parsing, and the decrypted text is logged.
                String result = AESUtils.Decrypt(responseInfo.result);
                Log.e("liveLiveUsers",result);
                final GetLiveUsersBean resultdata = new Gson().fromJson(result, GetLiveUsersBean.class);
                // Each link is checked because Gson returns null for empty input and leaves a
                // missing VelvaRix field null; an empty list also goes to the else branch, which
                // shows a toast instead of an empty list.
                if(resultdata != null && resultdata.VelvaRix != null && resultdata.VelvaRix.size() > 0){
                    // The adapter gets the application context and the whole bean; resultdata is
                    // final so the click listener below can read it.
                    LiveroomListUserAdapter useradapter=new LiveroomListUserAdapter(getApplicationContext(),resultdata);
                    userlistview.setAdapter(useradapter);
                    userlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The clicked user's ID goes to ServiceDetailActivity through the
                            // "LiveRoom_PublishUID" preference, not the intent. App.iscommu is set
                            // to 5 before the start. position indexes VelvaRix directly, so rows
                            // must map one to one with that list.
                            App.getCache(getApplicationContext()).put("LiveRoom_PublishUID",resultdata.VelvaRix.get(position).UserID);
                            App.iscommu=5;
                            Intent intent=new Intent(getApplicationContext(), ServiceDetailActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }
                    });
                    Log.e("liveLiveUsers", "获取成功"+resultdata.VelvaRix.toString());
                }else{
                    Log.e("liveLiveUsers",  "返回结果出错");
                    ViewHelper.showToast(getApplicationContext(), "还没有用户");
                }
            }
        });
    }
}
