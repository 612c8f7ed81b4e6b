/*
 * Shows the industry picker limited to five choices. It requests the industry list over HTTP,
 * decrypts the body with AESUtils, parses it with Gson, and hands the result to a
 * ServiceTypeGrid_five in the grid. Confirming joins the selected names and IDs into
 * comma-separated strings, stores them in ACache under indusrryName and indusrryID, and sets
 * App.isNetOrLocal2 to true. Leaving any other way clears App.name_five and App.id_five and leaves
 * the flag false.
 */
package com.velvarix.know.person.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import java.util.List;

import org.afinal.simplecache.ACache;

public class ServiceTypeSelectActivity_five extends Activity {

    private Context context = this;
    private GridView serviceTypeGrid;
    private ServiceTypeGrid_five serviceTypeGrid2;

    @ViewInject(R.id.select_five_back)
    private ImageView select_five_back;
    @ViewInject(R.id.select_five_confire)
    private TextView select_five_confire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_type_select);
        // Injection must run before the annotated views or the @OnClick handler are used.
        ViewUtils.inject(this);
        // initData only starts the request. The grid field is read inside its success callback,
        // after initView has assigned it.
        initData();
        initView();
        // The flag stays false until a confirm stores a selection.
        App.isNetOrLocal2 = false;
    }

    private void initData() {
        App.getXHttpUtils("http://api.service.example/basic/GetIndustry", "", "", new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                // The response body is AES-encrypted JSON. It is decrypted, then parsed into the
                // bean whose VelvaRix list feeds the grid.
                GetIndustryListBean getIndustryListBean = App.getGson().fromJson(
                    AESUtils.Decrypt(arg0.result, "AES_KEY_PLACEHOLDER"), GetIndustryListBean.class);
            // The adapter exists only after a successful response; until then Comfire returns
            // early.
            serviceTypeGrid2 = new ServiceTypeGrid_five(context, getIndustryListBean);
            serviceTypeGrid.setAdapter(serviceTypeGrid2);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On failure a toast is shown and the grid stays empty, so confirm does nothing.
                App.Toast(context);
            }



        });

    }


    private void initView() {
        serviceTypeGrid = (GridView) findViewById(R.id.service_type_grid);
    }

    @OnClick({R.id.select_five_back, R.id.select_five_confire})
    public void onButtonClick(View view){
        switch (view.getId()){
            case R.id.select_five_back:
                finish();
                // Clearing the shared lists makes the next visit start with nothing selected.
                App.name_five.clear();
                App.id_five.clear();
                App.isNetOrLocal2 = false;
                break;
            case R.id.select_five_confire:
                Comfire();
                break;
        }
    }

    private void Comfire(){
        // Guard for a confirm tapped before the list has loaded.
        if (serviceTypeGrid2 == null) {
            return;
        }
        List<String> name = serviceTypeGrid2.getSelectServiceTypes();
        List<String> id = serviceTypeGrid2.getSelectServiceTypesID();
        App.name_five = name;
        App.id_five = id;
        // At least one choice is required; otherwise a toast is shown and the screen stays open.
        if (id.size() > 0) {
            String indusrryName = "";
            String indusrryID = "";
            // The loop uses the name index into id as well, which relies on the lists being
            // parallel. For example, names [A, B] and IDs [1, 2] build "A,B," and "1,2,", and the
            // substring then drops the trailing comma.
            for (int i = 0; i < name.size(); i++) {
                indusrryName += name.get(i) + ",";
                indusrryID += id.get(i) + ",";
            }
            ACache.get(context).put("indusrryName", indusrryName.substring(0,indusrryName.length() - 1));
            ACache.get(context).put("indusrryID", indusrryID.substring(0, indusrryID.length() - 1));
            finish();
            App.isNetOrLocal2 = true;
        } else {
            App.Toast(context, "请至少选择一个!");
        }
    }
    @Override
    public void onBackPressed() {
        // Behaves like the back button: the shared selection is discarded and the flag is cleared.
        super.onBackPressed();
        App.name_five.clear();
        App.id_five.clear();
        finish();
        App.isNetOrLocal2 = false;
    }

}
