/*
 * Fetches the logged-in user's basic profile once, on creation, and fills the read-only fields
 * from the first VelvaRix entry. The fetched bean is kept in getBasicInfoBean. That field both
 * controls the Edit button and is passed as the getBasicInfoBean extra to
 * PersonDetailEditActivity. As a side effect, the display location and its ID are written to the
 * App cache under ProviceCity and ProviceCityID.
 */
package com.velvarix.know.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetBasicInfoBean;
import com.velvarix.know.ui.imagview.CircleImageView;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

/**
 * 个人基本资料：显示 user/GetBasicInfo 的内容，右上角“编辑”进入 PersonDetailEditActivity
 */
public class PersonDetailActivity extends BaseActivity {
	@ViewInject(R.id.personal_detail_titlebar)
	private TitleBar personal_detail_titlebar;
	@ViewInject(R.id.personal_detail_img)
	private CircleImageView personal_detail_img;
	@ViewInject(R.id.personal_detail_username)
	private TextView personal_detail_username;
	@ViewInject(R.id.personal_detail_sex_txt)
	private TextView personal_detail_sex_txt;
	@ViewInject(R.id.personal_detail_company_txt)
	private TextView personal_detail_company_txt;
	@ViewInject(R.id.personal_detail_job_txt)
	private TextView personal_detail_job_txt;
	@ViewInject(R.id.personal_detail_location_txt)
	private TextView personal_detail_location_txt;
	@ViewInject(R.id.personal_detail_dec_txt)
	private TextView personal_detail_dec_txt;

	private Context context = this;
	private ImageLoader imageLoader;
	private GetBasicInfoBean getBasicInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_detail);
		ViewUtils.inject(this);
		imageLoader = App.getImagLoader(context);
		// 资料取回之前不显示“编辑”
		personal_detail_titlebar.setRightBtn(null);
		personal_detail_titlebar.setOnTxtBtnClickListener(new TitleBar.OnTxtBtnClickListener() {
			@Override
			public void onTxtBtnClick(View v) {
				// This is null until a fetch succeeds, so a tap before then does nothing.
				if (getBasicInfoBean != null) {
					Intent intent = new Intent(context, PersonDetailEditActivity.class);
					intent.putExtra("getBasicInfoBean", getBasicInfoBean);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					// 编辑页保存或返回时会重新打开本页
					finish();
				}
			}
		});
		GetBasicInfo();
	}

	/**
	 * 获取基本资料
	 */
	private void GetBasicInfo() {
		showPopupWindowPress("数据加载中...", true);
		// The UID is read under the key UUID, falling back to "0" when none is stored.
		String UID = App.getSP(context).getString("UUID", "0");
		App.getXHttpUtils("http://api.service.example/user/GetBasicInfo", "UID", AESUtils.Encrypt(UID, "AES_KEY_PLACEHOLDER"), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				disMissPopupWindowPress();
				App.Toast(context, "请检查网络!");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				disMissPopupWindowPress();
				GetBasicInfoBean bean = null;
				// Any decrypt or parse exception is swallowed and handled the same as an empty
				// reply.
				try {
					bean = App.getGson().fromJson(AESUtils.Decrypt(info.result, "AES_KEY_PLACEHOLDER"), GetBasicInfoBean.class);
				} catch (Exception e) {
				}
				// On an empty or unreadable reply, the Edit button stays hidden and
				// getBasicInfoBean stays null.
				if (bean == null || CListUtil.isEmpty(bean.VelvaRix)) {
					App.Toast(context, "获取数据失败");
					return;
				}
				getBasicInfoBean = bean;
				GetBasicInfoBean.VelvaRix v = bean.VelvaRix.get(0);
				personal_detail_username.setText(StringUtil.f(v.UserName));
				personal_detail_sex_txt.setText(StringUtil.f(v.Sex));
				// Company, duty and About pass through Html.fromHtml and back to plain text, which
				// drops markup and turns entities into characters. For example, A&amp;B shows as
				// A&B.
				personal_detail_company_txt.setText(Html.fromHtml(StringUtil.f(v.CompanyName)).toString());
				personal_detail_job_txt.setText(Html.fromHtml(StringUtil.f(v.DutyName)).toString());
				personal_detail_dec_txt.setText(Html.fromHtml(StringUtil.f(v.About)).toString());
				// 与个人中心相同：直辖市只显示省名，编辑页从 ProviceCity 读取所在地区
				String location;
				// When the two values are equal, only the province is shown and ProvinceID is
				// cached. Otherwise Province and City are joined with no separator and CityID is
				// cached.
				if (StringUtil.f(v.Province).equals(StringUtil.f(v.City))) {
					location = StringUtil.f(v.Province);
					App.getCache(context).put("ProviceCityID", StringUtil.f(v.ProvinceID));
				} else {
					location = StringUtil.f(v.Province) + StringUtil.f(v.City);
					App.getCache(context).put("ProviceCityID", StringUtil.f(v.CityID));
				}
				App.getCache(context).put("ProviceCity", location);
				personal_detail_location_txt.setText(location);
				// An empty avatar leaves whatever image the view already had.
				if (!TextUtils.isEmpty(v.Avatar)) {
					imageLoader.displayImage(v.Avatar, personal_detail_img);
				}
				// The button is shown last, after every field is filled, so editing never starts
				// before getBasicInfoBean is set.
				personal_detail_titlebar.setRightBtn("编辑");
			}
		});
	}

}
