/*
 * All three values are strings with no setters, so they stay null unless written reflectively.
 */
package com.ellaza.zswq.app.bean;

/**
 * 公益活动：标题、网页链接、横幅图
 */
public class CampaignBean {
	private String title;
	private String link;
	private String img;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getImg() {
		return img;
	}
}
