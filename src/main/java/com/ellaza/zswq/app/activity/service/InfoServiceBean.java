/*
 * Read-only holder for one service entry. All six fields are strings exposed by getters, and the
 * class itself never sets them.
 */
package com.ellaza.zswq.app.activity.service;

/**
 * 便民服务（服务列表的一行）
 */
public class InfoServiceBean {
	private String pid;
	private String title;
	private String address;
	private String createTime;
	private String img;
	private String phone;

	public String getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getImg() {
		return img;
	}

	public String getPhone() {
		return phone;
	}
}
