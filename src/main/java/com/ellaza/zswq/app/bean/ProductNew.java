/*
 * pid is the only numeric field. All labels and flags are strings that are null when absent, so
 * compare them with equals, not ==.
 */
package com.ellaza.zswq.app.bean;

/**
 * 二手信息列表的一行（infoPublish_list 的 items）：moneyType "1" 价格为元，否则 price 自带单位（如 "500币"）；
 * topVal/topColor 为购买的置顶、十万火急标签
 */
public class ProductNew {
	private int pid;
	private String title;
	private String price;
	private String moneyType;
	private String img;
	private String createTime;
	/**
	 * topVal and topColor are read only through their getters and are never interpreted here.
	 */
	private String topVal;
	private String topColor;

	public int getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public String getImg() {
		return img;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTopVal() {
		return topVal;
	}

	public String getTopColor() {
		return topColor;
	}
}
