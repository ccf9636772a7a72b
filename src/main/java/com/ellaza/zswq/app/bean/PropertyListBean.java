/*
 * One property fee bill. status, the dates and totalPrice are all strings, so a date comparison or
 * a sum must parse them first.
 */
package com.ellaza.zswq.app.bean;

/**
 * 物业缴费单
 */
public class PropertyListBean {

	private String room;
	private String ownerName;
	private String totalPrice;
	private String startDate;
	private String endDate;
	private String status;

	public String getRoom() {
		return room;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getStatus() {
		return status;
	}
}
