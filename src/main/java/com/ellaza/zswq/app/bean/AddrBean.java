/*
 * Holds one saved delivery address for display and for Java serialization between screens.
 */
package com.ellaza.zswq.app.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddrBean implements Serializable {

	/**
	 * Keep this fixed, so that instances serialized earlier still load after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private int aid;
	private String userName;
	private String cellPhone;
	private String address;
	private int isDef;

	public int getAid() {
		return aid;
	}

	public String getUserName() {
		return userName;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public String getAddress() {
		return address;
	}

	public int getIsDef() {
		return isDef;
	}
}
