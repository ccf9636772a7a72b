/*
 * A column or category entry. Only tsid and title have setters; the other fields cannot be changed
 * through this class.
 */
package com.ellaza.zswq.app.bean;

/**
 * 栏目/分类
 */
public class CateBean {
	private int tid;
	private int tsid;
	private String title;
	private int type;
	private String img;

	public int getTid() {
		return tid;
	}

	public int getTsid() {
		return tsid;
	}

	public void setTsid(int tsid) {
		this.tsid = tsid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public String getImg() {
		return img;
	}
}
