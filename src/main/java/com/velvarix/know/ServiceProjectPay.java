/*
 * Service booking screen. onCreate reads the project ID and a cached GetReqDetailBean, then shows
 * the first item or closes if data is missing. The pay button runs createOrder, which posts UID
 * and ProjectID, keeps the returned order ID, hands it to WeChat Pay through wechatPay and then
 * asks checkResult for the outcome. orderID and isPaid are shared state: once an order exists,
 * clicks reuse it, and onResume queries again while it is unpaid. The static wechatPay is also
 * called by the live room detail screen.
 */
package com.velvarix.know;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.know.bean.GetReqDetailBean;
import com.velvarix.know.bean.RespWeChartOrderInfo;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 预约服务：显示服务详情页缓存的服务项目（ACache "getReqDetailBean"，项目ID "xxx"），
 * 提交订单取得微信支付订单，交给微信支付，再向服务器查询并显示支付结果。
 * 回到本页（onResume）时，未支付的订单会再查询一次。
 */
public class ServiceProjectPay extends BaseActivity implements Web {
	/** 微信开放平台的AppID */
	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	@ViewInject(R.id.pay_title)
	private TextView pay_title;
	@ViewInject(R.id.pay_expert)
	private TextView pay_expert;
	@ViewInject(R.id.pay_price)
	private TextView pay_price;
	@ViewInject(R.id.pay_duration)
	private TextView pay_duration;
	@ViewInject(R.id.pay_order)
	private TextView pay_order;
	@ViewInject(R.id.pay_status)
	private TextView pay_status;
	@ViewInject(R.id.pay_btn)
	private Button pay_btn;
	@ViewInject(R.id.pay_back)
	private ImageView pay_back;

	private Context context = this;
	/**
	 * "0" is the default when no UUID is stored.
	 */
	private String UID = "0";
	private String projectID;
	/**
	 * Null until createOrder succeeds; after that, pay clicks and onResume reuse this order.
	 */
	private String orderID;
	/**
	 * Set only when the server confirms payment, which stops onResume from querying again.
	 */
	private boolean isPaid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_project_pay);
		ViewUtils.inject(this);
		UID = App.getSP(context).getString("UUID", "0");
		projectID = App.getCache(context).getAsString("xxx");
		Object cached = App.getCache(context).getAsObject("getReqDetailBean");
		// A missing cache entry or an object of another type both become null here.
		GetReqDetailBean bean = cached instanceof GetReqDetailBean ? (GetReqDetailBean) cached : null;
		// Returning right after finish() keeps the view setup below from running on a closing
		// screen with no data.
		if (bean == null || CListUtil.getSize(bean.VelvaRix) == 0 || projectID == null) {
			App.Toast(context, "服务信息有误,请重新选择!");
			finish();
			return;
		}
		// Only the first VelvaRix item is shown.
		GetReqDetailBean.VelvaRix item = bean.VelvaRix.get(0);
		pay_title.setText(item.Title);
		pay_expert.setText(StringUtil.f(item.PublisherName) + " " + StringUtil.f(item.PublisherCompany) + " "
				+ StringUtil.f(item.PublisherDuty));
		pay_price.setText(item.Price + "元/次");
		pay_duration.setText("约" + item.Duration + "小时");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from WeChat triggers onResume, so an unpaid order is checked again here.
		// Before any order exists, nothing is queried.
		if (orderID != null && !isPaid) {
			checkResult();
		}
	}

	@OnClick({ R.id.pay_btn, R.id.pay_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_btn:
			// The first click creates an order, and later clicks send the same order to WeChat
			// again instead of creating a new one.
			if (orderID == null) {
				createOrder();
			} else {
				wechatPay(context, orderID);
				checkResult();
			}
			break;
		case R.id.pay_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		default:
			break;
		}
	}

	/** 提交订单，取得微信支付订单号后交给微信支付 */
	private void createOrder() {
		// The loading popup is cancelable, so back can hide it while the request goes on, and the
		// callbacks still run.
		showPopupWindowPress("正在提交订单...", true);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", UID);
		map.put("ProjectID", projectID);
		App.request(Expert_ServiceProjectWechat, map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				disMissPopupWindowPress();
				// A null bean and a reply with success false differ only in the toast text.
				RespWeChartOrderInfo resp = App.getBeanFromJson(RespWeChartOrderInfo.class, info);
				if (resp != null && resp.isSuccess()) {
					orderID = resp.getOrderID();
					pay_order.setText("订单号：" + orderID);
					wechatPay(context, orderID);
					// This first query is sent right after the hand-off to WeChat, and onResume
					// sends another when the activity resumes.
					checkResult();
				} else {
					App.Toast(context, resp == null ? "提交订单失败" : resp.getErrorMsg());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				disMissPopupWindowPress();
				App.Toast(context, "请检查网络!");
			}
		});
	}

	/** 查询订单的支付结果 */
	private void checkResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", UID);
		map.put("OrderID", orderID);
		App.request(Expert_ServiceProjectWechatResult, map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				RespWeChartOrderInfo resp = App.getBeanFromJson(RespWeChartOrderInfo.class, info);
				// On success the pay button is hidden, so the order cannot be sent again.
				// Otherwise the button is relabelled to continue paying the same order.
				if (resp != null && resp.isSuccess()) {
					isPaid = true;
					pay_status.setText("支付成功");
					pay_btn.setVisibility(View.GONE);
				} else {
					pay_status.setText(resp == null ? "查询支付结果失败" : resp.getErrorMsg());
					pay_btn.setText("继续支付");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure leaves isPaid false, so the next onResume queries again.
				App.Toast(context, "请检查网络!");
			}
		});
	}

	/** 把服务器生成的订单交给微信支付 */
	public static boolean wechatPay(Context context, String orderID) {
		// Creates and registers the API with WX_APP_ID on every call. It returns sendReq's result,
		// which is false when the request could not be passed to WeChat, and the prepay field
		// carries the server's order ID.
		IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		PayReq req = new PayReq();
		req.appId = WX_APP_ID;
		req.prepayId = orderID;
		return api.sendReq(req);
	}
}
