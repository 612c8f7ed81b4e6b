/*
 * View and UI helpers: inflating and finding views, toasts, image loading through Universal Image
 * Loader, choice and tip dialogs, resizing a view to an image's aspect ratio, hiding the keyboard,
 * setting a left compound drawable, and sizing a ListView to show every row. All showImage
 * overloads funnel into the four-argument form, which loads with the options built by
 * getDefaultImgOptions. The context-free showToast overloads use App.instance's application
 * context, so App.instance must be set before they are called. Dialog helpers build either a plain
 * AlertDialog or a CAlertDialog.
 */
package com.velvarix.know.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.ui.utils.CAlertDialog;
import com.velvarix.know.ui.utils.ICallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quaronix.gbb.BaseActivity;

import java.io.File;

public class ViewHelper {
	public static final int IMG_MAX_WIDTH_DIP = 80;
	public static final int GRID_DEFAULT_WIDTH = 3;

	/**
	 * Inflates with a null parent, so layout attributes on the XML root get no parent to apply to.
	 * The cast to T is unchecked; a wrong T surfaces as a ClassCastException at the caller's
	 * assignment.
	 */
	public static <T> T loadView(Context target, int resId) {
		return (T) LayoutInflater.from(target).inflate(resId, null);
	}

	public static void showToast(Context target, String toast) {
		Toast.makeText(target, toast, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context target, int toast) {
		Toast.makeText(target, toast, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Does nothing when targetIv is null. With resetDefaultIcon, the view uses CENTER while
	 * loading so the placeholder is not stretched, then switches to FIT_CENTER once the bitmap
	 * arrives. A failed load leaves it at CENTER.
	 */
	public static void showImage(String uri, final ImageView targetIv,
			boolean needRunInUI, final boolean resetDefaultIcon) {
		if (targetIv != null) {
			final String url = uri;
			final ImageLoadingListener listener = new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String string, View view) {
					if (resetDefaultIcon) {
						targetIv.setScaleType(ImageView.ScaleType.CENTER);
					}
				}

				@Override
				public void onLoadingFailed(String string, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String string, View view,
						Bitmap bitmap) {
					if (resetDefaultIcon) {
						targetIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
				}

				@Override
				public void onLoadingCancelled(String string, View view) {
				}
			};

			// When needRunInUI is true, the display call is posted to the view's queue so it runs
			// on the UI thread. Otherwise it runs at once on the calling thread.
			if (needRunInUI) {
				targetIv.post(new Runnable() {
					@Override
					public void run() {
						ImageLoader.getInstance().displayImage(
								StringUtil.f(url), targetIv,
								ViewHelper.getDefaultImgOptions(), listener);
					}
				});
			} else {
				ImageLoader.getInstance().displayImage(StringUtil.f(url),
						targetIv, getDefaultImgOptions(), listener);
			}
		}
	}

	/**
	 * Posts the load to the UI thread and leaves the view's scale type untouched.
	 */
	public static void showImage(String uri, ImageView targetIv) {
		showImage(uri, targetIv, true, false);
	}

	/**
	 * Starts the load synchronously on the calling thread and leaves the scale type untouched.
	 */
	public static void showImageNormal(String uri, ImageView targetIv) {
		showImage(uri, targetIv, false, false);
	}
	public static void showToast(int toast) {
		showToast(App.instance.getApplicationContext(), toast);
	}

	public static void showToast(String toast) {
		showToast(App.instance.getApplicationContext(), toast);
	}

	/**
	 * Prefixes the message with the class's simple name, e.g. MainActivity and "timeout" give
	 * "MainActivity--timeout".
	 */
	public static void showToast(Context target, Class targetClass, String msg) {
		showToast(target, targetClass.getSimpleName() + "--" + msg);
	}

	public static DisplayImageOptions getDefaultImgOptions() {
		// Builds a new options object on every call. new Handler() binds to the calling thread's
		// Looper, so this must be called from a thread that has one. IN_SAMPLE_POWER_OF_2 decodes
		// at power-of-two sample sizes, and ARGB_8888 uses 4 bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(android.R.drawable.ic_menu_close_clear_cancel)
				.showImageOnLoading(android.R.drawable.ic_menu_rotate)
				.showImageForEmptyUri(R.drawable.empty)
				.showImageOnFail(R.drawable.empty).resetViewBeforeLoading(true)
				.delayBeforeLoading(10)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
		return options;
	}

	/**
	 * Unchecked cast, as in loadView; a wrong T fails where the result is assigned.
	 */
	public static <T> T getViewById(int id, View rootView) {
		return (T) rootView.findViewById(id);
	}

	public static void showChooseDialog(Context target, int title,
			String[] choiceItems, ICallback callback) {
		// Resolves the title from a string resource, passes no tag and does not return the item
		// text.
		showChooseDialog(target, target.getResources().getString(title),
				choiceItems, callback, null, false);
	}

	public static void showChooseDialog(Context target, String title,
			String[] choiceItems, ICallback callback) {
		showChooseDialog(target, title, choiceItems, callback, null, false);
	}

	/**
	 * Does nothing when choiceItems is null, and skips the title when it is empty. The callback
	 * gets code 60000 plus the tag if one was given, otherwise the item index. With isReturnWhich,
	 * the chosen item's text comes before that. Example: items {"A","B"}, tapping "B" with no tag
	 * and isReturnWhich false gives callback(60000, 1).
	 */
	public static void showChooseDialog(final Context target, String title,
			final String[] choiceItems, final ICallback callback,
			final Object tag, final boolean isReturnWhich) {
		if (choiceItems != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(target);
			if (!StringUtil.isEmpty(title)) {
				builder.setTitle(title);
			}
			AlertDialog chooseDialog = builder
					.setItems(choiceItems, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (callback != null) {
								Object o = which;
								if (tag != null) {
									o = tag;
								}
								if (isReturnWhich) {
									callback.callback(
											60000, choiceItems[which], o);
								} else {
									callback.callback(
											60000, o);
								}
							}

							// An explicit dismiss is made only when the context is an Activity
							// that is not finishing.
							if (target instanceof Activity) {
								if (!((Activity) target).isFinishing()) {
									dialog.dismiss();
								}
							}
						}
					}).setPositiveButton(null, null)
					.setNegativeButton(null, null).create();
			chooseDialog.show();
		}
	}

	/**
	 * One-button tip dialog; the message is passed through StringUtil.f before display.
	 */
	public static void showTipDialog(Activity target, String msg) {
		new CAlertDialog(target,
				target.getString(R.string.dialog_tip),
				StringUtil.f(msg), target.getString(R.string.label_ok)).show();
	}

	public static void showTipDialog(Activity target, int msg) {
		new CAlertDialog(target,
				target.getString(R.string.dialog_tip), target.getString(msg),
				target.getString(R.string.label_ok)).show();
	}

	/**
	 * All three response paths finish the activity, so closing the dialog in any way also leaves
	 * the screen.
	 */
	public static void showParamErrorTip(final BaseActivity target, String msg) {
		new CAlertDialog(target,
				target.getString(R.string.dialog_tip), msg,
				target.getString(R.string.label_ok)) {
			@Override
			public void onRespCancel() {
				target.finish();
			}

			@Override
			public void onRespPositive() {
				target.finish();
			}

			@Override
			public void onRespNegative() {
				target.finish();
			}
		}.show();
	}

	/**
	 * Same as the overload above, but shows the net_param_error string resource as the message.
	 */
	public static void showParamErrorTip(final BaseActivity target) {
		new CAlertDialog(target,
				target.getString(R.string.dialog_tip),
				target.getString(R.string.net_param_error),
				target.getString(R.string.label_ok)) {
			@Override
			public void onRespCancel() {
				target.finish();
			}

			@Override
			public void onRespPositive() {
				target.finish();
			}

			@Override
			public void onRespNegative() {
				target.finish();
			}
		}.show();
	}

	/**
	 * Looks in the memory cache first, then the disk cache, both keyed by the same processed URL.
	 * A disk hit is decoded at full size, and the result is null when neither cache holds the
	 * image.
	 */
	public static Bitmap getBitmapFromLocal(String url) {
		url = StringUtil.f(url);
		Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(url);
		if (bitmap == null) {
			File file = ImageLoader.getInstance().getDiscCache().get(url);
			if (file != null) {
				bitmap = BitmapFactory
						.decodeFile(file.getAbsolutePath());
			}
		}

		return bitmap;
	}

	public static void resetViewLayoutParam(View targetView, int viewWidth,
			float imgWidth, float imgHeiht) {
		// Scales the height to match viewWidth and keeps the aspect ratio, truncating toward zero.
		// Example: viewWidth 300 with a 600x400 image gives rate 0.5 and height 200. Any
		// non-positive size, or a null view, leaves the view unchanged, and new params are created
		// when the view has none.
		if (targetView != null && viewWidth > 0 && imgWidth > 0
				&& imgHeiht > 0) {
			float rate = (float) viewWidth / imgWidth; // 放缩比例
			int height = (int) (imgHeiht * rate);

			ViewGroup.LayoutParams lp = targetView.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(viewWidth, height);
			} else {
				lp.width = viewWidth;
				lp.height = height;
			}

			targetView.setLayoutParams(lp);
		}
	}

	/**
	 * 根据高度重设图片高、宽
	 *
	 * @param targetView
	 * @param viewHeight
	 * @param imgWidth
	 * @param imgHeiht
	 */
	public static void resetViewLayoutParamByHeight(View targetView,
			int viewHeight, float imgWidth, float imgHeiht) {
		if (targetView != null && viewHeight > 0 && imgWidth > 0
				&& imgHeiht > 0) {
			// Scales the width to match viewHeight, rounding to the nearest pixel. Example:
			// viewHeight 100 with a 101x200 image gives rate 0.5 and width 50.5, stored as 51.
			float rate = (float) viewHeight / imgHeiht; // 放缩比例
			int width = Math.round(imgWidth * rate);

			ViewGroup.LayoutParams lp = targetView.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(width, viewHeight);
			} else {
				lp.width = width;
				lp.height = viewHeight;
			}

			targetView.setLayoutParams(lp);
		}
	}

	public static void hideInput(Context mContext, View view) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The window token comes from the given view, which ties the request to that view's
		// window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void setTextPaddingBg(Context context, TextView targetTv,
			int resBg) {
		// Places the drawable in the left slot, sized to its intrinsic bounds, and clears the
		// other three slots.
		targetTv.setCompoundDrawablesWithIntrinsicBounds(context
				.getResources().getDrawable(resBg), null, null, null);
	}

	public static void setTextPaddingBg(TextView targetTv, Drawable bgDrawable) {
		targetTv.setCompoundDrawablesWithIntrinsicBounds(bgDrawable, null, null,
				null);
	}

	/**
	 * Requires an adapter and existing layout params on the ListView. It sums the measured height
	 * of every row, then adds the dividers between them.
	 */
	public static void resetListViewHeight(ListView targetLv) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = targetLv.getAdapter();
		int len = listAdapter.getCount();
		int totalHeight = 0; // listView 的高度
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// A null convertView makes the adapter build a new row for every position, so each row
			// is measured fresh.
			View listItem = listAdapter.getView(i, null, targetLv);
			// 计算子项View的宽高
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight(); // 计算子项的高度
		}
		// Example: 3 rows of 50px with a 2px divider give 150 + 2 × (3 − 1) = 154px.
		ViewGroup.LayoutParams params = targetLv.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符的高度
		// params.height最后得到整个listView完整显示需要的高度
		params.height = totalHeight
				+ (targetLv.getDividerHeight() * (targetLv.getCount() - 1));
		targetLv.setLayoutParams(params);
		// 刷新
		targetLv.requestLayout();
	}

}
