/*
 * Screen for uploading a report file. onCreate reads the cached requireId and requests a status
 * message, which is shown as hint text. openFile adds the prepared DirFragment, rooted at external
 * storage, over the contents area and hides the top2 bar. The static currentPath is shared with
 * DirFragment, which sets it when a folder or file is chosen; the back key trims it and shows the
 * bar again.
 */
package com.velvarix.know.utils.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 上传报告
 */
@SuppressLint("NewApi")
public class UnloadActivity extends FragmentActivity implements View.OnClickListener,Web {
	/**
	 * Static so that DirFragment instances can update it directly; it starts at the external
	 * storage root.
	 */
	public static String currentPath;

	private DirFragment dirFragment;
	private Context context = this;
	private ImageView report_detail_backx;
	private String requireId;
	private TextView hint_unload;
	private LinearLayout top2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unload_main);
		// Must run before openFile is used, because it creates the fragment that openFile adds.
		initView();
		top2 = (LinearLayout) findViewById(R.id.top2);
		report_detail_backx = (ImageView) findViewById(R.id.report_detail_backx);
		hint_unload = (TextView) findViewById(R.id.hint_unload);
		report_detail_backx.setOnClickListener(this);

		// FormBefore has to come before InitHintText, which sends requireId in its request.
		FormBefore();
		InitHintText();
	}

	private void FormBefore() {
		requireId = App.getCache(context).getAsString("requireId");
	}

	private void InitHintText() {
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("ReqID", AESUtils.Encrypt(requireId));
		App.getHttpUtil("http://api.sample.example/know/KspReportStatus", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ErrorBean bean = JSON.parseObject(AESUtils.Decrypt(info.result), ErrorBean.class);
				hint_unload.setText(bean.VelvaRix.get(0).Msg);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(context);
			}
		});
	}

	/**
	 * @desc 必须要调用，否则不会成功调用
	 */
	private void initView() {
		currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		dirFragment = new DirFragment(Environment.getExternalStorageDirectory(),this);
	}

	/**
	 *@desc: 打开文件
	 * @param view
	 */
	public void openFile(View view) {

		// Adds the fragment on top of the contents area and records a back-stack entry, so
		// pressing back can remove it.
		getSupportFragmentManager().beginTransaction().add(R.id.contents,dirFragment).addToBackStack(null).commit();
		top2.setVisibility(View.GONE);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& !currentPath.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
			// Drops the last path segment, so /storage/emulated/0/Docs becomes
			// /storage/emulated/0; at the storage root the path is left unchanged.
			currentPath = currentPath.substring(0, currentPath.lastIndexOf("/"));
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			top2.setVisibility(View.VISIBLE);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.report_detail_backx:
			finish();
			break;

		default:
			break;
		}
	}
}
