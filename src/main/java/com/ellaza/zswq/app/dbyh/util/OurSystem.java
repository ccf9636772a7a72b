/*
 * Writes debug text to Logcat under the tag OurSystem; a null message is logged as "null".
 */
package com.ellaza.zswq.app.dbyh.util;

import android.util.Log;

/**
 * 调试输出
 */
public class OurSystem {

	public static void out(String msg) {
		Log.d("OurSystem", String.valueOf(msg));
	}
}
