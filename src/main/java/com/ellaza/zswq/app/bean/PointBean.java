package com.ellaza.zswq.app.bean;

/**
 * 积分（point）与余额（points）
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
