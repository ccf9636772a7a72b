package com.ellaza.zswq.app.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的背景图形
 */
public class DrawableUtil {

	/**
	 * 圆角矩形：以 fillColor 填充；strokeWidth 大于 0 且 strokeColor 不为空时才描边。
	 *
	 * @param strokeWidth 描边宽度(px)
	 * @param strokeColor 描边颜色，如 "#FF0000"
	 * @param fillColor   填充颜色，如 "#F9A655"
	 * @param radius      圆角半径(px)
	 */
	public static Drawable createShape(int strokeWidth, String strokeColor, String fillColor, int radius) {
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(radius);
		gd.setColor(Color.parseColor(fillColor));
		if (strokeWidth > 0 && strokeColor != null) {
			gd.setStroke(strokeWidth, Color.parseColor(strokeColor));
		}
		return gd;
	}
}
