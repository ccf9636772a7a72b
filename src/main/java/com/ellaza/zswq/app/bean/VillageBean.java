/*
 * Holds a title and an int id, exposed under the accessor names ti and xid rather than the field
 * names.
 */
package com.ellaza.zswq.app.bean;

public class VillageBean {
	
	private String title;

	private int  ccid;
	
	public void setTi(String title) {
		this.title = title;
	}
	public String getTi() {
		return title;
	}
	
	public void setXid(int id) {
		this.ccid = id;
	}
	public int getXid() {
		return ccid;
	}
}
