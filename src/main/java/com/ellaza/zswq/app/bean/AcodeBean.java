/*
 * Holds two strings, mcode and a mobile number, in a plain mutable bean with one getter and one
 * setter for each.
 */
package com.ellaza.zswq.app.bean;

public class AcodeBean {

	private String mcode;

	private String mobile;

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
