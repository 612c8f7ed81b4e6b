/*
 * Lets the user fill in a service order for the requirement cached as RequireBeanReqID: a date
 * picked on three wheels, a duration and a price. onCreate first sets the wheels to today. The
 * KsbOrderInit reply can then replace the wheels and text fields with values saved on the server.
 * The year wheel offers four years from startYear, and the day wheel is rebuilt whenever the year
 * or month changes, so its length matches the month. Submitting checks the three fields in order,
 * sends them with UID and ReqID to KsbOrderEdit, and closes the screen when Result is True.
 */
package com.velvarix.know.person.require.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.person.require.bean.KsbOrderInitBean;
import com.velvarix.know.person.require.datatTimeUtils.OnWheelChangedListener;
import com.velvarix.know.person.require.datatTimeUtils.WheelAdapter;
import com.velvarix.know.person.require.datatTimeUtils.WheelView;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;

/**
 * 填写服务订单：服务日期（滚轮选择）、服务时长、服务费用
 */
public class InputServiceActivity extends Activity implements Web {

    /**
     * Used for every AESUtils.Encrypt and Decrypt call in this class.
     */
    private static final String AES_KEY = "YOUR_AES_KEY";

    private Context context = this;
    @ViewInject(R.id.input_order_one)
    private TextView input_order_one;
    @ViewInject(R.id.input_order_two)
    private EditText input_order_two;
    @ViewInject(R.id.input_order_three)
    private EditText input_order_three;
    @ViewInject(R.id.input_order_wheel)
    private LinearLayout input_order_wheel;
    @ViewInject(R.id.input_order_year)
    private WheelView input_order_year;
    @ViewInject(R.id.input_order_month)
    private WheelView input_order_month;
    @ViewInject(R.id.input_order_day)
    private WheelView input_order_day;

    private String RequireBeanReqID;
    private String UID;
    /** 年份滚轮的第一年 */
    private int startYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_input_service);
        ViewUtils.inject(this);
        RequireBeanReqID = App.getCache(context).getAsString("RequireBeanReqID");
        UID = App.getSP(context).getString("UUID", "0");
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, so one is added here to match the 1-based month wheel.
        // InitWheel subtracts it again to get the wheel index.
        InitWheel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        InitListener();
        InitOrder();
    }

    /**
     * 初始化日期滚轮，选中 year-month-day
     */
    private void InitWheel(int year, int month, int day) {
        // A saved year earlier than the current one starts the wheel there: saved Y-1 against
        // current Y gives Y-1 to Y+2. Otherwise the wheel starts at the current year.
        startYear = Math.min(year, Calendar.getInstance().get(Calendar.YEAR));
        input_order_year.setAdapter(new NumericAdapter(startYear, startYear + 3, false));
        input_order_month.setAdapter(new NumericAdapter(1, 12, true));
        // Year and month must be selected before the day adapter is built, because getDays reads
        // both current items.
        input_order_year.setCurrentItem(year - startYear);
        input_order_month.setCurrentItem(month - 1);
        input_order_day.setAdapter(new NumericAdapter(1, getDays(), true));
        // day - 1 turns the 1-based day into an index on the 1-to-getDays() wheel.
        input_order_day.setCurrentItem(day - 1);
    }

    /**
     * 滚轮变化时更新服务日期
     */
    private void InitListener() {
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel != input_order_day) {
                    // 年或月变化后，天数随之变化
                    input_order_day.setAdapter(new NumericAdapter(1, getDays(), true));
                }
                // This runs for all three wheels, so the date text follows every scroll.
                input_order_one.setText(getDate());
            }
        };
        input_order_year.addChangingListener(listener);
        input_order_month.addChangingListener(listener);
        input_order_day.addChangingListener(listener);
    }

    /**
     * clear() removes the time and other fields, so only the chosen year and month count. The
     * month wheel's index is passed as is, because Calendar months are 0-based. For example, index
     * 1 means February, giving 28 or 29 days.
     */
    private int getDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + input_order_year.getCurrentItem(), input_order_month.getCurrentItem(), 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Joins the adapters' labels with dashes. With startYear Y, year index 0, month index 2 and
     * day index 4 give Y-03-05.
     */
    private String getDate() {
        return input_order_year.getAdapter().getItem(input_order_year.getCurrentItem()) + "-"
                + input_order_month.getAdapter().getItem(input_order_month.getCurrentItem()) + "-"
                + input_order_day.getAdapter().getItem(input_order_day.getCurrentItem());
    }

    /**
     * 获取订单的初始内容
     */
    private void InitOrder() {
        App.getXHttpUtils(KsbOrderInit, "UID", AESUtils.Encrypt(UID, AES_KEY), "ReqID", AESUtils.Encrypt(RequireBeanReqID, AES_KEY), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                App.Toast(context, "请检查网络!");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                KsbOrderInitBean bean = null;
                try {
                    bean = App.getGson().fromJson(AESUtils.Decrypt(responseInfo.result, AES_KEY), KsbOrderInitBean.class);
                } catch (Exception e) {
                }
                // An empty or unreadable reply leaves today's date and the empty fields as they
                // are, with no message.
                if (bean == null || CListUtil.isEmpty(bean.VelvaRix)) {
                    return;
                }
                KsbOrderInitBean.VelvaRix order = bean.VelvaRix.get(0);
                // 日期取前三段数字：年、月、日
                String[] date = StringUtil.f(order.Date).trim().split("\\D+");
                if (date.length >= 3) {
                    try {
                        // All three numbers are parsed before InitWheel runs, so a bad one leaves
                        // the wheels on today's date.
                        InitWheel(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
                        input_order_one.setText(getDate());
                    } catch (NumberFormatException e) {
                    }
                }
                // Server values fill a field only when they are non-empty, so an empty value keeps
                // whatever the field already holds.
                if (StringUtil.isNotEmpty(order.Duration)) {
                    input_order_two.setText(order.Duration);
                }
                if (StringUtil.isNotEmpty(order.Price)) {
                    input_order_three.setText(order.Price);
                }
            }
        });
    }

    @OnClick({R.id.input_order_one, R.id.input_order_wheel_ok, R.id.input_order_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_order_one:
                // Opening the picker also writes the current wheel date into the field, so one tap
                // makes the date non-empty.
                input_order_wheel.setVisibility(View.VISIBLE);
                input_order_one.setText(getDate());
                break;
            case R.id.input_order_wheel_ok:
                input_order_one.setText(getDate());
                input_order_wheel.setVisibility(View.GONE);
                break;
            case R.id.input_order_submit:
                // The checks stop at the first empty field, so each tap shows at most one message.
                if (StringUtil.isEmpty(input_order_one)) {
                    App.Toast(context, "请选择服务日期");
                } else if (StringUtil.isEmpty(input_order_two)) {
                    App.Toast(context, "请填写服务时长");
                } else if (StringUtil.isEmpty(input_order_three)) {
                    App.Toast(context, "请填写服务费用");
                } else {
                    EditOrder();
                }
                break;
        }
    }

    /**
     * 提交服务订单
     */
    private void EditOrder() {
        // All five values go through AESUtils.Encrypt with AES_KEY before being added as body
        // parameters.
        RequestParams params = App.getRequestParams();
        params.addBodyParameter("UID", AESUtils.Encrypt(UID, AES_KEY));
        params.addBodyParameter("ReqID", AESUtils.Encrypt(RequireBeanReqID, AES_KEY));
        params.addBodyParameter("Date", AESUtils.Encrypt(StringUtil.getText(input_order_one), AES_KEY));
        params.addBodyParameter("Duration", AESUtils.Encrypt(StringUtil.getText(input_order_two), AES_KEY));
        params.addBodyParameter("Price", AESUtils.Encrypt(StringUtil.getText(input_order_three), AES_KEY));
        App.getHttpUtil(KsbOrderEdit, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                App.Toast(context, "请检查网络!");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ErrorBean bean = null;
                try {
                    bean = App.getGson().fromJson(AESUtils.Decrypt(responseInfo.result, AES_KEY), ErrorBean.class);
                } catch (Exception e) {
                }
                // An unreadable reply shows App.Toast's default message. A True Result shows Msg,
                // or a fallback when Msg is empty, and closes the screen. Any other Result shows
                // Msg as it is.
                if (bean == null || CListUtil.isEmpty(bean.VelvaRix)) {
                    App.Toast(context);
                } else if ("True".equals(bean.VelvaRix.get(0).Result)) {
                    App.Toast(context, StringUtil.isEmpty(bean.VelvaRix.get(0).Msg) ? "服务订单提交成功" : bean.VelvaRix.get(0).Msg);
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                } else {
                    App.Toast(context, bean.VelvaRix.get(0).Msg);
                }
            }
        });
    }

    /**
     * 数字滚轮的适配器：min 到 max
     */
    private static class NumericAdapter implements WheelAdapter {
        private int min;
        private int max;
        private boolean twoDigits;

        NumericAdapter(int min, int max, boolean twoDigits) {
            this.min = min;
            this.max = max;
            this.twoDigits = twoDigits;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            int value = min + index;
            return (twoDigits && value < 10 ? "0" : "") + value;
        }

        @Override
        public int getMaximumLength() {
            // This is the character width of max: 2 for 12 or 31, and 4 for a four-digit year.
            // Padded values never exceed it.
            return String.valueOf(max).length();
        }
    }

}
