/*
 * Both fields are strings with no setters; either may be null when absent.
 */
package com.ellaza.zswq.app.bean;

/**
 * 用户积分：抽奖页读 point，充值页读 points
 */
public class PointBean {
	private String point;
	private String points;

	public String getPoint() {
		return point;
	}

	public String getPoints() {
		return points;
	}
}
