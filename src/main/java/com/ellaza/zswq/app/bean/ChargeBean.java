/*
 * Holds one entry with a string smTitle, an integer smId, a float smMoney and an integer smScore.
 * The numeric fields read 0 until set, and the title reads null.
 */
package com.ellaza.zswq.app.bean;

public class ChargeBean {

	private String smTitle;
	private int smId;
	private float smMoney;
	private int smScore;

	public String getSmTitle() {
		return smTitle;
	}

	public void setSmTitle(String smTitle) {
		this.smTitle = smTitle;
	}

	public int getSmId() {
		return smId;
	}

	public void setSmId(int smId) {
		this.smId = smId;
	}

	public float getSmMoney() {
		return smMoney;
	}

	public void setSmMoney(float smMoney) {
		this.smMoney = smMoney;
	}

	public int getSmScore() {
		return smScore;
	}

	public void setSmScore(int smScore) {
		this.smScore = smScore;
	}

}
