/*
 * Describes one featured-group product. pid is numeric, but price, oldPrice and salesNum are
 * strings, so callers must parse them before any arithmetic.
 */
package com.ellaza.zswq.app.bean;

/**
 * 精品团商品
 */
public class BoutiqueBean {
	private int pid;
	private String img;
	private String title;
	private String content;
	private String price;
	private String oldPrice;
	private String salesNum;

	public int getPid() {
		return pid;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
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
}
