/*
 * A tab fragment that lists the competitors bidding on the requirement cached as RequireBeanReqID,
 * filtered by the type argument, and handles paying to award one of them. Choosing a competitor
 * runs choose, then initBuy, then showPay, which branches to payByBalance or payByWechat. A
 * successful balance reply and each Wechat result query go to showPaid; on success it clears the
 * pending order, sets CheackServiceAllActivity.isZb and reloads the list. A started Wechat order
 * is kept in wechatOrderID so onResume can ask the server for its result. Progress popups and
 * bottom dialogs belong to the hosting BaseActivity, reached through host().
 */
package com.velvarix.know.person.require.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.ServiceProjectPay;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GeContactBean;
import com.velvarix.know.bean.KsbCompetitorBean;
import com.velvarix.know.bean.RespWeChartOrderInfo;
import com.velvarix.know.bean.ServicePayBean;
import com.velvarix.know.person.ContactActivity;
import com.velvarix.know.person.service.CommucateWithServiceActivity;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.BaseFragement;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.Web;
import com.velvarix.know.utils.adapter.UniversalAdapter;
import com.velvarix.know.utils.adapter.ViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

import java.util.List;

/**
 * 查看竞标服务方（CheackServiceAllActivity的页签，type ""全部、"0"等待中、"1"已中标）：
 * 列出需求（ACache "RequireBeanReqID"）的竞标服务方。需求方可选定一位中标（App.ischecked==1
 * 且尚未中标），确认联系方式完整后初始化购买，再用余额或微信支付；已中标者可联系。
 */
public class CheckedServiceActivity extends BaseFragement implements Web {
	/** 当前需求的标题（需求列表点选时设置） */
	public static String title = "";
	/** 本次登录已确认需求方的联系方式完整（注销时复位） */
	public static boolean isLXFS = false;

	@ViewInject(R.id.check_listview)
	private ListView check_listview;
	@ViewInject(R.id.check_progressBar)
	private ProgressBar check_progressBar;
	@ViewInject(R.id.check_empty)
	private TextView check_empty;

	private String type = "";
	private String UID = "0";
	private String reqID;
	/** 已交给微信、尚未确认支付的订单 */
	private String wechatOrderID;

	public CheckedServiceActivity() {
	}

	/**
	 * type is stored in the argument Bundle rather than a field, so it survives the fragment being
	 * recreated through the no-argument constructor.
	 */
	public CheckedServiceActivity(String type) {
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public View inItView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.activity_checked_service, null);
		ViewUtils.inject(this, view);
		// The ListView shows check_empty whenever it has no adapter or an empty one.
		check_listview.setEmptyView(check_empty);
		return view;
	}

	@Override
	public void inItData(Bundle savedInstanceState) {
		if (getArguments() != null) {
			// Arguments are read here rather than in the constructor, so a recreated fragment gets
			// the same type back.
			type = StringUtil.f(getArguments().getString("type"));
		}
		UID = App.getSP(context).getString("UUID", "0");
		reqID = App.getCache(context).getAsString("RequireBeanReqID");
		load();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is non-null only from the start of a Wechat order until a successful result, so
		// every resume in that time asks the server again.
		if (wechatOrderID != null) {
			checkWechat();
		}
	}

	private void load() {
		check_progressBar.setVisibility(View.VISIBLE);
		App.getXHttpUtils(KsbCompetitor, "UID", AESUtils.Encrypt(UID), "ReqID", AESUtils.Encrypt(reqID),
				"Type", AESUtils.Encrypt(type), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// The reply can arrive after the fragment has been detached. Returning
						// early avoids touching its views and resources.
						if (!isAdded()) {
							return;
						}
						check_progressBar.setVisibility(View.GONE);
						KsbCompetitorBean bean = App.getGson().fromJson(AESUtils.Decrypt(info.result),
								KsbCompetitorBean.class);
						// A null VelvaRix is an error, but an empty list is not: it still gets an
						// adapter, and the empty view shows.
						if (bean == null || bean.VelvaRix == null) {
							App.Toast(context, "获取数据失败");
						} else {
							check_listview.setAdapter(new CompetitorAdapter(bean.VelvaRix));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (isAdded()) {
							check_progressBar.setVisibility(View.GONE);
							App.Toast(context, "请检查网络!");
						}
					}
				});
	}

	private class CompetitorAdapter extends UniversalAdapter<KsbCompetitorBean.VelvaRix> {
		CompetitorAdapter(List<KsbCompetitorBean.VelvaRix> list) {
			super(CheckedServiceActivity.this.context, list, R.layout.item_check_serivice);
		}

		@Override
		public void convert(ViewHolder holder, final KsbCompetitorBean.VelvaRix item, int position) {
			String province = StringUtil.f(item.Province), city = StringUtil.f(item.City);
			holder.setText(R.id.checak_name, item.UserName);
			// Equal province and city are shown once. Different ones are joined with no separator.
			holder.setText(R.id.checak_location, province.equals(city) ? province : province + city);
			holder.setText(R.id.checak_price, item.Price + "元");
			holder.setText(R.id.checak_timelong, item.Duration + "小时");
			holder.setText(R.id.check_reason, StringUtil.f(item.Reason));
			TextView status = holder.getView(R.id.checak_status);
			// Colour and button visibility are reset on every bind, because rows are recycled and
			// the branches below change both.
			status.setTextColor(getResources().getColor(R.color.green));
			Button btn = holder.getView(R.id.checak_rigt_btn);
			btn.setVisibility(View.VISIBLE);
			// Status 1 shows as won with a contact button, and 0 as waiting. Status 2 and any
			// other value each get their own label and no button.
			if ("1".equals(item.Status)) {
				status.setText("已中标");
				status.setTextColor(getResources().getColor(R.color.yizhongbiao));
				btn.setText("联系TA");
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						App.iscommu = 1;
						App.getCache(context).put("ApcID", item.UID);
						startActivity(new Intent(context, CommucateWithServiceActivity.class));
					}
				});
			} else if ("0".equals(item.Status)) {
				status.setText("等待中");
				btn.setText("选择TA");
				// The choose button appears only while App.ischecked is 1 and isZb is false. After
				// a successful payment, isZb becomes true and the reload hides the button.
				btn.setVisibility(App.ischecked == 1 && !CheackServiceAllActivity.isZb ? View.VISIBLE : View.GONE);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						choose(item);
					}
				});
			} else {
				status.setText("2".equals(item.Status) ? "已淘汰" : "已关闭");
				btn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The cast is unchecked, so this fragment must be hosted by a BaseActivity.
	 */
	private BaseActivity host() {
		return (BaseActivity) getActivity();
	}

	/** 选定中标者：先确认需求方联系方式完整，再初始化购买 */
	private void choose(final KsbCompetitorBean.VelvaRix item) {
		host().showPopupWindowPress("数据加载中...", true);
		// Once a contact check has passed, isLXFS skips GeContact for later choices. The popup
		// opened above stays up until initBuy's reply closes it.
		if (isLXFS) {
			initBuy(item);
			return;
		}
		App.getXHttpUtils(GeContact, "UID", AESUtils.Encrypt(UID), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				GeContactBean bean = App.getGson().fromJson(AESUtils.Decrypt(info.result), GeContactBean.class);
				// Only an IsComplete of exactly True counts. Otherwise the progress popup closes
				// and a bottom prompt links to ContactActivity.
				if (bean != null && CListUtil.getSize(bean.VelvaRix) > 0 && "True".equals(bean.VelvaRix.get(0).IsComplete)) {
					isLXFS = true;
					initBuy(item);
				} else {
					host().disMissPopupWindowPress();
					host().showPopupWindowPressBottom("选择提示", "为了让沟通更便利，请先完善联系方式。\t支付费用后，双方的联系方式才会向对方公开。",
							"完善联系方式", new BaseActivity.BottomClickListener() {
								@Override
								public void bottomClick(View v) {
									host().disMissPopupWindowPressBottom();
									startActivity(new Intent(context, ContactActivity.class));
								}
							}, true);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				host().disMissPopupWindowPress();
				App.Toast(context, "请检查网络!");
			}
		});
	}

	private void initBuy(final KsbCompetitorBean.VelvaRix item) {
		App.getXHttpUtils(KsbSetKspInit, "UID", AESUtils.Encrypt(UID), "ReqID", AESUtils.Encrypt(reqID),
				"ApcID", AESUtils.Encrypt(item.ApcID), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						host().disMissPopupWindowPress();
						ServicePayBean bean = App.getGson().fromJson(AESUtils.Decrypt(info.result), ServicePayBean.class);
						// Exactly one entry is required. Zero or several entries are treated like
						// no reply.
						ServicePayBean.VelvaRix r = bean != null && CListUtil.getSize(bean.VelvaRix) == 1 ? bean.VelvaRix.get(0) : null;
						if (r != null && StringUtil.parseBoolean(r.Result)) {
							showPay(item);
						} else {
							// A generic message is shown when there is no entry or its Msg is
							// empty.
							App.Toast(context, r != null && StringUtil.isNotEmpty(r.Msg) ? r.Msg : "获取数据失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						host().disMissPopupWindowPress();
						App.Toast(context, "请检查网络!");
					}
				});
	}

	/** 支付方式：余额或微信 */
	private void showPay(final KsbCompetitorBean.VelvaRix item) {
		// Cancel only dismisses the dialog. OK dismisses it, opens a progress popup and pays by
		// balance when yuer is checked; any other selection pays by Wechat.
		final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
		View v = View.inflate(context, R.layout.dialog_checked_pay, null);
		dialog.setContentView(v);
		((TextView) v.findViewById(R.id.pay_dialog_title)).setText(StringUtil.f(App.getCache(context).getAsString("RequireBeanTitle")));
		((TextView) v.findViewById(R.id.pay_dialog_name)).setText(item.UserName);
		((TextView) v.findViewById(R.id.pay_dialog_price)).setText(item.Price + "元");
		final RadioButton yuer = (RadioButton) v.findViewById(R.id.yuer);
		v.findViewById(R.id.pay_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		v.findViewById(R.id.pay_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				host().showPopupWindowPress("正在支付...", true);
				if (yuer.isChecked()) {
					payByBalance(item);
				} else {
					payByWechat(item);
				}
			}
		});
		dialog.show();
	}

	private void payByBalance(KsbCompetitorBean.VelvaRix item) {
		App.getXHttpUtils(KsbSetKspByBalance, "UID", AESUtils.Encrypt(UID), "ReqID", AESUtils.Encrypt(reqID),
				"ApcID", AESUtils.Encrypt(item.ApcID), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						host().disMissPopupWindowPress();
						// The balance reply goes through showPaid in the same way as a Wechat
						// result.
						showPaid(App.getGson().fromJson(AESUtils.Decrypt(info.result), ErrorBean.class));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						host().disMissPopupWindowPress();
						App.Toast(context, "请检查网络!");
					}
				});
	}

	private void payByWechat(KsbCompetitorBean.VelvaRix item) {
		App.getXHttpUtils(KsbSetKspByWechat, "UID", AESUtils.Encrypt(UID), "ReqID", AESUtils.Encrypt(reqID),
				"ApcID", AESUtils.Encrypt(item.ApcID), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						host().disMissPopupWindowPress();
						RespWeChartOrderInfo resp = App.getGson().fromJson(AESUtils.Decrypt(info.result),
								RespWeChartOrderInfo.class);
						if (resp != null && resp.isSuccess()) {
							// The order ID is saved before payment starts. checkWechat runs at
							// once, and onResume repeats it until showPaid sees success.
							wechatOrderID = resp.getOrderID();
							ServiceProjectPay.wechatPay(context, wechatOrderID);
							checkWechat();
						} else {
							App.Toast(context, resp == null ? "获取数据失败" : resp.getErrorMsg());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						host().disMissPopupWindowPress();
						App.Toast(context, "请检查网络!");
					}
				});
	}

	/** 向服务器查询微信订单的支付结果 */
	private void checkWechat() {
		App.getXHttpUtils(KsbSetKspByWechatResult, "UID", AESUtils.Encrypt(UID), "OrderID",
				AESUtils.Encrypt(wechatOrderID), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// Checked because this callback may run after the fragment has been
						// detached.
						if (isAdded()) {
							showPaid(App.getGson().fromJson(AESUtils.Decrypt(info.result), ErrorBean.class));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (isAdded()) {
							App.Toast(context, "请检查网络!");
						}
					}
				});
	}

	/**
	 * On success, isZb is set before load(), so the rebuilt rows hide every choose button. On
	 * failure wechatOrderID is kept, so the next resume asks again.
	 */
	private void showPaid(ErrorBean bean) {
		if (bean != null && bean.isSuccess()) {
			wechatOrderID = null;
			CheackServiceAllActivity.isZb = true;
			App.Toast(context, "支付成功");
			load();
		} else {
			App.Toast(context, bean == null ? "获取数据失败" : bean.getErrorMsg());
		}
	}
}
