package com.ellaza.zswq.app.bean;

/**
 * 二手/供求信息列表中的一条
 */
public class ProductNew {
	private int pid;
	private String title;
	private String img;
	private String price;
	private String createTime;

	public int getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getPrice() {
		return price;
	}

	public String getCreateTime() {
		return createTime;
	}
}
