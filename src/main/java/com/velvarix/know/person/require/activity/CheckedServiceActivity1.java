/*
 * Lists the bidders for the requirement whose ReqID is cached under "RequireBeanReqID". onCreate
 * encrypts UID, ReqID and a fixed Type of "1", posts them to KsbCompetitor, then decrypts and
 * parses the reply with Gson. It installs an anonymous BaseAdapter over bean.VelvaRix. Each row
 * shows the bidder's name, location, price, duration and reason. Tapping a row's button caches
 * that bidder's UID as "ApcID", sets App.iscommu to 1 and starts CommucateWithServiceActivity.
 */
package com.velvarix.know.person.require.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.KsbCompetitorBean;
import com.velvarix.know.person.service.CommucateWithServiceActivity;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 查看服务商界面
 *	
 */
public class CheckedServiceActivity1 extends Activity implements Web{
	@ViewInject(R.id.check_listview)
	private ListView check_listview;
	private Context context = this;

	private RadioButton yuer;
	private RadioButton weixin;
	/**
	 * Overwritten by getView for every row bound, so it holds the price of the most recently
	 * rendered row, not a selected one.
	 */
	private String price = "0";
	private String value3;
	private Integer balance = 0; /* 余额 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checked_service1);
		ViewUtils.inject(this);
		App.getCache(context).getAsString("RequireBeanTitle");
		App.getCache(context).getAsString("RequireBeanAddTime");
		String ReqID =App.getCache(context).getAsString("RequireBeanReqID");
		String Key1 ="UID";
		String Key2 ="ReqID";
		String Key3 ="Type";
		// UID comes from shared preferences under "UUID" and falls back to "0" when absent.
		String UID = App.getSP(context).getString("UUID", "0");
		String Value1 = AESUtils.Encrypt(UID);
		String Value2 = AESUtils.Encrypt(ReqID);
		value3 =AESUtils.Encrypt("1");
		App.getXHttpUtils("http://api.service.example/know/KsbCompetitor", Key1, Value1, Key2, Value2, Key3, value3, new RequestCallBack<String>() {//初始化数据

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String baseData = responseInfo.result;
						String Data = AESUtils.Decrypt(baseData,"AES_KEY_PLACEHOLDER_000000000000");
						// bean is final so the adapter's methods can read it, and getCount follows
						// the size of its list.
						final KsbCompetitorBean bean = App.getGson().fromJson(Data,KsbCompetitorBean.class);
						
						check_listview.setAdapter(new BaseAdapter() {
							@Override
							public View getView(int position, View convertView,
									ViewGroup parent) {
								final KsbCompetitorBean.VelvaRix velvaRix = bean.VelvaRix.get(position);
								// A new row is inflated on every call and convertView is not
								// reused.
								View view = View.inflate(context, R.layout.item_check_serivice1, null);
								
								TextView checak_name = (TextView) view.findViewById(R.id.checak_name1);
								TextView checak_status = (TextView) view.findViewById(R.id.checak_status1);
								TextView checak_location = (TextView) view.findViewById(R.id.checak_location1);
								TextView checak_price = (TextView) view.findViewById(R.id.checak_price1);
								TextView checak_timelong = (TextView) view.findViewById(R.id.checak_timelong1);
								TextView check_reason = (TextView) view.findViewById(R.id.check_reasonxxxxx1);
								Button checak_rigt_btn = (Button) view.findViewById(R.id.checak_rigt_btn1);
								
								
								// Runs on every bind, so the cached ApcID and Price reflect the
								// last row drawn until a button click overwrites ApcID with that
								// bidder's UID.
								App.getCache(context).put("ApcID",velvaRix.ApcID);
								App.getCache(context).put("Price",velvaRix.Price);
								checak_name.setText(velvaRix.UserName);
								// Only status "1" changes the row: it shows the won label in the
								// won colour and hides the contact button. Other statuses keep the
								// layout's defaults.
								if (velvaRix.Status.equals("1"))
									{checak_status.setText("已中标");
									checak_status.setTextColor(getResources().getColor(R.color.yizhongbiao));
									checak_rigt_btn.setVisibility(View.GONE);
									}
								price = velvaRix.Price;
								// When province and city match, the name is shown once. Otherwise
								// they are joined with no separator, so Province "A" and City "B"
								// display as "AB".
								if (velvaRix.Province.equals(velvaRix.City))
									checak_location.setText(velvaRix.Province);
								else
									checak_location.setText(velvaRix.Province+velvaRix.City);
								// The price string gets the currency suffix 元 appended.
								checak_price.setText(velvaRix.Price+"元");
								checak_timelong.setText(velvaRix.Duration);
								check_reason.setText(velvaRix.Reason);
								
								checak_rigt_btn.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// This path sets iscommu to 1, while getApcID in
										// RequireManagerListUtils sets it to 2.
										App.iscommu = 1;
										App.getCache(context).put("ApcID", velvaRix.UID);
										context.startActivity(new Intent(context,
												CommucateWithServiceActivity.class));
									}
								});
								
								return view;
							}

							@Override
							public long getItemId(int position) {
								return position;
							}

							@Override
							public Object getItem(int position) {

								return bean.VelvaRix.get(position);
							}

							@Override
							public int getCount() {
								return bean.VelvaRix.size();
							}
						});
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure a short toast appears and the list stays without an
						// adapter.
						Toast.makeText(context,"请检查网络!", Toast.LENGTH_SHORT).show();;
					}
				});
	

	}


}
