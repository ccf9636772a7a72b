/*
 * Stateless string helpers: emptiness tests, rounding and decimal formatting, lenient
 * string-to-number parsing with caller defaults, date re-formatting, simple checks for passwords
 * and six-digit codes, and an sp-to-pixel conversion. Parse failures are swallowed and show up as
 * the default or the unchanged input.
 */
package com.ellaza.zswq.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * <p> 字符处理类
 */
@SuppressLint("SimpleDateFormat")
public class TextUtil {

	/**
	 * 判定字符串是否为空
	 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * 按指定位数四舍五入
	 * @param number
	 * @param scale
	 * @return
	 */
	public static String getScaleValue(float number,  int scale) {
		// Going through Float.toString avoids the float's exact binary expansion, so 2.675f at
		// scale 2 rounds half up to "2.68" rather than "2.67".
		BigDecimal bd = new BigDecimal(Float.toString(number));
		return bd.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * 保留两位小数
	 */
	public static String fomat(Object obj) {
		// "#.##" keeps at most two decimals and drops trailing zeros, so 3.0 gives "3" and 3.456
		// gives "3.46"; obj must be a Number or format throws.
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(obj);
	}

	/**
	 * string to float
	 */
	public static float toFloat(String number, float defNum) {
		float num = defNum;
		if (number != null) {
			try {
				// Any parse failure, such as "abc" or an empty string, leaves defNum in place.
				num = Float.valueOf(number);
			} catch (Exception e) {
			}
		}
		return num;
	}
	
	/**
	 * string to int
	 */
	public static int toInt(String str, int defInt) {
		int num = defInt;
		if (str != null) {
			try {
				// Decimal text like "3.5" fails Integer parsing and returns defInt.
				num = Integer.valueOf(str);
			} catch (Exception e) {
			}
		}
		return num;
	}
	
	/** 
	 * 按指定格式重新格式化日期字符串，解析失败时原样返回
	 * @param fFormat
	 * @param date
	 * @return
	 */
	public static String toDate(String fFormat, String date) {
		// The same pattern both parses and formats, so a parsable string comes back normalised to
		// that pattern, e.g. zero-padded; anything unparsable is returned as given.
		SimpleDateFormat f = new SimpleDateFormat(fFormat);
		try {
			Date d = f.parse(date);
			date = f.format(d);
		} catch (Exception e) {
		}

		return date;
	}
	
	/** 
	 * 判定密码是否规范（6位以上）
	 * @param pwd
	 * @return
	 */
	public static boolean isCheckPwd(String pwd) {
		if (pwd != null && pwd.length() >= 6) return true; 
		return false;
	}
	
	/** 
	 * 判定验证码是否规范（6位纯数字）
	 * @param acode
	 * @return
	 */
	public static boolean isCheckACode(String acode) {
		if (acode == null) return false;
		// matches requires the whole string to match, so exactly six ASCII digits and nothing
		// else.
		return acode.matches("[0-9]{6}");
	}
	
	/** 
	 * sp 转 px 
	 * 
	  * @param mContext
	 * @return
	 */
	public static int ToSp(Context mContext,int num) {
		// Uses the display's scaled density, and the cast truncates the pixel result toward zero.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				num, mContext.getResources().getDisplayMetrics());
	}

	
}
