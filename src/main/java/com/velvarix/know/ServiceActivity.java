/*
 * Lists service projects and offers an add button that opens ServiceEditActivity. The list is
 * fetched in onResume, not onCreate, so it is requested again each time the screen comes back to
 * the foreground, for example after returning from the editor. The stored "UUID" preference
 * (default "0") is AES-encrypted and sent as the UID parameter, and each response replaces the
 * list's adapter.
 */
package com.velvarix.know;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.velvarix.know.bean.KspServiceProjectListBean;
import com.velvarix.know.service.adapter.ServiceProjectAdapter;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

public class ServiceActivity extends BaseActivity {
    private Context context = this;

    @ViewInject(R.id.listview)
    private ListView my_honner_listview;
    private KspServiceProjectListBean kspHonorListBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ViewUtils.inject(this);
        // The add button's listener is registered once here, while data loading happens on every
        // resume.
        InitListener();
    }
    private void InitHttpData(){
    	String key="UID";
    	String smpluid=App.getSP(context).getString("UUID","0");
    	String token="AES_KEY_PLACEHOLDER";
    	// Encrypts the user id with the given key before it is sent as the value of the UID
    	// parameter.
    	String value=AESUtils.Encrypt(smpluid, token);
    	App.getXHttpUtils("http://api.knowhub.example/Expert/GetServiceProjectList", key, value, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				kspHonorListBean=(KspServiceProjectListBean)App.getBeanFromJson(KspServiceProjectListBean.class, info);
				// An empty result shows a notice, but the adapter is still set below, so rows from
				// an earlier resume are replaced by the empty list.
				if(kspHonorListBean.VelvaRix.size()==0){
					noticeMessage("尚未提供任何服务", 0);
				}
				my_honner_listview.setAdapter(new ServiceProjectAdapter(null, ServiceActivity.this, context, kspHonorListBean));
			}
		});

    }
    private void InitListener(){
    	findViewById(R.id.textview_add).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ServiceEditActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
    		
    	});
    }
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate on first start and again on each return, which keeps the list
		// current after an edit.
		InitHttpData();
	}
}
