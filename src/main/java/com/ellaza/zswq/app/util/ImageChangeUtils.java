/*
 * Resolves an image Uri to a file path. A file Uri gives its path directly; any other Uri is
 * queried through the content resolver for the media data column. One lazily created instance is
 * shared.
 */
package com.ellaza.zswq.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 系统相册返回的 uri 转成文件路径
 */
public class ImageChangeUtils {
	private static ImageChangeUtils instance;

	public static synchronized ImageChangeUtils getInstance() {
		if (instance == null) {
			instance = new ImageChangeUtils();
		}
		return instance;
	}

	public String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Returns null when the query yields no rows. getColumnIndexOrThrow throws if the data
			// column is absent, and the cursor is closed on every path.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			cursor.close();
		}
	}
}
