/*
 * All four fields are strings, verifyCode and tel included, so leading zeros are kept as given.
 */
package com.ellaza.zswq.app.bean;

/**
 * 抽奖详情：奖品、兑奖码与领奖电话
 */
public class RewardDetailBean {

	private String prizeName;
	private String verifyCode;
	private String addTime;
	private String tel;

	public String getPrizeName() {
		return prizeName;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getTel() {
		return tel;
	}
}
