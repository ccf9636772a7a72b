/*
 * Holds one in-shop search hit as read-only strings, with num as the single mutable int.
 */
package com.ellaza.zswq.app.bookshop;

/**
 * 店内搜索结果中的一个商品；num 是购物车里的数量，只在本地使用
 */
public class InnerSearchBean {
	private String pid;
	private String title;
	private String img;
	private String price;
	private String oldPrice;
	private String salesNum;
	/**
	 * Starts at 0 in a new instance and changes only through setNum.
	 */
	private int num;

	public String getPid() {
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

	public String getSalesNum() {
		return salesNum;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
