package com.ellaza.zswq.app.bean;

import java.io.Serializable;

/**
 * 我的二维码：推广链接与分享内容
 */
public class MyCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String link;
	private String title;
	private String words;
	private String img;

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}

	public String getWords() {
		return words;
	}

	public String getImg() {
		return img;
	}
}
