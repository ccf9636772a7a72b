/*
 * Read-only holder for one business row. Every field is a string, including the score and the
 * review count, and the class has getters but no setters, so nothing here changes a value once
 * set.
 */
package com.ellaza.zswq.app.activity.business;

/**
 * 商家（餐饮娱乐、外卖列表的一行）
 */
public class Pro2BusinessBean {
	private String ID;
	private String ti;
	private String address;
	/** 评分，数字字符串 */
	private String score;
	/** 评价人数 */
	private String person;
	private String createTime;
	private String img;
	private String telePhone;
	private String content;

	public String getID() {
		return ID;
	}

	public String getTi() {
		return ti;
	}

	public String getAddress() {
		return address;
	}

	public String getScore() {
		return score;
	}

	public String getPerson() {
		return person;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getImg() {
		return img;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public String getContent() {
		return content;
	}
}
