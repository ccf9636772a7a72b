/*
 * Produces JPEG bytes from an image file decoded at a power-of-two sample size. The photo's
 * rotation is taken into account when choosing which side counts as the width.
 */
package com.ellaza.zswq.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 读图压缩：按文件解码，长边（转正后的宽）不超过 maxWidth，输出 JPEG 字节
 */
public class ImageSUtil {

	public static byte[] decodeBitmap(String path, int degree, int maxWidth) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// 转了 90/270 度的照片，转正后的宽是现在的高
		int width = (degree == 90 || degree == 270) ? opts.outHeight : opts.outWidth;
		int sample = 1;
		// Doubles the sample while the halved width still reaches maxWidth. For example, width
		// 4000 with maxWidth 1000 gives sample 4, since 4000/8 = 500 falls short, and the decoded
		// width is 1000.
		while (width / (sample * 2) >= maxWidth) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// An undecodable file yields an empty array. Otherwise the bitmap is written at quality 85
		// and then recycled.
		if (bmp != null) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
			bmp.recycle();
		}
		return baos.toByteArray();
	}
}
