/*
 * Form screen that adds a certificate with a name, a year-month, a description and an optional
 * photo from the gallery or the camera. The year-month is picked in GetYearMonthActivity and comes
 * back through its static resultFordatetime field, which onResume writes into add_honner_two as
 * year年month月. Add then splits that text back into year and month. LoadingBitmap posts every text
 * field AES-encrypted, plus the photo as Base64 JPEG, and closes the screen when the decrypted
 * reply's Result is not "False". The photo travels from onActivityResult through CutPhoto into the
 * bitmap field that LoadingBitmap reads.
 */
package com.velvarix.know.person.service;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.velvarix.know.ui.PupWindows.MyPupWindows;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.GetYearMonthActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class AddHonnerMainActivity extends Activity {
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/**
	 * File in external storage that the camera writes to and that onActivityResult reads back.
	 */
	private static final String PHOTO_FILE_NAME = "x1111.jpge";
	@ViewInject(R.id.xxxx_yyy_ooo)
	private TextView notice_txt;
	private LinearLayout popupContent;
	private PopupWindow popupPersonMenu;
	MyPupWindows popwindows;
	
	private Context context = this;
	/**
	 * Replaced by a fresh instance on each LoadingBitmap call, so parameters from an earlier
	 * attempt are not sent again.
	 */
	private RequestParams params = new RequestParams("UTF-8");
	private String year;
	private String month;
	/**
	 * Blocks a second gallery launch from repeated taps; set before the gallery intent and cleared
	 * when its result returns.
	 */
	private boolean isStartActivity = false;
	
	@ViewInject(R.id.add_honner_bar1)
	private TitleBar add_honner_bar1;
	@ViewInject(R.id.add_honner_progressBar)
	private ProgressBar add_honner_progressBar;
	@ViewInject(R.id.add_honner_img)
	private ImageView add_honner_img;
	@ViewInject(R.id.add_honner_one)
	private EditText add_honner_one;
	@ViewInject(R.id.add_honner_two)
	private TextView add_honner_two;
	@ViewInject(R.id.add_honner_three)
	private EditText add_honner_three;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_honner_main);
		ViewUtils.inject(this);
		InitPupWindos();
		InitListener();
		// Clears any year-month left by an earlier use of the picker, so onResume does not fill
		// the date field with it.
		GetYearMonthActivity.resultFordatetime="";
		
	}
	private void InitPupWindos() {
	}
	private void InitListener() {
		findViewById(R.id.textview_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Add();
			}
		});
	}
	/**
	 * Checks name, date and description in that order and shows one toast for the first empty
	 * field; only when all three are filled does it go on to the upload.
	 */
	private void Add() {
		String s1= add_honner_one.getText().toString().trim();
		String s2= add_honner_two.getText().toString().trim();
		String s3= add_honner_three.getText().toString().trim();
		if(s1.equals("")){
			Toast.makeText(context, "请输入证书名称!", Toast.LENGTH_SHORT).show();
		}else if(s2.equals("")){
			Toast.makeText(context, "请选择获取证书日期!", Toast.LENGTH_SHORT).show();
		}else if(s3.equals("")){
			Toast.makeText(context, "请输入证书的相关描述!", Toast.LENGTH_SHORT).show();
		}else {
			if(bitmap!=null){
				// Splitting on 年 gives the year and the rest, and splitting the rest on 月 leaves
				// the month digits; text without 年 makes index 1 throw.
				year=s2.split("年")[0];
				month=s2.split("年")[1].split("月")[0];
				LoadingBitmap();
			}else{
				year=s2.split("年")[0];
				month=s2.split("年")[1].split("月")[0];
				LoadingBitmap();
			}
		}
	}
	/**
	 * The progress bar stays visible until one of the two callbacks hides it.
	 */
	private void LoadingBitmap() {
		try {
			add_honner_progressBar.setVisibility(View.VISIBLE);
			params = new RequestParams("UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The Card part is added only when a photo has been chosen; otherwise the request goes
			// without it.
			if (bitmap != null) {
				// The bitmap is passed through FileUtils.compressBitmap with 150 and then encoded
				// as JPEG at quality 100; Base64.DEFAULT inserts line breaks into the encoded
				// text.
				Bitmap bitmap3=FileUtils.compressBitmap(bitmap, 150);
				bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				byte[] byteArray = out.toByteArray();
				byte[] encode = Base64.encode(byteArray, Base64.DEFAULT);
				String photo = new String(encode);
				params.addBodyParameter("Card",photo);
			}
			// The UID is read from shared preferences under "UUID" and is "0" when absent; every
			// text field is encrypted with the same key.
			params.addBodyParameter("UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0"),"AES_KEY_PLACEHOLDER_000000000000"));
			params.addBodyParameter("Name", AESUtils.Encrypt(add_honner_one.getText().toString(),"AES_KEY_PLACEHOLDER_000000000000"));
			params.addBodyParameter("Desc", AESUtils.Encrypt(add_honner_three.getText().toString(),"AES_KEY_PLACEHOLDER_000000000000"));
			params.addBodyParameter("Year", AESUtils.Encrypt(year,"AES_KEY_PLACEHOLDER_000000000000"));
			params.addBodyParameter("Month", AESUtils.Encrypt(month,"AES_KEY_PLACEHOLDER_000000000000"));
			new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.service.example/know/KspHonorEdit", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							add_honner_progressBar.setVisibility(View.GONE);
							Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							add_honner_progressBar.setVisibility(View.GONE);
							// The reply is decrypted and parsed as ErrorBean, and only its first
							// VelvaRix entry is examined; any Result other than "False" counts as
							// success.
							ErrorBean bean = App.getGson().fromJson(
									AESUtils.Decrypt(info.result,"AES_KEY_PLACEHOLDER_000000000000"),
									ErrorBean.class);
							if (!bean.VelvaRix.get(0).Result.equals("False")) {
								finish();
								overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
								
								App.Toast(context, "增加证书成功!");
							} else {
								// On failure the server's Msg is shown and the form stays open for
								// another try.
								App.Toast(context, bean.VelvaRix.get(0).Msg);
							}
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The picker starts at today's date; DatePicker months are zero-based, hence month+1 in the
	 * text and the cache.
	 */
	private Dialog onCreateDialog() {
		final Calendar c = Calendar.getInstance();
		Dialog dialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year,int month, int dayOfMonth) {
						add_honner_two.setText((year) + "年" + (month+1)+ "月" + dayOfMonth+"日");
						App.getCache(context).put("Year", (year)+"");
						App.getCache(context).put("Month", (month+1)+"");
						App.getCache(context).put("Day",dayOfMonth+"");
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
		params.addBodyParameter("Year",AESUtils.Encrypt(App.getCache(context).getAsString("Year"),"AES_KEY_PLACEHOLDER_000000000000"));
		params.addBodyParameter("Month",AESUtils.Encrypt(App.getCache(context).getAsString("Month"),"AES_KEY_PLACEHOLDER_000000000000"));
		return dialog;
	}
	/**
	 * 
	 * 从相册得到图片
	 * */
	public void gallery(View v) {
		// The picked image returns to onActivityResult under PHOTO_REQUEST_GALLERY.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}
	/**
	 * 从相机获取
	 * */
	public void camera(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT is set only when storage is mounted, and the result handler reads the same
		// path under the same check.
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}
	/**
	 * 判断sdcard是否可读写
	 * */
	private boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts, so read-only storage returns false.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	private String imagPath;
	/**
	 * 得到相册选中或相机拍摄的图片路径
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branch ignores resultCode and skips a null data Intent; isStartActivity is reset
		// either way so the gallery can be opened again.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			isStartActivity = false;
			if (data != null) {
				Uri imagUri = data.getData();
				ContentResolver cr = getContentResolver();
				// The content URI is resolved to a file path through the DATA column because
				// CutPhoto decodes from a path.
				Cursor cursor = cr.query(imagUri, new String[] {android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
				// A null cursor returns early, leaving imagPath and the current bitmap unchanged.
				if (cursor == null) {
					return;
				}
				cursor.moveToFirst();
				imagPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				cursor.close();
				CutPhoto();
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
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
	private Bitmap bitmap;
	/**
	 * Decodes imagPath through FileUtils.decodeSampledBitmapFromFile with 480 and 800 and shows
	 * the result; this bitmap is what LoadingBitmap uploads. A null decode clears bitmap but
	 * leaves the old preview on screen.
	 */
	private void CutPhoto() {
		if (imagPath != null) {
			bitmap = FileUtils.decodeSampledBitmapFromFile(imagPath, 480, 800);
			if (bitmap != null) {
				ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos1);
				add_honner_img.setImageBitmap(bitmap);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns from the picker: a value "y-m" is shown as "y年m月" and
		// then cleared so later resumes do not apply it again; a value without "-" throws before
		// setText and is ignored.
		if (!TextUtils.isEmpty(GetYearMonthActivity.resultFordatetime)) {
			try{
				add_honner_two.setText((GetYearMonthActivity.resultFordatetime.split("-")[0])+"年"
						+(GetYearMonthActivity.resultFordatetime.split("-")[1])+"月");
				GetYearMonthActivity.resultFordatetime="";
			}catch(Exception e){
				
			}
		}
	}
	@OnClick({ R.id.add_honner_two, R.id.add_honner_img })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.add_honner_two:
			// Clears the shared field before launching the picker, so onResume reads only a value
			// set during this visit.
			GetYearMonthActivity.resultFordatetime="";
			AddHonnerMainActivity.this.startActivity(new Intent(AddHonnerMainActivity.this, GetYearMonthActivity.class));
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		case R.id.add_honner_img://选择添加图片

			showWindow();
			break;
		}
	}
	/**
	 * Builds a new bottom popup on each call with gallery, camera and cancel buttons, each of
	 * which dismisses the popup first.
	 */
	public void showWindow() {
		popupContent = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popupmenu, null);
		// 创建pop窗口
		popupPersonMenu = new PopupWindow(popupContent,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// R.id.camera：从相册选择
		Button camera = (Button) popupContent.findViewById(R.id.camera);
		camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupPersonMenu.dismiss();
				// Only the gallery button checks isStartActivity; the camera button launches on
				// every tap.
				if (!isStartActivity) {
					isStartActivity = true;
					gallery(v);
				}
			}
		});
		// R.id.selectlocal：调用相机
		Button picture = (Button) popupContent.findViewById(R.id.selectlocal);
		picture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupPersonMenu.dismiss();
				camera(v);
			}
		});
		// 取消
		Button cacleBtn = (Button) popupContent.findViewById(R.id.cancle);
		cacleBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				popupPersonMenu.dismiss();
			}
		});
		popupPersonMenu.setFocusable(true);
		popupPersonMenu.setTouchable(true);
		// A background drawable lets the focusable popup be dismissed by touching outside it.
		popupPersonMenu.setBackgroundDrawable(new BitmapDrawable());
		// 显示窗口
		popupPersonMenu.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
