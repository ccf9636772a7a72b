package com.ellaza.zswq.app.util;

import java.math.BigDecimal;

/**
 * 数字处理
 */
public class NumUtil {

	/** 保留两位小数（四舍五入） */
	public static float getFloat(float f) {
		// Going through Float.toString rounds the printed value, not the binary one. For example,
		// 2.675f gives 2.68 instead of 2.67.
		return new BigDecimal(Float.toString(f)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
}
