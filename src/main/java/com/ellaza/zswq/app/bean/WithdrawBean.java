/*
 * Holds one withdrawal record as plain fields with accessors and no logic. auditStatus is reached
 * only through getStatus and setStatus, so lookup by accessor name sees the property status. It is
 * a String here, unlike ShopBean's int auditStatus.
 */
package com.ellaza.zswq.app.bean;

public class WithdrawBean {
    private int cashId;
    private String cashMoney;
    private String createTime;
    private String auditStatus;
    
    public void setCashId(int cashId) {
		this.cashId = cashId;
	}
	public int getCashId() {
		return cashId;
	}
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	
	public void setCashMoney(String cashMoney) {
		this.cashMoney = cashMoney;
	}
	public String getCashMoney() {
		return cashMoney;
	}
	
	public void setStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getStatus() {
		return auditStatus;
	}
}
