/*
 * Drives two screens of remote lookups whose results fill views the caller passes in. InitHonner
 * fetches a user's honor list and fills up to two honor cards. SearchForComm and SearchForComm2
 * chain three steps: a connection request between the stored user and a target, a user-name lookup
 * for the connection's Lev2 value, and a dialog that lists those users. Picking a user from that
 * list writes it to the App cache and opens ServiceDetailActivity. Each request sends its
 * parameters encrypted with AESUtils and decrypts the response before parsing it with Gson. The
 * two chains differ only in which bean supplies the name shown in the dialog.
 */
package com.velvarix.know.search.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetConnectionBean;
import com.velvarix.know.bean.GetReqDetailBean;
import com.velvarix.know.bean.GetUserNameBean;
import com.velvarix.know.bean.KspHonorListBean;
import com.velvarix.know.bean.KspServiceGetBean;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.service.adapter.GetRealationAdapter;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ServiceDetailUtils {
	/**
	 * Only the first two honor entries are used and any later ones are ignored. If the list is
	 * empty, the container's visibility is left as it was.
	 */
	public static void InitHonner(final Activity activity,
			ImageLoader imageLoader,
			final LinearLayout my_honner_lin,
			String Uid,
			ImageView service_honner_img,
			TextView service_honner_name_txt,
			TextView service_honner_time_txt,
			TextView service_honner_desc_txt,
			ImageView service_honner_img2,
			TextView service_honner_name_txt2,
			TextView service_honner_time_txt2,
			TextView service_honner_desc_txt2
			) {
		
		App.getXHttpUtils("http://api.service.example/know/KspHonorList", "UID", AESUtils.Encrypt(Uid), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(activity);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("DANTA_LIST", AESUtils.Decrypt(arg0.result));
				KspHonorListBean mBean = new Gson().fromJson(AESUtils.Decrypt(arg0.result), KspHonorListBean.class);
				// The first entry makes the container visible and fills the first card. Its image
				// is loaded only when CardUrl is non-empty, so otherwise the ImageView keeps
				// whatever it showed before. The time text is Year, then 年, then Month, then 月.
				if (mBean.VelvaRix.size()>0) {
					my_honner_lin.setVisibility(View.VISIBLE);
					if (mBean.VelvaRix.get(0).CardUrl != null && !mBean.VelvaRix.get(0).CardUrl.equals("")) {
						imageLoader.displayImage(mBean.VelvaRix.get(0).CardUrl, 
								service_honner_img);
						
					}
					service_honner_name_txt.setText(mBean.VelvaRix.get(0).Name);
					service_honner_time_txt.setText(mBean.VelvaRix.get(0).Year+"年"+mBean.VelvaRix.get(0).Month+"月");
					service_honner_desc_txt.setText(mBean.VelvaRix.get(0).Desc);
				} 
				// The second card is filled independently of the first, using the same CardUrl and
				// time-text rules.
				if(mBean.VelvaRix.size()>1){
					my_honner_lin.setVisibility(View.VISIBLE);
					if (mBean.VelvaRix.get(1).CardUrl != null && !mBean.VelvaRix.get(1).CardUrl.equals("")) {
						imageLoader.displayImage(mBean.VelvaRix.get(1).CardUrl, 
								service_honner_img2);
					}
					service_honner_name_txt2.setText(mBean.VelvaRix.get(1).Name);
					service_honner_time_txt2.setText(mBean.VelvaRix.get(1).Year+"年"+mBean.VelvaRix.get(1).Month+"月");
					service_honner_desc_txt2.setText(mBean.VelvaRix.get(1).Desc);
				}
			}
		});
	}
	
	/**
	 * Shows the progress bar, then asks for the connection from the user stored under "UUID" in
	 * preferences (default "0") to input. The bar is hidden on both success and failure. The
	 * caller's bean is captured here only so it can be forwarded to the dialog.
	 */
	public static void SearchForComm(final String input,final Activity activity,final ProgressBar service_detail,KspServiceGetBean bsr){
		final KspServiceGetBean kspServiceGetBean = bsr;
		service_detail.setVisibility(View.VISIBLE);
		App.getXHttpUtils("http://api.service.example/user/GetConnection", "FromUID",
				AESUtils.Encrypt(App.getSP(activity).getString("UUID", "0")),"ToUID",AESUtils.Encrypt(input), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(activity);
						service_detail.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					GetConnectionBean getConnectionBean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result), GetConnectionBean.class);
						service_detail.setVisibility(View.GONE);
						// Only the first connection entry is read. Each of the four accepted Name
						// strings leads to the same GetGuanxi call. Any other Name ends the flow
						// silently, with no dialog and no toast.
						if (getConnectionBean.VelvaRix.get(0).Name.equals("无法通过中间人获得关系")) {
							GetGuanxi(getConnectionBean,activity,kspServiceGetBean);
						}else if (getConnectionBean.VelvaRix.get(0).Name.equals("直接关系人")) {
							GetGuanxi(getConnectionBean,activity,kspServiceGetBean);
						}else if (getConnectionBean.VelvaRix.get(0).Name.equals("间接关系人")) {
							GetGuanxi(getConnectionBean,activity,kspServiceGetBean);
						}else if (getConnectionBean.VelvaRix.get(0).Name.equals("三级关系人")) {
							GetGuanxi(getConnectionBean,activity,kspServiceGetBean);
						}
					}
				});
	}

	/**
	 * The second request looks up the users for Lev2 of the first connection entry. On success,
	 * both beans go to Relation. On failure, only a toast appears and no dialog opens.
	 */
	private static void GetGuanxi(final GetConnectionBean getConnectionBean, final Activity activity,
			KspServiceGetBean bsr2) {
		final KspServiceGetBean kspServiceGetBean = bsr2;
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID",
				AESUtils.Encrypt(getConnectionBean.VelvaRix.get(0).Lev2));
		App.getHttpUtil("http://api.service.example/user/GetUserName", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				GetUserNameBean getUserNameBean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result), GetUserNameBean.class);
				Relation(getConnectionBean,getUserNameBean,activity,kspServiceGetBean);
				
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(activity);
			}
		});
	}
	
	/**
	 * Builds and shows a transparent-themed dialog. It shows the connection's Name, the target's
	 * UserName from the service bean, an optional Lev3 line, and a list of the users returned by
	 * the name lookup.
	 */
	private static void Relation(GetConnectionBean getConnectionBean,final GetUserNameBean getUserNameBean,final Activity activity,KspServiceGetBean kspServiceGetBean){
		final KspServiceGetBean kspServiceGetBean2 = kspServiceGetBean;
		final Dialog dialog = new Dialog(activity, R.style.Theme_Transparent);//创建Dialog并设置样式主题
		 View dialogView = View.inflate(activity, R.layout.dailinput2_realation1, null);
		dialog.setContentView(dialogView);
		TextView queding_real = (TextView) dialogView.findViewById(R.id.queding_real);
		TextView realation_1 = (TextView) dialogView.findViewById(R.id.realation_1);
		ListView realation_listview = (ListView) dialogView.findViewById(R.id.realation_listview);
		TextView guanxiren = (TextView) dialogView.findViewById(R.id.guanxiren);
		TextView guanxiren_lev3 = (TextView) dialogView.findViewById(R.id.guanxirenxxx);
		TextView icon_ = (TextView) dialogView.findViewById(R.id.icon_);
		TextView icon_center = (TextView) dialogView.findViewById(R.id.icon_center);
		TextView icon_top = (TextView) dialogView.findViewById(R.id.icon_top);
		realation_1.setText(getConnectionBean.VelvaRix.get(0).Name);
		guanxiren.setText(kspServiceGetBean2.VelvaRix.get(0).UserName);
		// For these two Name strings, only the center icon is shown. The other two accepted names
		// keep the layout's default icon visibility.
		if (getConnectionBean.VelvaRix.get(0).Name.equals("直接关系人") || getConnectionBean.VelvaRix.get(0).Name.equals("无法通过中间人获得关系")) {
			icon_.setVisibility(View.GONE);
			icon_center.setVisibility(View.VISIBLE);
			icon_top.setVisibility(View.GONE);
		}
		// The Lev3 line is shown only when non-empty; otherwise it keeps its layout defaults.
		if (!getConnectionBean.VelvaRix.get(0).Lev3.equals("")) {
			guanxiren_lev3.setText(getConnectionBean.VelvaRix.get(0).Lev3);
			guanxiren_lev3.setVisibility(View.VISIBLE);
		}
		realation_listview.setAdapter(new GetRealationAdapter(activity, getUserNameBean));
		// The confirm label only closes the dialog and records nothing.
		queding_real.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// The item listener is attached after show, which still works because selection can only
		// happen after the dialog is displayed.
		realation_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sets App.iscommu to 2 and writes the picked user's UID and UserName to the cache
				// under Relation_UID and Relation_UserName. This happens before startActivity, so
				// the values are already stored when ServiceDetailActivity starts. The dialog is
				// dismissed last.
				App.iscommu = 2;
				App.getCache(activity).put("Relation_UID", getUserNameBean.VelvaRix.get(position).UID);
				App.getCache(activity).put("Relation_UserName", getUserNameBean.VelvaRix.get(position).UserName);
			    activity.startActivity(new Intent(activity, ServiceDetailActivity.class));
				dialog.dismiss();
				
			}
		});
		
	}

	/**
	 * Same chain as SearchForComm, but it carries a request-detail bean instead of a service bean
	 * through to the dialog.
	 */
	public static void SearchForComm2(final String input,final Activity activity,final ProgressBar service_detail,GetReqDetailBean bsr){
		final GetReqDetailBean GetReqDetailBean = bsr;
		
		service_detail.setVisibility(View.VISIBLE);
		App.getXHttpUtils("http://api.service.example/user/GetConnection", "FromUID",
				AESUtils.Encrypt(App.getSP(activity).getString("UUID", "0")),"ToUID",AESUtils.Encrypt(input), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(activity);
						service_detail.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					GetConnectionBean getConnectionBean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result), GetConnectionBean.class);
						service_detail.setVisibility(View.GONE);
						// As in SearchForComm, only the four accepted Name strings continue, and
						// any other value stops the flow with no feedback.
						if (getConnectionBean.VelvaRix.get(0).Name.equals("无法通过中间人获得关系")) {
							GetGuanxi2(getConnectionBean,activity,GetReqDetailBean);
						}else if (getConnectionBean.VelvaRix.get(0).Name.equals("直接关系人")) {
							GetGuanxi2(getConnectionBean,activity,GetReqDetailBean);
						}else if (getConnectionBean.VelvaRix.get(0).Name.equals("间接关系人")) {
							GetGuanxi2(getConnectionBean,activity,GetReqDetailBean);
						}else if (getConnectionBean.VelvaRix.get(0).Name.equals("三级关系人")) {
							GetGuanxi2(getConnectionBean,activity,GetReqDetailBean);
						}
					}
				});
	}
	
	/**
	 * Same lookup as GetGuanxi, keyed on the first connection entry's Lev2, ending in Relation2
	 * instead of Relation.
	 */
	private static void GetGuanxi2(final GetConnectionBean getConnectionBean, final Activity activity,
			GetReqDetailBean bsr2) {
		final GetReqDetailBean getReqDetailBean = bsr2;
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID",
				AESUtils.Encrypt(getConnectionBean.VelvaRix.get(0).Lev2));
		App.getHttpUtil("http://api.service.example/user/GetUserName", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				GetUserNameBean getUserNameBean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result), GetUserNameBean.class);
				Relation2(getConnectionBean,getUserNameBean,activity,getReqDetailBean);
				
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(activity);
			}
		});
	}
	
	private static void Relation2(GetConnectionBean getConnectionBean,final GetUserNameBean getUserNameBean,final Activity activity,GetReqDetailBean getReqDetailBean){
		final GetReqDetailBean getReqDetailBean2 = getReqDetailBean;
		final Dialog dialog = new Dialog(activity, R.style.Theme_Transparent);//创建Dialog并设置样式主题
		 View dialogView = View.inflate(activity, R.layout.dailinput2_realation1, null);
		dialog.setContentView(dialogView);
		TextView queding_real = (TextView) dialogView.findViewById(R.id.queding_real);
		TextView realation_1 = (TextView) dialogView.findViewById(R.id.realation_1);
		ListView realation_listview = (ListView) dialogView.findViewById(R.id.realation_listview);
		TextView guanxiren = (TextView) dialogView.findViewById(R.id.guanxiren);
		TextView guanxiren_lev3 = (TextView) dialogView.findViewById(R.id.guanxirenxxx);
		TextView icon_ = (TextView) dialogView.findViewById(R.id.icon_);
		TextView icon_center = (TextView) dialogView.findViewById(R.id.icon_center);
		TextView icon_top = (TextView) dialogView.findViewById(R.id.icon_top);
		realation_1.setText(getConnectionBean.VelvaRix.get(0).Name);
		// Here the shown name is PublisherName from the first request-detail entry, which is the
		// only difference from Relation.
		guanxiren.setText(getReqDetailBean2.VelvaRix.get(0).PublisherName);
		if (getConnectionBean.VelvaRix.get(0).Name.equals("直接关系人") || getConnectionBean.VelvaRix.get(0).Name.equals("无法通过中间人获得关系")) {
			icon_.setVisibility(View.GONE);
			icon_center.setVisibility(View.VISIBLE);
			icon_top.setVisibility(View.GONE);
		}
		if (!getConnectionBean.VelvaRix.get(0).Lev3.equals("")) {
			guanxiren_lev3.setText(getConnectionBean.VelvaRix.get(0).Lev3);
			guanxiren_lev3.setVisibility(View.VISIBLE);
		}
		realation_listview.setAdapter(new GetRealationAdapter(activity, getUserNameBean));
		queding_real.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		realation_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selection behaves exactly as in Relation: the same flag value, the same cache
				// keys written before the activity starts, then dismissal.
				App.iscommu = 2;
				App.getCache(activity).put("Relation_UID", getUserNameBean.VelvaRix.get(position).UID);
				App.getCache(activity).put("Relation_UserName", getUserNameBean.VelvaRix.get(position).UserName);
			    activity.startActivity(new Intent(activity, ServiceDetailActivity.class));
				dialog.dismiss();
				
			}
		});
		
	}
}
