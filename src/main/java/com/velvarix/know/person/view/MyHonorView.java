/*
 * Builds a screen that lists the current user's honors: the constructor inflates the layout, shows
 * or hides an add button, and wires that button to open the add-honor activity. The list is filled
 * only by InitHttpData. InitHttpData posts the encrypted stored user id, decrypts and parses the
 * reply into a KspHonorListBean, and installs a new MyHonnerAdapter on the ListView. The host
 * calls onResume to fetch again and places getRootView into its own layout. The adapter can also
 * trigger the same fetch through onReload.
 */
package com.velvarix.know.person.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.KspHonorListBean;
import com.velvarix.know.person.service.AddHonnerMainActivity;
import com.velvarix.know.person.service.MyHonnerAdapter;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.ViewHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.BaseActivity;

public class MyHonorView implements MyHonnerAdapter.IReloadCallback {

  private ListView myLvHonor;
  private KspHonorListBean kspHonorListBean;
  private TitleBar my_honner_bar;
  private View rootView = null;
  private View addView = null;
  private Context globalContext = null;
  private BaseActivity activity = null;
  private ImageLoader imageLoader;
  private boolean isShowAddBtn;

  /**
   * The application context is used for the image loader, toasts and intents, while the activity
   * is used to inflate the layout and to start activities with transitions. initUI runs here, so
   * rootView and the add button exist before any other method is called.
   */
  public MyHonorView(BaseActivity activity, boolean isShowAddBtn) {
    this.activity = activity;
    this.globalContext = activity.getApplicationContext();
    this.isShowAddBtn = isShowAddBtn;
    imageLoader = App.getImagLoader(globalContext);
    initUI();
  }

  private void initUI() {
    rootView = (View) ViewHelper.loadView(activity, R.layout.activity_my_honor);
    myLvHonor = (ListView) ViewHelper.getViewById(R.id.my_honner_listview, rootView);
    my_honner_bar = (TitleBar) ViewHelper.getViewById(R.id.my_honner_bar, rootView);
    addView = (View) ViewHelper.getViewById(R.id.textview_add, rootView);
    if (isShowAddBtn) {
      addView.setVisibility(View.VISIBLE);
    } else {
      addView.setVisibility(View.GONE);
    }
    InitListener();
  }

  public void hideTitleBar() {
    if (my_honner_bar != null) {
      my_honner_bar.setVisibility(View.GONE);
    }
  }

  public void InitHttpData() {
    String key1 = "UID";
    // The stored UUID is encrypted and sent as the UID parameter. If no UUID has been saved, the
    // default "0" is sent.
    String value1 = AESUtils.Encrypt(App.getSP(globalContext).getString("UUID", "0"), "AES_KEY_PLACEHOLDER");
    String uri = "http://api.host.example/know/KspHonorList";
    App.getXHttpUtils(uri, key1, value1, new RequestCallBack<String>() {
      @Override
      public void onFailure(HttpException arg0, String arg1) {
        // A failed request only shows a toast, so the list keeps whatever adapter it already had.
        Toast.makeText(globalContext, "请检查网络!", Toast.LENGTH_LONG).show();
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        // Each successful reply builds a new adapter over the freshly parsed bean, so a reload
        // replaces the whole list instead of updating the old adapter. Registering this view as
        // the reload callback lets that adapter request another fetch.
        String value = AESUtils.Decrypt(responseInfo.result, "AES_KEY_PLACEHOLDER");
        kspHonorListBean = new Gson().fromJson(value, KspHonorListBean.class);
        MyHonnerAdapter adapter = new MyHonnerAdapter(kspHonorListBean, imageLoader, globalContext, activity);
        adapter.setReloadCallback(MyHonorView.this);
        myLvHonor.setAdapter(adapter);
      }
    });
  }

  private void InitListener() {
    addView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        addHonner();
      }
    });
  }

  public void addHonner() {
    activity.startActivity(new Intent(globalContext, AddHonnerMainActivity.class));
    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
  }

  public View getRootView() {
    return rootView;
  }

  public void onResume() {
    InitHttpData();
  }

  @Override
  public void onReload() {
    InitHttpData();
  }
}
