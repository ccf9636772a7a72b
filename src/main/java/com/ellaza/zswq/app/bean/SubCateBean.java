/*
 * A second-level category with a numeric tsid and num. ti and title are separate string fields.
 */
package com.ellaza.zswq.app.bean;

/**
 * 二级分类
 */
public class SubCateBean {
	private int tsid;
	private String title;
	private String ti;
	private int num;
	private String img;

	public int getTsid() {
		return tsid;
	}

	public String getTitle() {
		return title;
	}

	public String getTi() {
		return ti;
	}

	public int getNum() {
		return num;
	}

	public String getImg() {
		return img;
	}
}
