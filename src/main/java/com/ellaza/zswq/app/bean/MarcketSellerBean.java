/*
 * Holds one seller list entry with the same kinds of data as EatSellerBean, but every value other
 * than the integer sid is stored as a string. Distances, prices, ratings and the is-prefixed flags
 * are therefore neither parsed nor range-checked here. Unset strings read null, while sid reads 0.
 */
package com.ellaza.zswq.app.bean;

public class MarcketSellerBean {

	private String img;

	private String sname;

	private String sendUpPrices;

	private String distance;

	/**
	 * The is-prefixed fields hold flag values as text, so comparing them needs equals rather than
	 * ==, because String is an object type.
	 */
	private String isOpen;

	private String isFreight;

	private String freight;

	private String time;

	private String isInvoice;

	private String salesNum;

	private String isMinus;

	private String evalStar;

	private String longAlt;

	private int sid;

	public void setSid(int id) {
		this.sid = id;
	}

	public int getSid() {
		return this.sid;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}

	public String getLongAlt() {
		return this.longAlt;
	}

	public void setEvalStar(String evalStar) {
		this.evalStar = evalStar;
	}

	public String getEvalStar() {
		return this.evalStar;
	}

	public void setSalesNum(String salesNum) {
		this.salesNum = salesNum;
	}

	public String getSalesNum() {
		return this.salesNum;
	}

	public void setIsMinus(String isMinus) {
		this.isMinus = isMinus;
	}

	public String getIsMinus() {
		return this.isMinus;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return this.img;
	}

	public void setSendUpPrices(String sendUpPrices) {
		this.sendUpPrices = sendUpPrices;
	}

	public String getSendUpPrices() {
		return this.sendUpPrices;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getSname() {
		return this.sname;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getIsOpen() {
		return this.isOpen;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDistance() {
		return this.distance;
	}

	/**
	 * The time field is exposed as ServiceTime, so the accessor property name differs from the
	 * field name.
	 */
	public void setServiceTime(String time) {
		this.time = time;
	}

	public String getServiceTime() {
		return this.time;
	}

	public void setIsInvoice(String isInvoice) {
		this.isInvoice = isInvoice;
	}

	public String getIsInvoice() {
		return this.isInvoice;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getFreight() {
		return this.freight;
	}

	public void setIsFreight(String isFreight) {
		this.isFreight = isFreight;
	}

	public String getIsFreight() {
		return this.isFreight;
	}

}
