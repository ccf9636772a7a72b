/*
 * Gathers a store product's detail data in three parts: image URL strings, one objBean with
 * product and seller fields, and recommended items that reuse HotSellerBean.SellerItemBean. The
 * two lists and obj have setters, but objBean itself is read-only. Any of the three parts is null
 * when absent.
 */
package com.ellaza.zswq.app.bean;

import java.util.List;

/**
 * 商城商品详情：图片、商品信息和推荐商品
 */
public class NewProductDetailBean {
	private List<String> imgList;
	private objBean obj;
	private List<HotSellerBean.SellerItemBean> recomList;

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public objBean getObj() {
		return obj;
	}

	public void setObj(objBean obj) {
		this.obj = obj;
	}

	public List<HotSellerBean.SellerItemBean> getRecomList() {
		return recomList;
	}

	public void setRecomList(List<HotSellerBean.SellerItemBean> recomList) {
		this.recomList = recomList;
	}

	public static class objBean {
		private String sid;
		private String sname;
		private String title;
		private String img;
		private String price;
		private String oldPrice;
		/**
		 * price, oldPrice and sendUpPrices are strings, so parse them before arithmetic: "12.5"
		 * minus "10" gives 2.5.
		 */
		private String sendUpPrices;
		private String collectId;
		// 收藏 "1"，未收藏 "0"
		private String isColl;
		// 营业中 1，不在营业时间 0
		private int isOpen;
		private String link;
		private String content;
		private String brand;
		private String spec;
		private String shelfLife;
		private String inventory;

		public String getSid() {
			return sid;
		}

		public String getSname() {
			return sname;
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

		public String getSendUpPrices() {
			return sendUpPrices;
		}

		public String getCollectId() {
			return collectId;
		}

		/**
		 * The two flags have different types: isColl is a string, tested with equals("1"), while
		 * isOpen is an int, tested with == 1.
		 */
		public String getIsColl() {
			return isColl;
		}

		public int getIsOpen() {
			return isOpen;
		}

		public String getLink() {
			return link;
		}

		public String getContent() {
			return content;
		}

		public String getBrand() {
			return brand;
		}

		public String getSpec() {
			return spec;
		}

		public String getShelfLife() {
			return shelfLife;
		}

		public String getInventory() {
			return inventory;
		}
	}
}
