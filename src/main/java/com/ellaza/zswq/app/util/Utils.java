/*
 * Resolves a picked image Uri to a file path. It handles file Uris, document Uris from the
 * external storage, downloads and media providers, and plain content Uris, querying the data
 * column where needed. One lazily created instance is shared.
 */
package com.ellaza.zswq.app.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由相册返回的 Uri 取图片文件路径（4.4 以上）
 */
public class Utils {

	private static Utils instance;

	public static synchronized Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids have the form "type:rest". For example, "image:42" splits into "image"
			// and "42".
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// The path is the external storage root plus the part after the colon; the part
				// before it is not checked.
				return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.valueOf(split[0]));
				return getDataColumn(context, contentUri, null, null);
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// Only the external images table is searched, by the id after the colon.
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
						new String[] { split[1] });
			}
			// Document Uris from any other provider resolve to null.
			return null;
		}
		return getDataColumn(context, uri, null, null);
	}

	/**
	 * Returns the first row's data column, or null when there is no cursor or no row. The cursor
	 * is closed on every path.
	 */
	private String getDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
