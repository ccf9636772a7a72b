/*
 * Read-only holder for one comment. The star rating is kept as a string, and a nested list holds
 * image entries that each carry only a URL.
 */
package com.ellaza.zswq.app.activity.service;

import java.util.List;

/**
 * 评论（全部评论列表的一行），带评论图片
 */
public class ListComment {
	private String userName;
	private String content;
	private String createTime;
	/** 星级，数字字符串 */
	private String star;
	/**
	 * Stays null unless something sets it; the class gives no default list.
	 */
	private List<ImgItemsBean> imgItems;

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getStar() {
		return star;
	}

	public List<ImgItemsBean> getImgItems() {
		return imgItems;
	}

	public static class ImgItemsBean {
		private String imgUrl;

		public String getImgUrl() {
			return imgUrl;
		}
	}
}
