/*
 * Detail of one takeaway merchant: top-level text fields, a nested SellerInfo with address, phone
 * and hours, and a list of LANBI image entries. Either nested value is null when absent, so check
 * sellerInfo and items before reading them.
 */
package com.ellaza.zswq.app.bean;

import java.util.List;

/**
 * 外卖详情：商家信息和图片
 */
public class ElemeDetailBean {
	private String title;
	private String content;
	private String telePhone;
	private String img;
	private String lnk;
	private SellerInfo sellerInfo;
	private List<LANBI> items;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public String getImg() {
		return img;
	}

	public String getLnk() {
		return lnk;
	}

	public SellerInfo getSellerInfo() {
		return sellerInfo;
	}

	public List<LANBI> getItems() {
		return items;
	}

	/** 商家地址、电话、营业时间 */
	public static class SellerInfo {
		private String sellerAddr;
		private String sellerPhone;
		private String time;

		public String getSellerAddr() {
			return sellerAddr;
		}

		public String getSellerPhone() {
			return sellerPhone;
		}

		public String getTime() {
			return time;
		}
	}

	/** 详情图片 */
	public static class LANBI {
		/**
		 * Each entry wraps a single image string, so the list holds one entry per detail image.
		 */
		private String imgMore;

		public String getImgMore() {
			return imgMore;
		}
	}
}
