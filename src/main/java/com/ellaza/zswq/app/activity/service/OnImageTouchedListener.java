/*
 * Callback with a single no-argument method, used to report that an image was touched.
 */
package com.ellaza.zswq.app.activity.service;

public interface OnImageTouchedListener {

	/**
	 * 图像被触屏监听器
	 */
	void onImageTouched();
	
}
