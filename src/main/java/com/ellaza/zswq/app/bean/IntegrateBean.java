/*
 * A points-product category in which every field has a setter. It is Serializable, so the whole
 * object can go into an Intent extra.
 */
package com.ellaza.zswq.app.bean;

import java.io.Serializable;

/**
 * 积分商品的分类（子分类页传给积分商品列表）
 */
public class IntegrateBean implements Serializable {
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int tid;
	private String title;
	private int count;
	private String img;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
