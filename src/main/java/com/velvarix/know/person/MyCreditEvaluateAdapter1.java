/*
 * Binds each evaluation entry in a CreditViewBean's VelvaRix list to a row showing its score,
 * time, HTML content, request title, user name and avatar. Each row also offers a bottom popup
 * menu. Tapping a row's "more" area writes that entry's ids into the App cache and App statics,
 * then picks one of two popup layouts from the host activity's type and radioType. The popups are
 * rebuilt on every tap and stored in popPressBottom, and each menu listener dismisses that field
 * before navigating. The host context must therefore be a MyCreditEvaluateActivity_Service, since
 * the code casts it to that type.
 */
package com.velvarix.know.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.CreditViewBean;
import com.velvarix.know.bean.KspReqListBean;
import com.velvarix.know.person.require.activity.EvaluateActivity_require;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.service.activity.RequireDetailActivity;
import com.velvarix.know.ui.imagview.CircleImageView;
import com.velvarix.know.utils.App;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * List adapter whose count and items come straight from creditViewBean.VelvaRix; the constructor
 * keeps that list reference rather than a copy, so later changes to it are what getCount and
 * getView read.
 */
public class MyCreditEvaluateAdapter1 extends BaseAdapter {
	/**
	 * Host activity, used for inflating, navigation and transitions, and cast to
	 * MyCreditEvaluateActivity_Service to read its type and radioType fields.
	 */
	private Activity context;
	private CreditViewBean creditViewBean;
	/**
	 * Shared image loader that fills each row's circular avatar from the entry's Avatar value.
	 */
	private ImageLoader imagloader;

	public MyCreditEvaluateAdapter1(Activity context,
			CreditViewBean creditViewBean, ImageLoader imagloader) {
		this.context = context;
		this.creditViewBean = creditViewBean;
		this.imagloader = imagloader;
	}

	@Override
	public int getCount() {
		return creditViewBean.VelvaRix.size();
	}

	@Override
	public Object getItem(int position) {
		return creditViewBean.VelvaRix.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	/**
	 * Popup currently on screen; every menu listener dismisses whatever this field holds, so it is
	 * assigned before the popup is shown and a menu item can be tapped.
	 */
	private PopupWindow popPressBottom;

	public void showPopupWindowPressBottom1(String notice, String centerContent,
			final String bottomContent, String notice4, final String title,
			boolean isLockScreen) {
		// rebuilt every time so the labels and title belong to the clicked item
		popPressBottom = getPopupWindowProgressBarBottom1(notice, centerContent,
				bottomContent, notice4, title, true, 0);
		// Shown over the activity's decor view with NO_GRAVITY; the two LayoutParams constants
		// land in the x and y offset parameters of showAtLocation, not in size parameters.
		popPressBottom.showAtLocation(context.getWindow().getDecorView(),
				Gravity.NO_GRAVITY, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Same flow as showPopupWindowPressBottom1, but it builds the loadingbottom2 layout.
	 */
	public void showPopupWindowPressBottom2(String notice, String centerContent,
			final String bottomContent, String notice4, final String title,
			boolean isLockScreen) {
		// rebuilt every time so the labels and title belong to the clicked item
		popPressBottom = getPopupWindowProgressBarBottom2(notice, centerContent,
				bottomContent, notice4, title, true, 0);
		popPressBottom.showAtLocation(context.getWindow().getDecorView(),
				Gravity.NO_GRAVITY, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Inflates loadingbottom1, labels its four TextViews with the four notices and wires them. The
	 * first opens EvaluateActivity_require with the title and type "0". The second opens
	 * ServiceManageActivity with UID and ReqID "0" when the host's radioType is 0, otherwise
	 * RequireDetailActivity. The third opens ServiceDetailActivity, and the fourth only closes the
	 * popup.
	 */
	public PopupWindow getPopupWindowProgressBarBottom1(final String notice1,
			final String notice2, final String notice3, final String notice4,
			final String title, boolean isLockedScreen, int animationStyle) {
		context.getLayoutInflater();
		final RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater
				.from(context.getApplicationContext()).inflate(
						R.layout.loadingbottom1, null);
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
		/* 设置点击事件 */
		mTextView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses through the field rather than the local popup, so it closes whichever
				// popup a show method last stored.
				popPressBottom.dismiss();
				Intent intent = new Intent();
				intent.putExtra("title", title);
				intent.putExtra("type", "0");
				intent.setClass(context, EvaluateActivity_require.class);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		});
		mTextView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popPressBottom.dismiss();
				// radioType 0 routes to service management with zeroed ids; any other value opens
				// the request detail screen with no extras.
				if (((MyCreditEvaluateActivity_Service) context).radioType == 0) {
					Intent i = new Intent(context,
							ServiceManageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("UID", "0");
					bundle.putString("ReqID", "0");
					i.putExtras(bundle);
					context.startActivity(i);
					context.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				} else {
					context.startActivity(new Intent(context,
							RequireDetailActivity.class));
					context.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
		});
		mTextView3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popPressBottom.dismiss();
				context.startActivity(new Intent(context,
						ServiceDetailActivity.class));
				context.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		});
		mTextView4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popPressBottom.dismiss();
			}
		});
		final PopupWindow mPopupWindow;
		// In locked mode the popup fills the screen over a translucent backdrop. Otherwise it
		// wraps its content and is made focusable with a background drawable, which lets outside
		// touches dismiss it.
		if (isLockedScreen) {
			mRelativeLayout.setBackgroundColor(context.getResources().getColor(
					R.color.transparent_background_login));
			mPopupWindow = new PopupWindow(mRelativeLayout,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			mPopupWindow = new PopupWindow(mRelativeLayout,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// Zero keeps the default animation; both show methods pass 0.
		if (animationStyle != 0) {
			mPopupWindow.setAnimationStyle(animationStyle);
		}
		return mPopupWindow;
	}

	/**
	 * Builds the same menu from the loadingbottom2 layout with identical listeners and sizing, so
	 * a behaviour change to one menu has to be made in both methods to keep them consistent.
	 */
	public PopupWindow getPopupWindowProgressBarBottom2(final String notice1,
			final String notice2, final String notice3, final String notice4,
			final String title, boolean isLockedScreen, int animationStyle) {
		context.getLayoutInflater();
		final RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater
				.from(context.getApplicationContext()).inflate(
						R.layout.loadingbottom2, null);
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
		/* 设置点击事件 */
		mTextView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popPressBottom.dismiss();
				Intent intent = new Intent();
				intent.putExtra("title", title);
				intent.putExtra("type", "0");
				intent.setClass(context, EvaluateActivity_require.class);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		});
		mTextView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popPressBottom.dismiss();
				if (((MyCreditEvaluateActivity_Service) context).radioType == 0) {
					Intent i = new Intent(context,
							ServiceManageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("UID", "0");
					bundle.putString("ReqID", "0");
					i.putExtras(bundle);
					context.startActivity(i);
					context.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				} else {
					context.startActivity(new Intent(context,
							RequireDetailActivity.class));
					context.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
		});
		mTextView3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popPressBottom.dismiss();
				context.startActivity(new Intent(context,
						ServiceDetailActivity.class));
				context.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		});
		mTextView4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popPressBottom.dismiss();
			}
		});
		final PopupWindow mPopupWindow;
		if (isLockedScreen) {
			mRelativeLayout.setBackgroundColor(context.getResources().getColor(
					R.color.transparent_background_login));
			mPopupWindow = new PopupWindow(mRelativeLayout,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			mPopupWindow = new PopupWindow(mRelativeLayout,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		if (animationStyle != 0) {
			mPopupWindow.setAnimationStyle(animationStyle);
		}
		return mPopupWindow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so no row view is recycled.
		final CreditViewBean.VelvaRix velvaRix = creditViewBean.VelvaRix.get(position);

		View view = View.inflate(context, R.layout.item_my_credite_ealuatenew,
				null);
		RatingBar my_credite_ealuate_bar = (RatingBar) view
				.findViewById(R.id.my_credite_ealuate_bar);
		TextView mycredit_AddTime = (TextView) view
				.findViewById(R.id.mycredit_AddTime);
		TextView mycredit_Content = (TextView) view
				.findViewById(R.id.mycredit_Content);
		TextView mycredit_ReqTitle = (TextView) view
				.findViewById(R.id.mycredit_ReqTitle);
		TextView mycredit_UserName = (TextView) view
				.findViewById(R.id.mycredit_UserName);
		CircleImageView mycredit_Avatar = (CircleImageView) view
				.findViewById(R.id.mycredit_Avatar);
		// Indicator mode makes the bar display-only; the Score string is parsed as an integer, so
		// "4" shows four stars.
		my_credite_ealuate_bar.setIsIndicator(true);
		my_credite_ealuate_bar.setRating(Integer.valueOf(velvaRix.Score));
		mycredit_AddTime.setText(velvaRix.AddTime);
		// Content is rendered as HTML, so markup in the stored text appears as formatting.
		mycredit_Content.setText(Html.fromHtml(velvaRix.Content));
		mycredit_ReqTitle.setText(velvaRix.ReqTitle);
		mycredit_UserName.setText(velvaRix.UserName);
		imagloader.displayImage(velvaRix.Avatar, mycredit_Avatar);

		view.findViewById(R.id.linearlayout_more).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// These writes run before the popup opens, so the screens launched from
						// the menu find this entry's ReqID, UID and UserName in the cache and
						// statics.
						App.getCache(context).put("requireId", velvaRix.ReqID);
						// A minimal request bean carrying only this ReqID is cached under
						// "kspReqListBean".
						KspReqListBean.VelvaRix chinaV = new KspReqListBean.VelvaRix();
						chinaV.ReqID = velvaRix.ReqID;
						App.getCache(context).put("kspReqListBean", chinaV);
						App.iscommu = 4;
						// The last argument, 7 * 24 * 60 * 60 = 604800, equals one week in
						// seconds.
						App.getCache(context).put("RequireActivity_UID",
								velvaRix.UID, 7 * 24 * 60 * 60);
						App.getCache(context).put("RequireActivity_UserName",
								velvaRix.UserName, 7 * 24 * 60 * 60);
						App.mainRid = "1";
						App.getCache(context).put("getReqListBean_ReqID",
								velvaRix.ReqID);
						// Types 1 and 11 with radioType 0 get the first layout labelled for
						// service details; the later branches pick labels and layouts for the
						// other type and radioType combinations.
						if ((((MyCreditEvaluateActivity_Service) context).type == 1
								|| ((MyCreditEvaluateActivity_Service) context).type == 11)
								&& ((MyCreditEvaluateActivity_Service) context).radioType == 0) {
							// 查看服务详情
							String notice3 = "查看" + velvaRix.UserName
									+ "的资料";
							showPopupWindowPressBottom1("修改评价", "查看服务详情",
									notice3, "取消", velvaRix.ReqTitle, true);
						} else {
							if (((MyCreditEvaluateActivity_Service) context).type == 1
									|| ((MyCreditEvaluateActivity_Service) context).type == 11
									&& ((MyCreditEvaluateActivity_Service) context).radioType == 1) {
								// 查看需求详情
								String notice3 = "查看" + velvaRix.UserName
										+ "的资料";
								showPopupWindowPressBottom1("修改评价", "查看需求详情",
										notice3, "取消", velvaRix.ReqTitle, true);
							} else {
								// Types 0 and 10 use the loadingbottom2 layout through
								// showPopupWindowPressBottom2.
								if (((MyCreditEvaluateActivity_Service) context).type == 0
										|| ((MyCreditEvaluateActivity_Service) context).type == 10
										&& ((MyCreditEvaluateActivity_Service) context).radioType == 0) {
									// 查看需求详情
									String notice3 = "查看" + velvaRix.UserName
											+ "的资料";
									showPopupWindowPressBottom2("修改评价",
											"查看需求详情", notice3, "取消",
											velvaRix.ReqTitle, true);
								} else {
									if (((MyCreditEvaluateActivity_Service) context).type == 0
											|| ((MyCreditEvaluateActivity_Service) context).type == 10
											&& ((MyCreditEvaluateActivity_Service) context).radioType == 1) {
										// 查看需求详情
										String notice3 = "查看" + velvaRix.UserName
												+ "的资料";
										showPopupWindowPressBottom2("修改评价",
												"查看需求详情", notice3, "取消",
												velvaRix.ReqTitle, true);
									}
								}
							}
						}
					}
				});
		return view;
	}
}
