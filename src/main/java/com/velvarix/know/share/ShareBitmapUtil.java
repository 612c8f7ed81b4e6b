/*
 * Finds or creates a local image file for share targets that need a file path rather than a URL.
 */
package com.velvarix.know.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvarix.know.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享图片的本地文件。
 */
public class ShareBitmapUtil
{
	/**
	 * 返回分享图片在本地的路径：iconUrl已由图片加载器缓存到磁盘时用该文件，否则（iconUrl可为空串）
	 * 用应用图标，首次使用时写到应用的外部缓存目录。写不出文件时返回null。
	 */
	public static String getBitmapformSD(String iconUrl, Activity activity)
	{
		ImageLoader loader = ImageLoader.getInstance();
		// The disk cache is consulted only after the loader has been initialised.
		if (!TextUtils.isEmpty(iconUrl) && loader.isInited())
		{
			File cached = loader.getDiskCache().get(iconUrl);
			if (cached != null && cached.exists())
			{
				return cached.getAbsolutePath();
			}
		}
		File dir = activity.getExternalCacheDir();
		// Falls back to internal cache storage when external storage is unavailable.
		File file = new File(dir != null ? dir : activity.getCacheDir(), "share_icon.png");
		// The icon file is written once and reused on later calls.
		if (!file.exists())
		{
			Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
			// try-with-resources closes the stream even if compress throws.
			try (FileOutputStream out = new FileOutputStream(file))
			{
				icon.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			catch (IOException e)
			{
				return null;
			}
		}
		return file.getAbsolutePath();
	}
}
