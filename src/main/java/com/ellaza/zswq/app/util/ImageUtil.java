package com.ellaza.zswq.app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片处理：压缩与转流
 */
public class ImageUtil {

	/** 图片转为 JPEG 输入流（用于上传） */
	public static InputStream bitmapToInputStream(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/** 质量压缩：逐步降低质量直到不超过 100KB */
	public static Bitmap compressBmpFromBmp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.size() / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		byte[] data = baos.toByteArray();
		Bitmap bmp = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
		return bmp != null ? bmp : image;
	}
}
