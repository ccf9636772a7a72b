/*
 * One card-merchant activity. activityId and time are strings, none of the fields is parsed here,
 * and there are no setters.
 */
package com.ellaza.zswq.app.bean;

/**
 * 卡商户活动：activityId 打开活动详情
 */
public class PartyBean {
	private String activityId;
	private String title;
	private String img;
	private String time;

	public String getActivityId() {
		return activityId;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getTime() {
		return time;
	}
}
