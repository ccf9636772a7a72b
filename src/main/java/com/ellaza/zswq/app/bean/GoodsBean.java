/*
 * One store product row. The server fields are all read-only strings, and count is the only
 * mutable field.
 */
package com.ellaza.zswq.app.bean;

/**
 * 门店商品列表中的一个商品（storeProduct_newlist 的 productList）；count 为本地已选数量
 */
public class GoodsBean {
	private String pid;
	private String title;
	private String img;
	private String imgMini;
	private String price;
	private String oldPrice;
	private String salesNum;
	private int count;

	public String getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getImgMini() {
		return imgMini;
	}

	public String getPrice() {
		return price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public String getSalesNum() {
		return salesNum;
	}

	public int getCount() {
		return count;
	}

	/**
	 * count starts at 0 in every new instance. No bounds are enforced, so callers must keep it
	 * from going negative.
	 */
	public void setCount(int count) {
		this.count = count;
	}
}
