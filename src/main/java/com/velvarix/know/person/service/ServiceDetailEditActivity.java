/*
 * Loads and edits an expert's service profile and contact details, then submits them to a remote
 * service. On create, FromBefore asks KspIsExist whether a record exists for the UUID stored in
 * shared preferences; if so, GetOne and GetTwo fill the form. Each onResume repeats the check and
 * refreshes the location, industry and function text from the static App flags and the ACache
 * entries. Submission goes through IsEmpty, which checks fields in a fixed order, then through
 * Comfire, which sends the AES-encrypted fields. onDestroy resets the static App flags and
 * selection lists.
 */
package com.velvarix.know.person.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GeContactBean;
import com.velvarix.know.bean.KspIsExistBean;
import com.velvarix.know.bean.KspServiceGetBean;
import com.velvarix.know.person.utils.ServiceTypeSelectActivity_one;
import com.velvarix.know.person.utils.ServiceTypeSelectActivity_three;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Uitils;
import com.velvarix.know.utils.Web;
import com.velvarix.know.utils.location.CountryActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.afinal.simplecache.ACache;

/**专家服务介绍*/
public class ServiceDetailEditActivity extends Activity implements Web{
	private Context context = this;
	private KspServiceGetBean kspServiceGetBean;
	@ViewInject(R.id.service_require_btn)private Button service_require_btn;
	@ViewInject(R.id.service_require_bar)private TitleBar service_require_bar;
	@ViewInject(R.id.service_detail1_CompanyName)private EditText service_detail1_CompanyName;
	@ViewInject(R.id.service_detail1_LocationID)private TextView service_detail1_LocationID;
	@ViewInject(R.id.service_detail1_FunctionKey)private EditText service_detail1_FunctionKey;
	@ViewInject(R.id.service_detail1_ServiceDesc)private EditText service_detail1_ServiceDesc;
	@ViewInject(R.id.service_detail1_PersonalCase)private EditText service_detail1_PersonalCase;
	@ViewInject(R.id.service_detail1_Industry)private TextView service_detail1_Industry;
	@ViewInject(R.id.service_detail1_Function)private TextView service_detail1_Function;
	@ViewInject(R.id.service_detail1_IndustryExperience)private EditText service_detail1_IndustryExperience;
	@ViewInject(R.id.service_detail1_Email)private EditText service_detail1_Email;
	@ViewInject(R.id.service_detail1_Mobile)private EditText service_detail1_Mobile;
	@ViewInject(R.id.service_detail1_Wechat)private EditText service_detail1_Wechat;
	@ViewInject(R.id.service_detail1_QQ)private EditText service_detail1_QQ;
	@ViewInject(R.id.service_detail1_Other)private EditText service_detail1_Other;
	@ViewInject(R.id.service_detail1_WorkYear)private EditText service_detail1_WorkYear;
	@ViewInject(R.id.service_detail1_DutyName)private EditText service_detail1_DutyName;
	@ViewInject(R.id.scrollview2_detail)private ScrollView scrollview2_detail;
	@ViewInject(R.id.edit_pro)private ProgressBar edit_pro;
	@ViewInject(R.id.email_rela)private RelativeLayout email_rela;
	/**
	 * UUID read from shared preferences in FromBefore, which runs inside onCreate, so onResume
	 * finds it set when it reuses it.
	 */
	private String uID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail2);
		// Fields annotated with ViewInject stay null until this call, so it must come before the
		// listener setup and before FromBefore.
		ViewUtils.inject(this);
		service_require_bar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
			@Override
			public void onBackClick(View v) {
				ServiceDetailEditActivity.this.finish();
				// Applied right after finish so the screen leaves with a slide out to the bottom
				// instead of the default transition.
				overridePendingTransition(R.anim.keep_same, R.anim.push_bottom_out);
			}
		});
		FromBefore();
	}
	/**
	 * xUtils binds this handler to the listed ids. Tapping the email field or its surrounding
	 * layout has the same effect: the cursor moves to the end of the trimmed text.
	 */
	@OnClick({R.id.service_detail1_Email,R.id.service_detail1_LocationID,R.id.service_detail1_Industry,R.id.service_detail1_Function,
		R.id.service_require_btn,R.id.email_rela})
	public void onClick(View v){
		switch(v.getId()){
		// The save request is sent only when IsEmpty finds no empty or malformed required field.
		case R.id.service_require_btn:IsEmpty();
			break;
		case R.id.service_detail1_LocationID:
				startActivity(new Intent(context,CountryActivity.class));
			break;
		// App.selectCount is static state that the pickers can read: 3 is set before the industry
		// picker and 5 before the function picker. The current text is passed under the 'list'
		// extra.
		case R.id.service_detail1_Industry:App.selectCount = 3;
			Intent intent3 = new Intent(context , ServiceTypeSelectActivity_one.class);
			Bundle bundle = new Bundle();
			bundle.putString("list", ""+service_detail1_Industry.getText());
			intent3.putExtras(bundle);
			startActivity(intent3);
			break;
		case R.id.service_detail1_Function:App.selectCount = 5;
			Intent intent = new Intent(context , ServiceTypeSelectActivity_three.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("list", ""+service_detail1_Function.getText());
			intent.putExtras(bundle2);
			startActivity(intent);
			break;
		case R.id.email_rela:
			service_detail1_Email.setSelection(service_detail1_Email.getText().toString().trim().length());
			break;
		case R.id.service_detail1_Email:service_detail1_Email.setSelection(service_detail1_Email.getText().toString().trim().length());
			break;
		}
	}
	@SuppressWarnings("deprecation")
	private void IsEmpty(){
		if(TextUtils.isEmpty(service_detail1_Email.getText())){
			App.Toast(context, "邮箱不能为空");
		}else if(!service_detail1_Email.getText().toString().trim().matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$")){
			App.Toast(context, "邮箱格式不正确");
		}else if(TextUtils.isEmpty(service_detail1_Mobile.getText())){
			App.Toast(context, "手机号码不能为空");
		}else if(TextUtils.isEmpty(service_detail1_Wechat.getText())){
			App.Toast(context, "微信号不能为空");
		}else if(TextUtils.isEmpty(service_detail1_LocationID.getText())||service_detail1_LocationID.getText().toString().equals("请选择所在地区")){
			App.Toast(context, "所在地区不能为空");
		}else if(TextUtils.isEmpty(service_detail1_Industry.getText())){
			App.Toast(context, "行业类型不能为空");
		}else if(TextUtils.isEmpty(service_detail1_Function.getText())){
			App.Toast(context, "服务类别不能为空");
		}else if(TextUtils.isEmpty(service_detail1_FunctionKey.getText())){
			App.Toast(context, "服务领域关键词不能为空");
		}else if(TextUtils.isEmpty(service_detail1_CompanyName.getText())){
			App.Toast(context, "工作单位不能为空");
		}else if(TextUtils.isEmpty(service_detail1_DutyName.getText())){
			App.Toast(context, "职务不能为空");
		}else if(TextUtils.isEmpty(service_detail1_WorkYear.getText())){
			App.Toast(context, "工作经验不能为空");
		}else if(TextUtils.isEmpty(service_detail1_IndustryExperience.getText())){
			App.Toast(context, "行业经验不能为空");
		}else if(TextUtils.isEmpty(service_detail1_ServiceDesc.getText())){
			App.Toast(context, "专业描述不能为空");
		}else if(TextUtils.isEmpty(service_detail1_PersonalCase.getText())){
			App.Toast(context, "个人描述不能为空");
		}else{
			Comfire();
		}
	}
	/**
	 * Scrolls the form via Uitils and reads the UUID, defaulting to an empty string. It then asks
	 * KspIsExist whether a record exists. Any Result other than 'False' starts both fetches
	 * without waiting between them. GetOne and GetTwo fill different fields, so the order in which
	 * they finish does not change the result.
	 */
	private void FromBefore(){
		Uitils.getInstance();
		Uitils.scrollTo(scrollview2_detail);
		uID = App.getSP(context).getString("UUID","");
		App.getXHttpUtils("http://api.portal.example/know/KspIsExist", "UID", AESUtils.Encrypt(uID), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				KspIsExistBean kspIsExistBean = JSON.parseObject(AESUtils.Decrypt(arg0.result), KspIsExistBean.class);
				if(kspIsExistBean.VelvaRix.get(0).Result.equals("False")){
					
				}else{
					GetOne(uID);
					GetTwo(uID);
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(context);
			}
		});
	}
	/**
	 * Builds a UTF-8 request with each value AES-encrypted, shows the progress bar and posts the
	 * request to KspServiceEdit. Text values come from the form. The location, industry and
	 * function IDs come from the caches that GetOne seeds from the loaded profile. On 'True' the
	 * screen finishes with a success toast; otherwise the server's Msg is shown and the form stays
	 * open.
	 */
	private void Comfire(){
		RequestParams params = new RequestParams("UTF-8");
		// UID falls back to '0' here when no UUID is stored, unlike the empty default in
		// FromBefore.
		params.addBodyParameter("UID",AESUtils.Encrypt(App.getSP(context).getString("UUID", "0")));
		params.addBodyParameter("IndustryExperience",AESUtils.Encrypt(service_detail1_IndustryExperience.getText().toString()));
		params.addBodyParameter("ServiceDesc",AESUtils.Encrypt(service_detail1_ServiceDesc.getText().toString()));
		params.addBodyParameter("PersonalCase",AESUtils.Encrypt(service_detail1_PersonalCase.getText().toString()));
		params.addBodyParameter("FunctionKeyword",AESUtils.Encrypt(service_detail1_FunctionKey.getText().toString()));
		params.addBodyParameter("WorkYear",AESUtils.Encrypt(service_detail1_WorkYear.getText().toString()));
		String seliectcity = service_detail1_LocationID.getText().toString().trim();
		// For the four listed names the province ID is sent. Otherwise App.isNetChina chooses
		// between the province ID and the city ID. LocationID goes into the query string, while
		// the other fields go into the body.
		if(seliectcity.equals("北京")||seliectcity.equals("上海")||seliectcity.equals("天津")||seliectcity.equals("重庆")){
			params.addQueryStringParameter("LocationID",AESUtils.Encrypt(App.getCache(context).getAsString("Province_ID")));
		}else{
			if(App.isNetChina){
				params.addQueryStringParameter("LocationID",AESUtils.Encrypt(App.getCache(context).getAsString("Province_ID")));
			}else{
				params.addQueryStringParameter("LocationID",AESUtils.Encrypt(App.getCache(context).getAsString("City_ID")));
			}
		}
		// Industry and Function send the IDs cached under 'indusrryID' and 'indusrryID1', not the
		// names shown in the text views.
		params.addBodyParameter("Industry",AESUtils.Encrypt(ACache.get(context).getAsString("indusrryID")));
		params.addBodyParameter("Function",AESUtils.Encrypt(ACache.get(context).getAsString("indusrryID1")));
		params.addBodyParameter("CompanyName",AESUtils.Encrypt(service_detail1_CompanyName.getText().toString().trim()));
		params.addBodyParameter("DutyName",AESUtils.Encrypt(service_detail1_DutyName.getText().toString()));
		params.addBodyParameter("Email",AESUtils.Encrypt(service_detail1_Email.getText().toString()));
		params.addBodyParameter("Mobile",AESUtils.Encrypt(service_detail1_Mobile.getText().toString()));
		params.addBodyParameter("Wechat",AESUtils.Encrypt(service_detail1_Wechat.getText().toString()));
		params.addBodyParameter("QQ",AESUtils.Encrypt(service_detail1_QQ.getText().toString()));
		params.addBodyParameter("Other",AESUtils.Encrypt(service_detail1_Other.getText().toString()));
		// Shown before the request is sent and hidden again in both callbacks.
		edit_pro.setVisibility(View.VISIBLE);
		App.getHttpUtil("http://api.portal.example/Know/v2/KspServiceEdit", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(context);
				edit_pro.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ErrorBean fromJson = JSON.parseObject(AESUtils.Decrypt(arg0.result), ErrorBean.class);
				if(fromJson.VelvaRix.get(0).Result.equals("True")){
					finish();
					App.Toast(context,"编辑成功!");
				}else{
					App.Toast(context,fromJson.VelvaRix.get(0).Msg);
				}
				edit_pro.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Runs after onCreate and each time the screen comes back to the front. Unless the existence
	 * check reports 'false', it resets the location text. When the matching App flags are set, it
	 * also replaces the industry and function text with the names cached under 'indusrryName' and
	 * 'indusrryName1'.
	 */
	@Override
	protected void onResume() {
		super.onResume();
				App.getXHttpUtils("http://api.portal.example/know/KspIsExist", "UID", AESUtils.Encrypt(uID), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						KspIsExistBean kspIsExistBean = JSON.parseObject(AESUtils.Decrypt(arg0.result), KspIsExistBean.class);
						if(kspIsExistBean.VelvaRix.get(0).Result.equals("false")){//没有投递过
						}else{
							Location();
							if(App.isNetOrLocal2){
								service_detail1_Industry.setText(ACache.get(context).getAsString("indusrryName"));
							}
							if(App.isNetOrLocal3){
								service_detail1_Function.setText(ACache.get(context).getAsString("indusrryName1"));
							}
						}
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(context);
					}
				});
	}
	/**
	 * Resets the static App flags and clears the four shared name and ID lists, so their values
	 * from this edit session do not reach the next screen that reads them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.isNetChina = false;
		App.isNetOrLocal = false;
		App.isNetOrLocal1 = false;
		App.isNetOrLocal2 = false;
		App.isNetOrLocal3 = false;
		App.name_one.clear();
		App.name_three.clear();
		App.id_one.clear();
		App.id_three.clear();
	}
	/**1.上部分数据的获取*/
	private void GetOne(String UID){
		// Fills the profile half of the form from the first KspServiceGet entry and caches the IDs
		// that Comfire sends back. The same LocationID is stored under both Province_ID and
		// City_ID, so both branches of Comfire's location choice send that value unless the
		// entries are overwritten.
		App.getXHttpUtils("http://api.portal.example/know/v2/KspServiceGet", "UID", AESUtils.Encrypt(UID), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(context);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			String result = AESUtils.Decrypt(arg0.result,"REPLACE_WITH_AES_KEY");
			Log.i("DANTA",result);
				kspServiceGetBean = JSON.parseObject(AESUtils.Decrypt(arg0.result,"REPLACE_WITH_AES_KEY")
						, KspServiceGetBean.class);
				// An empty VelvaRix list leaves the form and the caches untouched.
				if(kspServiceGetBean.VelvaRix.size()>0){
					KspServiceGetBean.VelvaRix velvaRix = kspServiceGetBean.VelvaRix.get(0);
					service_detail1_CompanyName.setText(velvaRix.CompanyName);
					// Equal province and city are shown once. For example, Province 'X' and City
					// 'X' shows 'X', while 'X' and 'Y' shows 'XY'.
					if(velvaRix.Province.equals(velvaRix.City)){
						service_detail1_LocationID.setText(velvaRix.Province);
					}else{
						service_detail1_LocationID.setText(velvaRix.Province+velvaRix.City);
					}
					// The keyword is set only when present; otherwise the field keeps its current
					// text.
					if(velvaRix.FunctionKeyword!=null){
						service_detail1_FunctionKey.setText(velvaRix.FunctionKeyword);
					}
					// Both description fields are parsed as HTML, so markup sent by the server is
					// shown as styled text rather than as raw tags.
					service_detail1_ServiceDesc.setText(Html.fromHtml(velvaRix.ServiceDesc));
					service_detail1_PersonalCase.setText(Html.fromHtml(velvaRix.PersonalCase));
					service_detail1_IndustryExperience.setText(velvaRix.IndustryExperience);
					service_detail1_WorkYear.setText(velvaRix.WorkYear);
					service_detail1_DutyName.setText(velvaRix.DutyName);
					service_detail1_Industry.setText(velvaRix.IndustryName);
					service_detail1_Function.setText(velvaRix.FunctionName);
					// 'indusrryNameX' holds the function name. The IDs under 'indusrryID' and
					// 'indusrryID1' are the ones Comfire reads.
					ACache.get(context).put("indusrryNameX",velvaRix.FunctionName);
					ACache.get(context).put("indusrryID",velvaRix.Industry);
					ACache.get(context).put("indusrryID1",velvaRix.Function);
					ACache.get(context).put("Province_ID",velvaRix.LocationID);
					ACache.get(context).put("City_ID",velvaRix.LocationID);
				}
			}
		});
	}
	/**2.获取联系方式*/
	private void GetTwo(String UID){
		// Fills the five contact fields from the first GetContact entry. An empty list leaves them
		// as they are.
		App.getXHttpUtils("http://api.portal.example/user/v2/GetContact", "UID", AESUtils.Encrypt(UID), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(context);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				GeContactBean geContactBean = JSON.parseObject(AESUtils.Decrypt(arg0.result,"REPLACE_WITH_AES_KEY")
						, GeContactBean.class);
				if(geContactBean.VelvaRix.size()>0){
					service_detail1_Email.setText(geContactBean.VelvaRix.get(0).Email);
					service_detail1_Mobile.setText(geContactBean.VelvaRix.get(0).Mobile);
					service_detail1_Wechat.setText(geContactBean.VelvaRix.get(0).Wechat);
					service_detail1_QQ.setText(geContactBean.VelvaRix.get(0).QQ);
					service_detail1_Other.setText(geContactBean.VelvaRix.get(0).Other);
				}
			}
		});
	}

	/**
	 * Chooses the location text from cached names according to the App flags. With isNetOrLocal,
	 * the four listed names appear alone, and any other province shows with its city appended, so
	 * 'A' and 'B' gives 'AB'. Otherwise, with isNetChina, only the province is shown. Failing
	 * both, the cached 'ProviceCity' string is shown.
	 */
	private void Location(){
		String City_Name = App.getCache(context).getAsString("City_Name");
		String Province_Name = App.getCache(context).getAsString("Province_Name");
		if(App.isNetOrLocal){
			if(Province_Name.equals("北京")||Province_Name.equals("上海")||Province_Name.equals("天津")||Province_Name.equals("重庆")){
				service_detail1_LocationID.setText(Province_Name);
			}else{
				service_detail1_LocationID.setText(Province_Name+City_Name);
			}
		}else if(App.isNetChina){
				service_detail1_LocationID.setText(Province_Name);
		}else{
			service_detail1_LocationID.setText(App.getCache(context).getAsString("ProviceCity"));
		}
	}
	
}
