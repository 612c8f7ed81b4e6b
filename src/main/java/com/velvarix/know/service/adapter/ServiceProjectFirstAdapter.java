/*
 * Binds a list of service-project entries to list rows and ties each row to navigation and to a
 * bottom action sheet. getView fills a recycled row from one VelvaRix entry and attaches click
 * listeners that capture that entry. The "more" area stores the row's ProjectID in the shared
 * serviceProjectId field and opens the popup. The popup's buttons read that field to open the
 * detail page or the edit page, or to show a confirm dialog that posts a delete request. Screens
 * receive their data through App static fields and App cache entries written just before each
 * startActivity call; no Intent extras are set.
 */
package com.velvarix.know.service.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.ServiceActivity;
import com.velvarix.know.ServiceEditActivity;
import com.velvarix.know.ServiceRequireDetailActivity;
import com.velvarix.know.bean.KspServiceProjectListBean;
import com.velvarix.know.bean.KspServiceProjectListBean.VelvaRix;
import com.velvarix.know.person.leave.FgDailg;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.RoundImageView;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

import java.util.List;

public class ServiceProjectFirstAdapter extends BaseAdapter {

	/**
	 * Used for inflation, resources and cache access, and cast to Activity for the popup, so it
	 * must be an Activity instance.
	 */
	private Context context;
	/**
	 * Host screen that starts the next pages; showDialog casts it to both BaseActivity and
	 * FragmentActivity, so it must be both.
	 */
	private Activity activity;
	private List<VelvaRix> dataList = null;
	/**
	 * ID of the row whose "more" area was tapped last; the popup and delete request read it at
	 * click time, so they always act on that row.
	 */
	private String serviceProjectId = "";
	// 底部操作弹窗
	private PopupWindow popPressBottom;
	private ImageLoader imageLoader;

	/**
	 * Opens the request detail page for the current serviceProjectId, with the same steps as the
	 * row's request-detail click.
	 */
	public void aaa() {
		App.mainRid = "1";
		App.getCache(context).put("getReqListBean_ReqID", serviceProjectId);
		activity.startActivity(new Intent(context, ServiceRequireDetailActivity.class));// 跳转至请求详情页
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * The imageLoader argument is not stored; the loader comes from App. A null bean leaves
	 * dataList null and skips refresh.
	 */
	public ServiceProjectFirstAdapter(ImageLoader imageLoader, Activity activity, Context context,
			KspServiceProjectListBean kspHonorListBean) {
		// 用户图像加载框架
		this.imageLoader = App.getImagLoader(context);
		this.activity = activity;
		this.context = context;
		if (kspHonorListBean != null) {
			this.dataList = kspHonorListBean.VelvaRix;
			refresh(dataList);
		}
	}

	public ServiceProjectFirstAdapter(ImageLoader imageLoader, Activity activity, Context context) {
		this(imageLoader, activity, context, null);
	}

	/**
	 * Replaces the whole list reference and asks the ListView to redraw every visible row.
	 */
	public void refresh(List<VelvaRix> dataList) {
		this.dataList = dataList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count comes from CListUtil.getSize on dataList, which stays null when no bean
		// was given.
		return CListUtil.getSize(dataList);
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row only when the list has none to recycle, then binds every field from the entry
	 * at position on each call.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHoder hoder = null;
		final VelvaRix velvaRix = dataList.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_serviceprojectfirst_listview, null);
			hoder = new ViewHoder();

			// The holder is tagged before its fields are set; this works because the same object
			// is filled in right after.
			convertView.setTag(hoder);

			hoder.service_img = (RoundImageView) convertView.findViewById(R.id.service_img);
			hoder.bidding_txt = (TextView) convertView.findViewById(R.id.service_txt1);
			hoder.city_txt = (TextView) convertView.findViewById(R.id.service_txt2);
			hoder.textview_servicemode = (TextView) convertView.findViewById(R.id.textview_servicemode);
			hoder.linearlayout_requiredetail = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_requiredetail);
			hoder.linearlayout_servicedetail = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_servicedetail);
			hoder.textview_location = (TextView) convertView.findViewById(R.id.textview_location);
			hoder.publish_txt = (TextView) convertView.findViewById(R.id.service_txt5);
			hoder.des_txt = (TextView) convertView.findViewById(R.id.service_des);
			hoder.publish_info = (TextView) convertView.findViewById(R.id.service_txt6);

		}
		// Recovers the holder from both new and recycled rows; the duration view is looked up on
		// every bind rather than once in the inflate branch.
		if (convertView.getTag() instanceof ViewHoder) {
			hoder = (ViewHoder) convertView.getTag();
			// Desc is parsed as HTML, so tags in the description show as formatting.
			hoder.des_txt.setText(Html.fromHtml(velvaRix.Desc));
			hoder.textview_duation = (TextView) convertView.findViewById(R.id.textview_duation);

		}

		// Listeners are replaced on every bind so a recycled row never keeps the previous entry
		// captured in its old closure.
		hoder.linearlayout_requiredetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The ID is copied into the shared field before navigating, as aaa and the popup's
				// first button also read it from there.
				serviceProjectId = velvaRix.ProjectID;
				App.mainRid = "1";
				App.getCache(context).put("getReqListBean_ReqID", serviceProjectId);
				activity.startActivity(new Intent(context, ServiceRequireDetailActivity.class));// 跳转至请求详情页
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});

		hoder.linearlayout_servicedetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sets App.iscommu to 2 and caches the publisher UID and name under the Relation
				// keys before opening the service detail page.
				App.iscommu = 2;
				App.getCache(context).put("Relation_UID", velvaRix.UID);
				App.getCache(context).put("Relation_UserName", velvaRix.UserName);
				activity.startActivity(new Intent(context, ServiceDetailActivity.class));
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});

		hoder.bidding_txt.setText(velvaRix.Title);
		// Appending an empty string turns the price into text so setText does not treat it as a
		// resource ID.
		hoder.city_txt.setText(velvaRix.Price + "");
		// For example, Duration 2 gives "元/次 约2小时".
		hoder.textview_duation.setText("元/次 " + "约" + velvaRix.Duration + "小时");
		hoder.textview_servicemode.setText(velvaRix.ServiceType);
		// An empty City blanks the location. When Province equals City the name shows once, so
		// "A"/"A" gives "A" and "A"/"B" gives "AB".
		if (!TextUtils.isEmpty(velvaRix.City)) {
			if (velvaRix.Province.equals(velvaRix.City)) {
				hoder.textview_location.setText(velvaRix.Province);
			} else {
				hoder.textview_location.setText(velvaRix.Province + velvaRix.City);
			}
		} else {
			hoder.textview_location.setText("");
		}
		// Looked up from the row view each time instead of being kept in the holder.
		convertView.findViewById(R.id.linearlayout_more).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the ID is updated here. The popup is built once, so its button labels stay
				// those of the first call.
				serviceProjectId = velvaRix.ProjectID;
				// 底部加载提示框
				showPopupWindowPressBottom2("查看服务项目详情", "编辑", "删除", "取消", "", true);
			}
		});
		hoder.publish_txt.setText(velvaRix.UserName + "");
		hoder.publish_info.setText(velvaRix.UserCompany + " " + velvaRix.UserDuty);
		// 加载图片
		imageLoader.displayImage(velvaRix.UserAvatar, hoder.service_img);

		return convertView;
	}

	/**
	 * Caches one row's child views so recycled rows skip the findViewById lookups.
	 */
	class ViewHoder {
		/** 用户图像 */
		RoundImageView service_img;
		/** 服务项目标题 */
		TextView bidding_txt;
		/** 服务价格 */
		TextView city_txt;
		/** 服务时长 */
		TextView textview_duation;
		/**服务方式 */
		TextView textview_servicemode;
		/**请求详情布局 */
		LinearLayout linearlayout_requiredetail;
		/**服务详情布局 */
		LinearLayout linearlayout_servicedetail;
		/** 地点 */
		TextView textview_location;

		/** 服务发布者名称 */
		TextView publish_txt;
		/** 服务需求描述 */
		TextView des_txt;
		/** 服务发布者描述 */
		TextView publish_info;

	}

	/**
	 * Only dataStr and gravity are used; inAnim and outAnim are ignored.
	 */
	public void showDialog(String dataStr, int gravity, int inAnim, int outAnim) {
		// 仅当传入 0 时左对齐，其余情况传 0
		int gravityLocal = 0;
		if (gravity == 0)
			gravityLocal = Gravity.LEFT;
		// Cancel only dismisses the dialog. Confirm dismisses it, shows a "deleting" progress
		// popup on the host and sends the delete request.
		FgDailg fgDailg = new FgDailg(dataStr, gravityLocal, "取消", "确定", new FgDailg.MyDialogListener() {
			@Override
			public void cancelOnClick(FgDailg mDialog) {
				mDialog.dismiss();
			}

			@Override
			public void sumbitOnClick(FgDailg mDialog) {
				mDialog.dismiss();

				((BaseActivity) activity).showPopupWindowPress("删除中...", true);

				// Both the stored UUID (default "0") and the selected serviceProjectId are
				// AES-encrypted before being sent as the UID and ProjectID parameters.
				App.getXHttpUtils("http://api.knowservice.example/know/KspServiceProjectDelete", "UID",
						AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"),
								"YOUR_AES_KEY"),
						"ProjectID", AESUtils.Encrypt(serviceProjectId, "YOUR_AES_KEY"),

						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {

								((BaseActivity) activity).disMissPopupWindowPress();
								ViewHelper.showToast(context, "删除成功!");
								// The host is finished and ServiceActivity is started again, so
								// the list reloads without the deleted project.
								activity.finish();
								activity.startActivity(new Intent(context, ServiceActivity.class));

							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {

								((BaseActivity) activity).disMissPopupWindowPress();
								// On failure the progress popup is closed and a network-check
								// toast is shown; the current list is left as it is.
								ViewHelper.showToast(context, "请检查网络!");
							}
						});

			}
		});
		// The dialog is shown through the support FragmentManager with an empty tag.
		FragmentManager fm = ((FragmentActivity) activity)
				.getSupportFragmentManager();
		fgDailg.show(fm, "");
	}

	/*
	 * popupwindow
	 */

	public void showPopupWindowPressBottom2(String notice1, String notice2, String notice3, String notice4, String title,
			boolean isLockedScreen) {
		// The arguments are used only on this first build; later calls show the same window and
		// its original labels.
		if (popPressBottom == null) {
			// The colour 0x000000 equals 0, so no animation style is set on the window.
			popPressBottom = getPopupWindowProgressBarBottom2(notice1, notice2, notice3, notice4, title, true, 0x000000);
		}
		// Anchored to the decor view so it covers the whole window; the offsets are ignored by
		// NO_GRAVITY placement on a full-screen popup.
		popPressBottom.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, -2, -2);
	}

	/**
	 * Builds a four-button sheet whose handlers all dismiss popPressBottom first, so it must have
	 * been assigned this result before any click.
	 */
	public PopupWindow getPopupWindowProgressBarBottom2(String notice1, String notice2, String notice3, String notice4,
			String title, boolean isLockedScreen, int animationStyle) {
		PopupWindow mPopupWindow;
		((Activity) context).getLayoutInflater();
		RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater.from(context.getApplicationContext())
				.inflate(R.layout.loadingbottomserviceproject, null);
		TextView mTextView1 = (TextView) mRelativeLayout.findViewById(R.id.button_notice1);
		TextView mTextView2 = (TextView) mRelativeLayout.findViewById(R.id.button_notice2);
		TextView mTextView3 = (TextView) mRelativeLayout.findViewById(R.id.button_notice3);
		TextView mTextView4 = (TextView) mRelativeLayout.findViewById(R.id.button_notice4);

		mTextView1.setText(notice1);
		mTextView2.setText(notice2);
		mTextView3.setText(notice3);
		mTextView4.setText(notice4);
		// The first button opens the request detail page for serviceProjectId, with the same steps
		// as aaa.
		mTextView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				popPressBottom.dismiss();
				// 表面是服务界面进入，跳转至需求页面
				App.mainRid = "1";
				App.getCache(context).put("getReqListBean_ReqID", serviceProjectId);
				activity.startActivity(new Intent(context, ServiceRequireDetailActivity.class));// 跳转至请求详情页
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		mTextView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 编辑
				popPressBottom.dismiss();

				// Edit passes the project ID under the RequireBeanReqID key and sets
				// App.isEditRequire before opening ServiceEditActivity.
				App.isEditRequire = true;// 编辑需求
				App.getCache(context).put("RequireBeanReqID", serviceProjectId);
				context.startActivity(new Intent(context, ServiceEditActivity.class));
				((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

			}
		});
		mTextView3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 删除

				popPressBottom.dismiss();
				// Delete closes the sheet and asks for confirmation in showDialog; the request is
				// sent only on confirm.
				showDialog("删除后无法恢复,确定删除吗?", 0, 0, 0);

			}
		});
		mTextView4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 取消

				popPressBottom.dismiss();

			}
		});
		// Locked mode fills the screen over a translucent background colour. The other mode wraps
		// its content and, with focus and a background drawable, can be closed by an outside
		// touch.
		if (isLockedScreen) {
			mRelativeLayout
					.setBackgroundColor(context.getResources().getColor(R.color.transparent_background_login));
			mPopupWindow = new PopupWindow(mRelativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			mPopupWindow = new PopupWindow(mRelativeLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		if (animationStyle != 0) {
			mPopupWindow.setAnimationStyle(animationStyle);
		}
		return mPopupWindow;

	}

}
