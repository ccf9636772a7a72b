/*
 * Holds one seller's detail record as plain fields, each with a getter and a setter and no logic,
 * so every value reads back exactly as it was set. The yes/no style values isMinus, isOpen,
 * isColl, isInvoice and isFreight are ints, while prices, freight and the star rating are kept as
 * Strings, so callers must parse them before doing any arithmetic. Implementing Serializable lets
 * a whole instance be written or passed through Java serialization as one object.
 */
package com.ellaza.zswq.app.bean;

import java.io.Serializable;

public class SellerDetailBean implements Serializable{
	 /**
	  * String fields stay null until their setter runs, so display code must allow for null here
	  * and in every String field below.
	  */
	 private String address;
	 private String telePhone;
	 private String sname;
	 private String logo;
	 /**
	  * The int flags in this class default to 0 when nothing sets them, so an unset flag cannot be
	  * told apart from an explicit 0.
	  */
	 private int isMinus;//是否有满减
	 private String freightStr;
	 private int isOpen;
	 private int isColl;//是否收藏
	 private String evalStar;
	 private String minusStr;
	 private String invoiceStr;//发票显示
	 private String remarks;//公告
	 private String sendUpPrices;
	 private String collectId;
	 private int isInvoice;//是否开发票
	 private String freight;//发票运费
	 private int isFreight;//是否包邮
	 private String time;
	 private String longAlt;
	 /**
	  * sid is an int here but a String in SellerListBean, so copying between the two needs
	  * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
	  */
	 private int sid;
	 private String link;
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
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getEvalStar() {
		return evalStar;
	}
	public void setEvalStar(String evalStar) {
		this.evalStar = evalStar;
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
	public int getIsColl() {
		return isColl;
	}
	public void setIsColl(int isColl) {
		this.isColl = isColl;
	}
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public String getFreightStr() {
		return freightStr;
	}
	public void setFreightStr(String freightStr) {
		this.freightStr = freightStr;
	}
	public int getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}
	public String getTelePhone() {
		return telePhone;
	}
	public void setTelePhone(String telePhone) {
		this.telePhone = telePhone;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getInvoiceStr() {
		return invoiceStr;
	}
	public void setInvoiceStr(String invoiceStr) {
		this.invoiceStr = invoiceStr;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getIsInvoice() {
		return isInvoice;
	}
	public void setIsInvoice(int isInvoice) {
		this.isInvoice = isInvoice;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public int getIsFreight() {
		return isFreight;
	}
	public void setIsFreight(int isFreight) {
		this.isFreight = isFreight;
	}
	public int getIsMinus() {
		return isMinus;
	}
	public void setIsMinus(int isMinus) {
		this.isMinus = isMinus;
	}
	public String getMinusStr() {
		return minusStr;
	}
	public void setMinusStr(String minusStr) {
		this.minusStr = minusStr;
	}
	public String getCollectId() {
		return collectId;
	}
	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	 
	 
}
