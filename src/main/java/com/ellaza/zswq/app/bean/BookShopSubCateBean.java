/*
 * Holds a second-level category's id and title as read-only strings.
 */
package com.ellaza.zswq.app.bean;

/**
 * 书店的二级分类
 */
public class BookShopSubCateBean {
	private String lidTwo;
	private String titleTwo;

	public String getLidTwo() {
		return lidTwo;
	}

	public String getTitleTwo() {
		return titleTwo;
	}
}
