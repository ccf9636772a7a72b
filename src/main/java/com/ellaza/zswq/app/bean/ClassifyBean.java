package com.ellaza.zswq.app.bean;

/**
 * 分类块：图片、标题和背景色（"#RRGGBB"）
 */
public class ClassifyBean {
	private String img;
	private String title;
	private String typeColor;

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getTypeColor() {
		return typeColor;
	}
}
