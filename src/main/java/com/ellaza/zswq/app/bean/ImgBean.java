/*
 * This class is Serializable but declares no serialVersionUID, so the JVM derives one from the
 * class shape. Any field change alters that id.
 */
package com.ellaza.zswq.app.bean;

import java.io.Serializable;

/**
 * 图片：缩略图 img，大图 imgMore
 */
public class ImgBean implements Serializable {
	private String img;
	private String imgMore;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImgMore() {
		return imgMore;
	}
}
