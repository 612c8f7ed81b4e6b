package com.velvarix.know.liveroom.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.ServiceProjectPay;
import com.velvarix.know.bean.GetLiveDetailBean;
import com.velvarix.know.bean.RespWeChartOrderInfo;
import com.velvarix.know.liveroom.action.RongImProxy;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CBroadcastMonitor;
import com.velvarix.know.utils.ICBroadcastCallback;
import com.velvarix.know.utils.RoundImageView;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.velvarix.know.utils.jump.JumpPopupHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 讲堂详情: 显示讲堂信息并缓存到"liveroomid"; 已加入或自己创建的讲堂直接进入聊天室,
 * 免费讲堂下单即加入, 收费讲堂先通过微信支付, 加入/支付结果向服务器查询
 */
public class LiveRoomDetailActivity extends BaseActivity {
	/**
	 * Callers put the LiveID under this extra key.
	 */
	public static final String DETAIL_INTENT = "liveroom_detail_liveid";
	/**
	 * share appends liveid to this prefix.
	 */
	private static final String SHARE_URL = "https://know.app.example/AppLive.aspx?LiveID=";

	@ViewInject(R.id.liveroom_detail_bar)
	private TitleBar titleBar;
	@ViewInject(R.id.liveroom_detail_title)
	private TextView title;
	@ViewInject(R.id.liveroom_detail_avatar)
	private RoundImageView avatar;
	@ViewInject(R.id.liveroom_detail_publisher)
	private TextView publisher;
	@ViewInject(R.id.liveroom_detail_company)
	private TextView company;
	@ViewInject(R.id.liveroom_detail_begindate)
	private TextView begindate;
	@ViewInject(R.id.liveroom_detail_duration)
	private TextView duration;
	@ViewInject(R.id.liveroom_detail_price)
	private TextView price;
	@ViewInject(R.id.liveroom_detail_users)
	private TextView users;
	@ViewInject(R.id.liveroom_detail_status)
	private TextView status;
	@ViewInject(R.id.liveroom_detail_desc)
	private TextView desc;
	@ViewInject(R.id.liveroom_detail_intro)
	private TextView intro;
	@ViewInject(R.id.liveroom_detail_step)
	private TextView step;
	@ViewInject(R.id.liveroom_detail_join)
	private Button joinbtn;

	private String liveid;
	/**
	 * "0" means not logged in. clickjoin sends such users to LoginActivity, and onCreate skips the
	 * chat connection for them.
	 */
	private String uid;
	/** 已提交微信支付、尚未确认结果的订单 */
	private String orderID;
	/**
	 * Null until the first successful load, and while it is null clickjoin reloads instead of
	 * acting.
	 */
	private GetLiveDetailBean.VelvaRix detail;
	private CBroadcastMonitor stopMonitor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_room_detail);
		ViewUtils.inject(this);
		uid = App.getSP(getApplicationContext()).getString("UUID", "0");
		liveid = getIntent().getStringExtra(DETAIL_INTENT);
		titleBar.setOnImgClickListener(new TitleBar.OnImgOlickListener() {
			@Override
			public void onImgClick(View v) {
				share();
			}
		});
		// 讲堂结束后刷新详情
		stopMonitor = new CBroadcastMonitor(this, new IntentFilter("BROADCAT_LIVEROOM_STOP"), new ICBroadcastCallback() {
			@Override
			public void onResponseMonitor(Intent intent) {
				getdata();
			}
		});
		stopMonitor.startMonitor();
		// Only a logged-in user gets a chat token and connection.
		if (!"0".equals(uid)) {
			RongImProxy.getTokenandconnect(uid, getApplicationContext());
		}
		getdata();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从微信返回后查询支付结果
		if (orderID != null) {
			checkPayResult();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the monitor started in onCreate, so stop broadcasts no longer reach this activity.
		stopMonitor.stopMonitor();
		super.onDestroy();
	}

	private void getdata() {
		// Each call, including one from the stop broadcast, shows the cancelable loading popup
		// until the reply arrives.
		showPopupWindowPress("数据加载中...", true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("UID", uid);
		params.put("LiveID", liveid);
		App.getXHttpUtils("http://api.liveroom.example/Live/GetLiveDetail", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				disMissPopupWindowPress();
				Log.e("liveGetLiveDetail", "网路出错" + error.toString());
				ViewHelper.showToast(getApplicationContext(), "获取讲堂信息失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				disMissPopupWindowPress();
				// The reply is decrypted with AESUtils before Gson parsing.
				String result = AESUtils.Decrypt(info.result);
				Log.e("liveGetLiveDetail", "" + result);
				GetLiveDetailBean resultdata = new Gson().fromJson(result, GetLiveDetailBean.class);
				// A missing or empty VelvaRix list is reported as a failure, and only the first
				// element is shown.
				if (resultdata == null || resultdata.VelvaRix == null || resultdata.VelvaRix.size() <= 0) {
					ViewHelper.showToast(getApplicationContext(), "获取讲堂信息失败");
				} else {
					showdata(resultdata.VelvaRix.get(0));
				}
			}
		});
	}

	private void showdata(GetLiveDetailBean.VelvaRix velvarix) {
		detail = velvarix;
		// The intent's liveid is copied into the record, so the cached object carries it for the
		// chat screen.
		detail.liveid = liveid;
		// 聊天室页面从缓存中读取讲堂信息
		App.getCache(getApplicationContext()).put("liveroomid", detail);
		title.setText(detail.Title);
		ImageLoader.getInstance().displayImage(detail.PublisherAvatar, avatar);
		publisher.setText(detail.PublisherName);
		company.setText(StringUtil.f(detail.PublisherCompany) + " " + StringUtil.f(detail.PublisherDuty));
		begindate.setText(getString(R.string.liveroom_detail_begindate, StringUtil.f(detail.BeginDate)));
		duration.setText(getString(R.string.liveroom_detail_duration, StringUtil.f(detail.Duration)));
		// isFree decides between the free label and the filtered price.
		price.setText(isFree() ? getString(R.string.liveroom_detail_free) : StringUtil.filterPrice(detail.Price));
		users.setText(getString(R.string.liveroom_detail_users, StringUtil.f(detail.Users), StringUtil.f(detail.MaxUsers)));
		// An ended room shows as ended even when IsBegin is also true.
		if (StringUtil.parseBoolean(detail.IsEnd)) {
			status.setText(R.string.liveroom_detail_end);
		} else if (StringUtil.parseBoolean(detail.IsBegin)) {
			status.setText(R.string.liveroom_detail_begin);
		} else {
			status.setText(R.string.liveroom_detail_unstart);
		}
		// Content的三段: 讲堂简介、主讲介绍、讲堂流程
		String[] contexts = Html.fromHtml(StringUtil.f(detail.Content)).toString().split("\n\n");
		desc.setText(contexts[0]);
		intro.setText(contexts.length > 1 ? contexts[1] : "");
		step.setText(contexts.length > 2 ? contexts[2] : "");
		// The label shows enter when canEnter holds; otherwise it shows join for free rooms and
		// pay for paid ones.
		joinbtn.setText(canEnter() ? R.string.liveroom_detail_enter : isFree() ? R.string.liveroom_detail_join : R.string.liveroom_detail_pay);
	}

	private boolean isFree() {
		try {
			// An empty Price, or a value of 0 or below, counts as free. E.g. "0.00" is free, "9.9"
			// is paid, and unparseable text like "abc" is treated as paid.
			return StringUtil.isEmpty(detail.Price) || Double.parseDouble(detail.Price) <= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private boolean canEnter() {
		// The room opens for buyers and for its publisher, whose PublisherID is compared with uid
		// ignoring case.
		return StringUtil.parseBoolean(detail.IsPurchased) || StringUtil.f(detail.PublisherID).equalsIgnoreCase(uid);
	}

	@OnClick(R.id.liveroom_detail_join)
	public void clickjoin(View v) {
		// When not logged in, the click goes to login and the rest waits for a later click.
		if ("0".equals(uid)) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// A failed earlier load leaves detail null, so the click retries the load instead of
		// acting.
		if (detail == null) {
			getdata();
		} else if (canEnter()) {
			toConversation();
		} else if (orderID == null) {
			pay();
		} else {
			// 已有未完成的订单, 继续支付
			wechatPay();
		}
	}

	private void toConversation() {
		// The record is cached again before the chat opens, so it includes changes such as the
		// IsPurchased value set by checkPayResult.
		App.getCache(getApplicationContext()).put("liveroomid", detail);
		Uri uri = Uri.parse("rong://" + getPackageName()).buildUpon().appendPath("conversation").appendPath("chatroom")
				.appendQueryParameter("targetId", liveid).build();
		startActivity(new Intent(this, LiveConversationActivity.class).setData(uri));
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/** 创建讲堂订单: 免费讲堂服务器直接记为已加入, 收费讲堂交给微信支付 */
	private void pay() {
		showPopupWindowPress("正在创建订单...", true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("UID", uid);
		params.put("LiveID", liveid);
		App.getXHttpUtils("http://api.liveroom.example/Live/LiveWechat", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				disMissPopupWindowPress();
				Log.e("liveWechat", "网路出错" + error.toString());
				ViewHelper.showToast(getApplicationContext(), "创建订单失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				disMissPopupWindowPress();
				String result = AESUtils.Decrypt(info.result);
				Log.e("liveWechat", "" + result);
				RespWeChartOrderInfo order = new Gson().fromJson(result, RespWeChartOrderInfo.class);
				// A null reply or a success flag of false ends here, with the server's message
				// when there is one.
				if (order == null || !order.isSuccess()) {
					ViewHelper.showToast(getApplicationContext(), order == null ? "创建订单失败" : order.getErrorMsg());
					return;
				}
				// The order is kept before branching, so if the check or the payment fails, the
				// next click reuses it through wechatPay.
				orderID = order.getOrderID();
				// Free rooms skip WeChat, and the order is only confirmed with the server.
				if (isFree()) {
					checkPayResult();
				} else {
					wechatPay();
				}
			}
		});
	}

	/** 把订单交给微信支付, 之后向服务器查询结果 */
	private void wechatPay() {
		// If WeChat cannot accept the request, a toast is shown and orderID is kept, so the next
		// click retries.
		if (ServiceProjectPay.wechatPay(this, orderID)) {
			// The check is sent right after the hand-off, and onResume repeats it on return.
			checkPayResult();
		} else {
			ViewHelper.showToast(getApplicationContext(), "无法打开微信支付");
		}
	}

	/** 向服务器查询订单是否已支付, 已支付则进入讲堂 */
	private void checkPayResult() {
		// The order is captured so that, when a reply arrives, it can be matched against the
		// current orderID.
		final String checkOrder = orderID;
		Map<String, String> params = new HashMap<String, String>();
		params.put("UID", uid);
		params.put("OrderID", checkOrder);
		App.getXHttpUtils("http://api.liveroom.example/Live/LiveWechatResult", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("liveWechatResult", "网路出错" + error.toString());
				ViewHelper.showToast(getApplicationContext(), "查询支付结果失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String result = AESUtils.Decrypt(info.result);
				Log.e("liveWechatResult", "" + result);
				RespWeChartOrderInfo resp = new Gson().fromJson(result, RespWeChartOrderInfo.class);
				if (resp != null && resp.isSuccess()) {
					// Only a reply for the still-pending order acts. A second success for the same
					// order, e.g. from both wechatPay and onResume checking, finds orderID null
					// and is ignored, so the chat opens once.
					if (checkOrder != null && checkOrder.equals(orderID)) {
						orderID = null;
						ViewHelper.showToast(getApplicationContext(), isFree() ? "加入成功" : "支付成功");
						// Marking the detail as purchased makes canEnter true for later clicks.
						detail.IsPurchased = "True";
						joinbtn.setText(R.string.liveroom_detail_enter);
						toConversation();
					}
				} else {
					// An unpaid reply keeps orderID, so onResume and the next click keep working
					// on the same order.
					ViewHelper.showToast(getApplicationContext(), resp == null ? "支付未完成" : resp.getErrorMsg());
				}
			}
		});
	}

	private void share() {
		// Sharing needs the loaded detail, so before it loads the title bar icon does nothing.
		if (detail != null) {
			JumpPopupHelper.toShowShare(this, detail.Title, StringUtil.f(detail.PublisherName) + ": " + desc.getText(), SHARE_URL + liveid);
		}
	}
}
