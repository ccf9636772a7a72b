/*
 * Holds a shop's summary as plain fields with accessors and no logic, and implements Serializable
 * so an instance can be passed through Java serialization as one object. auditStatus is an int
 * that defaults to 0. The three ...Num values are Strings, so they must be parsed before they are
 * added or compared.
 */
package com.ellaza.zswq.app.bean;

import java.io.Serializable;

public class ShopBean implements Serializable {
    private String logo;
    private int auditStatus;//审核状态
    private String title;
    private String notPayNum;
    private String completeNum;
	private String notConsumeNum;
	
	public String getNotConsumeNum() {
		return notConsumeNum;
	}
	public void setNotConsumeNum(String notConsumeNum) {
		this.notConsumeNum = notConsumeNum;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public int getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNotPayNum() {
		return notPayNum;
	}
	public void setNotPayNum(String notPayNum) {
		this.notPayNum = notPayNum;
	}
	public String getCompleteNum() {
		return completeNum;
	}
	public void setCompleteNum(String completeNum) {
		this.completeNum = completeNum;
	}
    
}
