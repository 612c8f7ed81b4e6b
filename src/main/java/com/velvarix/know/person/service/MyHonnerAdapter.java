/*
 * Adapter that draws a list of honor records, inflating a new row for each position. A row shows
 * the record's image only when it has a card URL. The edit button hands the record to
 * AddHonnerMainActivity1 and caches the whole list. The delete button stores the record's ID in
 * idDel and opens a confirmation dialog. Confirming sends the delete request with that ID and, on
 * success, calls the optional reload callback so the owner can refresh. The activity given to the
 * constructor has to be a FragmentActivity for showDialog's cast.
 */
package com.velvarix.know.person.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.KspHonorListBean;
import com.velvarix.know.person.leave.FgDailg;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyHonnerAdapter extends BaseAdapter implements Web{
	private KspHonorListBean kspHonorListBean;
	private Context context;
	private ImageLoader imageLoader;
	private Activity activity;

	public MyHonnerAdapter(KspHonorListBean kspHonorListBean,
			ImageLoader imageLoader, Context context, Activity activity) {
		this.kspHonorListBean = kspHonorListBean;
		this.imageLoader = imageLoader;
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Returns the record count, so an empty list gives zero rows.
		return kspHonorListBean.VelvaRix.size() > 0 ? kspHonorListBean.VelvaRix
				.size() : 0;
	}
     /**
      * Optional listener. While it is null, deletes still run but nothing asks the list to reload.
      */
     private IReloadCallback reloadCallback = null;
     
    public void  setReloadCallback(IReloadCallback reloadCallback )
    {
    	this.reloadCallback= reloadCallback;
    }
	@Override
	public Object getItem(int position) {

		return kspHonorListBean.VelvaRix.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	/***     删掉的荣誉id  **/
	private String idDel="";
	@Override
	public View getView(final int posction, View arg1, ViewGroup arg2) {
		// A new row is inflated on every call and the recycled view is not reused, so each row
		// gets fresh listeners bound to its own record.
		View view = View.inflate(context, R.layout.item_myhonner, null);
		final KspHonorListBean.VelvaRix velvaRix = kspHonorListBean.VelvaRix.get(posction);
		TextView my_honner_years_txt = (TextView) view.findViewById(R.id.my_honner_years_txt);
		TextView my_honner_month_txt = (TextView) view.findViewById(R.id.my_honner_month_txt);
		TextView my_honner_dec_txt = (TextView) view.findViewById(R.id.my_honner_dec_txt);
		ImageView my_honner_img = (ImageView) view.findViewById(R.id.my_honner_img);
		// TextUtils.isEmpty treats both null and an empty URL as no image, so the image view is
		// hidden.
		if(TextUtils.isEmpty(velvaRix.CardUrl)){
			my_honner_img.setVisibility(View.GONE);
		}
		else {
			 my_honner_img.setVisibility(View.VISIBLE);
			 imageLoader.displayImage(velvaRix.CardUrl,my_honner_img);
		}
		my_honner_years_txt.setText(velvaRix.Name);
		// Joins Year and Month with the year and month suffixes into a single label.
		my_honner_month_txt.setText(velvaRix.Year+"年"+velvaRix.Month+"月");
		my_honner_dec_txt.setText(Html.fromHtml(velvaRix.Desc));

		Button my_honner_1 = (Button) view.findViewById(R.id.my_honner_1);
		Button my_honner_2 = (Button) view.findViewById(R.id.my_honner_2);
		my_honner_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			    Bundle bundle=new Bundle();
			    bundle.putSerializable("kspHonorListBean", velvaRix);
			    bundle.putString("CardUrl", velvaRix.CardUrl);
			    Intent intent=new Intent(context,AddHonnerMainActivity1.class);
			    intent.putExtras(bundle);
				// The bundle carries only the tapped record, while the full list is cached under
				// the same key name for the next screen.
				App.getCache(context).put("kspHonorListBean", kspHonorListBean);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});

		my_honner_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                // Calling the dialog before setting idDel still works, because the confirm handler
                // reads idDel only later, when the user taps it.
                showDialog("删除后无法恢复,确定删除吗?", 0, 0, 0);
                 idDel=velvaRix.ID;
			}
		});
		return view;
	}
    public interface IReloadCallback 
    {
    	public void onReload();
    }
	public void showDialog(String content, int gravity, int enterAnim,
			int exitAnim) {
		// Only a gravity argument of 0 maps to Gravity.LEFT; any other value passes 0.
		int gravityLocal = 0;
		if (gravity == 0)
			gravityLocal = Gravity.LEFT;

		FgDailg fgDailg = new FgDailg(content,
				                       gravityLocal, "取消", "确定", new FgDailg.MyDialogListener() {
					@Override
					public void cancelOnClick(FgDailg mDialog) {
						mDialog.dismiss();
					}

					@Override
					public void sumbitOnClick(FgDailg mDialog) {
						// The dialog is closed before the request starts. The user id falls back
						// to "0" when no UUID is stored.
						mDialog.dismiss();
					App.getXHttpUtils("http://api.service.example/know/KspHonorDelete",
						     "UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"), "YOUR_AES_KEY"),
						     "HonorID",AESUtils.Encrypt(idDel, "YOUR_AES_KEY"),
							   new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									  Toast.makeText(context, "删除成功!", Toast.LENGTH_LONG).show();
									  // The reload runs only after a successful delete and only if
									  // a callback was set.
									  if(reloadCallback != null){
										  reloadCallback.onReload();
									  }
								}
								@Override
								public void onFailure(HttpException arg0, String arg1) {
									  Toast.makeText(context, "请检查网络!", Toast.LENGTH_LONG).show();
								}
							});
					}

				});

		// The cast throws ClassCastException if the activity given to the constructor is not a
		// FragmentActivity.
		FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
		fgDailg.show(fm, "");
	}
}
