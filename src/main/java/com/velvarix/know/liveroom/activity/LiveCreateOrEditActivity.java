/*
 * Provides one form for creating a new live lecture or editing an existing one; edit mode is
 * chosen when the launching intent carries a non-empty "liveroom_detail_liveid" extra. In edit
 * mode the details are fetched, decrypted, parsed with Gson and written into the fields. The start
 * time is picked in GetDateActivity and handed back through its static resultFordatetime, which
 * onResume copies into the form and then clears. Saving first checks the required fields, then
 * posts the field values, plus LiveID when editing, to the server's edit call and reports the
 * outcome with a toast, closing the form on success.
 */
package com.velvarix.know.liveroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.GetLiveDetailBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.GetDateActivity;

import java.util.HashMap;
import java.util.Map;

public class LiveCreateOrEditActivity extends Activity
{
    @ViewInject(R.id.liveroom_create_mainTitle)
    private EditText editmaintitle;

    /**
     * This field is a plain TextView and not an EditText; it is filled from the date picker or
     * from loaded data, and checkInputEmpty reports it with a toast rather than an inline error.
     */
    @ViewInject(R.id.liveroom_create_starttime)
    private TextView editstarttime;

    @ViewInject(R.id.liveroom_create_duration)
    private EditText editduration;

    @ViewInject(R.id.liveroom_create_price)
    private EditText editprice;

    @ViewInject(R.id.liveroom_create_usersgroup)
    private EditText editusergroup;

    @ViewInject(R.id.liveroom_create_usersnum)
    private EditText editusernum;

    @ViewInject(R.id.liveroom_scrollView1)
    private ScrollView scrollview;

    @ViewInject(R.id.liveroom_create_Desc)
    private EditText editDesc;

    @ViewInject(R.id.liveroom_create_intro)
    private EditText editintro;

    @ViewInject(R.id.liveroom_create_step)
    private EditText editStep;

    /**
     * A non-null, non-empty value means edit mode; savedata then adds it as LiveID.
     */
    private String liveid = null;
    private String uid = null;

    @OnClick(R.id.getdate)
    public void clickdate(View view)
    {
        // Clearing the shared value before launching the picker means onResume copies only a value
        // the picker sets during this visit.
        GetDateActivity.resultFordatetime = "";
        startActivity(new Intent(this, GetDateActivity.class));
        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_create_or_edit);
        ViewUtils.inject(this);
        // Lets the price take a decimal value such as 12.5.
        editprice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        showInTop();
        uid = App.getSP(getApplicationContext()).getString("UUID", "0");
        liveid = getIntent().getStringExtra("liveroom_detail_liveid");
        // A null or empty extra leaves the form blank for creating a new lecture.
        if (liveid != null && !"".equalsIgnoreCase(liveid))
        {
            showdata(liveid);
        }
        // Reset so that a value left over from an earlier screen is not copied into the start time
        // by the first onResume.
        GetDateActivity.resultFordatetime = "";
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume also runs when returning from GetDateActivity, which is how a picked time
        // reaches the form.
        if (!TextUtils.isEmpty(GetDateActivity.resultFordatetime))
        {
            editstarttime.setText(GetDateActivity.resultFordatetime);
            GetDateActivity.resultFordatetime = "";
        }
    }

    /**
     * Puts focus on the title field so the form opens at its top.
     */
    private void showInTop()
    {
        editmaintitle.setFocusable(true);
        editmaintitle.setFocusableInTouchMode(true);
        editmaintitle.requestFocus();
    }

    private void showdata(String liveid)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UID", uid);
        params.put("LiveID", liveid);
        App.getXHttpUtils("http://api.liveroom.example/Live/GetLiveDetail", params, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException error, String msg)
            {
                Log.e("liveGetLiveDetail", "网路出错" + error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> info)
            {
                String result = AESUtils.Decrypt(info.result);
                Log.e("liveGetLiveDetail", result);
                Gson gson;
                GetLiveDetailBean resultdata;

                gson = new Gson();
                resultdata = gson.fromJson(result,
                        GetLiveDetailBean.class);

                // A null, missing or empty result is only logged, and the form stays blank.
                if (resultdata == null
                        || resultdata.VelvaRix == null
                        || resultdata.VelvaRix.size() <= 0)
                {
                    Log.e("liveGetLiveDetail", "返回结果出错");
                } else
                {
                    showdatainpage(resultdata);
                }
            }
        });
    }

    private void showdatainpage(GetLiveDetailBean resultdata)
    {
        // Only the first entry of the list fills the form.
        GetLiveDetailBean.VelvaRix velvarix = resultdata.VelvaRix
                .get(0);
        editmaintitle.setText(velvarix.Title);
        editstarttime.setText(velvarix.BeginDate);
        editduration.setText(velvarix.Duration);
        // The price is parsed and reformatted through Double, so "12" is shown as "12.0".
        Double pricedoble = Double.parseDouble(velvarix.Price);
        editprice.setText(pricedoble.toString());
        editusernum.setText(velvarix.MaxUsers);
        // Content is HTML. It is turned into plain text and split on blank lines, so "A\n\nB" puts
        // A in the description and B in the intro and leaves the step field unchanged; any
        // paragraphs after the third are dropped.
        String[] contexts = Html.fromHtml(velvarix.Content).toString().split("\n\n");
        if (contexts.length > 0)
        {
            editDesc.setText(contexts[0]);
            if (contexts.length > 1)
            {
                editintro.setText(contexts[1]);
            }
            if (contexts.length > 2)
            {
                editStep.setText(contexts[2]);
            }
        }
    }

    @OnClick(R.id.createbtn)
    public void clicksavebtn(View v)
    {
        if (checkInput()){
            savedata();
        }
    }

    private boolean checkInput()
    {
        // The step and user-group fields are not in this list, so they may be left empty.
        TextView[] paramTvs = {
                editmaintitle,
                editstarttime,
                editduration,
                editprice,
                editusernum,
                editDesc,
                editintro
        };
        // Stops at the first empty field in this order, so only one error is shown per save
        // attempt.
        for (TextView tv : paramTvs) {
            if (checkInputEmpty(tv)) {
                return false;
            }
        }
        return true;
    }

    private boolean checkInputEmpty(TextView tv){
        // A null view counts as filled.
        if(tv != null && StringUtil.isEmpty(tv)){
            // An EditText gets focus and an inline error showing its hint in black; the start-time
            // TextView instead shows its hint as a toast.
            if(tv instanceof EditText){
                tv.requestFocus();
                Spanned tip = Html.fromHtml("<font color=#000000>" + tv.getHint() + "</font>");
                tv.setError(tip);
            }else{
                ViewHelper.showToast(this, (String)tv.getHint());
            }
            return true;
        }
        return false;
    }

    private void savedata()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UID", uid);
        // LiveID is sent only in edit mode, so the request carries no LiveID key when a new
        // lecture is created.
        if (liveid != null && !"".equalsIgnoreCase(liveid))
        {
            params.put("LiveID", liveid);
        }
        params.put("Title", editmaintitle.getText().toString());
        params.put("BeginDate", editstarttime.getText().toString());
        params.put("Duration", editduration.getText().toString());
        params.put("Price", editprice.getText().toString());
        params.put("MaxUsers", editusernum.getText().toString());
        // The description field's text is sent under "Intro" and the intro field's text under
        // "Desc".
        params.put("Intro", StringUtil.getText(editDesc));
        params.put("Desc", StringUtil.getText(editintro));
        params.put("Flow", editStep.getText().toString());
        App.getXHttpUtils("http://api.liveroom.example/live/LiveEdit", params, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException error, String msg)
            {
                Log.e("liveCreateTeachClass", "网路出错" + error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> info)
            {
                String result = AESUtils.Decrypt(info.result);
                ErrorBean resultdata = new Gson().fromJson(result, ErrorBean.class);
                String tipMsg = null;
                boolean isSuccess = false;
                if (resultdata == null
                        || resultdata.VelvaRix == null
                        || resultdata.VelvaRix.size() <= 0)
                {
                    Log.e("liveCreateTeachClass", "返回结果出错");
                } else
                {
                    ErrorBean.VelvaRix velvarix = resultdata.VelvaRix.get(0);
                    // The value is lowercased before an equalsIgnoreCase test, so "True" and
                    // "TRUE" both count as success.
                    String resultparam = velvarix.Result.toLowerCase();
                    String msg = velvarix.Msg;
                    if ("true".equalsIgnoreCase(resultparam))
                    {
                        isSuccess = true;
                        Log.e("liveCreateTeachClass", resultparam + " msg=" + msg);
                        JumpHelper.finish(LiveCreateOrEditActivity.this);
                    }else{
                        // On failure the server's Msg becomes the toast, and an empty Msg falls
                        // back to the generic error text below.
                        tipMsg = velvarix.Msg;
                        Log.e("liveCreateTeachClass", "返回结果出错" + msg);
                    }
                }
                // A toast is shown in every case: the success text, the server's message, or the
                // generic error.
                if(isSuccess){
                    tipMsg = "发布/修改讲堂成功";
                }else if (StringUtil.isEmpty(tipMsg)){
                    tipMsg = "发布/修改讲堂错误";
                }
                // Uses the application context because the activity may already be finishing on
                // success.
                ViewHelper.showToast(getApplicationContext(), tipMsg);
            }
        });
    }
}
