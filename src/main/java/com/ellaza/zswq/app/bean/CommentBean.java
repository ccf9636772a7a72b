/*
 * A read-only review record. star is a float, so a fractional rating such as 3.5 is kept as given.
 */
package com.ellaza.zswq.app.bean;

/**
 * 评论（详情页评论列表的元素；招工/求职详情只持有空列表）
 */
public class CommentBean {
	private String userName;
	private String content;
	private String createTime;
	/** 星级 */
	private float star;

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public float getStar() {
		return star;
	}
}
