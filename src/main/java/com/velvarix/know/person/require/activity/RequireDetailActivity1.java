/*
 * Shows a single requirement whose encrypted ID is read from the cache entry "listDetailID".
 * onCreate decrypts that ID, sends it re-encrypted, decrypts and parses the reply into
 * GetReqDetailBean, and fills the text views from the first entry. The industry and function IDs
 * are then resolved into comma-joined names by two further requests through SearchGetFunction. The
 * connect button gets its listener only after the detail has loaded, because it needs the
 * publisher ID. The evaluation button opens ServiceCreditEvaluateActivity.
 */
package com.velvarix.know.person.require.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetConnectionBean;
import com.velvarix.know.bean.GetIndustryBean;
import com.velvarix.know.bean.GetReqDetailBean;
import com.velvarix.know.person.service.ServiceCreditEvaluateActivity;
import com.velvarix.know.ui.imagview.diy.XCRoundRectImageView;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RequireDetailActivity1 extends Activity {

    @ViewInject(R.id.Title_Detail_txt)
    private TextView Title_Detail_txt;//标题

    @ViewInject(R.id.PublisherName_Detail_txt)
    private TextView PublisherName_Detail_txt;//发布人名称

    @ViewInject(R.id.xxxx_reqidyy)
    private TextView reqid_txt ;//reqid

    @ViewInject(R.id.AddTime_Detail_txt)
    private TextView AddTime_Detail_txt;//发布时间

    @ViewInject(R.id.EndTime_Detail_txt)
    private TextView EndTime_Detail_txt;//结束时间

    @ViewInject(R.id.PublisherAvatar_Detail_imag)
    private XCRoundRectImageView PublisherAvatar_Detail_imag;//发布人头像

    @ViewInject(R.id.Industry_type2)
    private TextView Industry_type2;//所属行业

    @ViewInject(R.id.function_type2)
    private TextView function_type2;//所属职能

    @ViewInject(R.id.Price_Detail_txt)
    private TextView Price_Detail_txt;//预算

    @ViewInject(R.id.ReqCity_Detail_txt)
    private TextView ReqCity_Detail_txt;//省位-市

    @ViewInject(R.id.ServiceType_Detail_txt)
    private TextView ServiceType_Detail_txt;//服务类型

    @ViewInject(R.id.Desc_Detail_txt)
    private TextView Desc_Detail_txt;//需求详情

    @ViewInject(R.id.our_real_x)
    private Button our_real_x;

    @ViewInject(R.id.search_pingjia_x)
    private Button search_pingjia_x;

    private ImageLoader imageLoader;
    /**
     * Assigned in onCreate before any request is sent, so every callback sees it set.
     */
    private Context context ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_require_detail1);

        context = this ;
        // Runs after setContentView so the annotated views can be found in the layout.
        ViewUtils.inject(this);
        // The cache holds the ID encrypted; it is decrypted here and encrypted again for the
        // request body on the next lines.
        final String ReqID = AESUtils.Decrypt(App.getCache(context).getAsString("listDetailID"), "AES_KEY_PLACEHOLDER");
        RequestParams params = App.getRequestParams();
        params.addBodyParameter("ReqID", AESUtils.Encrypt(ReqID));
        App.getHttpUtil("http://api.service.example/user/GetPassword",params,new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                String jiemi = AESUtils.Decrypt(result, "AES_KEY_PLACEHOLDER");
                Gson gson = App.getGson();
                GetReqDetailBean reqDetailBean = gson.fromJson(jiemi,GetReqDetailBean.class);
                // Only the first entry is used. An empty list makes get(0) throw
                // IndexOutOfBoundsException inside the callback.
                final GetReqDetailBean.VelvaRix velvaRix = reqDetailBean.VelvaRix.get(0);
                reqid_txt.setText(velvaRix.ReqID);
                Title_Detail_txt.setText(velvaRix.Title);
                PublisherName_Detail_txt.setText(velvaRix.PublisherName);
                AddTime_Detail_txt.setText(velvaRix.AddTime);
                EndTime_Detail_txt.setText(velvaRix.EndTime);

                // The two lookups run in parallel, and each writes only to the TextView it is
                // given.
                SearchGetFunction(velvaRix.Industry, Industry_type2, "http://api.service.example/basic/GetIndustry");
                SearchGetFunction(velvaRix.Function, function_type2, "http://api.service.example/know/GetFunction");

                // The price is shown with the yuan suffix, so 500 is displayed as "500元".
                Price_Detail_txt.setText(velvaRix.Price+"元");
                // If province and city are the same, the name is shown once; otherwise both are
                // joined, so province "A" and city "B" give "A-B".
                if(velvaRix.ReqProvince.equals(velvaRix.ReqCity)){
                    ReqCity_Detail_txt.setText(velvaRix.ReqProvince);
                }else{
                    ReqCity_Detail_txt.setText(velvaRix.ReqProvince+"-"+velvaRix.ReqCity);
                }

                ServiceType_Detail_txt.setText(velvaRix.ServiceType);
                Desc_Detail_txt.setText(AESUtils.StringFilter(velvaRix.Desc));

                imageLoader = App.getImagLoader(context);
                // The loader is fetched only once a reply has arrived, right before the avatar is
                // displayed.
                imageLoader.displayImage(velvaRix.PublisherAvatar,PublisherAvatar_Detail_imag);

                //发起对接
                our_real_x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchForComm(velvaRix.PublisherID);
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                App.Toast(context, "请检查网络!");
            }
        });
    }

    /**
     * 根据ID查询名称并以逗号连接显示
     */
    private static void SearchGetFunction(String ID,final TextView txt,String webUrl) {

        // The method is static, so it takes its Context from the target TextView for the failure
        // toast. It sends the given ID, encrypted, to webUrl and writes the names that come back
        // into txt.
        String IndustryPutNum = ID;

        String Industry = AESUtils.Encrypt(IndustryPutNum,"AES_KEY_PLACEHOLDER");

        App.getXHttpUtils(webUrl, "ID", Industry, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                App.Toast(txt.getContext(), "请检查网络!");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                String jiemi = AESUtils.Decrypt(result,"AES_KEY_PLACEHOLDER");
                Gson gson = App.getGson();
                GetIndustryBean bean = gson.fromJson(jiemi, GetIndustryBean.class);

                // Each name is followed by a comma and the last one is removed, so names "X" and
                // "Y" give "X,Y,", which is trimmed to "X,Y". An empty list leaves the TextView
                // unchanged.
                String NNN = "";
                for(int i = 0 ; i < bean.VelvaRix.size() ; i++){
                    String name = bean.VelvaRix.get(i).Name;
                    NNN = NNN +name + ",";
                }
                if(NNN.length()>0){
                    String substring2 = NNN.substring(0, NNN.length() - 1);
                    txt.setText(substring2);
                }
            }
        });
    }

    @OnClick({R.id.search_pingjia_x})
    public void onButtonClick(View v) {
        switch(v.getId()){
            case R.id.search_pingjia_x:
                // Opens the evaluation screen without passing any extras.
                startActivity(new Intent(context,ServiceCreditEvaluateActivity.class));
                break;

        }

    }

    /**
     *  发起对接
     */
    private void SearchForComm(final String Id) {
        // Sends FromUID, the stored UUID defaulting to "0", and ToUID, the publisher ID, both
        // encrypted.
        App.getXHttpUtils("http://api.service.example/user/GetConnection","FromUID",AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"),"AES_KEY_PLACEHOLDER"),"ToUID",AESUtils.Encrypt(Id,"AES_KEY_PLACEHOLDER"),new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                App.Toast(context, "请检查网络!");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                String jiemi = AESUtils.Decrypt(result,"AES_KEY_PLACEHOLDER");
                Gson gson = App.getGson();
                GetConnectionBean bean = gson.fromJson(jiemi,GetConnectionBean.class);
                // Only the Name of the first returned entry is shown, as a toast; an empty list
                // throws here.
                App.Toast(context, bean.VelvaRix.get(0).Name);
            }
        });
    }
}
