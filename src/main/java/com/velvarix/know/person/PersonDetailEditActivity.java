/*
 * Lets the user edit their profile (sex, employer, job title, region, description) and avatar,
 * then submits the changes. onCreate injects the views and wires the listeners. The first onResume
 * fills the form from the GetBasicInfoBean passed in the intent, and every resume refreshes the
 * region text from the app cache and the static App flags. A tap on the avatar goes through the
 * system gallery and crop screens and leaves a bitmap that is shown and used by EditDetail. The
 * confirm button validates the fields and calls EditDetail, which sends the profile and the avatar
 * in two separate requests and returns to PersonDetailActivity when the profile request succeeds.
 */
package com.velvarix.know.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetBasicInfoBean;
import com.velvarix.know.ui.imagview.CircleImageView;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.location.CountryActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 个人中心编辑的活动
 *
 */
public class PersonDetailEditActivity extends Activity {
	@ViewInject(R.id.personal_detail_username1)
	private TextView personal_detail_username1;




	@ViewInject(R.id.personal_detail_company_txt1)
	private EditText personal_detail_company_txt1;

	@ViewInject(R.id.personal_detail_job_txt1)
	private EditText personal_detail_job_txt1;

	@ViewInject(R.id.personal_detail_location_txt1)
	private TextView personal_detail_location_txt1;


	@ViewInject(R.id.personal_detail_dec_txt1)
	private EditText personal_detail_dec_txt1;
	@ViewInject(R.id.personal_detail_img1)
	private CircleImageView personal_detail_img1;

	@ViewInject(R.id.personal_detail_sex_radio)
	private RadioGroup personal_detail_sex_radio;

	@ViewInject(R.id.paersonal_detail_comfire)
	private Button paersonal_detail_comfire;

	@ViewInject(R.id.personal_detail_progressBar1)
	private ProgressBar personal_detail_progressBar1;

	@ViewInject(R.id.radio0)
	private RadioButton radio0;

	@ViewInject(R.id.radio1)
	private RadioButton radio1;

	private ImageLoader imageLoader;
	/**
	 * Cropped avatar taken from the crop result; when set, onResume shows it instead of loading
	 * the remote Avatar URL, and EditDetail compresses it for upload.
	 */
	private Bitmap bitmap;
	/**
	 * Profile read from the intent extras on the first onResume; once it is non-null, later
	 * resumes skip refilling the form.
	 */
	private GetBasicInfoBean getBasicInfoBean;
	private Context context=this;
	/**
	 * Radio button last reported by the sex group listener; if it stays null, EditDetail sends an
	 * empty Sex value.
	 */
	private RadioButton checkSex;

	private static final int PHOTO_REQUEST_CAMERA = 1;// 照相
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
	private static final int PHOTO_REQUEST_CUT = 3;// 剪切
	private static final String PHOTO_FILE_NAME = "x.gif";// 临时文件名称
	/**
	 * Camera capture file in the external storage root, deleted after its crop result has been
	 * shown.
	 */
	private File tempFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_detail1);
		ViewUtils.inject(PersonDetailEditActivity.this);
		InitView();
		InitHttpData();
		InitListener();

	}

	private void InitView(){

		personal_detail_sex_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// This also fires when onResume checks radio0 or radio1 in code, so a loaded
				// profile sex sets checkSex even if the user never taps a button.
				checkSex = (RadioButton) findViewById(personal_detail_sex_radio.getCheckedRadioButtonId());
				checkSex.setText(checkSex.getText().toString());
			}
		});



	}

	private void InitHttpData(){
		imageLoader=App.getImagLoader(context);


	}

	private void InitListener(){
		personal_detail_location_txt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Coming back from the picker triggers onResume, whose Location call rereads the
				// cached region names.
				startActivity(new Intent(context,CountryActivity.class));
			}
		});
		paersonal_detail_comfire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks stop at the first blank field, in display order, and show only that
				// field's toast. The region also counts as blank while it still shows the prompt
				// text 请选择所在地区.
				if (personal_detail_company_txt1.getText().toString().trim().equals("")) {
					App.Toast(context,"工作单位不能为空!");
				}else if(personal_detail_job_txt1.getText().toString().trim().equals("")){
					App.Toast(context,"职务不能为空!");
				}
				else if(personal_detail_location_txt1.getText().toString().trim().equals("")||personal_detail_location_txt1.getText().toString().trim().equals("请选择所在地区")){
					App.Toast(context,"所在地区不能为空!");
				}else if(personal_detail_dec_txt1.getText().toString().trim().equals("")){
					App.Toast(context,"描述不能为空!");
				}else {
					EditDetail();
				}
			}
		});
		personal_detail_img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// onActivityResult hands the chosen image URI to crop.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();

		if (getBasicInfoBean != null) { Location(); return; } // 选完地区回来时保留已修改的内容
		Intent intent =getIntent();
		// getExtras() must be non-null and carry a serialized GetBasicInfoBean under this key, and
		// VelvaRix must hold at least one entry, because only index 0 is read.
		getBasicInfoBean=(GetBasicInfoBean)intent.getExtras().getSerializable("getBasicInfoBean");

		String Sex=getBasicInfoBean.VelvaRix.get(0).Sex;
		// Html.fromHtml turns server strings that may contain entities or tags into plain text
		// before they fill the fields.
		String CompanyName= Html.fromHtml(getBasicInfoBean.VelvaRix.get(0).CompanyName).toString();
		String DutyName= Html.fromHtml(getBasicInfoBean.VelvaRix.get(0).DutyName).toString();

		String About=Html.fromHtml(StringUtil.f(getBasicInfoBean.VelvaRix.get(0).About)).toString();

		// Any non-empty sex other than 男 checks radio1; an empty string leaves both buttons
		// unchecked.
		if (Sex.length()>0) {
			if (Sex.equals("男")) {
				radio0.setChecked(true);
			}else {
				radio1.setChecked(true);
			}
		}


		// An empty company or job title keeps the layout's existing text rather than clearing it.
		if (CompanyName.length()>0) {
			personal_detail_company_txt1.setText(CompanyName);
		}
		if(DutyName.length()>0){
			personal_detail_job_txt1.setText(DutyName);
		}
		personal_detail_dec_txt1.setText(About);
		// Shows the cropped bitmap if one exists; otherwise the shared ImageLoader loads the
		// Avatar URL.
		if (bitmap!=null) {
			personal_detail_img1.setImageBitmap(bitmap);
		}else {
			imageLoader.displayImage(getBasicInfoBean.VelvaRix.get(0).Avatar, personal_detail_img1);
		}

		Location();


	}

	/**
	 * Builds the region label from cached names. With App.isNetOrLocal set, the four
	 * municipalities 北京, 上海, 天津 and 重庆 show only the province name, and other regions show
	 * province plus city, so 广东 and 广州 give 广东广州. With only App.isNetChina set, the province alone
	 * is shown; with neither flag set, the cached ProviceCity string is shown.
	 */
	private void Location(){
		String City_Name=App.getCache(context).getAsString("City_Name");
		String Province_Name=App.getCache(context).getAsString("Province_Name");

		if (App.isNetOrLocal) {
			if (Province_Name.equals("北京")||Province_Name.equals("上海")||Province_Name.equals("天津")||Province_Name.equals("重庆")) {
				personal_detail_location_txt1.setText(Province_Name);
			}else {
				personal_detail_location_txt1.setText(Province_Name+City_Name);
			}
		}else {
			if (App.isNetChina) {
				personal_detail_location_txt1.setText(Province_Name);
			}else {
				personal_detail_location_txt1.setText(App.getCache(context).getAsString("ProviceCity"));
			}
		}

	}

	/**
	 * 修改基本信息
	 */
	private void EditDetail(){
		// Swaps the button for the progress bar while the request runs; onFailure swaps them back.
		paersonal_detail_comfire.setVisibility(View.GONE);
		personal_detail_progressBar1.setVisibility(View.VISIBLE);
		RequestParams params =App.getRequestParams();
		// Each value is AES-encrypted before it is sent; a missing UUID falls back to 0.
		params.addQueryStringParameter("UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"), "AES_KEY_PLACEHOLDER"));
		params.addQueryStringParameter("Sex", AESUtils.Encrypt(checkSex == null ? "" : checkSex.getText().toString(), "AES_KEY_PLACEHOLDER"));
		// Prefixing "" turns the Editable into its String content.
		params.addQueryStringParameter("CompanyName", AESUtils.Encrypt(""+personal_detail_company_txt1.getText(), "AES_KEY_PLACEHOLDER"));
		params.addQueryStringParameter("DutyName", AESUtils.Encrypt(""+personal_detail_job_txt1.getText(), "AES_KEY_PLACEHOLDER"));
		params.addQueryStringParameter("About", AESUtils.Encrypt(""+personal_detail_dec_txt1.getText(), "AES_KEY_PLACEHOLDER"));

		String LocationID=personal_detail_location_txt1.getText().toString().trim();
		// LocationID follows the same branches as Location(): with neither flag set it uses the
		// cached ProviceCityID, a municipality name or App.isNetChina uses Province_ID, and
		// anything else uses City_ID. The municipality test compares the displayed text, so it
		// depends on how Location formats the label.
		if (!App.isNetOrLocal && !App.isNetChina) {// 没有重新选择地区: 沿用资料中的地区
			params.addQueryStringParameter("LocationID", AESUtils.Encrypt(App.getCache(context).getAsString("ProviceCityID")));
		} else if (LocationID.equals("北京")||LocationID.equals("上海")||LocationID.equals("天津")||LocationID.equals("重庆")) {
			params.addQueryStringParameter("LocationID", AESUtils.Encrypt(App.getCache(context).getAsString("Province_ID")));
		}else {
			if (App.isNetChina) {
				params.addQueryStringParameter("LocationID", AESUtils.Encrypt(App.getCache(context).getAsString("Province_ID")));
			}else {
				params.addQueryStringParameter("LocationID", AESUtils.Encrypt(App.getCache(context).getAsString("City_ID")));
			}
		}

		App.getHttpUtil("http://api.service.example/user/EditBasicInfo", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
				personal_detail_progressBar1.setVisibility(View.GONE);
				paersonal_detail_comfire.setVisibility(View.VISIBLE);

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The response body is not read; any completed request opens PersonDetailActivity
				// and closes this screen.
				paersonal_detail_comfire.setVisibility(View.GONE);
				personal_detail_progressBar1.setVisibility(View.GONE);
				startActivity(new Intent(context, PersonDetailActivity.class));
				finish();
			}
		});

		//上传头像

		try {
			// The avatar upload starts right after the profile request is issued and does not wait
			// for it; only its failure shows a toast.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();


			// The bitmap is encoded as JPEG at quality 100 and then as Base64 with DEFAULT flags,
			// which wraps lines, into the Image field; only UID is encrypted in this request.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.flush();
			baos.close();
			byte[] Typebyte=Base64.encode(baos.toByteArray(), Base64.DEFAULT);

			String Type=new String(Typebyte);


			RequestParams params1 = new RequestParams();
			params1.addBodyParameter("UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"), "AES_KEY_PLACEHOLDER"));
			params1.addBodyParameter("Image", Type);

			// Posts through its own HttpUtils instance rather than the App.getHttpUtil helper used
			// for the profile.
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.service.example/user/ChangeAvatar", params1, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {


				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		// Back always opens a new PersonDetailActivity and finishes, instead of the default
		// back-stack behavior.
		startActivity(new Intent().setClass(context, PersonDetailActivity.class));
		finish();
	}


	/*
	 ************************************************
	 *  打开相册
	 ************************************************
	 */
	public void gallery(View view) {
		// Starts the same gallery pick as tapping the avatar; the result reaches crop through
		// onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	// 裁切图片后的返回图片显示
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery results are cropped whenever data is present, whatever the resultCode is.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 从相册返回的数据
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}

		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			// 从相机返回的数据
			if (hasSdcard()) {
				// The capture is read from the fixed PHOTO_FILE_NAME path, and tempFile keeps it
				// so the crop branch can delete it.
				tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// 从剪切图片返回的数据
			try {
				// return-data in crop() places the cropped Bitmap in the data extra; any exception
				// here is only printed.
				bitmap = data.getParcelableExtra("data");
				personal_detail_img1.setImageBitmap(bitmap);
				boolean b = tempFile.delete();
				System.out.println("delete = " + b);
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 调用系统的裁剪
	 *
	 * @param uri
	 */
	private void crop(Uri uri) {
		// Asks a crop activity for a square 1:1 area scaled to 160 by 160, returned inline as a
		// Bitmap because return-data is true; the result comes back as PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}


	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static region flags so that the next edit session's Location and LocationID
		// start from the profile's own region.
		App.isNetOrLocal = false;
		App.isNetChina = false;
	}
}
