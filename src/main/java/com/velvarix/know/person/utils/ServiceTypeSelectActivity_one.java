/*
 * Shows the industry picker backed by ServiceTypeGrid_one, with its mode set by App.selectCount.
 * It reads a preselected "list" extra of names, then requests and decrypts the industry list. It
 * rebuilds App.id_one and App.name_one from the entries whose Name matches a preselected name
 * before the adapter is attached. Comfire writes the joined names and IDs to ACache and sets
 * App.isNetOrLocal2. Back navigation clears the shared lists and leaves the flag false.
 */
package com.velvarix.know.person.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class ServiceTypeSelectActivity_one extends BaseActivity {

    private Context context = this;
    private GridView serviceTypeGrid;
    private ServiceTypeGrid_one serviceTypeGrid2;
    private String[] select_list;
    /**
     * This static flag is reset to false in onDestroy.
     */
    public static boolean isSelectMore = false;
    @ViewInject(R.id.select_five_back)
    private ImageView select_five_back;
    @ViewInject(R.id.select_five_confire)
    private TextView select_five_confire;

    private JSONObject jsonObj;
    private JSONArray jsonArray;

    /**
     * Writes empty strings under the indusrryName1 and indusrryID1 cache keys.
     */
    private void initServiceType() {
        ACache.get(context).put("indusrryName1", "");
        ACache.get(context).put("indusrryID1", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_type_select);
        ViewUtils.inject(this);
        // With more than one allowed choice, a notice showing the limit appears and a second
        // confirm button is revealed and wired to Comfire. Otherwise the notice is hidden.
        if (App.selectCount > 1) {
            TextView txt = (TextView) findViewById(R.id.textview_selectnotice);
            txt.setText("最多选择" + App.selectCount + "个");
            findViewById(R.id.select_three_confire).setVisibility(View.VISIBLE);
            findViewById(R.id.select_three_confire).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Comfire();
                }
            });
        } else {
            TextView txt = (TextView) findViewById(R.id.textview_selectnotice);
            txt.setVisibility(View.GONE);
        }

        // The intent must carry extras, since b is dereferenced directly; "list" falls back to ""
        // when that key is absent.
        Bundle b = this.getIntent().getExtras();
        String list;
        list = b.getString("list", "");

        // preselected names come separated by commas or spaces
        if (list.contains(",")) {
            // For example, "A,B" and "A B" both yield [A, B]. A string with no comma is always
            // split on spaces.
            select_list = list.split(",");
        } else {
            select_list = list.split(" ");
        }

        initData();
        initView();
        App.isNetOrLocal2 = false;
        // The parsed preselection is logged one entry at a time.
        for (int i = 0; i < select_list.length; i++) {
            Log.i("DANTA_LIST", "" + select_list[i]);
        }
    }

    private void initData() {
        // This second limit notice is hidden for single choice.
        TextView txt = (TextView) findViewById(R.id.txt2);
        txt.setText("最多选择" + App.selectCount + "个");
        if (App.selectCount == 1)
            txt.setVisibility(View.GONE);
        // The loading popup is dismissed in both the success and the failure callbacks.
        showPopupWindowPress("数据加载中", true);
        App.getXHttpUtils("http://api.service.example/basic/GetIndustry", "", "", new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                disMissPopupWindowPress();
            // The decrypted body is used twice. The Gson bean feeds the adapter, while the raw
            // JSON below is walked to find the preselected entries.
            GetIndustryListBean getIndustryListBean = App.getGson().fromJson(
                AESUtils.Decrypt(arg0.result, "AES_KEY_PLACEHOLDER"), GetIndustryListBean.class);
            String strJson = AESUtils.Decrypt(arg0.result, "AES_KEY_PLACEHOLDER");
            // Clearing first makes the starting selection come only from this response's matches.
            App.id_one.clear();
            App.name_one.clear();
            try {
                jsonObj = new JSONObject(strJson);
                jsonArray = (JSONArray)jsonObj.get("VelvaRix");
                // Each entry is compared with every preselected name. For example, with list "A,C"
                // and entries A, B and C, the lists get A then C in response order. A name given
                // twice in the extra is added twice.
                for (int i = 0; i < jsonArray.length(); i ++ ) {
                    JSONObject jo = (JSONObject)jsonArray.get(i);

                    for (int j = 0 ; j < select_list.length; j ++) {
                        if (select_list[j].equals(jo.getString("Name"))) {
                            App.id_one.add(jo.getString("ID"));
                            App.name_one.add(jo.getString("Name"));
                            Log.i("DANTA_JSON", jo.getString("Name"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any positive selectCount gives one column with no spacing, matching the single-line
            // cell layout the adapter picks in that case.
            if (App.selectCount > 0) {
                serviceTypeGrid.setNumColumns(1);
                serviceTypeGrid.setVerticalSpacing(0);
                serviceTypeGrid.setPadding(0, 0, 0, 0);
            }
            // The activity itself is passed because the adapter casts its context to this class to
            // call Comfire.
            serviceTypeGrid2 = new ServiceTypeGrid_one(ServiceTypeSelectActivity_one.this, getIndustryListBean);
            serviceTypeGrid.setAdapter(serviceTypeGrid2);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                disMissPopupWindowPress();
                noticeMessage("请检查网络!", 0);
            }


        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSelectMore = false;
    }

    private void initView() {
        serviceTypeGrid = (GridView) findViewById(R.id.service_type_grid);
    }

    /**
     * This is public so the adapter can call it on single choice; it reads the shared lists
     * directly.
     */
    public void Comfire() {
        List<String> id = App.id_one;
        List<String> name = App.name_one;
        if (name.size() > 0) {
            String indusrryName = "";
            String indusrryID = "";
            // The same join as the five-choice screen: [A, B] becomes "A,B" after the trailing
            // comma is trimmed, with IDs taken by the same index.
            for (int i = 0; i < name.size(); i++) {
                indusrryName += name.get(i) + ",";
                indusrryID += id.get(i) + ",";
            }
            ACache.get(context).put("indusrryName", indusrryName.substring(0, indusrryName.length() - 1));
            ACache.get(context).put("indusrryID", indusrryID.substring(0, indusrryID.length() - 1));
            // The flag is set before finish so the next screen sees that a selection was stored.
            App.isNetOrLocal2 = true;
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else {
            Toast.makeText(context, "请至少选择一个!", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.select_five_back, R.id.select_five_confire})
    public void onButtonClick(View view) {
        // Back discards the whole selection, including entries preselected from the extra.
        switch (view.getId()) {
            case R.id.select_five_back:
                App.id_one.clear();
                App.name_one.clear();
                App.isNetOrLocal2 = false;
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.select_five_confire:
                Comfire();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The same cleanup and exit animation as the back button.
        super.onBackPressed();
        App.id_one.clear();
        App.name_one.clear();
        App.isNetOrLocal2 = false;
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

}
