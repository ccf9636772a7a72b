/*
 * Holds a title, a content text and an integer baid, exposed under the shorter accessor names Ti,
 * Des and Aid rather than under the field names.
 */
package com.ellaza.zswq.app.bean;

/**
 * @description 小区内部对应的Bean
 */
public class DistrictBean {

	private String title;
	private String content;
	private int baid;

	public void setTi(String title) {
		this.title = title;
	}

	public String getTi() {
		return this.title;
	}

	public void setDes(String content) {
		this.content = content;
	}

	public String getDes() {
		return this.content;
	}

	public void setAid(int id) {
		this.baid = id;
	}

	public int getAid() {
		return this.baid;
	}

}
