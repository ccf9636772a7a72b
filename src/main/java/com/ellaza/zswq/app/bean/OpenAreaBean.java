/*
 * Pairs a title, exposed as Ti, with an integer cid that reads 0 until set.
 */
package com.ellaza.zswq.app.bean;

public class OpenAreaBean {

	private String title;
	private int cid;

	public void setTi(String ti) {
		this.title = ti;
	}

	public String getTi() {
		return this.title;
	}

	public void setCid(int id) {
		this.cid = id;
	}

	public int getCid() {
		return this.cid;
	}

}
