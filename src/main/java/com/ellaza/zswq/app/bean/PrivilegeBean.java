package com.ellaza.zswq.app.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class PrivilegeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String sum;
	private String remarks;
	private String endTime;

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
}
