/*
 * Base activity for the app's screens. It keeps at most one loading popup and one bottom prompt
 * popup, shows each full screen through showPopup and dismisses both in onDestroy. Each show
 * method first dismisses its earlier popup, so repeated calls replace the popup rather than stack
 * a new one. It also offers toasts, a press animation, an update dialog and a leave-confirmation
 * dialog. A red-dot fetch sends encrypted fields to the server and refills one of five static ID
 * lists, which redDotList picks.
 */
package com.quaronix.gbb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.home.bean.PushRedBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 所有界面的基类: 加载框, 底部提示框, 提示信息, 对话框, 短信回调, 红点.
 */
public class BaseActivity extends FragmentActivity {
	// 有红点的需求ID, 由 pushRedDotGet(类型, 项) 填入
	public static ArrayList<String> arrayList1 = new ArrayList<String>();// ("1","1") 服务管理
	/**
	 * These lists are static, so every subclass instance shares the same contents, and
	 * pushRedDotGet clears and refills only the one list matching its pair.
	 */
	public static ArrayList<String> arrayList2 = new ArrayList<String>();// ("2","1") 需求管理
	public static ArrayList<String> arrayList3 = new ArrayList<String>();// ("2","2") 需求管理
	public static ArrayList<String> arrayList4 = new ArrayList<String>();// ("1","4") 收到的邀请
	public static ArrayList<String> arrayList5 = new ArrayList<String>();// ("2","3") 收到的评价

	/**
	 * Holds the current loading popup, or null. showPopup compares against this field, so a popup
	 * that is replaced or dismissed before its deferred show runs is never displayed.
	 */
	private PopupWindow popupPress;
	private PopupWindow popupBottom;

	/** 底部提示框按钮的回调 */
	public interface BottomClickListener {
		void bottomClick(View v);
	}

	/** 窗口还没有 token 时(如 onCreate 中)等窗口附着后再显示 */
	private void showPopup(final PopupWindow popup, final int gravity) {
		final View decor = getWindow().getDecorView();
		Runnable show = new Runnable() {
			@Override
			public void run() {
				// The checks are repeated inside the runnable because, by the time a posted show
				// runs, the popup may have been dismissed or replaced, the activity may be
				// finishing, or the popup may already be showing.
				if ((popup == popupPress || popup == popupBottom) && !isFinishing()
						&& decor.getWindowToken() != null && !popup.isShowing()) {
					popup.showAtLocation(decor, gravity, 0, 0);
				}
			}
		};
		// With a window token the popup shows at once. Otherwise posting to the decor view defers
		// it until the view is attached, as when called from onCreate.
		if (decor.getWindowToken() != null) {
			show.run();
		} else {
			decor.post(show);
		}
	}

	/**
	 * The focusable flag is the cancelable argument, so the back key closes the popup only when it
	 * is true. With clipping off, the popup may extend past the screen edges.
	 */
	private PopupWindow newPopup(View view, boolean cancelable) {
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, cancelable);
		popup.setClippingEnabled(false);
		return popup;
	}

	/** 显示加载框, cancelable 为 true 时返回键可关闭 */
	public void showPopupWindowPress(String msg, boolean cancelable) {
		// Dismissing first means a second call replaces the old popup instead of leaving it on
		// screen with no reference to it.
		disMissPopupWindowPress();
		View view = View.inflate(this, R.layout.popup_loading, null);
		((TextView) view.findViewById(R.id.loading_txt)).setText(msg);
		view.findViewById(R.id.loading_img).startAnimation(
				AnimationUtils.loadAnimation(this, R.anim.loading_animation));
		popupPress = newPopup(view, cancelable);
		showPopup(popupPress, Gravity.CENTER);
	}

	public void disMissPopupWindowPress() {
		if (popupPress != null) {
			popupPress.dismiss();
			popupPress = null;
		}
	}

	/** 底部提示框: 标题, 内容, 按钮文字; cancelable 为 true 时点空白处或返回键可关闭 */
	public void showPopupWindowPressBottom(String title, String msg, String btn,
			final BottomClickListener listener, boolean cancelable) {
		disMissPopupWindowPressBottom();
		View view = View.inflate(this, R.layout.popup_bottom, null);
		((TextView) view.findViewById(R.id.bottom_title)).setText(title);
		((TextView) view.findViewById(R.id.bottom_content)).setText(msg);
		TextView button = (TextView) view.findViewById(R.id.bottom_btn);
		button.setText(btn);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener leaves the main button inert, so only the cancel button and,
				// when cancelable, the background close the popup.
				if (listener != null) {
					listener.bottomClick(v);
				}
			}
		});
		view.findViewById(R.id.bottom_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disMissPopupWindowPressBottom();
			}
		});
		if (cancelable) {
			// The listener sits on the inflated root, so any tap not consumed by a clickable
			// child, including one on the blank area, dismisses the popup.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					disMissPopupWindowPressBottom();
				}
			});
		}
		popupBottom = newPopup(view, cancelable);
		showPopup(popupBottom, Gravity.BOTTOM);
	}

	public void disMissPopupWindowPressBottom() {
		if (popupBottom != null) {
			popupBottom.dismiss();
			popupBottom = null;
		}
	}

	/** 提示信息, duration 为 Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1) */
	public void noticeMessage(String msg, int duration) {
		Toast.makeText(this, msg, duration).show();
	}

	/** 出错提示, 没有描述时提示检查网络 */
	public void noticeExceptionMessage(String msg, int duration) {
		// A null or empty msg falls back to the network hint.
		Toast.makeText(this, TextUtils.isEmpty(msg) ? "请检查网络!" : msg, duration).show();
	}

	/** 按钮点击动画 */
	public Animation getButtonAnimation() {
		// The view scales from 100% to 90% around its centre over 100 ms, then the single REVERSE
		// repeat scales it back, so one press lasts about 200 ms.
		ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		return animation;
	}

	/** 带返回动画关闭界面 */
	public void finshByAnmtaion() {
		finish();
		// This must follow finish() to replace the default exit animation with the slide pair.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/** 当前版本名, 取不到时为 "" */
	public String getAppVersionName(Context context) {
		try {
			// Any lookup failure returns "" instead of throwing.
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	/** 更新提示: 立即更新打开下载地址 */
	public void showDialog(String msg, String version, final String url) {
		new AlertDialog.Builder(this).setTitle("发现新版本 " + version).setMessage(msg)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With an empty url this button only closes the dialog. The negative
						// button has no listener and just closes it.
						if (!TextUtils.isEmpty(url)) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					}
				}).setNegativeButton("以后再说", null).show();
	}

	/** 离开确认: 确定后关闭界面; gravity 为 0 时内容左对齐 */
	public void showDialog(String msg, int gravity, int enterAnim, int exitAnim) {
		TextView content = new TextView(this);
		// Converts 20dp to pixels, e.g. at density 2.0 the padding is 40px on each side.
		int padding = (int) (20 * getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, padding);
		// 0 (Gravity.NO_GRAVITY) is mapped to LEFT, and any other value is used unchanged.
		content.setGravity(gravity == 0 ? Gravity.LEFT : gravity);
		content.setText(msg);
		new AlertDialog.Builder(this).setView(content).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finshByAnmtaion();
					}
				}).show();
	}

	/**
	 * 注册短信回调 (消息 arg1 为事件, arg2 为结果). 验证码由服务器 basic/SendSMS 发送并随回复返回,
	 * 没有短信SDK向回调发消息, 所以不必登记.
	 */
	public void InitSMS(Handler handler) {
	}

	/** 短信出错且没有描述时按错误码提示 */
	public void notice(int status) {
		// Status 0 gives the network hint, and any other code appears in the message, e.g. 3 gives
		// "验证码操作失败(错误码3)". Duration 0 is LENGTH_SHORT.
		noticeExceptionMessage(status == 0 ? "请检查网络!" : "验证码操作失败(错误码" + status + ")", 0);
	}

	/**
	 * Any pair other than the five on the fields, including null arguments, yields null, and
	 * pushRedDotGet then ignores the response.
	 */
	private static ArrayList<String> redDotList(String type, String item) {
		if ("1".equals(type)) {
			return "1".equals(item) ? arrayList1 : "4".equals(item) ? arrayList4 : null;
		}
		if ("2".equals(type)) {
			return "1".equals(item) ? arrayList2 : "2".equals(item) ? arrayList3 : "3".equals(item) ? arrayList5 : null;
		}
		return null;
	}

	/**
	 * 获取红点: type 1 服务方 / 2 需求方, item 消息类别; 结果为有红点的需求ID
	 */
	public void pushRedDotGet(final String type, final String item) {
		// Each form value is encrypted with AESUtils, and when no UUID is stored the encrypted "0"
		// is sent.
		App.getXHttpUtils(Web.PushRedDotGet,
				"UID", AESUtils.Encrypt(App.getSP(this).getString("UUID", "0")),
				"Role", AESUtils.Encrypt(type), "Type", AESUtils.Encrypt(item),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// The reply body is decrypted before JSON parsing. A null bean or a
						// missing VelvaRix list leaves the old list untouched.
						PushRedBean bean = JSON.parseObject(AESUtils.Decrypt(info.result), PushRedBean.class);
						ArrayList<String> list = redDotList(type, item);
						if (list == null || bean == null || bean.VelvaRix == null) {
							return;
						}
						// Clearing only after a valid reply keeps the previous red dots when a
						// request fails, while an empty VelvaRix array does clear them.
						list.clear();
						for (PushRedBean.VelvaRix v : bean.VelvaRix) {
							list.add(v.ReqID);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failures are only logged, and the lists keep their previous contents.
						LogUtils.e("PushRedDotGet " + msg);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the popups from staying attached to a window
		// that is going away.
		disMissPopupWindowPress();
		disMissPopupWindowPressBottom();
		super.onDestroy();
	}
}
