/*
 * Bitmap helpers: encoding a bitmap to a JPEG stream, reducing JPEG quality step by step, resizing
 * to an exact size, and decoding a file with a width limit.
 */
package com.ellaza.zswq.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
		// The whole JPEG is held in memory, and the stream reads from that copy.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/** 质量压缩：逐步降低质量直到不超过 100KB */
	public static Bitmap compressBmpFromBmp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Quality drops by 10 from 100 while the output exceeds 100 KB, with 10 as the lowest.
		// Integer division lets anything under 101 KB pass. For example, 250 KB at 100 and 90 KB
		// at 80 ends at quality 80.
		while (baos.size() / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		byte[] data = baos.toByteArray();
		// The result is the decoded JPEG, so it carries the compression loss. If decoding fails,
		// the original bitmap is returned.
		Bitmap bmp = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
		return bmp != null ? bmp : image;
	}

	/** 缩放到 w x h */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		// Stretches to exactly w by h with filtering, ignoring the aspect ratio.
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** 从文件解码，宽度超过 720 时按 2 的倍数缩小解码 */
	public static Bitmap compressImageFromFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Only the width is checked. For example, 3000 px gives sample 4 (3000/8 = 375 is below
		// 720), so the decoded width is 750.
		while (opts.outWidth / (sample * 2) >= 720) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
