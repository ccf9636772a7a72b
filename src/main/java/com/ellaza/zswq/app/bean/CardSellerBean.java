/*
 * cardId is kept as a string and is never parsed here.
 */
package com.ellaza.zswq.app.bean;

/**
 * 卡商户（卡种）：列表只显示图片，点击用 cardId 打开活动列表
 */
public class CardSellerBean {
	private String cardId;
	private String img;

	public String getCardId() {
		return cardId;
	}

	public String getImg() {
		return img;
	}
}
