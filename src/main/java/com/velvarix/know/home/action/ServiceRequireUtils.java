/*
 * Sends a user's requirement posting to be created or edited, loads contact details and existing
 * posting or service details into TextViews, and redisplays choices held in the app cache. Each
 * request parameter is AES-encrypted on its own, and each response is decrypted before it is
 * parsed into a bean. The cache from App.getCache(activity) is the shared state:
 * requestServiceDetail and InitContexntEdit write Province_ID, City_ID and SelectTypeID, and
 * InitContexntEdit also writes indusrryID and indusrryID1. Fabuxuqiu and EditRequire read those
 * keys when they submit, so the keys need values before either submit runs.
 */
package com.velvarix.know.home.action;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GeContactBean;
import com.velvarix.know.bean.KsbReqGetBean;
import com.velvarix.know.service.model.RespServiceDetailInfo;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

import org.afinal.simplecache.ACache;

/**
 * Has only static methods and keeps no instance state; all state lives in App's fields, the cache
 * and SharedPreferences.
 */
public class ServiceRequireUtils {
	
	/**
	 * Posts a requirement to KsbReqEdit with ReqID fixed at "0". EditRequire sends the cached
	 * RequireBeanReqID to the same endpoint, and that value is the only thing that separates the
	 * two calls. Location, service type, industry and function come from the cache, not from the
	 * arguments.
	 */
	public static void Fabuxuqiu(final Activity activity,String uid,String EmailSrt, String WechatSrt, String MobileSrt, String QQSrt, 
			String OtherSrt, String LocationIDSrt, String TitleSrt,String PriceSrt, String ExpiryDateSrt, String DescSrt) {
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("UID", AESUtils.Encrypt(uid));
		params.addBodyParameter("ReqID", AESUtils.Encrypt("0"));
		// LocationIDSrt is compared with the four municipality names, so it holds a place name,
		// not an ID. A null value throws NullPointerException here. For "上海" the cached
		// Province_ID is sent whatever App.isNetChina is. For any other name, Province_ID is sent
		// when isNetChina is true and City_ID when it is false.
		if (LocationIDSrt.equals("北京") || LocationIDSrt.equals("上海") || LocationIDSrt.equals("天津") || LocationIDSrt.equals("重庆")) {
			params.addBodyParameter("LocationID",AESUtils.Encrypt(App.getCache(activity).getAsString("Province_ID")));
		} else {
			if (App.isNetChina) {
				params.addBodyParameter("LocationID",AESUtils.Encrypt(App.getCache(activity).getAsString("Province_ID")));
			} else {
				params.addBodyParameter("LocationID", AESUtils.Encrypt(App.getCache(activity).getAsString("City_ID")));
			}
		}
		params.addBodyParameter("Title", AESUtils.Encrypt(TitleSrt));
		params.addBodyParameter("ServiceType",AESUtils.Encrypt(App.getCache(activity).getAsString("SelectTypeID")));
		params.addBodyParameter("Price", AESUtils.Encrypt(PriceSrt));
		// These cache keys must match, spelling included, the keys InitContexntEdit writes. A key
		// with no entry gives getAsString null, which is then handed to Encrypt.
		params.addBodyParameter("Industry",AESUtils.Encrypt(ACache.get(activity).getAsString("indusrryID")));
		params.addBodyParameter("Function", AESUtils.Encrypt(ACache.get(activity).getAsString("indusrryID1")));
		params.addBodyParameter("Desc", AESUtils.Encrypt(DescSrt));
		params.addBodyParameter("ExpiryDate", AESUtils.Encrypt(ExpiryDateSrt));
		params.addBodyParameter("Email", AESUtils.Encrypt(EmailSrt));
		params.addBodyParameter("Wechat", AESUtils.Encrypt(WechatSrt));
		params.addBodyParameter("Mobile", AESUtils.Encrypt(MobileSrt));
		params.addBodyParameter("QQ", AESUtils.Encrypt(QQSrt));
		params.addBodyParameter("Other", AESUtils.Encrypt(OtherSrt));
		// The success path parses with fastjson and reads only the first VelvaRix entry. The
		// Result check is a case-sensitive match against "True", so "true" counts as failure. An
		// empty VelvaRix list throws IndexOutOfBoundsException.
		App.getHttpUtil("http://api.app.example/know/v2/KsbReqEdit", params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0,String arg1) {
				// A network failure shows App's toast with no message, and the activity stays
				// open.
				App.Toast(activity); 
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ErrorBean errorBean = JSON.parseObject(AESUtils.Decrypt(arg0.result), ErrorBean.class);
				if(errorBean.VelvaRix.get(0).Result.equals("True")){
					// The activity finishes before the toast is shown, so the toast uses a
					// finishing activity as its context.
					activity.finish();
					App.Toast(activity, "发布需求成功");
				}else{
					App.Toast(activity, errorBean.VelvaRix.get(0).Msg);
				}
			}
		});
	}

	/**
	 * Fetches the user's stored contact details by encrypted UID and fills the five TextViews from
	 * the first record returned. It also records in SharedPreferences, under isInputLianXi,
	 * whether any record came back.
	 */
	public static void InitLinxian(final Activity activity,String uid, final TextView public_require_Email,final TextView public_require_Mobile,
			final TextView public_require_Wechat,final TextView public_require_QQ,final TextView public_require_Other) {
		App.getXHttpUtils("http://api.app.example/user/v2/GetContact", "UID", AESUtils.Encrypt(uid), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				App.Toast(activity);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				GeContactBean bean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result), GeContactBean.class);
				// An empty list leaves the TextViews unchanged and sets isInputLianXi to false.
				// commit() writes synchronously, so the flag is stored before the callback
				// returns.
				if (bean.VelvaRix.size() > 0) {
					public_require_Email.setText(bean.VelvaRix.get(0).Email);
					public_require_Mobile.setText(bean.VelvaRix.get(0).Mobile);
					public_require_Wechat.setText(bean.VelvaRix.get(0).Wechat);
					public_require_QQ.setText(bean.VelvaRix.get(0).QQ);
					public_require_Other.setText(bean.VelvaRix.get(0).Other);
					LogUtils.e(AESUtils.Decrypt(arg0.result));
					SharedPreferences sp = App.getSP(activity);
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("isInputLianXi", true);
					edit.commit();
				} else {
					SharedPreferences sp = App.getSP(activity);
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("isInputLianXi", false);
					edit.commit();
				}
			}
		});
	}


	/**
	 * Uses the same fields and endpoint as Fabuxuqiu. ReqID comes from the cache key
	 * RequireBeanReqID. UID comes from the SharedPreferences key UUID, which defaults to "0" when
	 * it is absent.
	 */
	public static void EditRequire(final Activity activity, String uid,String Email, String Wechat, String Mobile, String QQ, 
			String Other, String LocationID, String Title, String Price,String ExpiryDate, String Desc) {
		RequestParams params = App.getRequestParams();
		params.addBodyParameter("ReqID", AESUtils.Encrypt(App.getCache(activity).getAsString("RequireBeanReqID")));
		params.addBodyParameter("UID",AESUtils.Encrypt(App.getSP(activity).getString("UUID", "0")));
		// Location selection works as in Fabuxuqiu: a municipality name, or App.isNetChina set,
		// sends Province_ID; otherwise City_ID is sent.
		if (LocationID.equals("北京") || LocationID.equals("上海") || LocationID.equals("天津") || LocationID.equals("重庆")) {
			params.addBodyParameter("LocationID",AESUtils.Encrypt(App.getCache(activity).getAsString("Province_ID")));
		} else {
			if (App.isNetChina) {
				params.addBodyParameter("LocationID",AESUtils.Encrypt(App.getCache(activity).getAsString("Province_ID")));
			} else {
				params.addBodyParameter("LocationID", AESUtils.Encrypt(App.getCache(activity).getAsString("City_ID")));
			}
		}
		params.addBodyParameter("Title", AESUtils.Encrypt(Title));
		params.addBodyParameter("ServiceType",AESUtils.Encrypt(App.getCache(activity).getAsString("SelectTypeID")));
		params.addBodyParameter("Price", AESUtils.Encrypt(Price));
		params.addBodyParameter("ExpiryDate",AESUtils.Encrypt(ExpiryDate));
		params.addBodyParameter("Industry",AESUtils.Encrypt( ACache.get(activity).getAsString("indusrryID")));
		params.addBodyParameter("Function", AESUtils.Encrypt(ACache.get(activity).getAsString("indusrryID1")));
		params.addBodyParameter("Desc", AESUtils.Encrypt(Desc));
		params.addBodyParameter("Email", AESUtils.Encrypt(Email));
		params.addBodyParameter("Wechat", AESUtils.Encrypt(Wechat));
		params.addBodyParameter("Mobile", AESUtils.Encrypt(Mobile));
		params.addBodyParameter("QQ", AESUtils.Encrypt(QQ));
		params.addBodyParameter("Other", AESUtils.Encrypt(Other));
		App.getHttpUtil("http://api.app.example/know/v2/KsbReqEdit", params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						App.Toast(activity);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Parses with Gson rather than fastjson. Here the toast is shown before
						// finish(), the reverse of Fabuxuqiu's order.
						ErrorBean errorBean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result),ErrorBean.class);
						if (errorBean.VelvaRix.get(0).Result.equals("True")) {
							App.Toast(activity, "编辑成功!");
							activity.finish();
						} else {
							App.Toast(activity,errorBean.VelvaRix.get(0).Msg);
						}
					}
				});
	}

	/**
	 * Loads a service project by ProjectID, which is sent unencrypted through App.request. It
	 * fills the TextViews and seeds the cache so a later submit reuses the loaded values. A null
	 * response or a null detail shows the "获取数据失败" toast instead.
	 */
	public static void requestServiceDetail(final Activity activity, String serviceID,final TextView public_require_Title,final TextView public_require_ServiceType,
			final TextView public_require_ExpiryDate,final TextView public_require_LocationID,final TextView public_require_Industry,final TextView public_require_Function,
			final TextView public_require_Desc,final TextView public_require_Price,final TextView textview_fssc) {
		HashMap<String,String> paramMap = new HashMap<String, String>();
		paramMap.put("ProjectID", serviceID);
		App.request("http://api.app.example/Expert/GetServiceProjectDetail", paramMap, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				RespServiceDetailInfo resp = (RespServiceDetailInfo) App.getBeanFromJson(RespServiceDetailInfo.class, response);
				if (resp != null && resp.getServiceDetailInfo() != null) {
					RespServiceDetailInfo.VelvaRix detailInfo = resp.getServiceDetailInfo();
					// The one LocationID is stored under three keys, so the submit's location
					// branch finds the same value whether it reads Province_ID or City_ID.
					App.getCache(activity).put("LocationID", StringUtil.f(detailInfo.LocationID));
					App.getCache(activity).put("City_ID", StringUtil.f(detailInfo.LocationID));
					App.getCache(activity).put("Province_ID", StringUtil.f(detailInfo.LocationID));
					
					String serviceType = detailInfo.ServiceType;
					// The raw service type is cached before the display rename below, so
					// SelectType keeps "当面服务" if the server sent it. ServiceType() applies the
					// same rename when it shows the value again.
					App.getCache(activity).put("SelectType", StringUtil.f(serviceType));
					
					// face-to-face / offline service -> 0, anything else -> 1
					if ("当面服务".equals(serviceType) || "线下服务".equals(serviceType)) {
						App.getCache(activity).put("SelectTypeID", "0");
					} else {
						App.getCache(activity).put("SelectTypeID", "1");
					}
					
					public_require_Title.setText(detailInfo.Title);					
					// Mutates the parsed object itself. The Industry tag set below therefore
					// carries "线下服务" rather than the original value.
					if ("当面服务".equals(serviceType)) {
						detailInfo.ServiceType = "线下服务";
					}
					public_require_ServiceType.setText(StringUtil.f(detailInfo.ServiceType));
					// Only Province passes through StringUtil.f, and City is compared raw. If
					// Province and City are both "A", the view shows "A"; if Province is "A" and
					// City is "B", it shows "AB".
					if (StringUtil.f(detailInfo.Province).equals(detailInfo.City)) {
						public_require_LocationID.setText(detailInfo.Province);
					} else {
						public_require_LocationID.setText(detailInfo.Province + detailInfo.City);
					}
					public_require_Industry.setText(""+detailInfo.TopicName);
					// Attaches the whole detail object to the Industry view, where getTag() can
					// read it back.
					public_require_Industry.setTag(detailInfo);
					// Duration is shown with the suffix "小时". A null Duration would show as
					// "null小时".
					textview_fssc.setText(detailInfo.Duration+"小时");
					public_require_Desc.setText(Html.fromHtml(detailInfo.Desc));
					public_require_Price.setText(""+detailInfo.Price);
				} else {
					ViewHelper.showToast(activity, "获取数据失败");
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				App.Toast(activity);
			}
		});
	}

	/**
	 * Loads an existing requirement by ReqID and fills the form. It then writes the cache keys and
	 * App's id and name lists that EditRequire and the pickers read. This lets an unchanged form
	 * resubmit the original values.
	 */
	public static void InitContexntEdit(final Activity activity, String RequireBeanReqID,final TextView public_require_Title,final TextView public_require_ServiceType,
			final TextView public_require_ExpiryDate,final TextView public_require_LocationID,final TextView public_require_Industry,final TextView public_require_Function,
			final TextView public_require_Desc,final TextView public_require_Price) {
		App.getXHttpUtils("http://api.app.example/know/KsbReqGet", "ReqID",AESUtils.Encrypt(RequireBeanReqID), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0,String arg1) {
				App.Toast(activity);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
				KsbReqGetBean ksbReqGetBean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result), KsbReqGetBean.class);
				// init() runs on the first record before any of its fields are read. An empty
				// VelvaRix list throws here.
				ksbReqGetBean.VelvaRix.get(0).init();
				LogUtils.e(AESUtils.Decrypt(arg0.result));
				public_require_Title.setText(ksbReqGetBean.VelvaRix.get(0).Title);
				// "1" shows as online and any other value as offline. requestServiceDetail also
				// maps offline types to "0" and all others to "1".
				if(ksbReqGetBean.VelvaRix.get(0).ServiceType.equals("1")){
					public_require_ServiceType.setText("线上");
				}else{
					public_require_ServiceType.setText("线下");
				}
				
				public_require_ExpiryDate.setText(ksbReqGetBean.VelvaRix.get(0).ExpiryDate);
				if (ksbReqGetBean.VelvaRix.get(0).Province.equals(ksbReqGetBean.VelvaRix.get(0).City)) {
					public_require_LocationID.setText(ksbReqGetBean.VelvaRix.get(0).Province);
				} else {
					public_require_LocationID.setText(ksbReqGetBean.VelvaRix.get(0).Province
							 + ksbReqGetBean.VelvaRix.get(0).City);
				}
				public_require_Industry.setText(""+ksbReqGetBean.VelvaRix.get(0).IndustryName);
				public_require_Function.setText(""+ksbReqGetBean.VelvaRix.get(0).FunctionName);
				public_require_Desc.setText(Html.fromHtml(ksbReqGetBean.VelvaRix.get(0).Desc));
				public_require_Price.setText(""+ksbReqGetBean.VelvaRix.get(0).Price);
				// 不重新选择也按原值提交
				App.getCache(activity).put("SelectTypeID", ksbReqGetBean.VelvaRix.get(0).ServiceType);
				// Both ProvinceID and CityID are cached because EditRequire picks one of the two
				// according to the location name and App.isNetChina.
				App.getCache(activity).put("Province_ID", ksbReqGetBean.VelvaRix.get(0).ProvinceID);
				App.getCache(activity).put("City_ID", ksbReqGetBean.VelvaRix.get(0).CityID);
				App.getCache(activity).put("indusrryID", ksbReqGetBean.VelvaRix.get(0).Industry);
				App.getCache(activity).put("indusrryID1", ksbReqGetBean.VelvaRix.get(0).Function);
				// The lists are cleared first so that repeated loads do not pile up entries. The
				// name and id lists are filled from separate comma-split strings, so entry i pairs
				// up only if the server keeps both strings in the same order. For example, "a,b"
				// with "3,7" gives name_three [a, b] and id_three [3, 7].
				String[] split = ksbReqGetBean.VelvaRix.get(0).FunctionName.split(",");
				 App.name_three. clear();
				 App.id_three.clear();
				 for (int i = 0; i < split.length; i++) {
					 App.name_three.add(split[i]);
				} 
				 String[] splitid = ksbReqGetBean.VelvaRix.get(0).Function.split(",");
				 for (int i = 0; i < splitid.length; i++) {
					 App.id_three.add(splitid[i]);
				}
				 // Industry names and ids are handled the same way and go into name_one and
				 // id_one.
				 String[] split_1 = ksbReqGetBean.VelvaRix.get(0).IndustryName.split(",");
				 App.name_one. clear();
				 App.id_one.clear();
				 for (int i = 0; i < split_1.length; i++) {
					 App.name_one.add(split_1[i]);
				} 
				 String[] splitid_1 = ksbReqGetBean.VelvaRix.get(0).Industry.split(",");
				 for (int i = 0; i < splitid_1.length; i++) {
					 App.id_one.add(splitid_1[i]);
				}
			}
		});
	}

	/**
	 * Shows the cached location only when both City_Name and Province_Name are present. With
	 * App.isNetOrLocal set, a municipality shows the province alone and any other place shows
	 * province followed by city. Without it, the province shows only when App.isNetChina is set.
	 * In every other case the text is left as it was.
	 */
	public static void Location(Activity activity,TextView public_require_LocationID) {
		if (App.getCache(activity).getAsString("City_Name") != null) {
			String cityName = App.getCache(activity).getAsString("City_Name");
			if (App.getCache(activity).getAsString("Province_Name") != null) {
				String ProvinceName = App.getCache(activity).getAsString("Province_Name");
				if (App.isNetOrLocal) {
					if (ProvinceName.equals("北京") || ProvinceName.equals("上海") || ProvinceName.equals("天津") || ProvinceName.equals("重庆")) {
						public_require_LocationID.setText(ProvinceName);
					} else {
						public_require_LocationID.setText(ProvinceName + cityName);
					}
				} else {
					if (App.isNetChina) {
						public_require_LocationID.setText(ProvinceName);
					}
				}
			}
		}
	}
	
	/**
	 * Only when App.isNetOrLocal1 is set and SelectType is cached does this change the text. It
	 * applies the same "当面服务" to "线下服务" rename as requestServiceDetail.
	 */
	public static void ServiceType(Activity activity,TextView public_require_ServiceType) {
		if (App.isNetOrLocal1) {
			if (App.getCache(activity).getAsString("SelectType") != null) {
				String temp = App.getCache(activity).getAsString("SelectType");
				if ("当面服务".equals(temp)) {
					temp = "线下服务";
				}
				public_require_ServiceType.setText(temp);
			}
		}
	}
	
	/**
	 * Shows the cached indusrryName only when App.isNetOrLocal2 is set. The key is checked through
	 * App.getCache but read through ACache.get.
	 */
	public static void Industry(Activity activity,TextView public_require_Industry) {
		if (App.isNetOrLocal2) {
			if (App.getCache(activity).getAsString("indusrryName") != null) {
				public_require_Industry.setText(ACache.get(activity).getAsString("indusrryName"));
			}
		}
	}
	
	/**
	 * Same pattern as Industry, for indusrryName1 and gated on App.isNetOrLocal3.
	 */
	public static void Function(Activity activity,TextView public_require_Function) {
		if (App.isNetOrLocal3) {
			if (App.getCache(activity).getAsString("indusrryName1") != null) {
				public_require_Function.setText(ACache.get(activity).getAsString("indusrryName1"));
			}
		}
	}
}
