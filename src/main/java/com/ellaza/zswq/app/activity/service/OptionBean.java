/*
 * Read-only holder of a category option: an int id, a title, and its count as a string.
 */
package com.ellaza.zswq.app.activity.service;

/**
 * 分类选项（二级分类及其信息条数）
 */
public class OptionBean {
	private int tsid;
	private String title;
	private String num;

	public int getTsid() {
		return tsid;
	}

	public String getTitle() {
		return title;
	}

	public String getNum() {
		return num;
	}
}
