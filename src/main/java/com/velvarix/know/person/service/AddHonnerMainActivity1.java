/*
 * Loads the record passed in kspHonorListBean into an editable form and posts the edited values
 * back to the server. The record and an optional image URL are read from the launching intent's
 * extras on every resume, and the form fields are filled one second after creation. Tapping the
 * image opens a popup that starts either the camera or the gallery; the chosen file is decoded
 * into the shared bitmap field and shown. Tapping the year-month text opens a separate picker
 * whose result comes back through a static string that onResume reads. Submitting builds encrypted
 * form fields, adds the bitmap as Base64 JPEG when one is set, and closes the screen when the
 * server's result is not "False".
 */
package com.velvarix.know.person.service;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.bean.KspHonorListBean;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.ui.tittle.TitleBar.OnTxtBtnClickListener;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaronix.gbb.GetYearMonthActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

public class AddHonnerMainActivity1 extends Activity {

	@ViewInject(R.id.add_honner_bar2)
	private TitleBar add_honner_bar2;
	@ViewInject(R.id.add_honner_img1)
	private ImageView add_honner_img1;
	@ViewInject(R.id.add_honner_one1)
	private EditText add_honner_one1;
	@ViewInject(R.id.add_honner_three1)
	private EditText add_honner_three1;
	@ViewInject(R.id.add_honner_two1)
	private TextView add_honner_two1;

	/**
	 * Inflated popup layout that holds the camera, gallery and cancel buttons; rebuilt on every
	 * call to showWindow.
	 */
	private LinearLayout popupContent;

	private PopupWindow popupPersonMenu;
	// 拍照保存的照片文件名
	private static final String PHOTO_FILE_NAME = "x1111.gif";
	/**
	 * File path of the chosen image, set in onActivityResult and read by CutPhoto.
	 */
	private String imagPath;
	private File tempFile;

	/* 拍照的请求标记 */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	/* 从sdcard中取 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/* 截取照片 */
	private static final int PHOTO_REQUEST_CUT = 3;
	private Context context = this;
	/**
	 * Add replaces this with a new instance before sending, so fields added here earlier are not
	 * part of the posted request.
	 */
	private RequestParams params = new RequestParams("UTF-8");
	private String year, month;

	/**
	 * Decoded image chosen by the user; when non-null, Add uploads it and onResume shows it again.
	 */
	private Bitmap bitmap;
	@ViewInject(R.id.add_honner_progressBar1)
	private ProgressBar add_honner_progressBar1;
	ImageLoader imageLoader;
	private KspHonorListBean.VelvaRix kspHonorListBean;
	public String cardUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_honner_main1);
		ViewUtils.inject(this);
		imageLoader = App.getImagLoader(context);
		GetYearMonthActivity.resultFordatetime = "";// 清除上次选择的年月
		InitView();
		InitHttpData();
		InitListener();

		// kspHonorListBean is only assigned in onResume, which runs after onCreate returns, so the
		// one-second background sleep gives it time to be set before onPostExecute reads it.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (kspHonorListBean != null) {
					add_honner_one1.setText(kspHonorListBean.Name);
					// Written as e.g. Year 2015 and Month 6 giving "2015年6月", the same format that
					// Add later splits back into year and month.
					add_honner_two1.setText(kspHonorListBean.Year + "年"
							+ kspHonorListBean.Month + "月");
					add_honner_three1.setText(Html
							.fromHtml(kspHonorListBean.Desc));
					params.addBodyParameter("Year",
							AESUtils.Encrypt(App.getCache(context)
									.getAsString("Year"),
									"YOUR_AES_KEY"));
					params.addBodyParameter("Month",
							AESUtils.Encrypt(App.getCache(context)
									.getAsString("Month"),
									"YOUR_AES_KEY"));
				}
			}
		}.execute();

		findViewById(R.id.textview_add).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Add();
					}
				});

	}

	private void InitView() {

	}

	private void InitHttpData() {

	}

	public void camera(View view) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			// The camera writes its full-size picture to this fixed file in the external storage
			// root; if no storage is mounted, no output location is passed.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME)));
		}

		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	public void gallery(View view) { // 接收图片地址
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void showWindow() {

		popupContent = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popupmenu, null);
		popupPersonMenu = new PopupWindow(popupContent, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		Button camera = (Button) popupContent.findViewById(R.id.camera);
		camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupPersonMenu.dismiss();
				// Blocks a second picker launch from repeated taps; onActivityResult clears the
				// flag when the gallery result returns.
				if(!isStartActivity){
					isStartActivity =true;
					gallery(v);
				}
			}
		});
		Button picture = (Button) popupContent.findViewById(R.id.selectlocal);
		picture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupPersonMenu.dismiss();
				camera(v);
			}
		});
		Button cacleBtn = (Button) popupContent.findViewById(R.id.cancle);
		cacleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupPersonMenu.dismiss();
			}
		});

		popupPersonMenu.setFocusable(true);
		popupPersonMenu.setTouchable(true);

		// A background drawable is set so the focusable popup can be dismissed by touching outside
		// it or by pressing back.
		popupPersonMenu.setBackgroundDrawable(new BitmapDrawable());

		popupPersonMenu.showAtLocation(AddHonnerMainActivity1.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	private void InitListener() {
		add_honner_img1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showWindow();
			}
		});
		add_honner_two1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears any earlier picker result so onResume applies only the value chosen in
				// this visit.
				GetYearMonthActivity.resultFordatetime = "";
				startActivity(new Intent(AddHonnerMainActivity1.this, GetYearMonthActivity.class));
				overridePendingTransition(R.anim.slide_right_in,	R.anim.slide_left_out);
			}
		});

		add_honner_bar2.setOnTxtBtnClickListener(new OnTxtBtnClickListener() {
			@Override
			public void onTxtBtnClick(View v) {
				Add();
			}
		});

	}

	private void Add() {
		try {
			// A fresh parameter set keeps fields from earlier attempts from piling up in the
			// request.
			params = new RequestParams("UTF-8");
			add_honner_progressBar1.setVisibility(View.VISIBLE);
			if (bitmap != null) {
				ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
				// Full-quality JPEG, then Base64 with DEFAULT flags, which wraps the output with
				// line breaks.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
				baos1.flush();
				baos1.close();
				byte[] bitbyte = Base64.encode(baos1.toByteArray(),
						Base64.DEFAULT);
				String photo = new String(bitbyte);
				params.addBodyParameter("Card", photo);
			}
			params.addBodyParameter(
					"UID",
					AESUtils.Encrypt(App.getSP(context).getString("UUID", "1"),
							"YOUR_AES_KEY"));
			params.addBodyParameter(
					"HonorID",
					AESUtils.Encrypt(kspHonorListBean.ID,
							"YOUR_AES_KEY"));
			String string2 = add_honner_two1.getText().toString().trim();
			// For "2015年6月", splitting on 年 gives "2015" and "6月", and splitting the second part
			// on 月 gives "6"; text without 年 throws on index 1 and ends in the catch block.
			year = string2.split("年")[0];
			month = string2.split("年")[1].split("月")[0];

			params.addBodyParameter("Year",
					AESUtils.Encrypt(year, "YOUR_AES_KEY"));
			params.addBodyParameter("Month",
					AESUtils.Encrypt(month, "YOUR_AES_KEY"));

			params.addBodyParameter(
					"Name",
					AESUtils.Encrypt(add_honner_one1.getText().toString(),
							"YOUR_AES_KEY"));
			params.addBodyParameter(
					"Desc",
					AESUtils.Encrypt(add_honner_three1.getText().toString(),
							"YOUR_AES_KEY"));

			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpMethod.POST, "http://api.service.example/know/KspHonorEdit", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							add_honner_progressBar1.setVisibility(View.GONE);
							Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							add_honner_progressBar1.setVisibility(View.GONE);
							// The response body is decrypted with the same key before parsing;
							// only the first entry of the parsed list is checked.
							ErrorBean errorBean = App.getGson().fromJson(AESUtils.Decrypt(arg0.result,	"YOUR_AES_KEY"),ErrorBean.class);
							// Any result other than exactly "False" counts as success, closes the
							// screen and shows the success message.
							if (!errorBean.VelvaRix.get(0).Result.equals("False")) {
								finish();
								overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
								App.Toast(context, "修改证书成功!");
							} else {
								App.Toast(context, errorBean.VelvaRix.get(0).Msg);
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			// Only errors raised while building and sending the request land here; the network
			// callbacks run later and are outside this try.
			add_honner_progressBar1.setVisibility(View.GONE);
			Toast.makeText(context, "异常", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Builds a date dialog that starts on today's date; on selection it writes "year年month月day日"
	 * and caches the parts, adding 1 to the month because Calendar months start at 0, so picking
	 * March yields month 2 and stores "3".
	 */
	private Dialog onCreateDialog() {
		Calendar c = Calendar.getInstance();
		final Dialog dialog = new DatePickerDialog(this,
				new OnDateSetListener() {

					public void onDateSet(DatePicker dp, int year, int month,
							int dayOfMonth) {
						add_honner_two1.setText(year + "年" + (month + 1) + "月"
								+ dayOfMonth + "日");
						App.getCache(context).put("Year", "" + year);
						App.getCache(context).put("Month", "" + (month + 1));
						App.getCache(context).put("Day", "" + dayOfMonth);
					}

				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
						.get(Calendar.DAY_OF_MONTH));

		return dialog;

	}
	/**
	 * True while a gallery pick is in progress.
	 */
	private boolean isStartActivity = false;

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Read on every resume, so the record reflects the launching intent each time the screen
		// comes back.
		kspHonorListBean = (KspHonorListBean.VelvaRix) bundle
				.getSerializable("kspHonorListBean");

		// Defaults to an empty string, so the network image is loaded only when a URL was passed.
		cardUrl = bundle.getString("CardUrl", "");
		if (!TextUtils.isEmpty(cardUrl))
			imageLoader.displayImage(cardUrl, add_honner_img1);
		// Re-applies a picked image after returning from the camera or gallery.
		if (bitmap != null)
			add_honner_img1.setImageBitmap(bitmap);
		// 从年月选择界面返回
		if(!TextUtils.isEmpty(GetYearMonthActivity.resultFordatetime)){
			try {
				// A result of "2015-6" becomes "2015年6月"; a malformed value is skipped by the
				// empty catch and then is not cleared.
				add_honner_two1.setText(GetYearMonthActivity.resultFordatetime.split("-")[0] + "年" + GetYearMonthActivity.resultFordatetime.split("-")[1] + "月");	
				// Cleared after use so later resumes do not apply it again.
				GetYearMonthActivity.resultFordatetime = "" ;
			} catch (Exception e) {
			}
			
		}
	}

	/**
	 * 加载选中的照片并显示
	 */
	private void CutPhoto() {
		if (imagPath != null) {
			// Decodes the file with 480 and 800 as the requested size rather than loading it at
			// full resolution.
			bitmap = FileUtils.decodeSampledBitmapFromFile(imagPath,480, 800);
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				add_honner_img1.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// Reset whatever the result is, so the popup can start the gallery again after a
			// cancel.
			isStartActivity = false;
			if (data != null) {
				Uri imagUri = data.getData();
				// Resolves the returned content URI to a file path through the MediaStore DATA
				// column; a null cursor leaves the current image unchanged.
				Cursor cursor = this.getContentResolver().query(imagUri,
						new String[] { Media.DATA }, null, null, null);

				if (cursor == null) {
					return;
				}
				cursor.moveToFirst();
				imagPath = cursor.getString(cursor.getColumnIndex(Media.DATA));
				cursor.close();
				CutPhoto();
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			// Only a successful capture is handled, and the picture is read back from the same
			// fixed file that camera asked the camera app to write.
			if (hasSdcard()) {
				File tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				imagPath = tempFile.getPath();
				CutPhoto();
			} else {
				Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Alternative result flow in which gallery and camera images go through crop first, and the
	 * cropped bitmap arrives in the "data" extra under PHOTO_REQUEST_CUT, after which the
	 * temporary camera file is deleted.
	 */
	protected void onActivityResult1(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			try {
				bitmap = data.getParcelableExtra("data");
				boolean delete = tempFile.delete();
				System.out.println("delete = " + delete);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void crop(Uri uri) {
		// Asks the system crop activity for a 350 by 350 JPEG returned inline as "data"; its
		// result arrives with PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1.5);
		intent.putExtra("aspectY", 1.5);
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	private boolean hasSdcard() {
		// External storage counts as available only when it is in the mounted state.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}
}
