/*
 * Serializable, with getters only; the adapter shows price with a 积分 suffix and hands a whole
 * instance to its buy callback.
 */
package com.ellaza.zswq.app.convert.adapter;

import java.io.Serializable;

/**
 * 积分兑换商品；price 为所需积分
 */
public class ProductBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int pid;
	private String title;
	private String img;
	private String price;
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

	public int getNum() {
		return num;
	}
}
