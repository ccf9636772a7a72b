/*
 * rid and price are strings; price needs parsing before arithmetic.
 */
package com.ellaza.zswq.app.bean;

/**
 * 充值金额选项
 */
public class RechangeBean {

	private String rid;
	private String price;

	public String getRid() {
		return rid;
	}

	public String getPrice() {
		return price;
	}
}
