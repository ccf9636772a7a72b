/*
 * A flash sale with a banner image, a countdown and products grouped by session. Each ItemsBean
 * owns a list of PlistItemBean products.
 */
package com.ellaza.zswq.app.bean;

import java.util.List;

/**
 * 秒杀活动：横幅图、距结束的秒数、按场次分组的商品
 */
public class SaleBean {
	private String adImg;
	/**
	 * Stored in seconds as a long. 3725 reads as 1 h 2 min 5 s: 3725 / 3600 = 1 with remainder
	 * 125, and 125 = 2 × 60 + 5.
	 */
	private long timing;
	private List<ItemsBean> items;

	public String getAdImg() {
		return adImg;
	}

	public long getTiming() {
		return timing;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	/** 一个场次（分组头为 title） */
	public static class ItemsBean {
		private String title;
		private List<PlistItemBean> plist;

		public String getTitle() {
			return title;
		}

		public List<PlistItemBean> getPlist() {
			return plist;
		}
	}

	/** 秒杀商品；num 为剩余数量 */
	public static class PlistItemBean {
		private int pid;
		private String title;
		private String img;
		private String price;
		private String oldPrice;
		/**
		 * num is stored as an int and is never changed here.
		 */
		private int num;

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

		public String getOldPrice() {
			return oldPrice;
		}

		public int getNum() {
			return num;
		}
	}
}
