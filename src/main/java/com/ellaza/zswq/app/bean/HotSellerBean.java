/*
 * Wraps a list of SellerItemBean entries. The nested class is also reused by NewProductDetailBean
 * for its recommended list.
 */
package com.ellaza.zswq.app.bean;

import java.util.List;

/**
 * 热门商品：GrildAdapter 显示其 SellerItemBean
 */
public class HotSellerBean {
	private List<SellerItemBean> items;

	public List<SellerItemBean> getItems() {
		return items;
	}

	/**
	 * This class is static, so it can be created and held without any HotSellerBean.
	 */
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
