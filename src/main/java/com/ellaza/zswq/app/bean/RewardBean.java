/*
 * A prize record with a numeric ID and a string name and time, all read-only.
 */
package com.ellaza.zswq.app.bean;

/**
 * 我的抽奖：中奖记录
 */
public class RewardBean {

	private int ID;
	private String prizeName;
	private String addTime;

	public int getID() {
		return ID;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public String getAddTime() {
		return addTime;
	}
}
