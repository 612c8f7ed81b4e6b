/*
 * Runs the screen for adding or editing a meeting service, with fields for title, meeting type,
 * price, region, topics, description and duration. Pickers open as separate activities. Topics
 * come back through onActivityResult, and the other picks are read back in onResume through static
 * fields or ServiceRequireUtils. Every resume also runs a three-stage check of basic info, service
 * profile and contact details, and a stage is skipped once its static flag in
 * BiddingApplicationActivity1 is true. Submitting validates a snapshot of the form, then posts a
 * HashMap to the edit endpoint. The global App.isEditRequire flag chooses edit or add mode
 * throughout, and onDestroy clears it along with other shared App state.
 */
package com.velvarix.know;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GeContactBean;
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.bean.ServiceTopicList;
import com.velvarix.know.home.action.ServiceRequireUtils;
import com.velvarix.know.person.ContactActivity;
import com.velvarix.know.person.PersonDetailActivity;
import com.velvarix.know.person.PersonDetailFwActivity;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.person.leave.FgDailg;
import com.velvarix.know.person.service.SelectTimeActivity;
import com.velvarix.know.person.service.ServiceTypeSelectTwoActivity;
import com.velvarix.know.person.utils.ServiceTypeSelectActivity_three;
import com.velvarix.know.service.activity.BiddingApplicationActivity1;
import com.velvarix.know.service.model.RespServiceDetailInfo;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.velvarix.know.utils.Web;
import com.velvarix.know.utils.location.CountryActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.afinal.simplecache.ACache;

/**
 * 编辑约见服务
 */
public class ServiceEditActivity extends BaseActivity implements Web {

	@ViewInject(R.id.btn_cancel)
	private Button btnCancel;

	@ViewInject(R.id.scrollView1)
	private ScrollView scrollView1;

	@ViewInject(R.id.top_image)
	private ImageView top_image;

	@ViewInject(R.id.service_require_bar)
	private TitleBar service_require_bar;

	@ViewInject(R.id.public_require_Title)
	private EditText public_require_Title;

	@ViewInject(R.id.public_require_ServiceType)
	private TextView public_require_ServiceType;

	@ViewInject(R.id.public_require_ExpiryDate)
	private EditText public_require_ExpiryDate;

	@ViewInject(R.id.public_require_LocationID)
	private TextView public_require_LocationID;

	@ViewInject(R.id.public_require_Price)
	private EditText public_require_Price;

	/**
	 * Request code for the topic picker, matched in onActivityResult to tell its result apart from
	 * any other.
	 */
	private final int REQCODE_SELECTTOPIC = 234;

	@ViewInject(R.id.public_require_Industry)
	private TextView public_require_Industry;

	@ViewInject(R.id.public_require_Function)
	private TextView public_require_Function;

	@ViewInject(R.id.public_require_Desc)
	private EditText public_require_Desc;

	@ViewInject(R.id.public_require_Email)
	private EditText public_require_Email;

	@ViewInject(R.id.public_require_Wechat)
	private EditText public_require_Wechat;

	@ViewInject(R.id.public_require_Mobile)
	private EditText public_require_Mobile;

	@ViewInject(R.id.public_require_QQ)
	private EditText public_require_QQ;

	@ViewInject(R.id.public_require_Other)
	private EditText public_require_Other;

	@ViewInject(R.id.service_require_btn)
	private Button service_require_btn;

	@ViewInject(R.id.top_require)
	private LinearLayout top_require;

	@ViewInject(R.id.top_real)
	private RelativeLayout top_real;

	@ViewInject(R.id.textview_fssc)
	private TextView textview_fssc;

	private Animation show;

	private Animation hide;

	private Boolean isHide = true;

	/**
	 * Holds the activity itself so anonymous callbacks can pass it where a Context is needed.
	 */
	private Context context = this;

	/**
	 * uID comes from the "UUID" preference. requireBeanReqID is the cached ID of the service being
	 * edited, and it is sent as ProjectID in edit mode.
	 */
	private String uID, requireBeanReqID;

	/**
	 * Trimmed snapshots of the form fields, filled by InitString. The submit checks read these, so
	 * InitString must run right before them.
	 */
	private String EmailSrt = "";
	private String WechatSrt = "";
	private String MobileSrt = "";
	private String QQSrt = "";
	private String OtherSrt = "";
	private String TitleSrt = "";
	private String ServiceTypeSrt = "";
	private String PriceSrt = "";
	private String ExpiryDateSrt = "";
	private String LocationIDSrt = "";
	private String IndustrySrt = "";
	private String FunctionSrt = "";
	private String DescSrt = "";

	/**
	 * Raw duration text as shown, which may still carry the hours suffix that filterDuration
	 * strips.
	 */
	private String Duration;

	/**
	 * Stays null until the topic picker returns. Keys are topic IDs and values supply the display
	 * Name, and the same map feeds both refreshTopicsInfo and getTopicIDs.
	 */
	private HashMap<String, ServiceTopicList.VelvaRix> selectIDsMap = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_service_edit);

		// Init injects the annotated views, so it has to run before any view is touched, including
		// the listener set below.
		Init();
		// Clears the shared selection lists held in App so choices from an earlier screen do not
		// carry into this form.
		App.name_one.clear();
		App.id_one.clear();
		App.name_three.clear();
		App.id_three.clear();
		textview_fssc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTime();
			}
		});

		// The same global flag also decides whether doSubmit sends ProjectID and which success or
		// failure text is shown.
		if (App.isEditRequire)// 编辑
			((TextView) (service_require_bar.findViewById(R.id.title_txt))).setText("编辑约见服务");
		else
			// 新建
			((TextView) (service_require_bar.findViewById(R.id.title_txt))).setText("添加约见服务");

	}

	/**
	 * Clears the shared selectStr before opening the time picker, so onResume copies only a value
	 * chosen on this trip and not a leftover one.
	 */
	private void getTime() {
		SelectTimeActivity.selectStr = "";
		startActivity(new Intent(context, SelectTimeActivity.class));
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void Init() {
		// Binds every @ViewInject field and @OnClick handler, and all later view access depends on
		// it.
		ViewUtils.inject(this);
		service_require_bar.setOnBackClickListener(new TitleBar.OnBackClickListener() {

			@Override
			public void onBackClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		// Must run before the calls below, because InitLinxian and requestServiceDetail take uID
		// and requireBeanReqID.
		FromBefore();
		InitString();
		// When the isOpenServiceDetail preference is set, the contact fields are prefilled for
		// uID. The contact block is then hidden only if the isInputLianXi1 preference holds the
		// string "true".
		if (App.getSP(context).getBoolean("isOpenServiceDetail", false)) {
			ServiceRequireUtils.InitLinxian(
					ServiceEditActivity.this,
					uID,
					public_require_Email,
					public_require_Mobile,
					public_require_Wechat,
					public_require_QQ,
					public_require_Other);
			if (App.getSP(context).getString("isInputLianXi1", "false").equals("true")) {
				top_require.setVisibility(View.GONE);
			}
		}

		// In edit mode the existing service identified by requireBeanReqID is loaded into the
		// title, type, date, region, topic, function, description, price and duration views.
		if (App.isEditRequire) {
			ServiceRequireUtils.requestServiceDetail(
					ServiceEditActivity.this, requireBeanReqID,
					public_require_Title,
					public_require_ServiceType,
					public_require_ExpiryDate,
					public_require_LocationID,
					public_require_Industry,
					public_require_Function,
					public_require_Desc,
					public_require_Price,
					textview_fssc);
		}
	}

	private void FromBefore() {
		uID = App.getSP(context).getString("UUID", "");
		requireBeanReqID = App.getCache(context).getAsString("RequireBeanReqID");
	}

	/**
	 * Each value is trimmed, so input made only of spaces snapshots as "" and fails the empty
	 * checks on submit.
	 */
	private void InitString() {
		EmailSrt = public_require_Email.getText().toString().trim();
		WechatSrt = public_require_Wechat.getText().toString().trim();
		MobileSrt = public_require_Mobile.getText().toString().trim();
		QQSrt = public_require_QQ.getText().toString().trim();
		OtherSrt = public_require_Other.getText().toString().trim();
		TitleSrt = public_require_Title.getText().toString().trim();
		ServiceTypeSrt = public_require_ServiceType.getText().toString().trim();
		PriceSrt = public_require_Price.getText().toString().trim();
		ExpiryDateSrt = public_require_ExpiryDate.getText().toString().trim();
		LocationIDSrt = public_require_LocationID.getText().toString().trim();
		IndustrySrt = public_require_Industry.getText().toString().trim();
		FunctionSrt = public_require_Function.getText().toString().trim();
		DescSrt = public_require_Desc.getText().toString().trim();
		Duration = textview_fssc.getText().toString().trim();
	}

	private void isShowLink() {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// Only the topic picker is handled here. A null intent, for example after backing out, or
		// a missing extra leaves the current selection as it was.
		if(requestCode==REQCODE_SELECTTOPIC){
			if(data!=null){
				HashMap<String, ServiceTopicList.VelvaRix> result_map = (HashMap<String, ServiceTopicList.VelvaRix>) data.getSerializableExtra("RESULTKEY_SELECTEDITEMS");
				if(result_map!=null){

					selectIDsMap = result_map;
					refreshTopicsInfo();
					// Clears the tag so the old topic object no longer describes the field once a
					// new map has been chosen.
					public_require_Industry.setTag(null);
				}
			}
		}

	}

	/**
	 * Joins the Name of each selected topic with commas, for example two entries give "A,B". Order
	 * follows HashMap iteration, not the order of picking, and a null map writes an empty string.
	 */
	private void refreshTopicsInfo(){
		StringBuffer sb = new StringBuffer();


		boolean isFirst = true;
		if(selectIDsMap!=null){
			Iterator<Map.Entry<String, ServiceTopicList.VelvaRix>> iterator = selectIDsMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ServiceTopicList.VelvaRix> entry = iterator.next();
				if (isFirst) {
					isFirst = false;
				}else {
					sb.append(",");
				}
				sb.append(entry.getValue().Name);
			}
		}

		public_require_Industry.setText(sb.toString());
	}

	/**
	 * Joins the selected topic IDs with commas, in the same HashMap order used for the names. It
	 * returns null for an empty map, and also when no selection was made here and the tag holds no
	 * RespServiceDetailInfo.VelvaRix.
	 */
	private String getTopicIDs(){
		if (selectIDsMap!=null){

			Set<String> keys = selectIDsMap.keySet();
			if(keys!=null&&keys.size()>0){
				/* 拼接ID */
				StringBuffer ids = new StringBuffer();
				boolean isFirst = true;
				for(String id: keys){
					if(isFirst){
						isFirst = false;
					}else {
						ids.append(",");
					}
					ids.append(id);
				}

				return ids.toString();
			}
		} else {
			Object tagObj = public_require_Industry.getTag();
			if(tagObj instanceof RespServiceDetailInfo.VelvaRix) {
				RespServiceDetailInfo.VelvaRix item = (RespServiceDetailInfo.VelvaRix) tagObj;
				return item.TopicID;
			}
		}
		return null;
	}
	
	@OnClick(value = { R.id.service_require_btn,
			R.id.top_real, R.id.public_require_ServiceType,
			R.id.public_require_LocationID, R.id.public_require_Industry,
			R.id.public_require_Function, R.id.btn_cancel})
	public void onButtonClick(View v) {
		// Dispatches every view listed in @OnClick. The submit branch runs its checks in a fixed
		// order and stops at the first failure, showing its toast.
		switch (v.getId()) {

			case R.id.btn_cancel:{

				// Warns that unsaved input will be lost. The confirm button closes the screen with
				// a slide-down, while the cancel button only dismisses the dialog.
				final FgDailg fgDailg = new FgDailg(
						"服务尚未发布，已填写的内容将会丢失，确定离开吗?"
						,3,
							"取消", "确定",
							new FgDailg.MyDialogListener() {
								@Override
								public void sumbitOnClick(FgDailg mDialog) {
									finish();
									overridePendingTransition(R.anim.keep_same,
											R.anim.push_bottom_out);
								}

								@Override
								public void cancelOnClick(FgDailg mDialog) {
									mDialog.dismiss();
								}
							});
				FragmentManager fm = getSupportFragmentManager();
				fgDailg.show(fm, "");

			}
			break;
			case R.id.service_require_btn:
				// Takes a fresh snapshot, because the fields may have changed since onCreate or
				// the last attempt.
				InitString();
				if (public_require_Title.getText().toString().trim().equals("")) {
					App.Toast(context, "服务标题不能为空!");
				} else {
					// The picker's placeholder text counts as no choice, just like empty text.
					if (ServiceTypeSrt.equals("")
							|| ServiceTypeSrt.equals("请选择约见方式")) {
						App.Toast(
								context,
								"请选择约见方式!");
					} else {
						if (PriceSrt.equals("")) {
							App.Toast(
									context,
									"请输入费用!");
						} else {
							// Accepts an optional plus and digits, with an optional trailing dot
							// followed by zero digits. For example "120", "+120" and "120." pass,
							// while "12.5" and "abc" fail.
							if (!PriceSrt.matches("^(\\+)?\\d+(\\.\\d{0}+)?$")) {
								App.Toast(context, "费用必须大于0的整数!");
							} else {
								// Rejects values made only of zeros, for example "0", "00" or
								// "+0.", so the price must be above zero.
								if (PriceSrt.matches("^(\\+)?0+(\\.)?$")) {
									App.Toast(context, "费用必须大于0整数!");
								} else {
									// Any exception from here through doSubmit is caught, shown as
									// the validity-days toast and printed.
									try {
										if (LocationIDSrt.equals("")
												|| LocationIDSrt
												.equals("请选择所在地区")) {
											App.Toast(
													context,
													"请选择所在地区!");
										} else {
											if (IndustrySrt.equals("")
													|| IndustrySrt.equals("请选择主题")) {
												App.Toast(
														context,
														"请选择主题!");
											} else {
												int serviceCheck = 1;
												if (serviceCheck < 0) {
													App.Toast(context,
															"请选择服务类别!");
												}else if(DescSrt.equals("")){
													App.Toast(
															context,
															"服务描述不能为空!");
												}else if(Duration.equals("")){
													App.Toast(
															context,
															"服务时长不能为空!");
												}else {
													// Reached only when title, type, price, region,
													// topics, description and duration have all passed.
													doSubmit();
												}
											}
										}
									} catch (Exception e) {
										App.Toast(
												context,
												"有效期天数必须为整数!");
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
				break;
			case R.id.top_real:
				// isHide starts true. Taps alternate the arrow image, and each tap shows or
				// hides the contact block with it.
				if (isHide) {
					top_image.setImageDrawable(getResources().getDrawable(
							R.drawable.up_bg));
					top_require.setVisibility(View.VISIBLE);
					isHide = false;
				} else {
					isHide = true;
					top_require.setVisibility(View.GONE);
					top_image.setImageDrawable(getResources().getDrawable(
							R.drawable.down_bg));
				}
				break;
			// The chosen type is not returned as a result. onResume refreshes this field through
			// ServiceRequireUtils.ServiceType instead.
			case R.id.public_require_ServiceType:
				startActivity(new Intent(ServiceEditActivity.this,
						ServiceTypeSelectTwoActivity.class));
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				break;
			case R.id.public_require_LocationID:
				startActivity(new Intent(ServiceEditActivity.this,
						CountryActivity.class));
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
                break;
			case R.id.public_require_Industry:

				// Hands the picker the current topic IDs, or null if there are none, with the
				// request code that onActivityResult checks.
				JumpHelper.toSelectTopicInfo(this, REQCODE_SELECTTOPIC, getTopicIDs());

                break;
			case R.id.public_require_Function:
				// Sets the shared App.selectCount to 3 before opening the function picker, and
				// sends the current function text as the "list" extra.
				App.selectCount=3;
				Intent intent=new Intent(ServiceEditActivity.this,ServiceTypeSelectActivity_three.class);
				Bundle bundle=new Bundle();
				bundle.putString("list", public_require_Function.getText()+"");
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);

				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Copies the duration chosen in SelectTimeActivity. An empty value leaves the current
		// text, including one loaded in edit mode.
		if(!TextUtils.isEmpty(SelectTimeActivity.selectStr)){
			textview_fssc.setText(SelectTimeActivity.selectStr);
		}

		ServiceRequireUtils.Location(ServiceEditActivity.this,
				public_require_LocationID);
		ServiceRequireUtils.ServiceType(ServiceEditActivity.this,
				public_require_ServiceType);
		ServiceRequireUtils.Function(ServiceEditActivity.this,
				public_require_Function);
		// Runs on every resume, so coming back from a profile screen checks again. Stages already
		// passed are skipped through their static flags.
		CheckBasicInfo();
	}

	@Override
	protected void onDestroy() {
		// Resets the shared flags and lists so the next use of the form starts in add mode with no
		// leftover picks.
		super.onDestroy();
		App.isEditRequire = false;
		App.isNetChina=false;
		App.isNetOrLocal=false;
		App.isNetOrLocal1=false;
		App.isNetOrLocal2=false;
		App.isNetOrLocal3=false;
		SelectTimeActivity.selectStr="";
		App.name_three.clear();
		App.id_three.clear();
	}

	/**
	 * Strips the hours suffix so only the number is sent, for example "3小时" becomes "3". Empty
	 * text is returned as is.
	 */
	private String filterDuration(){
		String duration = StringUtil.getText(textview_fssc);
		if(!StringUtil.isEmpty(duration)){
			duration = duration.replace("小时", "");
		}
		return duration;
	}

	/**
	 * Sends plain values through App.request. The progress popup shown first is dismissed in both
	 * callbacks.
	 */
	private void doSubmit() {
		showPopupWindowPress("数据加载中...", true);
		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("UID", UserHelper.getUserID(context));
		// ProjectID is added only when editing. In add mode it is absent from the map.
		if(App.isEditRequire)
			paramMap.put("ProjectID", requireBeanReqID);

		paramMap.put("Title", StringUtil.getText(public_require_Title));
		paramMap.put("Desc", StringUtil.getText(public_require_Desc));
		paramMap.put("Price", StringUtil.getText(public_require_Price));
		paramMap.put("Duration", filterDuration());

		// IsOnline is "1" only when the cached SelectTypeID is exactly "1". Any other value,
		// including a missing one, sends "0".
		int isOnline = 0;
		String isOnlineStr = App.getCache(context).getAsString("SelectTypeID");
		if("1".equals(isOnlineStr))
			isOnline = 1;
		paramMap.put("IsOnline", isOnline + "");

		String locationID = "";
		// For the four municipalities the province ID is sent. Otherwise App.isNetChina decides
		// between the cached province ID and the city ID.
		if (LocationIDSrt.equals("北京") || LocationIDSrt.equals("上海")
				|| LocationIDSrt.equals("天津") || LocationIDSrt.equals("重庆")) {
			locationID = App.getCache(context).getAsString("Province_ID");
		} else {
			if (App.isNetChina) {
				locationID = App.getCache(context).getAsString("Province_ID");
			} else {
				locationID = App.getCache(context).getAsString("City_ID");
			}
		}
		paramMap.put("LocationID", locationID);
		// May be null when no topics were chosen and the tag holds no topic object.
		paramMap.put("TopicID", getTopicIDs());

		App.request("http://api.service.example/Expert/ServiceProjectEdit", paramMap, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				disMissPopupWindowPress();
				noticeMessage("请检查网络！", Toast.LENGTH_SHORT);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				disMissPopupWindowPress();
				// A null parse result counts as failure and falls through to the default message
				// below.
				ErrorBean resp = App.getBeanFromJson(ErrorBean.class, info);
				boolean isSuccess = false;
				String errMsg = null;
				if(resp!=null){
					if(resp.isSuccess()){
						isSuccess = true;
					}else{
						errMsg = resp.getErrorMsg();
					}
				}

				if(isSuccess){
					if (App.isEditRequire){
						ViewHelper.showToast(context, "编辑服务成功");
					}else {
						ViewHelper.showToast(context, "发布服务成功");
					}
					finish();
				}else{
					// A server message is preferred. Without one, the text depends on edit or add
					// mode.
					if(StringUtil.isEmpty(errMsg)){
						if(App.isEditRequire){
							errMsg = "编辑服务失败";
						}else{
							errMsg = "发布服务失败";
						}
					}
					ViewHelper.showToast(context, errMsg);
				}
			}
		});
	}

	/**
	 * Posts the form with every body parameter AES-encrypted. Location follows the same
	 * municipality rule as doSubmit, and Duration is the text before the first hours suffix. The
	 * response is decrypted, and success is read from the Result of the first VelvaRix element
	 * being "True", in which case the given activity is finished.
	 */
	public void Fabuxuqiu(final Activity activity, String uID,
			final String EmailSrt, String WechatSrt, String MobileSrt,
			String QQSrt, String OtherSrt, String LocationIDSrt, String TitleSrt,
			String PriceSrt, String ExpiryDateSrt, String DescSrt) {
		showPopupWindowPress("数据加载中...", true);
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", AESUtils.Encrypt(uID));
		App.getCache(activity).getAsString("Province_ID");
		App.getCache(activity).getAsString("SelectTypeID");
		ACache.get(activity).getAsString("indusrryID");
		ACache.get(activity).getAsString("indusrryID1");
		if (App.isEditRequire) {
			params.addBodyParameter("ProjectID",
					AESUtils.Encrypt(requireBeanReqID));
		}
		if (LocationIDSrt.equals("北京") || LocationIDSrt.equals("上海")
				|| LocationIDSrt.equals("天津") || LocationIDSrt.equals("重庆")) {
			params.addBodyParameter("LocationID", AESUtils.Encrypt(App
					.getCache(activity).getAsString("Province_ID")));
		} else {
			if (App.isNetChina) {
				params.addBodyParameter("LocationID", AESUtils.Encrypt(App
						.getCache(activity).getAsString("Province_ID")));
			} else {
				params.addBodyParameter("LocationID", AESUtils.Encrypt(App
						.getCache(activity).getAsString("City_ID")));
			}
		}
		params.addBodyParameter("Title", AESUtils.Encrypt(TitleSrt));
		params.addBodyParameter("IsOnline", AESUtils.Encrypt(App
				.getCache(activity).getAsString("SelectTypeID")));
		params.addBodyParameter("Duration", AESUtils.Encrypt(textview_fssc
				.getText().toString().split("小时")[0]));
		params.addBodyParameter("Price", AESUtils.Encrypt(PriceSrt));
		params.addBodyParameter("IndustryID",
				AESUtils.Encrypt(ACache.get(activity).getAsString("indusrryID")));
		params.addBodyParameter("FunctionID",
				AESUtils.Encrypt(ACache.get(activity).getAsString("indusrryID1")));
		params.addBodyParameter("Desc", AESUtils.Encrypt(DescSrt));
		App.getHttpUtil("http://api.service.example/Expert/ServiceProjectEdit", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						disMissPopupWindowPress();
						noticeMessage("请检查网络！", Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						disMissPopupWindowPress();
						ErrorBean errorBean = JSON.parseObject(AESUtils.Decrypt(arg0.result),
								ErrorBean.class);

						if (errorBean.VelvaRix.get(0).Result.equals("True")) {
							if (App.isEditRequire) {// 编辑
								App.Toast(activity, "编辑服务成功");

							} else {
								// 新建
								App.Toast(activity, "发布服务成功");
							}
							activity.finish();
						} else {
							App.Toast(activity, errorBean.VelvaRix.get(0).Msg);
						}
					}
				});
	}

	/**
	 * Last stage of the check chain. If contact details were already confirmed it only dismisses
	 * the progress popup from CheckBasicInfo. Otherwise it fetches the contact record, sets the
	 * flag when the record is complete, or prompts the user to open ContactActivity. A network
	 * failure closes this screen.
	 */
	public void GeContact() {
		if (BiddingApplicationActivity1.isLXFS) {
			disMissPopupWindowPress();
		} else {
			RequestParams params = App.getRequestParams();
			params.addBodyParameter("UID", AESUtils.Encrypt(uID));
			App.getHttpUtil("http://api.service.example/user/v2/GetContact", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// This response is decrypted with an explicit key argument, unlike the
							// other two stages.
							GeContactBean geContactBean = JSON.parseObject(AESUtils
											.Decrypt(arg0.result,
													"YOUR_AES_KEY"),
									GeContactBean.class);
							// Only this check guards against an empty VelvaRix list. The other
							// two responses read index 0 directly.
							if (geContactBean.VelvaRix.size() > 0
									&& geContactBean.VelvaRix.get(0).IsComplete
									.equals("True")) {
								disMissPopupWindowPress();
								BiddingApplicationActivity1.isLXFS = true;
							} else {
								Toast.makeText(context, "请完善联系方式", Toast.LENGTH_LONG).show();
								disMissPopupWindowPress();
								showPopupWindowPressBottom(
										"提示",
										"为方便沟通，请完善联系方式。您的联系方式只在已付费的服务双方之间公开。",
										"完善联系方式",
										new BottomClickListener() {

											@Override
											public void bottomClick(View v) {
												disMissPopupWindowPressBottom();
												startActivity(new Intent(
														context,
														ContactActivity.class));
												overridePendingTransition(
														R.anim.slide_right_in,
														R.anim.slide_left_out);
											}
										}, true);
							}

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							disMissPopupWindowPress();
							finish();
							overridePendingTransition(R.anim.slide_left_in,
									R.anim.slide_right_out);
							noticeExceptionMessage(arg1, Toast.LENGTH_SHORT);
						}
					});
		}

	}

	/**
	 * Middle stage. It skips the request when the service profile flag is set, and otherwise asks
	 * the server whether a profile exists. "False" shows a prompt leading to
	 * PersonDetailFwActivity, and any other result sets the flag and moves to GeContact.
	 */
	public void PublicRequireMethod() {
		if (BiddingApplicationActivity1.isFWZL) {
			GeContact();
		} else {
			RequestParams params = App
					.getRequestParams();
			params.addBodyParameter("UID", AESUtils.Encrypt(uID));
			App.getHttpUtil("http://api.service.example/know/KspIsExist", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							KspIsExistBean kspIsExistBean = JSON
									.parseObject(AESUtils.Decrypt(arg0.result),
											KspIsExistBean.class);
							if (kspIsExistBean.VelvaRix.get(0).Result
									.equals("False")) {
								disMissPopupWindowPress();
								showPopupWindowPressBottom(
										"提示",
										"对不起，您需要完善相关服务资料，才可申请开通服务项目。",
										"完善服务资料",
										new BottomClickListener() {

											@Override
											public void bottomClick(View v) {
												disMissPopupWindowPressBottom();
												startActivity(new Intent(
														context,
														PersonDetailFwActivity.class));
												overridePendingTransition(
														R.anim.slide_right_in,
														R.anim.slide_left_out);
											}
										}, true);
							} else {
								BiddingApplicationActivity1.isFWZL = true;
								GeContact();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							disMissPopupWindowPress();
							// A network failure in any stage leaves the form and shows the error,
							// so the form is never used without its checks.
							finish();
							overridePendingTransition(R.anim.slide_left_in,
									R.anim.slide_right_out);
							noticeExceptionMessage(arg1, Toast.LENGTH_SHORT);
						}
					});
		}
	}

	/**
	 * First stage, called from onResume. It shows the progress popup, which the stage that ends
	 * the chain dismisses. When basic info is not complete it prompts the user to open
	 * PersonDetailActivity; otherwise it sets the flag and continues to PublicRequireMethod.
	 */
	public void CheckBasicInfo() {
		showPopupWindowPress("数据加载中...", true);
		if (BiddingApplicationActivity1.isJBZL) {
			PublicRequireMethod();
		} else {
			RequestParams params = App.getRequestParams();
			params.addBodyParameter("UID", AESUtils.Encrypt(uID));
			App.getHttpUtil("http://api.service.example/user/CheckBasicInfo", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							KspIsExistBean kspIsExistBean = JSON
									.parseObject(AESUtils.Decrypt(arg0.result),
											KspIsExistBean.class);
							if (kspIsExistBean.VelvaRix.get(0).Result
									.equals("False")) {
								disMissPopupWindowPress();
								showPopupWindowPressBottom(
										"提示",
										"对不起，您需要完善基本资料，才可申请开通服务项目。",
										"完善基本资料",
										new BottomClickListener() {

											@Override
											public void bottomClick(View view) {
												disMissPopupWindowPressBottom();
												startActivity(new Intent(
														context,
														PersonDetailActivity.class));
												overridePendingTransition(
														R.anim.slide_right_in,
														R.anim.slide_left_out);
											}
										}, true);
							} else {
								BiddingApplicationActivity1.isJBZL = true;
								PublicRequireMethod();
							}

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							disMissPopupWindowPress();
							finish();
							overridePendingTransition(R.anim.slide_left_in,
									R.anim.slide_right_out);
							noticeExceptionMessage(arg1, Toast.LENGTH_SHORT);
						}
					});
		}

	}

}
