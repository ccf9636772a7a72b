/*
 * Supplies the current time as a formatted string, and Calendar instances for now or for a given
 * date.
 */
package com.ellaza.zswq.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间
 */
public class DateTimeUtil {

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date());
	}

	public static Calendar getCalendar() {
		return Calendar.getInstance();
	}

	public static Calendar getCalendar(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear resets every field, so the time of day is midnight with no milliseconds. The month
		// is zero-based, so 0 means January.
		calendar.clear();
		calendar.set(year, month, day);
		return calendar;
	}
}
