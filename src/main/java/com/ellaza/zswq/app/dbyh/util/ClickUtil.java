/*
 * Debounces clicks with a single static timestamp shared by every caller, so a fast tap on one
 * button also blocks a tap on another.
 */
package com.ellaza.zswq.app.dbyh.util;

/**
 * 防止连续点击
 */
public class ClickUtil {

	private static long lastClickTime;

	/** 距上次点击不足 interval 毫秒返回 true（这次点击忽略） */
	public static synchronized boolean isFastDoubleClick(long interval) {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < interval) {
			return true;
		}
		// Only accepted clicks move the timestamp, so a burst of rejected taps cannot keep pushing
		// the window forward.
		lastClickTime = now;
		return false;
	}
}
