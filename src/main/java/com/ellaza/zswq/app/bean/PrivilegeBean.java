/*
 * A coupon record, Serializable with a fixed version id so it can be passed whole.
 */
package com.ellaza.zswq.app.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class PrivilegeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * sum and lastSum are strings. Because lastSum may be empty, check it before parsing, since
	 * Double.parseDouble("") throws NumberFormatException.
	 */
	private String sum;
	private String remarks;
	private String endTime;
	private int type;// 1: 全场通用，其他: 只限 sid 的商家
	private int sid;
	private String lastSum;// 使用门槛，可为空

	public int getId() {
		return id;
	}

	public String getSum() {
		return sum;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getType() {
		return type;
	}

	public int getSid() {
		return sid;
	}

	public String getLastSum() {
		return lastSum;
	}
}
