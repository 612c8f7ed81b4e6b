/*
 * Reads files into memory and shrinks bitmaps, either by lowering JPEG quality or by decoding at a
 * reduced sample size. Each method returns null for a null input instead of throwing.
 */
package com.velvarix.know.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取与图片压缩
 */
public class FileUtils {

	/** 读出整个文件，失败时返回null */
	public static byte[] readFile(String path) {
		if (path == null || !new File(path).isFile()) return null;
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	/** 逐步降低JPEG质量，直到不超过maxKb KB（质量最低10），返回压缩后的图片 */
	public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
		if (bitmap == null) return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// For example, with maxKb 100 and 350 KB at quality 100, quality drops by 10 until the
		// output fits or quality reaches 10. Integer division counts 100.9 KB as 100.
		while (out.size() / 1024 > maxKb && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
		// If the JPEG bytes cannot be decoded, the original bitmap is returned.
		return result == null ? bitmap : result;
	}

	/** 按所需宽高缩小采样读取图片，文件不可读时返回null */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		if (path == null) return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Powers of two only: for 4000x3000 with a request of 1000x750, 2 passes (2000x1500), 4
		// passes (1000x750), 8 fails, so the image decodes at 1000x750.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
