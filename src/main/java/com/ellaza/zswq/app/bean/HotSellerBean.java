package com.ellaza.zswq.app.bean;

/**
 * 推荐商品
 */
public class HotSellerBean {

	public static class SellerItemBean {
		private int pid;
		private String img;
		private String title;
		private String price;

		public int getPid() {
			return pid;
		}

		public String getImg() {
			return img;
		}

		public String getTitle() {
			return title;
		}

		public String getPrice() {
			return price;
		}
	}
}
