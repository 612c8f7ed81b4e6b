/*
 * Binds each service project in the bean's VelvaRix list to a row showing its title, price,
 * duration, service type, HTML description and, for types other than the two online labels, a
 * location. Clicking a row records its ProjectID in serviceProjectId and the App cache, sets
 * App.mainRid, then opens ServiceRequireDetailActivity. A four-button bottom popup reuses that
 * recorded id to reopen the detail screen, open ServiceEditActivity, or reach a confirmation
 * dialog whose confirm posts a delete request. The dialog and popup cast the host to BaseActivity,
 * FragmentActivity and Activity, so the host must be all three.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.ServiceActivity;
import com.velvarix.know.ServiceEditActivity;
import com.velvarix.know.ServiceRequireDetailActivity;
import com.velvarix.know.bean.KspServiceProjectListBean;
import com.velvarix.know.person.leave.FgDailg;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

/**
 * Lists service projects from getReqListBean.VelvaRix. Each row opens the detail screen. The
 * popup and dialog methods act on the project whose row was clicked last.
 */
public class ServiceDeatailAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private Activity activity;
	private Context context;
	private KspServiceProjectListBean getReqListBean;
	/**
	 * Starts empty, so a popup action taken before any row click works with an empty id.
	 */
	private String serviceProjectId="";
	/**
	 * Created lazily by showPopupWindowPressBottom2; each of its four buttons dismisses this same
	 * instance before acting.
	 */
	private PopupWindow popPressBottom;
	public ServiceDeatailAdapter(ImageLoader imageLoader,Activity activity,Context context,KspServiceProjectListBean getReqListBean) {
		this.imageLoader=imageLoader;
		this.activity=activity;
		this.context=context;
		this.getReqListBean=getReqListBean;
	}

	@Override
	public int getCount() {
		// The count reads the bean's list directly, so the list must be non-null, and
		// notifyDataSetChanged is needed after it changes.
		return getReqListBean.VelvaRix.size();
	}

	@Override
	public Object getItem(int position) {
		return getReqListBean.VelvaRix.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with a project when the list is
		// reordered.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Final so the click listener below captures this row's project object itself rather than
		// looking it up by position later.
		final KspServiceProjectListBean.VelvaRix velvaRix = getReqListBean.VelvaRix.get(position);
		convertView = View.inflate(context, R.layout.item_servicedetail_listview, null);

		ViewHoder hoder = null;
		// 每次都新建视图，所以总是新建holder
		if (true) {
			hoder = new ViewHoder();
			hoder.bidding_txt = (TextView) convertView
					.findViewById(R.id.service_txt1);
			
			hoder.city_txt = (TextView) convertView.findViewById(R.id.service_txt2);
			hoder.textview_servicemode = (TextView) convertView.findViewById(R.id.textview_servicemode);
			hoder.textview_location = (TextView) convertView.findViewById(R.id.textview_location);
			hoder.des_txt = (TextView) convertView.findViewById(R.id.service_des);
			// Desc is parsed as HTML, so tags in it render as styling instead of showing as text.
			hoder.des_txt.setText(Html.fromHtml(velvaRix.Desc));
			hoder.textview_duation = (TextView) convertView.findViewById(R.id.textview_duation);

			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		hoder.bidding_txt.setText(velvaRix.Title);
		// Appending "" turns Price into a String; a bare int passed to setText would be looked up
		// as a string resource id.
		hoder.city_txt.setText(velvaRix.Price+"");
		hoder.textview_duation.setText("元/次"+" "+"约"+velvaRix.Duration+"小时");
		hoder.textview_servicemode.setText(velvaRix.ServiceType);
		// Comparing from the literal side means a null ServiceType falls to the else branch
		// instead of throwing here.
		if("线上服务".equals(velvaRix.ServiceType)||"线上".equals(velvaRix.ServiceType)){
			hoder.textview_location.setVisibility(View.GONE);
			convertView.findViewById(R.id.view_id).setVisibility(View.GONE);
		}else{
			// Equal Province and City are shown once; otherwise they are joined with no separator,
			// e.g. Province "A" and City "B" show "AB".
			if (velvaRix.Province.equals(velvaRix.City)) {
				hoder.textview_location.setText(velvaRix.Province);
			} else {
				hoder.textview_location.setText(velvaRix.Province +velvaRix.City);
			}
			// Visibility is set explicitly in both branches so a row's location state never
			// depends on an earlier binding.
			hoder.textview_location.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.view_id).setVisibility(View.VISIBLE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Recording the id here is what lets the popup buttons and the delete dialog act
				// on this project afterwards.
				serviceProjectId=velvaRix.ProjectID;
				App.mainRid ="1";
				// The id reaches the detail screen through the App cache key getReqListBean_ReqID
				// rather than intent extras, so it is written before startActivity.
				App.getCache(context).put("getReqListBean_ReqID", serviceProjectId);			
				activity.startActivity(new Intent(context,ServiceRequireDetailActivity.class));
				activity.overridePendingTransition( R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		return convertView;
	}


	/**
	 * 服务用判断是否删除
	 * 
	 * @param content
	 *            提示内容
	 * @param gravity
	 *            如果gravity==0内容居左
	 * @param enterAnim
	 * @param exitAnim
	 */
	public void showDialog(String content, int gravity, int enterAnim,
						   int exitAnim) {
		// Gravity 0 maps to Gravity.LEFT; any other value becomes 0, which sets no gravity flags.
		int gravity1 = 0;
		if (gravity == 0) {
			gravity1 = Gravity.LEFT;
		}
		FgDailg fgDailg = new FgDailg(content, gravity1, "取消", "确定",
				new FgDailg.MyDialogListener() {

					@Override
					public void cancelOnClick(FgDailg mDialog) {
						mDialog.dismiss();
					}

					@Override
					public void sumbitOnClick(FgDailg mDialog) {
						// Confirm closes the dialog first, shows the blocking progress popup, then
						// posts the AES-encrypted UUID from shared preferences (default "0") and
						// the encrypted serviceProjectId to the delete endpoint.
						mDialog.dismiss();
						((BaseActivity) activity).showPopupWindowPress(
								"删除中...", true);
						// 请求删除服务项目
						App.getXHttpUtils("http://api.service.example/know/KspServiceProjectDelete", "UID",
								AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"),"AES_KEY_PLACEHOLDER_32_CHARACTER"),"ProjectID",
								AESUtils.Encrypt(serviceProjectId,"AES_KEY_PLACEHOLDER_32_CHARACTER"),
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(ResponseInfo<String> arg0) {
										((BaseActivity) activity).disMissPopupWindowPress();
										Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
										// On success this screen is finished and a new
										// ServiceActivity started, so the list is rebuilt there;
										// this adapter's bean is not changed.
										activity.finish();
										activity.startActivity(new Intent(context,ServiceActivity.class));
									}

									@Override
									public void onFailure(HttpException arg0,String arg1) {
										((BaseActivity) activity).disMissPopupWindowPress();
										// Every failure gets the same network toast after the
										// progress popup is removed, and the current screen stays
										// open.
										Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
									}
								});
					}

				});
		FragmentManager fm = ((FragmentActivity) activity)
				.getSupportFragmentManager();
		// The dialog is shown with an empty tag, so it cannot later be found by a distinct tag.
		fgDailg.show(fm, "");
	}
	
	/**
	 * 编辑时显示的4个按钮
	 * 
	 * @param notice
	 * @param centerContent
	 * @param bottomContent
	 * @param notice4
	 * @param title
	 * @param isLockScreen
	 *            :是否锁屏
	 */
	public void showPopupWindowPressBottom2(String notice, String centerContent, String bottomContent, String notice4, String title,
										   boolean isLockScreen) {
		// Built on the first call only and reused after, so the labels come from the first call's
		// arguments and the popup is always the locked, full-screen variant.
		if (popPressBottom == null) {
			popPressBottom = getPopupWindowProgressBarBottom2(notice,
					centerContent, bottomContent, notice4, title, true, 0);
		}
		// Casts context to Activity and shows the popup over its decor view with no gravity,
		// offset two pixels left and up.
		popPressBottom.showAtLocation(((Activity) context).getWindow().getDecorView(), 0, -2, -2);
	}

	/**
	 * 编辑时显示的4个按钮具体样式
	 * 
	 * @param isLockedScreen
	 *            是否锁屏
	 * @param animationStyle
	 *            弹窗动画 (0:不使用动画)
	 * @return
	 */
	public PopupWindow getPopupWindowProgressBarBottom2(String notice1, String notice2,
														String notice3, String notice4, String title, boolean isLockedScreen, int animationStyle) {
		PopupWindow mPopupWindow;

		((Activity) context).getLayoutInflater();

		// The layout is inflated from the application context with no parent; the four buttons are
		// found by id and given the four labels in order.
		RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater
				.from(context.getApplicationContext()).inflate(
						R.layout.loadingbottomserviceproject, null);
		TextView mTextView1 = (TextView) mRelativeLayout
				.findViewById(R.id.button_notice1);
		TextView mTextView2 = (TextView) mRelativeLayout
				.findViewById(R.id.button_notice2);
		TextView mTextView3 = (TextView) mRelativeLayout
				.findViewById(R.id.button_notice3);
		TextView mTextView4 = (TextView) mRelativeLayout
				.findViewById(R.id.button_notice4);

		mTextView1.setText(notice1);
		mTextView2.setText(notice2);
		mTextView3.setText(notice3);
		mTextView4.setText(notice4);

		// Button 1 repeats the row-click path with the same mainRid and cache key, reopening the
		// detail screen for serviceProjectId.
		mTextView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popPressBottom.dismiss();
				App.mainRid ="1";
				App.getCache(context).put("getReqListBean_ReqID", serviceProjectId);
				activity.startActivity(new Intent(context,ServiceRequireDetailActivity.class));
				activity.overridePendingTransition( R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});

		mTextView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Button 2 sets App.isEditRequire and passes the id under a different cache key,
				// RequireBeanReqID, before opening ServiceEditActivity from context rather than
				// activity.
				popPressBottom.dismiss();
				
				App.isEditRequire=true;
				
				App.getCache(context).put("RequireBeanReqID", serviceProjectId);
				context.startActivity(new Intent(context,ServiceEditActivity.class));
				((Activity)context).overridePendingTransition( R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});

		mTextView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popPressBottom.dismiss();
				 
				// Button 3 sends deletion through showDialog with gravity 0, so the confirmation
				// text is left-aligned.
				showDialog("删除后无法恢复,确定删除吗?", 0, 0, 0);
			}
		});
		mTextView4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popPressBottom.dismiss();
			}
		});

		// Locked mode covers the whole window with a translucent backdrop; otherwise the popup
		// wraps its content and is focusable, with an empty BitmapDrawable background so a touch
		// outside dismisses it.
		if (isLockedScreen) {
			mRelativeLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.transparent_background_login));
			mPopupWindow = new PopupWindow(mRelativeLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		}else {
            mPopupWindow = new PopupWindow(mRelativeLayout,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable()); 
        }

		if (animationStyle != 0) {
			mPopupWindow.setAnimationStyle(animationStyle);
		}
		return mPopupWindow;
	}

	/**
	 * Holds one row's text views; getView creates a new holder for every row it inflates and
	 * stores it as the view tag.
	 */
	class ViewHoder {
		TextView bidding_txt, city_txt,textview_servicemode,textview_location,des_txt,textview_duation;
	}

}
