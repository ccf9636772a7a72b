/*
 * A merchant found by keyword. Every field is a read-only string, sid included.
 */
package com.ellaza.zswq.app.bean;

/**
 * 关键字搜索到的商户；longAlt 为 "经度,纬度"
 */
public class KeySearchSellerBean {
	private String sid;
	private String sname;
	private String time;
	private String address;
	/**
	 * Split this value on the comma before use: "116.3,39.9" gives longitude 116.3 and latitude
	 * 39.9.
	 */
	private String longAlt;
	private String img;

	public String getSid() {
		return sid;
	}

	public String getSname() {
		return sname;
	}

	public String getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public String getLongAlt() {
		return longAlt;
	}

	public String getImg() {
		return img;
	}
}
