/*
 * Decodes an image file at a power-of-two sample size chosen from its header alone, so the full
 * image is never loaded just to measure it.
 */
package com.ellaza.zswq.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 相册图片：按尺寸采样读取
 */
public class ImagePhotoUtil {

	/** 读取图片文件，长边不超过 800 像素 */
	public static Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, op);
		int size = 1;
		// For example, 3000x2000 needs size 4: 3000/2 = 1500 is still over 800, while 3000/4 = 750
		// is not.
		while (Math.max(op.outWidth, op.outHeight) / size > 800) {
			size *= 2;
		}
		op.inJustDecodeBounds = false;
		op.inSampleSize = size;
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
		op.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(srcPath, op);
	}
}
