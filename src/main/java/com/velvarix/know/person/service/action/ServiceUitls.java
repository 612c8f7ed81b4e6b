/*
 * Asks the user to confirm, then fetches and opens a report. On confirm, download posts the
 * encrypted user id and the ReqID of the request bean cached under "kspReqListBean". If the
 * reply's first Result is "True", DownLoad saves its URL to external storage as fileName plus
 * ".doc". It stores the saved path under "filePath" in SharedPreferences and starts a view intent
 * built by OpenOffic. download needs the three-argument constructor, because it uses the context,
 * activity and fileName given there.
 */
package com.velvarix.know.person.service.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.DownLoadBean;
import com.velvarix.know.bean.KspReqListBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class ServiceUitls {
	private static ServiceUitls Instance;
	private Context context;
	private Activity activity;
	private String fileName;
	private String Reqid;

	public ServiceUitls(Context context, Activity activity, String fileName) {
		this.context = context;
		this.activity = activity;
		this.fileName = fileName;
	}

	public ServiceUitls() {
	}

	/**
	 * The dialog is shared by the button listeners and the request callbacks, and every outcome
	 * dismisses it.
	 */
	public void download() {
		final Dialog dialog=new Dialog(context, R.style.Theme_Transparent);
		View view = View.inflate(context, R.layout.dailinput2, null);
		dialog.setContentView(view);
		TextView tittle = (TextView) view.findViewById(R.id.jingjia_tittle);
		tittle.setText("是否下载当前咨询报告");
		TextView quxiao=(TextView)view.findViewById(R.id.jingjia_quxiao);
		TextView queding=(TextView)view.findViewById(R.id.jingjia_queding);
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams entity= App.getRequestParams();
				// The bean must have been put in the cache earlier; if nothing is stored, the cast
				// yields null and reading ReqID throws.
				KspReqListBean.VelvaRix kspReqListBean= (KspReqListBean.VelvaRix) App.getCache(context).getAsObject("kspReqListBean");
				String UID=App.getSP(context).getString("UUID","0");
				String ReqID=kspReqListBean.ReqID;
				entity.addBodyParameter("UID", AESUtils.Encrypt(UID));
				entity.addBodyParameter("ReqID", AESUtils.Encrypt(ReqID));
				App.getHttpUtil("http://api.service.example/know/KspReportView",entity, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						DownLoadBean downLoadBean= App.getGson().fromJson(AESUtils.Decrypt(arg0.result),DownLoadBean.class);
						LogUtils.e("///////////////////"+downLoadBean.VelvaRix.get(0).Result);
						// Only the first entry is checked, so the reply must hold at least one
						// entry, or get(0) throws.
						if(downLoadBean.VelvaRix.get(0).Result.equals("True")){
							DownLoad(downLoadBean.VelvaRix.get(0).URL);
							dialog.dismiss();
						}else {
							App.Toast(context,"下载失败,请联系服务方!");
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(context,"下载失败,请检查网络!");
						dialog.dismiss();
					}
				});
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void DownLoad(String path) {
		HttpUtils httpUtils = new HttpUtils();
		// The two false flags disable resuming and renaming, so each report goes to the same path
		// built from fileName.
		httpUtils.download(path, Environment.getExternalStorageDirectory() + "/" + fileName+ ".doc", false, false, new RequestCallBack<File>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				SharedPreferences sp=App.getSP(context);
				SharedPreferences.Editor editor=sp.edit();
				// The saved path is kept in preferences so other code can find the downloaded file
				// after this callback ends.
				editor.putString("filePath",responseInfo.result.getPath());
				editor.commit();
				Intent intent=OpenOffic(responseInfo.result.getPath());
				activity.startActivity(intent);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				App.Toast(context,"下载失败,请稍后重试!");
			}
		});
	}

	/**
	 * Builds an ACTION_VIEW intent on a file Uri with the Word document MIME type, so any
	 * installed app that handles that type can be chosen to open it. FLAG_ACTIVITY_NEW_TASK lets
	 * the intent start from outside an existing task.
	 */
	private Intent OpenOffic(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(path));
		intent.setDataAndType(uri,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		return intent;
	}
}
