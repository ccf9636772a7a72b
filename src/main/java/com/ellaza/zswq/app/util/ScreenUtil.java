/*
 * Reads the display width, height and density from the context's resources, and converts dp to
 * pixels.
 */
package com.ellaza.zswq.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public static float getScreenDensity(Context context) {
		return metrics(context).density;
	}

	/** dp 转 px */
	public static int getPixel(Context context, int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * getScreenDensity(context) + 0.5f);
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
