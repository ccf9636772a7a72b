/*
 * Holds one row of a seller list as plain String fields with accessors and no logic. Unlike
 * SellerDetailBean, every value here is a String, including sid, isOpen, isInvoice, isFreight and
 * isMinus. A flag check must therefore compare text with equals on a literal rather than with ==,
 * and a numeric id must be parsed first. All fields start as null, so calling equals on a field
 * that was never set throws.
 */
package com.ellaza.zswq.app.bean;

public class SellerListBean {
	private String sid;
	private String evalStar;
	/**
	 * salesNum is text, so sorting rows by it without parsing gives string order, which puts "10"
	 * before "9".
	 */
	private String salesNum;
	/**
	 * Holds the same flag as SellerDetailBean.isMinus, but as text, so an absent value is null
	 * rather than 0.
	 */
	private String isMinus;//是否有满减
	private String img;
	private String sendUpPrices;
	private String remarks;
	private String sname;
	private String isOpen;
	private String address;
	private String time;
	private String isInvoice;
	/**
	 * freight and isFreight are both Strings, so any total built from freight must parse it first,
	 * and parsing null or blank text throws.
	 */
	private String freight;
	private String isFreight;
	private String longAlt;
	private String template;
	
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public String getLongAlt() {
		return longAlt;
	}
	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getEvalStar() {
		return evalStar;
	}
	public void setEvalStar(String evalStar) {
		this.evalStar = evalStar;
	}
	public String getSalesNum() {
		return salesNum;
	}
	public void setSalesNum(String salesNum) {
		this.salesNum = salesNum;
	}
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
	public String getSendUpPrices() {
		return sendUpPrices;
	}
	public void setSendUpPrices(String sendUpPrices) {
		this.sendUpPrices = sendUpPrices;
	}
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
	
	
	
}
