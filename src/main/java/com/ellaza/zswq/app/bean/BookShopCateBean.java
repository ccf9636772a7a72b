/*
 * Pairs a first-level category's id and title with its BookShopSubCateBean children. The list
 * stays null, not empty, when it is never filled.
 */
package com.ellaza.zswq.app.bean;

import java.util.List;

/**
 * 书店的一级分类及其二级分类
 */
public class BookShopCateBean {
	private String lid;
	private String title;
	private List<BookShopSubCateBean> subitems;

	public String getLid() {
		return lid;
	}

	public String getTitle() {
		return title;
	}

	public List<BookShopSubCateBean> getSubitems() {
		return subitems;
	}
}
