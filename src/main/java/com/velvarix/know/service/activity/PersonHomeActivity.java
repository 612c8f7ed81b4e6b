/*
 * Shows the details of one request and lets the user bid on it, open its evaluation screen or look
 * up the publisher. On each resume, FromBefore picks a request ID from a cache key chosen by the
 * global App.mainRid and App.iscommu flags. An ID taken from a tapped push notification in onStart
 * overrides that choice. GetData then posts the encrypted ID and UID and fills the views from the
 * decrypted reply. It also caches publisher details for other screens and wires the buttons.
 * Industry and function labels come from two further requests, and Relation is a public entry that
 * shows a dialog of related users.
 */
package com.velvarix.know.service.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetIndustryBean;
import com.velvarix.know.bean.GetReqDetailBean;
import com.velvarix.know.bean.GetUserNameBean;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.search.action.ServiceDetailUtils;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.service.adapter.GetRealationAdapter;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.ActivityManager1;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.RoundImageView;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.quaronix.gbb.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonHomeActivity extends Activity implements Web {
	/**
	 * Inner listeners and callbacks use this alias because `this` inside them is the anonymous
	 * class.
	 */
	private Context context = this;
	@ViewInject(R.id.require_detail_back)
	private ImageView require_detail_back;
	@ViewInject(R.id.Title_Detail_txt)
	private TextView Title_Detail_txt;
	@ViewInject(R.id.PublisherAvatar_Detail_imag1)
	private RoundImageView PublisherAvatar_Detail_imag1;
	@ViewInject(R.id.PublisherName_Detail_txt)
	private TextView PublisherName_Detail_txt;
	@ViewInject(R.id.AddTime_Detail_txt)
	private TextView AddTime_Detail_txt;
	@ViewInject(R.id.Industry_type1)
	private TextView Industry_type1;
	@ViewInject(R.id.function_type)
	private TextView function_type;
	@ViewInject(R.id.Desc_Detail_txt)
	private TextView Desc_Detail_txt;
	@ViewInject(R.id.our_real)
	private Button our_real;
	/**
	 * "0" means no logged-in user, and the click handlers compare against it before opening the
	 * login screen.
	 */
	private String UID = "0";
	@ViewInject(R.id.Price_Detail_txt)
	private TextView Price_Detail_txt;
	@ViewInject(R.id.EndTime_Detail_txt)
	private TextView EndTime_Detail_txt;
	@ViewInject(R.id.ReqCity_Detail_txt)
	private TextView ReqCity_Detail_txt;
	@ViewInject(R.id.ServiceType_Detail_txt)
	private TextView ServiceType_Detail_txt;
	@ViewInject(R.id.require_detail_btn)
	private Button require_detail_btn;
	private ImageLoader imageLoader;
	private GetReqDetailBean getReqDetailBean;
	private TextView reqid_txt;
	private String reqID = "0";
	@ViewInject(R.id.service_detail_require)
	private ProgressBar service_detail_require;
	@ViewInject(R.id.search_pingjia)
	private Button search_pingjia;
	/**
	 * Holds the ReqID from a push notification, with "0" meaning none. Nothing resets it, so later
	 * resumes keep using the pushed ID.
	 */
	private String getID = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_require_detail);
		imageLoader = App.getImagLoader(context);
		ActivityManager1.getInstance().addActivity(this);
		ViewUtils.inject(this);
		// This is read here because onStart and onResume, which run later, compare and send this
		// value.
		UID = App.getSP(context).getString("UUID", "0");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The data is fetched on every resume, so returning from the bidding screen reloads the
		// button label.
		FromBefore();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// This returns a click result only when the activity was opened from a notification, and
		// null otherwise.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {
			click.getContent();
			String uid = "";
			String rid = "";
			String custom = click.getCustomContent();
			try {
				JSONObject obj = new JSONObject(custom);
				uid = obj.getString("UID");
				rid = obj.getString("ReqID");
				// A notification meant for a different user sends the app to the main screen and
				// finishes this one. The rid check below still runs afterwards.
				if (!uid.equals(UID)) {
					startActivity(new Intent(context, MainActivity.class));
					finish();
				}
				if (!rid.equals("0")) {
					getID = rid;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		XGPushManager.onActivityStoped(this);
	}

	private void FromBefore() {
		// Branch order decides the key. For example, with mainRid "2" the "MainId" key is used
		// even when iscommu is 1, because iscommu is only checked when mainRid matches none of the
		// three values.
		if (App.mainRid.equals("1")) {
			reqID = App.getCache(context).getAsString("getReqListBean_ReqID");
		} else if (App.mainRid.equals("2")) {
			reqID = App.getCache(context).getAsString("MainId");
		} else if(App.mainRid.equals("listDetailID")) {
			reqID = App.getCache(context).getAsString("listDetailID");
			require_detail_btn.setVisibility(View.GONE);
		} else if (App.iscommu == 1) {
			reqID = App.getCache(context).getAsString("RequireBeanReqID");
			require_detail_btn.setVisibility(View.GONE);
		} else {
			reqID = App.getCache(context).getAsString("mainReid");
		}
		// A pushed request ID wins over whichever cache key was chosen above.
		if(getID.equals("0")) {
		}else {
			reqID= getID;
		}
		GetData();
	}

	private void GetData() {
		// The spinner stays visible until either callback hides it.
		service_detail_require.setVisibility(View.VISIBLE);
		Log.i("DANTA_ID2", reqID);
		App.getXHttpUtils("http://api.expertdesk.example/know/GetReqDetail", "ReqID", AESUtils.Encrypt(reqID), "UID",
				AESUtils.Encrypt(UID), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						service_detail_require.setVisibility(View.GONE);
						App.Toast(context, "请检查网络!");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// The reply must decode to a bean whose VelvaRix list has at least one
						// entry, because every later step reads get(0).
						getReqDetailBean = App.getGson().fromJson(
								AESUtils.Decrypt(info.result,
										"AES_KEY_PLACEHOLDER"),
								GetReqDetailBean.class);
						LogUtils.e(AESUtils.Decrypt(info.result));
						// Stores the publisher's ID and name for other screens, passing 3600 as
						// the third argument.
						App.getCache(context).put(
								"RequireDetailActivity_PublisherID",
								getReqDetailBean.VelvaRix.get(0).PublisherID,
								3600);
						App.getCache(context).put(
								"RequireDetailActivity_PublisherName",
								getReqDetailBean.VelvaRix.get(0).PublisherName,
								3600);
						service_detail_require.setVisibility(View.GONE);
						final GetReqDetailBean.VelvaRix velvaRix = getReqDetailBean.VelvaRix
								.get(0);
						// On the user's own request, the bid and relation buttons are hidden.
						if (velvaRix.PublisherID.equals(UID)) {
							require_detail_btn.setVisibility(View.GONE);
							our_real.setVisibility(View.GONE);
						}
						// When the server says a bid was already submitted, the button is
						// relabelled. The click handler below detects that state by this exact
						// label text.
						if (velvaRix.ButtonText
								.equals("您已提交竞标申请")) {
							require_detail_btn.setText("已竞标");
						}
						// this view is never bound to the layout
						if (reqid_txt != null) {
							reqid_txt.setText(reqID);
						}
						Title_Detail_txt.setText(velvaRix.Title);
						PublisherName_Detail_txt
								.setText(velvaRix.PublisherName);
						// Relation reads GuanXiName back for its dialog heading.
						App.getCache(context).put("GuanXiName", velvaRix.PublisherName);
						App.getCache(context).put("ServiceId", velvaRix.PublisherID);
						AddTime_Detail_txt.setText(velvaRix.AddTime);
						// These two lookups run independently and fill their labels whenever each
						// reply arrives.
						SearchGetFunction(velvaRix.Industry,
								Industry_type1, "http://api.expertdesk.example/basic/GetIndustry");
						SearchGetFunction(velvaRix.Function,
								function_type, "http://api.expertdesk.example/know/GetFunction");
						EndTime_Detail_txt.setText(velvaRix.EndTime);
						Price_Detail_txt.setText(velvaRix.Price + "元");
						// Example: province "A" with city "A" shows "A", while city "B" shows
						// "A-B".
						if (velvaRix.ReqProvince
								.equals(velvaRix.ReqCity)) {
							ReqCity_Detail_txt
									.setText(velvaRix.ReqProvince);
						}else
						ReqCity_Detail_txt.setText(velvaRix.ReqProvince
								+ "-" + velvaRix.ReqCity);
						ServiceType_Detail_txt
								.setText(velvaRix.ServiceType);
						// Desc holds HTML markup, so it is rendered as styled text rather than
						// shown raw.
						Desc_Detail_txt.setText(Html.fromHtml(velvaRix.Desc));
						imageLoader.displayImage(
								velvaRix.PublisherAvatar,
								PublisherAvatar_Detail_imag1);
						// Listeners are attached only after data arrives, so taps before then do
						// nothing. Each resume replaces them.
						require_detail_btn
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (require_detail_btn.getText()
												.toString()
												.equals("已竞标")) {
											App.Toast(context,
													"您已申请竞标!");
										} else if (!UID.equals(0 + "")) {

											// The bidding screen gets the request ID under the key
											// "xxx" plus the whole detail bean.
											App.getCache(context).put("xxx",
													velvaRix.ReqID);
											App.getCache(context).put("getReqDetailBean", getReqDetailBean);
											startActivity(new Intent(context,
													BiddingApplicationActivity1.class));
										} else {
											startActivity(new Intent(context,
													LoginActivity.class));
										}
									}
								});
						search_pingjia.setOnClickListener(new View.OnClickListener() { // 去评论

							

							@Override
							public void onClick(View arg0) {
								
								startActivity(new Intent(context, ServiceCreditEvaluateActivity_service.class));
							}
						});
						our_real.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// A logged-in user's tap hands the publisher ID, this activity,
								// the spinner and the bean to ServiceDetailUtils.SearchForComm2.
								if (!UID.equals(0 + "")) {
									ServiceDetailUtils.SearchForComm2(
											getReqDetailBean.VelvaRix.get(
													0).PublisherID,
											PersonHomeActivity.this,
											service_detail_require,
											getReqDetailBean);
								} else {
									startActivity(new Intent(context,
											LoginActivity.class));
								}

							}
						});
					}
				});
	}
	/**
	 * Shows a dialog titled with the relation text and the cached publisher name, which GetData
	 * must have stored first. It lists the bean's users, and tapping one caches that user's UID
	 * and UserName, sets App.iscommu to 2 and opens ServiceDetailActivity.
	 */
	public void Relation(String relation, final GetUserNameBean getRealationBean) {
		final Dialog dialog = new Dialog(PersonHomeActivity.this, R.style.Theme_Transparent);
		View dialogView = View.inflate(context, R.layout.dailinput2_realation1,
				null);
		dialog.setContentView(dialogView);
		// 确定按钮
		TextView textView = (TextView) dialogView.findViewById(R.id.queding_real);
		TextView queren_real = (TextView) dialogView
				.findViewById(R.id.realation_1);
		ListView relation_listview = (ListView) dialogView.findViewById(R.id.realation_listview); 
		TextView guanxiren = (TextView) dialogView.findViewById(R.id.guanxiren);
		queren_real.setText(relation);
		guanxiren.setText(App.getCache(context).getAsString("GuanXiName"));
		relation_listview.setAdapter(new GetRealationAdapter(context, getRealationBean));
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The item listener is attached after show(), which still works because taps can only
		// arrive once the dialog is on screen.
		dialog.show(); 
		relation_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
					App.iscommu = 2;
					App.getCache(context).put("Relation_UID", getRealationBean.VelvaRix.get(position).UID);
					App.getCache(context).put("Relation_UserName", getRealationBean.VelvaRix.get(position).UserName);
					startActivity(new Intent(context, ServiceDetailActivity.class));
					dialog.dismiss();	
			}
		});
	}
	@OnClick({ R.id.require_detail_back, R.id.PublisherName_Detail_txt })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.require_detail_back:
			finish();
			break;
		case R.id.PublisherName_Detail_txt:
			// This global flag is set before the detail screen opens, so that screen can tell how
			// it was reached.
			App.iscommu = 3;
			startActivity(new Intent(context, ServiceDetailActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches the names for one ID from webUrl and writes them, comma-separated, into txt.
	 * Example: names "X" and "Y" build "X,Y," and the trailing comma is cut to give "X,Y". An
	 * empty list leaves the label untouched.
	 */
	private void SearchGetFunction(String ID, final TextView txt, String webUrl) {
		App.getXHttpUtils(webUrl, "ID", AESUtils.Encrypt(ID),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(context, "请检查网络!");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						GetIndustryBean industryBean = App.getGson()
								.fromJson(AESUtils.Decrypt(info.result),
										GetIndustryBean.class);
						String temp = "";
						for (int i = 0; i < industryBean.VelvaRix.size(); i++) {
							temp += industryBean.VelvaRix.get(i).Name + ",";
						}
						if (temp.length() > 0)
							txt.setText(temp.substring(0, temp.length() - 1));
					}
				});

	}
}
