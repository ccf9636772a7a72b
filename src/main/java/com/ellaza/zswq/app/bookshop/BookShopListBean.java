/*
 * Plain data holder with one string field per value, each read and written only through its getter
 * and setter, with no validation or conversion. Numbers and yes/no values are stored as text as
 * well, so callers must parse or compare them as strings. Fields start as null and stay null until
 * a setter fills them.
 */
package com.ellaza.zswq.app.bookshop;

public class BookShopListBean {
	private String remarks;
	private String sname;
	private String isOpen;
	private String time;
	private String freight;
	private String isFreight;
	/**
	 * Reads a field declared further down the class; in Java, field order does not affect access
	 * from methods.
	 */
	public String getSendUpPrices() {
		return sendUpPrices;
	}

	public void setSendUpPrices(String sendUpPrices) {
		this.sendUpPrices = sendUpPrices;
	}

	/**
	 * Every field here is a String with no default, so a getter returns null for any value that
	 * was never set.
	 */
	private String address;
	private String isInvoice;
	private String sendUpPrices;
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsInvoice() {
		return isInvoice;
	}

	public void setIsInvoice(String isInvoice) {
		this.isInvoice = isInvoice;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getIsFreight() {
		return isFreight;
	}

	public void setIsFreight(String isFreight) {
		this.isFreight = isFreight;
	}
	private String img;
	private String isMinus;
	private String salesNum;

	public String getSalesNum() {
		return salesNum;
	}

	public void setSalesNum(String salesNum) {
		this.salesNum = salesNum;
	}

	/**
	 * Returns the rating text exactly as it was set; any numeric formatting or range checking is
	 * left to the caller.
	 */
	public String getEvalStar() {
		return evalStar;
	}

	public void setEvalStar(String evalStar) {
		this.evalStar = evalStar;
	}

	private String evalStar;
	public String getIsMinus() {
		return isMinus;
	}

	public void setIsMinus(String isMinus) {
		this.isMinus = isMinus;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * The identifier is kept as text, so a caller that needs a number must parse it, and parsing
	 * fails on null or non-numeric text.
	 */
	private String sid;
	private String longAlt;
	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}
	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	/**
	 * Declared after its accessors; like the other fields, it has no effect on the class beyond
	 * the getter and setter pair above.
	 */
	private String template;
	
	
	
}
