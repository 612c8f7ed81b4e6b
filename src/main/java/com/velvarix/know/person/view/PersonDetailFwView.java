/*
 * Builds an editable form for the current user's service profile: work years, keyword, service
 * description, success case, and the industry and function selections. Construction inflates the
 * layout, blanks the cached province and city entries, binds the views, and immediately runs
 * GetOne. GetOne fetches the saved profile, fills the fields, writes the industry and function ids
 * and names into ACache, and snapshots the displayed texts. The two selections are chosen in
 * separate selector activities, and onResume copies any non-empty names cached under those keys
 * back into the labels. doSave compares the fields against the snapshot, checks the required
 * fields, then Comfire posts every field encrypted, taking both ids from ACache.
 */
package com.velvarix.know.person.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GetBasicInfoBean;
import com.velvarix.know.bean.KspServiceGetBean;
import com.velvarix.know.home.activity.PersonalActivity;
import com.velvarix.know.person.utils.ServiceTypeSelectActivity_one;
import com.velvarix.know.person.utils.ServiceTypeSelectActivity_three;
import com.velvarix.know.ui.imagview.CircleImageView;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

import org.afinal.simplecache.ACache;

public class PersonDetailFwView implements Web, View.OnClickListener {

  private CircleImageView personal_detail_img;
  private ImageLoader imageLoader;
  private TextView personal_detail_username;
  private ProgressBar personal_detail_progressBar;
  private EditText service_detail1_WorkYear;// 从业经验
  private TextView service_detail1_FunctionX;// 擅长职能
  private EditText service_detail1_FunctionKey1;// 关键词
  private EditText service_detail1_ServiceDesc;// 服务详情
  private EditText service_detail1_PersonalCase;// 成功案例
  private TextView service_detail1_IndustryX;// 行业服务
  private GetBasicInfoBean getBasicInfoBean;
  private Button saveBtn = null;
  private String savePictureAdressPre = "";
  /**
   * These snapshot fields start empty. Until GetOne succeeds, any non-empty field therefore counts
   * as a change.
   */
  private String workYearPre = "";
  private String industryPre = "";
  private String jobPre = "";
  private String gjcPre = "";
  private String serviceDesPre = "";
  private String actionDesPre = "";

  private BaseActivity activity = null;
  private View rootView = null;
  private Context context = null;
  /**
   * When true, a successful save finishes the host activity before the success notice is shown.
   */
  private boolean isFinishAfterSave;
  private boolean isShowSaveBtn;

  public PersonDetailFwView(BaseActivity activity, boolean isShowSaveBtn,boolean isFinishAfterSave) {
    this.activity = activity;
    this.context = activity.getApplicationContext();
    this.isFinishAfterSave = isFinishAfterSave;
    this.isShowSaveBtn =isShowSaveBtn;
    initUI();    
    // GetOne must run after initUI because its callback writes into the views that InitView binds.
    GetOne();    
  }

  @Override
  public void onClick(View v) {
    Intent i;
    Bundle bundle;
    switch (v.getId()) {
    // The current label text is passed as "list" so the selector receives the present choice.
    // App.selectCount is a shared static set just before launching: 3 here for industries and 5
    // below for functions.
    case R.id.service_detail1_IndustryX: // 行业服务
      i = new Intent(context, ServiceTypeSelectActivity_one.class);
      bundle = new Bundle();
      bundle.putString("list", service_detail1_IndustryX.getText() + "");
      i.putExtras(bundle);
      App.selectCount = 3;
      activity.startActivity(i);
      activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
      break;
    case R.id.service_detail1_FunctionX: // 擅长职能
      i = new Intent(context, ServiceTypeSelectActivity_three.class);
      bundle = new Bundle();
      bundle.putString("list", service_detail1_FunctionX.getText() + "");
      i.putExtras(bundle);
      App.selectCount = 5;
      // isFwzn is a static flag on the selector class, set before launching rather than passed as
      // an extra on the intent.
      ServiceTypeSelectActivity_three.isFwzn = true;
      activity.startActivity(i);
      activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
      break;
    default:
      break;
    }
  }

  /**
   * 获取服务资料并填入表单
   */
  private void GetOne() {    
    // The progress popup is dismissed in both callbacks. On failure the host activity is also
    // finished with the reverse slide, so a failed load leaves the screen instead of showing an
    // empty form.
    activity.showPopupWindowPress("数据加载中...", true);
    String key1 = "UID";
    String uri2 = "http://api.host.example/know/v2/KspServiceGet";
    App.getXHttpUtils(uri2, key1, AESUtils.Encrypt(App.getSP(context).getString("UUID", "0")), new RequestCallBack<String>() {
      @Override
      public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(context, "请检查网络!", Toast.LENGTH_LONG).show();
        activity.disMissPopupWindowPress();
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.disMissPopupWindowPress();
        kspServiceGetBean = App.getGson().fromJson(AESUtils.Decrypt(responseInfo.result, "AES_KEY_PLACEHOLDER"), KspServiceGetBean.class);
        LogUtils.e(AESUtils.Decrypt(responseInfo.result, "AES_KEY_PLACEHOLDER") + "///////////");
        // An empty result list leaves every field blank and the snapshot empty, so any later input
        // counts as a change.
        if (kspServiceGetBean.VelvaRix.size() != 0) {
          KspServiceGetBean.VelvaRix myVelvaRix2 = kspServiceGetBean.VelvaRix.get(0);
          App.getCache(context).put("kspServiceGetBeanx", kspServiceGetBean);
          if (kspServiceGetBean.VelvaRix.size() > 0) {
            service_detail1_FunctionKey1.setText(myVelvaRix2.FunctionKeyword);
            service_detail1_PersonalCase.setText(Html.fromHtml(myVelvaRix2.PersonalCase));
            service_detail1_ServiceDesc.setText(Html.fromHtml(myVelvaRix2.ServiceDesc));
            service_detail1_WorkYear.setText(myVelvaRix2.IndustryYear);
            // The ids go to ACache because Comfire reads Industry and Function from these keys,
            // not from the labels. The names are what onResume restores into the labels.
            ACache.get(context).put("indusrryID", StringUtil.f(myVelvaRix2.Industry));
            ACache.get(context).put("indusrryID1", StringUtil.f(myVelvaRix2.Function));
            ACache.get(context).put("indusrryName", StringUtil.f(myVelvaRix2.IndustryName));
            ACache.get(context).put("indusrryName1", StringUtil.f(myVelvaRix2.FunctionName));
            service_detail1_IndustryX.setText(StringUtil.f(myVelvaRix2.IndustryName));
            service_detail1_FunctionX.setText(StringUtil.f(myVelvaRix2.FunctionName));
            // The snapshot is taken from the widgets after setText, not from the bean. The
            // HTML-rendered description and case are therefore compared in their displayed form.
            flashPreData(service_detail1_WorkYear.getText().toString(), service_detail1_IndustryX.getText().toString(),
                service_detail1_FunctionX.getText().toString(), service_detail1_FunctionKey1.getText().toString(),
                service_detail1_ServiceDesc.getText().toString(), service_detail1_PersonalCase.getText().toString());
          }
        }
      }
    });
  }

  /**
   * If nothing changed, a notice is shown and no request is made. Otherwise IsEmpty validates the
   * fields and, if changes remain, posts them.
   */
  public void doSave() {
    if (!checkChangeText()) {
      activity.noticeMessage("没有资料被修改，无需保存", 0);
    } else {
      IsEmpty();
    }
  }

  private void flashPreData(String workyear, String industry, String job, String gjc, String detail, String action) {
    workYearPre = workyear;
    industryPre = industry;
    jobPre = job;
    gjcPre = gjc;
    serviceDesPre = detail;
    actionDesPre = action;
  }

  /**
   * Returns true if any of the six fields differs from its snapshot. For example, changing work
   * years from 3 to 5 makes the first comparison true, and the remaining comparisons are not
   * evaluated.
   */
  private boolean checkChangeText() {
    return (!workYearPre.equals(service_detail1_WorkYear.getText().toString()))
        || (!industryPre.equals(service_detail1_IndustryX.getText().toString()))
        || (!jobPre.equals(service_detail1_FunctionX.getText().toString()))
        || (!gjcPre.equals(service_detail1_FunctionKey1.getText().toString()))
        || (!serviceDesPre.equals(service_detail1_ServiceDesc.getText().toString()))
        || (!actionDesPre.equals(service_detail1_PersonalCase.getText().toString()));
  }

  protected void initUI() {
    rootView = (View) ViewHelper.loadView(activity, R.layout.activity_person_detail_fw);
    // The province and city cache entries are blanked on every construction of this view.
    App.getCache(activity).put("Province_ID", "");
    App.getCache(activity).put("Province_Name", "");
    App.getCache(activity).put("City_ID", "");
    App.getCache(activity).put("City_Name", "");
    InitView();
    InitHttpData();
    InitListener();
    // The progress bar is hidden once the views are bound. Loading feedback comes from the
    // activity's popup instead.
    personal_detail_progressBar.setVisibility(View.GONE);
    
  }
  
  public void hideTitleBar() {
    if (personal_detail_bar != null) {
      personal_detail_bar.setVisibility(View.GONE);
    }
  }

  public View getRootView() {
    return rootView;
  }

  private TitleBar personal_detail_bar;

  private void InitView() {
    personal_detail_bar = (TitleBar) ViewHelper.getViewById(R.id.personal_detail_bar, rootView);
    // 头像
    personal_detail_img = (CircleImageView) ViewHelper.getViewById(R.id.personal_detail_img, rootView);
    // 用户名
    personal_detail_username = (TextView) ViewHelper.getViewById(R.id.personal_detail_username, rootView);
    // 从业经验
    service_detail1_WorkYear = (EditText) ViewHelper.getViewById(R.id.service_detail1_WorkYear, rootView);
    // 擅长职能
    service_detail1_FunctionX = (TextView) ViewHelper.getViewById(R.id.service_detail1_FunctionX, rootView);
    // 关键词
    service_detail1_FunctionKey1 = (EditText) ViewHelper.getViewById(R.id.service_detail1_FunctionKey1, rootView);
    // 行业服务
    service_detail1_IndustryX = (TextView) ViewHelper.getViewById(R.id.service_detail1_IndustryX, rootView);
    // 服务详情
    service_detail1_ServiceDesc = (EditText) ViewHelper.getViewById(R.id.service_detail1_ServiceDesc, rootView);
    // 成功案例
    service_detail1_PersonalCase = (EditText) ViewHelper.getViewById(R.id.service_detail1_PersonalCase, rootView);
    personal_detail_progressBar = (ProgressBar) ViewHelper.getViewById(R.id.personal_detail_progressBar, rootView);
    saveBtn = (Button) ViewHelper.getViewById(R.id.persondetailfw_save, rootView);
    // Without the save button, saving only happens if the host calls doSave itself.
    if (isShowSaveBtn) {
      saveBtn.setVisibility(View.VISIBLE);
      saveBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          doSave();
        }
      });
    } else {   
      saveBtn.setVisibility(View.GONE);
    }
  }

  private void InitHttpData() {    
    imageLoader =  App.getImagLoader(context);
  }

  private void InitListener() {
    service_detail1_IndustryX.setOnClickListener(this);
    service_detail1_FunctionX.setOnClickListener(this);
  }

  /** 定位：省份和城市 */
  private void Location() {
    // The label text depends on the mode. With App.isNetOrLocal, the four listed municipalities
    // show the province name alone and every other province shows province plus city. Otherwise
    // App.isNetChina selects the province alone, and the remaining case uses the cached
    // ProviceCity string.
    String cityName = App.getCache(context).getAsString("City_Name");// 城市
    String provinceName = App.getCache(context).getAsString("Province_Name");// 省份
    if (App.isNetOrLocal) {
      if (provinceName.equals("北京") || provinceName.equals("上海") || provinceName.equals("天津")
          || provinceName.equals("重庆")) {
        service_detail1_IndustryX.setText(provinceName);
      } else {
        service_detail1_IndustryX.setText(provinceName + cityName);
      }
    } else {
      if (App.isNetChina) {
        service_detail1_IndustryX.setText(provinceName);
      } else {
        service_detail1_IndustryX.setText(App.getCache(context).getAsString("ProviceCity"));
      }
    }
  }

  /** 初始化服务类型选择框中存的服务类型 */
  private void initServiceType() {
    // 服务类型
    ACache.get(context).put("indusrryName1", "");
    // Clearing both the name and the id means getServiceType leaves the label unchanged, and
    // Comfire would send an empty Function id.
    ACache.get(context).put("indusrryID1", "");
  }

  /** 初始化行业类型选择框中存的行业类型 */
  private void initIndustry() {
    // 行业类型
    ACache.get(context).put("indusrryName", "");
    ACache.get(context).put("indusrryID", "");
  }

  /** 取行业类型 */
  private void getIndustry() {
    // Only a non-empty cached name replaces the label, so an empty or absent entry keeps the text
    // that GetOne set.
    if (App.getCache(context.getApplicationContext()).getAsString("indusrryName") != null
        && !App.getCache(context.getApplicationContext()).getAsString("indusrryName").equals("")) {
      service_detail1_IndustryX.setText(ACache.get(context.getApplicationContext()).getAsString("indusrryName"));
    }
  }

  /** 取服务类型 */
  private void getServiceType() {
    if (App.getCache(context.getApplicationContext()).getAsString("indusrryName1") != null
        && !App.getCache(context.getApplicationContext()).getAsString("indusrryName1").equals("")) {
      service_detail1_FunctionX.setText(ACache.get(context.getApplicationContext()).getAsString("indusrryName1"));
    }
  }

  /**
   * Refreshing both labels here lets a selection cached in ACache appear once the host resumes,
   * before any save compares it with the snapshot.
   */
  public void onResume() {
    getIndustry();
    getServiceType();
  }

  /**
   * Back navigation starts PersonalActivity with App's page set to 5 and then finishes this
   * activity, rather than only popping it.
   */
  public void onBackPressed() {
    App.setPage(5);
    activity.startActivity(new Intent(context, PersonalActivity.class));
    activity.finish();
    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
  }

  private KspServiceGetBean kspServiceGetBean;

  /**
   * Required fields are checked in the order industry, keyword, work years, with a toast for the
   * first empty one. The service description and case may be left empty. The change check is
   * repeated here, so IsEmpty alone never posts unchanged data.
   */
  private void IsEmpty() {
    if (TextUtils.isEmpty(service_detail1_IndustryX.getText())) {
      App.Toast(context, "行业类别不能为空");
    } else if (TextUtils.isEmpty(service_detail1_FunctionKey1.getText())) {
      App.Toast(context, "优势标签不能为空");
    } else if (TextUtils.isEmpty(service_detail1_WorkYear.getText())) {
      App.Toast(context, "从业经验不能为空");
    } else {
      if (checkChangeText()) {
        Comfire();
      } else {
        activity.noticeMessage("没有数据被修改，无需保存", 1);
      }
    }
  }

  private void Comfire() {
    // Every value, including the UID, is encrypted separately as a UTF-8 body parameter. The two
    // ids come from ACache, so a selection made in a selector is sent even though only its name is
    // shown on screen.
    RequestParams params = new RequestParams("UTF-8");
    params.addBodyParameter("UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0")));
    params.addBodyParameter("ServiceDesc", AESUtils.Encrypt(service_detail1_ServiceDesc.getText().toString()));
    params.addBodyParameter("PersonalCase", AESUtils.Encrypt(service_detail1_PersonalCase.getText().toString()));
    params.addBodyParameter("FunctionKeyword", AESUtils.Encrypt(service_detail1_FunctionKey1.getText().toString()));
    params.addBodyParameter("IndustryYear", AESUtils.Encrypt(service_detail1_WorkYear.getText().toString()));
    params.addBodyParameter("Industry", AESUtils.Encrypt(ACache.get(context).getAsString("indusrryID")));
    params.addBodyParameter("Function", AESUtils.Encrypt(ACache.get(context).getAsString("indusrryID1")));
    activity.showPopupWindowPress("数据加载中...", true);
    App.getHttpUtil("http://api.host.example/Know/v2/KspServiceEdit", params, new RequestCallBack<String>() {
      @Override
      public void onFailure(HttpException error, String msg) {
        activity.disMissPopupWindowPress();
        App.Toast(context);
      }

      @Override
      public void onSuccess(ResponseInfo<String> response) {
        activity.disMissPopupWindowPress();
        // Only the first entry of the result list is read. Result must equal the string "True" for
        // success; any other value shows that entry's Msg to the user.
        ErrorBean error = JSON.parseObject(AESUtils.Decrypt(response.result), ErrorBean.class);
        if (error.VelvaRix.get(0).Result.equals("True")) {
          if(isFinishAfterSave){
            activity.finish();
          }
          activity.noticeMessage("资料更新成功", 0);
        } else {
          activity.noticeMessage(error.VelvaRix.get(0).Msg, 0);
        }
      }
    });
  }
}
