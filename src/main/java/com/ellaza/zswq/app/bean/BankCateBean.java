/*
 * Pairs a bank name with an integer bankId, which reads 0 until setBankId is called, while the
 * name reads null until it is set.
 */
package com.ellaza.zswq.app.bean;

public class BankCateBean {

	private String bankName;
	private int bankId;

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankId(int id) {
		this.bankId = id;
	}

	public int getBankId() {
		return bankId;
	}

}
