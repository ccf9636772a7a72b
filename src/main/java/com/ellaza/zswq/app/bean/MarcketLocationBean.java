/*
 * A nearby market entry: a string id mid, plus title and address, all read-only.
 */
package com.ellaza.zswq.app.bean;

/**
 * 附近的商场（超市）
 */
public class MarcketLocationBean {
	private String mid;
	private String title;
	private String address;

	public String getMid() {
		return mid;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}
}
