/*
 * Holds the editable fields of one product: prices, description, title, an image string, validity
 * and purchase-limit values, inventory, a productId, and a lid with its ltitle. Every field except
 * lid is a string, so numeric values such as price, inventory and the limits are neither parsed
 * nor checked here and hold whatever text the caller sets.
 */
package com.ellaza.zswq.app.bean;

/**
 * @description 商家首页 生活中心
 * 
 */
public class EditProduBean {

	private String price;

	private String oldPrice;

	private String desc;

	private String title;

	/**
	 * imgs is a single String, not a collection.
	 */
	private String imgs;

	private String userfulTime;

	private String scale;

	private String buyNumOrder;

	private String buyNumPerson;// 限购人数

	private String inventory;
	private String productId;

	/**
	 * lid is the only primitive field, so it reads 0 when never set, whereas each string field
	 * reads null.
	 */
	private int lid;
	private String ltitle;

	public String getLtitle() {
		return ltitle;
	}

	public void setLtitle(String ltitle) {
		this.ltitle = ltitle;
	}

	public int getLid() {
		return lid;
	}

	public void setLid(int lid) {
		this.lid = lid;
	}

	public String getBuyNumPerson() {
		return buyNumPerson;
	}

	public void setBuyNumPerson(String buyNumPerson) {
		this.buyNumPerson = buyNumPerson;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getInventory() {
		return inventory;
	}

	public void setInventory(String inventory) {
		this.inventory = inventory;
	}

	public String getBuyNumOrder() {
		return buyNumOrder;
	}

	public void setBuyNumOrder(String buyNumOrder) {
		this.buyNumOrder = buyNumOrder;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getUserfulTime() {
		return userfulTime;
	}

	public void setUserfulTime(String userfulTime) {
		this.userfulTime = userfulTime;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

}
