/*
 * Computes the great-circle distance between two "longitude,latitude" strings with the haversine
 * formula and formats it as metres or kilometres. When the second point is empty, it falls back to
 * the app's stored current location.
 */
package com.ellaza.zswq.app.util;

import com.ellaza.zswq.app.MyApp;

/**
 * 距离工具：坐标都是 "经度,纬度"
 */
public class BaiduMapUtil {

	private static final double EARTH_RADIUS = 6378137;// 米

	/**
	 * 商户到 latlon 的距离，如 "850m"、"2.3km"；latlon 为空时用当前定位，坐标不可读时返回空串
	 */
	public static String getCustomDistance(String longAlt, String latlon) {
		if (TextUtil.isEmpty(latlon)) {
			// Builds the same longitude-first order that parse expects.
			latlon = MyApp.Longitude + "," + MyApp.Latitude;
		}
		double[] a = parse(longAlt), b = parse(latlon);
		if (a == null || b == null) {
			return "";
		}
		double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
		double dLat = lat2 - lat1, dLng = Math.toRadians(b[0] - a[0]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// h is the haversine of the central angle. For example, two points 0.01 degrees of
		// latitude apart give about 1113 m, shown as "1.1km".
		double m = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
		if (m < 1000) {
			return Math.round(m) + "m";
		}
		// String.format uses the default locale, so some locales print a comma as the decimal
		// separator.
		return String.format("%.1fkm", m / 1000);
	}

	private static double[] parse(String lngLat) {
		if (TextUtil.isEmpty(lngLat)) {
			return null;
		}
		String[] s = lngLat.split(",");
		// Exactly one comma is required. Any other number of parts yields null, and surrounding
		// spaces are trimmed before parsing.
		if (s.length != 2) {
			return null;
		}
		try {
			return new double[] { Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim()) };
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
