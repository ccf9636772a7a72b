/*
 * Holds the detail view of one seller: logo, name, link, address, telephone, longAlt, service
 * time, remarks, isColl with collectId, and pairs of flag and text for invoice, freight and
 * discount (isInvoice with invoiceStr, isFreight with freightStr, isMinus with minusStr). All
 * values except the integer sid are strings. Nothing here keeps a flag consistent with its
 * matching text, so the code that sets the fields decides both.
 */
package com.ellaza.zswq.app.bean;

public class MarcketSellerdetailBean {

	private String logo;

	private String sname;

	private String link;

	private String sendUpPrices;

	private String address;

	private String telePhone;

	private String longAlt;

	private String isInvoice;

	/**
	 * freightStr, freight and isFreight are three independent strings, and no value is derived
	 * from another here.
	 */
	private String freightStr;

	private String time;

	private String freight;// 运费

	/**
	 * isColl and collectId are set independently; the class does not tie a collectId to any
	 * particular isColl value.
	 */
	private String isColl;

	private int sid;

	private String collectId;

	private String minusStr;// 优惠信息

	private String remarks;

	private String isOpen;

	private String invoiceStr;

	private String isFreight;

	private String evalStar;

	private String isMinus;// 优惠状态

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return this.link;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public String getCollectId() {
		return this.collectId;
	}

	public void setMinusStr(String minusStr) {
		this.minusStr = minusStr;
	}

	public String getMinusStr() {
		return this.minusStr;
	}

	public void setIsMinus(String isMinus) {
		this.isMinus = isMinus;
	}

	public String getIsMinus() {
		return this.isMinus;
	}

	public void setSid(int id) {
		this.sid = id;
	}

	public int getSid() {
		return this.sid;
	}

	public void setInvoiceStr(String invoiceStr) {
		this.invoiceStr = invoiceStr;
	}

	public String getInvoiceStr() {
		return this.invoiceStr;
	}

	/**
	 * Several accessors use names that differ from their fields: Addr for address, Tel for
	 * telePhone, Logo for logo (set through a parameter named img), and ServiceTime for time.
	 */
	public void setAddr(String address) {
		this.address = address;
	}

	public String getAddr() {
		return this.address;
	}

	public void setTel(String telePhone) {
		this.telePhone = telePhone;
	}

	public String getTel() {
		return this.telePhone;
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

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getRemarks() {
		return this.remarks;
	}

	public void setIsColl(String isColl) {
		this.isColl = isColl;
	}

	public String getIsColl() {
		return this.isColl;
	}

	public void setLogo(String img) {
		this.logo = img;
	}

	public String getLogo() {
		return this.logo;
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

	public void setFreightStr(String freightStr) {
		this.freightStr = freightStr;
	}

	public String getFreightStr() {
		return this.freightStr;
	}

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
