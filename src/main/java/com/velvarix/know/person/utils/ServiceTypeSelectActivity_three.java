/*
 * Shows a grid of service functions fetched from the server and lets the user confirm a selection
 * that is shared through static lists on App. The caller passes the names it chose before in the
 * "list" extra, and may set isFwzn to change the title. When the response arrives, server entries
 * whose Name matches a passed name are loaded into App.id_three and App.name_three, and the
 * ServiceTypeGrid_three adapter is built from the same response. Confirming joins those lists into
 * ACache strings and sets App.isNetOrLocal3 to true. Going back clears the lists and leaves the
 * flag false.
 */
package com.velvarix.know.person.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.industry.GetIndustryListBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;

import java.util.List;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTypeSelectActivity_three extends BaseActivity {
	@ViewInject(R.id.select_three_back)
	private ImageView select_three_back;

	@ViewInject(R.id.select_three_confire)
	private TextView select_three_confire;

	// 判断是否是服务职能的标志位
	public static boolean isFwzn = false;

	private Context context = this;
	private GridView serviceTypeGrid;
	private ServiceTypeGrid_three serviceTypeGrid2;

	private JSONObject jsonObj;
	private JSONArray jsonArray;
	/**
	 * Names of the items chosen earlier, split from the "list" extra; onSuccess uses them to
	 * preload the shared selection lists.
	 */
	private String[] select_list;

	// 设置画面时初始化清除上次记录的全局用户选择数据（行业）
	private void initIndustry() {
		// These keys have no "1" suffix, so they are separate entries from the
		// "indusrryName1"/"indusrryID1" keys that Comfire writes.
		ACache.get(context).put("indusrryName", "");
		ACache.get(context).put("indusrryID", "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_type_select1);
		ViewUtils.inject(this);

		// 判断是如果是服务职能进入
		if (isFwzn) {
			// Reset at once, so the title change applies to this launch only; a caller sets the
			// flag again before each launch that needs it.
			isFwzn = false;
			((TextView) findViewById(R.id.ServiceCreditEvaluateActivity_service_tittle))
					.setText("请选择服务职能");

		}

		((TextView) findViewById(R.id.textview_select)).setText("最多选择"
				+ App.selectCount + "个");

		// 接收前台传值：用户选择过的项目的名字
		Bundle extras = getIntent().getExtras();
		// The caller must supply the "list" extra. A comma in it selects comma as the separator,
		// otherwise a single space: "A,B" and "A B" both give [A, B], and "A" gives [A].
		String temp_list = extras.getString("list");
		select_list = temp_list.split(temp_list.contains(",") ? "," : " ");

		// initData only starts an asynchronous request; its callback uses serviceTypeGrid, which
		// initView assigns before that callback runs on the main thread.
		initData();
		initView();

		// Cleared on entry and set true only by Comfire, so the caller can tell a confirmed
		// selection from a back-out.
		App.isNetOrLocal3 = false;

		for (int i = 0; i < select_list.length; i++) {
			Log.i("DANTA_LIST", "" + select_list[i]);
		}
	}

	private void initData() {

		// 对“可选择个数”项设置显示不显示
		if (App.selectCount == 1) {
			findViewById(R.id.textview_select).setVisibility(View.GONE);
			findViewById(R.id.select_three_confire).setVisibility(View.GONE);
		}

		// xUtils
		showPopupWindowPress("数据加载中", true);
		App
				.getXHttpUtils(
						"http://api.velvarix.net/know/GetFunctionList",
						"","",
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> info) {

								disMissPopupWindowPress();

								// The decrypted text is JSON whose "VelvaRix" array holds objects
								// with "ID" and "Name".
								String strJson = AESUtils
										.Decrypt(info.result,
												"AES_KEY_PLACEHOLDER");
								try {
									// Cleared first so the preloaded selection reflects only the
									// names passed for this launch.
									App.id_three.clear();
									App.name_three.clear();

									jsonObj = new JSONObject(strJson);
									jsonArray = (JSONArray) jsonObj
											.get("VelvaRix");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jo = (JSONObject) jsonArray
												.get(i);
										// Each server entry is compared with every passed name, so
										// a name listed twice is added twice: with list "A,A" and
										// an entry named "A", that entry's ID goes in twice.
										for (int j = 0; j < select_list.length; j++) {
											if (select_list[j].equals(jo
													.getString("Name"))) {
												App.id_three.add(jo
														.getString("ID"));
												App.name_three.add(jo
														.getString("Name"));
												Log.i("DANTA_JSON",
														jo.getString("Name"));
											}
										}
									}

								} catch (JSONException e) {
									// A parse error is only logged; the lists keep whatever was
									// added before it, and the grid below is still built.
									e.printStackTrace();
								}

								if (App.selectCount == 1) {
									serviceTypeGrid.setNumColumns(1);
									serviceTypeGrid.setVerticalSpacing(0);
									serviceTypeGrid.setPadding(0, 0, 0, 0);
								}

								// The response is decrypted a second time and parsed with Gson
								// into the bean that the grid adapter draws from.
								GetIndustryListBean getIndustryListBean = App
										.getGson()
										.fromJson(
												AESUtils.Decrypt(info.result, "AES_KEY_PLACEHOLDER"),
												GetIndustryListBean.class);
								serviceTypeGrid2 = new ServiceTypeGrid_three(
										context, getIndustryListBean);
								serviceTypeGrid.setAdapter(serviceTypeGrid2);

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								disMissPopupWindowPress();
								noticeExceptionMessage("请检查网络", 0);
								// On network failure the screen closes after the notice.
								finshByAnmtaion();
								App.Toast(context);
							}
						});

	}

	private void initView() {
		serviceTypeGrid = (GridView) findViewById(R.id.service_type_grid);
	}

	/**
	 * Joins the shared lists in order, e.g. names [X, Y] and IDs [1, 2] become "X,Y" and "1,2"
	 * once the trailing comma is cut. It reads id.get(i) for each name, so both lists must be the
	 * same length and order.
	 */
	public void Comfire() {
		List<String> id = App.id_three;
		List<String> name = App.name_three;

		if (name.size() > 0) {
			String indusrryName = "";
			String indusrryID = "";

			for (int i = 0; i < name.size(); i++) {
				indusrryName = indusrryName + name.get(i) + ",";
				indusrryID = indusrryID + id.get(i) + ",";
			}

			ACache.get(context).put("indusrryName1",
					indusrryName.substring(0, indusrryName.length() - 1));
			ACache.get(context)
					.put("indusrryID1",
							indusrryID.substring(0, indusrryID.length() - 1));

			// 标志位设定
			App.isNetOrLocal3 = true;

			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);

		} else {
			App.Toast(context, "请至少选择一个!");
		}
	}

	@OnClick({ R.id.select_three_confire, R.id.select_three_back })
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.select_three_confire:
			Comfire();
			break;

		// 返回按扭
		case R.id.select_three_back:

			// Back clears the shared selection and the flag, so the caller sees nothing chosen.
			App.name_three.clear();
			App.id_three.clear();
			App.isNetOrLocal3 = false;
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;

		default:
			break;
		}
	}

	// 返回按扭
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// The hardware back key does the same cleanup as the back button.
		App.name_three.clear();
		App.id_three.clear();
		App.isNetOrLocal3 = false;
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

}
