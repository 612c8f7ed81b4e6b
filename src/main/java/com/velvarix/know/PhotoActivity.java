/*
 * Shows one image full-screen, loaded from the "downloadurl" intent extra by the app's shared
 * ImageLoader. About 200 ms after onCreate, the ImageView is wrapped in a PhotoViewAttacher for
 * zooming and tap handling. The hardware back key, the title bar's back button and a tap on the
 * photo all finish the activity with the same keep_same/zoomin transition pair. onDestroy recycles
 * the bitmap field if it holds an unrecycled bitmap, then requests garbage collection.
 */
package com.velvarix.know;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.App;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoview.PhotoViewAttacher;

/**
 * 图片查看
 */
public class PhotoActivity extends Activity {
	public final static String PICTURE_PATH_CONTACT = "picturepath";

	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";

	private long image_resId;
	private boolean isDownload = true;
	Bitmap bitmap;
	String imagePath;
	private ImageView mImageView;

	/**
	 * PhotoView包装对象
	 */
	private PhotoViewAttacher mAttacher;
	/**
	 * toast信息
	 */
	private Toast mCurrentToast;

	public ProgressBar mProgressBarPhoto;
	TitleBar service_require_bar;
	String imageUrl = null, mediaName = null;

	/**
	 * Consumes the back key so the custom exit animation is used instead of the default one; any
	 * other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// overridePendingTransition must come right after finish() to apply to this exit.
			PhotoActivity.this.overridePendingTransition(R.anim.keep_same,
					R.anim.zoomin);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		service_require_bar = (TitleBar) findViewById(R.id.service_require_bar);
		service_require_bar.setOnBackClickListener(new TitleBar.OnBackClickListener() {

			@Override
			public void onBackClick(View v) {
				finish();
				PhotoActivity.this.overridePendingTransition(R.anim.keep_same,
						R.anim.zoomin);
			}
		});
		Intent intent = getIntent();

		mImageView = (ImageView) findViewById(R.id.iv_photo);
		imageUrl = intent.getStringExtra("downloadurl");
		// When the extra is missing or empty, nothing is loaded and mAttacher stays null.
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader mImageLoader = App.getImagLoader(this);
			mImageLoader.displayImage(imageUrl, mImageView);
			// 延迟绑定缩放与点击处理
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Because this runs in the delayed runnable, mAttacher is null for the first
					// 200 ms after creation.
					mAttacher = new PhotoViewAttacher(mImageView);
					mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
					mAttacher.setOnPhotoTapListener(new PhotoTapListener());
				}
			}, 200);
		}
	}

	@Override
	protected void onDestroy() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		System.gc();// 提醒系统及时回收
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.iv_photo:
			// Flips zoom: if zooming is currently allowed it is switched off, and the reverse.
			mAttacher.setZoomable(!mAttacher.canZoom());
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// A single tap on the photo closes the viewer, just as back does.
			finish();
			PhotoActivity.this.overridePendingTransition(R.anim.keep_same,R.anim.zoomin);
		}
	}

	private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {
		}
	}
}
