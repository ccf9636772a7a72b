/*
 * Carries one advertisement's codes, ids, link and image. With no setters, every field stays at
 * its Java default (0 or null) unless written reflectively.
 */
package com.ellaza.zswq.app.bean;

/**
 * 广告
 */
public class AdBean {
	private int type;
	private int columnType;
	private int sid;
	private int pid;
	private String link;
	private String img;

	public int getType() {
		return type;
	}

	public int getColumnType() {
		return columnType;
	}

	public int getSid() {
		return sid;
	}

	public int getPid() {
		return pid;
	}

	public String getLink() {
		return link;
	}

	public String getImg() {
		return img;
	}
}
