/*
 * Carries one bound account record: string fields for bindType, isDef, bank name, account name and
 * account number, plus an integer bindId. The class is Serializable and has no checks in any
 * accessor.
 */
package com.ellaza.zswq.app.bean;

import java.io.Serializable;

public class BankAccountBean implements Serializable {

	private String bindType;
	private String isDef;
	private String bankName;
	private String bindName;
	private String bindAccount;
	private int bindId;

	public void setBindType(String bindType) {
		this.bindType = bindType;
	}

	public String getBindType() {
		return bindType;
	}

	public void setIsDef(String isDef) {
		this.isDef = isDef;
	}

	public String getIsDef() {
		return isDef;
	}

	/**
	 * The accessor pair is named accountName but stores into the field bindName, so the property
	 * name seen through the getter and setter differs from the field name.
	 */
	public void setAccountName(String accountName) {
		this.bindName = accountName;
	}

	public String getAccountName() {
		return bindName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankName() {
		return bankName;
	}

	/**
	 * In the same way, bankAccount maps onto the field bindAccount, and bankId below maps onto
	 * bindId.
	 */
	public void setBankAccount(String bankAccount) {
		this.bindAccount = bankAccount;
	}

	public String getBankAccount() {
		return bindAccount;
	}

	public void setBankId(int bankId) {
		this.bindId = bankId;
	}

	public int getBankId() {
		return bindId;
	}

}
