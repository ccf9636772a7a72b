/*
 * Describes one seller list entry: image, name, numeric price, distance, freight and rating
 * fields, several int fields prefixed with is, a time string, longAlt and an integer sid. Unlike
 * MarcketSellerBean, numbers here are float or int, so unset numeric values read as 0 rather than
 * null. Each field has a plain getter and setter with no checks.
 */
package com.ellaza.zswq.app.bean;

/**
 * @Desc 商家HOME页面获取商家列表的Bean
 */
public class EatSellerBean {

	private String img;

	private String sname;

	/**
	 * sendUpPrices and distance are floats, and nothing in this class rounds, formats or validates
	 * them; whoever displays them decides the formatting.
	 */
	private float sendUpPrices;

	private float distance;

	/**
	 * The is-prefixed fields are ints rather than booleans, and this class does not restrict which
	 * values they can hold.
	 */
	private int isFreight;

	private float freight;

	private String time;

	private int isInvoice;

	private int salesNum;

	private int isMinus;

	private float evalStar;

	private String longAlt;
	
	private int isOpen;

	private int sid;

	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public float getEvalStar() {
		return evalStar;
	}

	public void setEvalStar(float evalStar) {
		this.evalStar = evalStar;
	}

	public int getSalesNum() {
		return salesNum;
	}

	public void setSalesNum(int salesNum) {
		this.salesNum = salesNum;
	}

	public int getIsMinus() {
		return isMinus;
	}

	public void setIsMinus(int isMinus) {
		this.isMinus = isMinus;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public float getSendUpPrices() {
		return sendUpPrices;
	}

	public void setSendUpPrices(float sendUpPrices) {
		this.sendUpPrices = sendUpPrices;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getIsInvoice() {
		return isInvoice;
	}

	public void setIsInvoice(int isInvoice) {
		this.isInvoice = isInvoice;
	}

	public float getFreight() {
		return freight;
	}

	public void setFreight(float freight) {
		this.freight = freight;
	}

	public int getIsFreight() {
		return isFreight;
	}

	public void setIsFreight(int isFreight) {
		this.isFreight = isFreight;
	}

}
