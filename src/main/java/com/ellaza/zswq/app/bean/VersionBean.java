/*
 * Read-only holder of a version check result: link, message and an int flag.
 */
package com.ellaza.zswq.app.bean;

/**
 * 版本检测结果
 */
public class VersionBean {
	private String link;
	private String msg;
	private int flag;

	public String getLink() {
		return link;
	}

	public String getMsg() {
		return msg;
	}

	public int getFlag() {
		return flag;
	}
}
