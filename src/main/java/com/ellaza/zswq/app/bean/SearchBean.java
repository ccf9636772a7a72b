/*
 * sid is a string and type is an int. Callers must branch on type to know which kind of id sid
 * holds.
 */
package com.ellaza.zswq.app.bean;

/**
 * 全局搜索结果：type 1 商城店铺，2 商家，3 积分商家；sid 为店铺/商家 id
 */
public class SearchBean {
	private int type;
	private String sid;
	private String title;
	private String img;
	private String address;

	public int getType() {
		return type;
	}

	public String getSid() {
		return sid;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getAddress() {
		return address;
	}
}
