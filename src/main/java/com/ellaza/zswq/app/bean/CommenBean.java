/*
 * Every review field is a string, score included, so any numeric or date use needs parsing by the
 * caller.
 */
package com.ellaza.zswq.app.bean;

/**
 * 商家的一条评论（storeSeller_comm 的 items）
 */
public class CommenBean {
	private String UName;
	private String dt;
	private String content;
	private String score;

	public String getUName() {
		return UName;
	}

	public String getDt() {
		return dt;
	}

	public String getContent() {
		return content;
	}

	public String getScore() {
		return score;
	}
}
