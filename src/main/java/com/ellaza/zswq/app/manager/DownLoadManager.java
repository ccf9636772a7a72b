/*
 * Downloads the file at a URL into update.apk in external storage, reports bytes written to a
 * progress dialog, and returns the file; any failure is thrown to the caller.
 */
package com.ellaza.zswq.app.manager;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包
 */
public class DownLoadManager {

	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path)
				.openConnection();
		conn.setConnectTimeout(5000);
		// The maximum is the length the server declares, so the bar is full when the body ends.
		pd.setMax(conn.getContentLength());
		File file = new File(Environment.getExternalStorageDirectory(),
				"update.apk");
		InputStream is = conn.getInputStream();
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
		} catch (Exception e) {
			is.close();
			conn.disconnect();
			throw e;
		}
		try {
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				// Progress is cumulative: after reads of 1024 and 300 bytes the dialog shows 1324.
				total += len;
				pd.setProgress(total);
			}
		} finally {
			fos.close();
			is.close();
		}
		return file;
	}
}
