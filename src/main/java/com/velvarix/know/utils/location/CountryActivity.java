/*
 * Lets the user drill down through country, province and city lists fetched from GetLocationList,
 * with AES-encrypted request and response bodies. Each tap records the chosen level and requests
 * that item's children. When the server returns an empty list, the last chosen level becomes the
 * city, the province and city are written to App's cache, and the activity finishes. A failed
 * request rolls back the level that the tap had just recorded.
 */
package com.velvarix.know.utils.location;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.GetLocationBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.ActivityManager1;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;

public class CountryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Context context = CountryActivity.this;
    @ViewInject(R.id.city_listview)
    private ListView city_listview;
    private GetLocationBean list;
    /**
     * These pairs hold the picks so far, and an empty name means that level has not been chosen.
     * onItemClick fills them in the order country, then province, then city, and onSuccess uses
     * them to work out which level is the last one.
     */
    private String countryID = "", country = "";
    private String provinceID = "", province = "";
    private String cityID = "", city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        ActivityManager1.getInstance().addActivity(this);
        ViewUtils.inject(this);
        InitView();
    }

    private void InitView() {
        GetList("0");
        city_listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        String getID = list.VelvaRix.get(position).ID;
        String getName = list.VelvaRix.get(position).Name;
        GetList(getID);
        // The branch is chosen by which names are still empty. The third branch keeps overwriting
        // the city on any further tap at the deepest level.
        if (country.length() == 0) {// 选择国家
            countryID = getID;
            country = getName;
        } else if (country.length() > 0 && province.length() == 0) {// 选择省份
            provinceID = getID;
            province = getName;
        } else if (country.length() > 0 && province.length() > 0) {// 选择城市
            cityID = getID;
            city = getName;
        }
    }

    /**
     * Sends the parent ID AES-encrypted, where "0" asks for the top level. The shared progress
     * popup is opened here and is closed in both callbacks.
     */
    private void GetList(final String id) {
        showPopupWindowPress("数据加载中...", true);
        App.getXHttpUtils(Web.GetLocationList, "ID", AESUtils.Encrypt(id),
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        disMissPopupWindowPress();
                        list = JSON.parseObject(AESUtils.Decrypt(info.result), GetLocationBean.class);
                        // An empty child list marks the end of the drill-down. Whichever deepest
                        // level was picked is copied into the city slot, so the cache always
                        // receives a city even when the user stopped at a province or a country.
                        if (list.VelvaRix.size() == 0) {// 判断集合为0是最后一级
                            if (city.length() == 0 && province.length() > 0) {// 判断城市为空
                                cityID = provinceID;
                                city = province;
                            }
                            if (city.length() == 0 && province.length() == 0 && country.length() > 0) {// 判断最后一级是否为国家
                                cityID = countryID;
                                city = country;
                            }
                            App.isNetOrLocal = true;// 设置是否从网络获取地区
                            // The country itself is not cached. When the user stopped at a
                            // country, Province_ID and Province_Name are stored as empty strings.
                            App.getCache(context).put("Province_ID", provinceID);// 保存省id
                            App.getCache(context).put("Province_Name", province);// 保存省名称
                            App.getCache(context).put("City_ID", cityID);// 保存城市ID
                            App.getCache(context).put("City_Name", city);// 保存城市名称
                            finish();
                        } else {
                            // A new adapter replaces the previous level's list, and the next tap
                            // indexes into the freshly parsed list.
                            city_listview.setAdapter(new LocationAdapter(context, list));
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        disMissPopupWindowPress();
                        // The list did not advance, so undo the level that the tap recorded.
                        if (!id.equals(cityID)) {
                            if (id.equals(provinceID)) {
                                provinceID = "";
                                province = "";
                            } else if (id.equals(countryID)) {
                                countryID = "";
                                country = "";
                            }
                        }
                        Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick({R.id.require_detail_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.require_detail_back://返回键
                finish();
                // Called after finish so that the slide animation replaces the default close
                // transition.
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;

            default:
                break;
        }
    }
}
