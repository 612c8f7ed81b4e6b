/*
 * An Html.ImageGetter that returns a LevelListDrawable at once, showing a placeholder at level 0.
 * A background thread downloads the image, and on the UI thread the bitmap becomes level 1, scaled
 * to fit the screen width. The target TextView's text is then set again so it lays out around the
 * new size.
 */
package com.velvarix.know.search.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.velvarix.know.utils.PhoneUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Html图片获取
 */
class HtmlImageGetter implements Html.ImageGetter {

	private Activity context;

	private TextView targetTv;

	public HtmlImageGetter(Activity context, TextView targetTv) {
		this.context = context;
		this.targetTv = targetTv;
	}


	@Override
	public Drawable getDrawable(String imageUrl) {

		final String url = imageUrl;

		// Level 0 holds the placeholder and level 1 the downloaded bitmap. The same drawable
		// object is returned, and it is updated later.
		final LevelListDrawable drawable = new LevelListDrawable();
		// 图片加载完成前显示的占位图
		Drawable empty = context.getResources().getDrawable(android.R.drawable.ic_menu_rotate);
		drawable.addLevel(0, 0, empty);
		drawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url2 = new URL(url);
					InputStream is = url2.openStream();
					final Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
					// If decoding yields null, or any exception occurs (which is caught silently),
					// the placeholder stays visible.
					if (bitmap != null) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Drawable d = new BitmapDrawable(bitmap);
								drawable.addLevel(1, 1, d);
								int width = bitmap.getWidth();
								int height = bitmap.getHeight();
								int targetWidth = PhoneUtil.getScreenWidth(context);
								// Only images wider than the screen shrink, keeping their ratio.
								// For example, 1440x900 on a 1080 screen gives a ratio of 0.75 and
								// a size of 1080x675.
								if (width > targetWidth) {
									float ratio = (float) targetWidth / width;
									width = targetWidth;
									height = (int) (height * ratio);
								}
								drawable.setBounds(0, 0, width, height);
								drawable.setLevel(1);
								CharSequence t = targetTv.getText();
								// Setting the same text again makes the TextView measure the
								// drawable's new bounds.
								targetTv.setText(t);
								targetTv.refreshDrawableState();
							}
						});
					}
				} catch (Exception e) {
				}
			}
		}).start();
		return drawable;
	}
}
