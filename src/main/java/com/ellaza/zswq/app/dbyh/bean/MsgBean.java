/*
 * Plain holder for a winning notice: the user name, the qishu string and the prize title, each
 * read and written through a getter and setter pair with no checks.
 */
package com.ellaza.zswq.app.dbyh.bean;

/**
 * 中奖公告：某用户在某期获得的奖品。
 */
public class MsgBean {
	private String username;
	private String qishu;
	private String title;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getQishu() {
		return qishu;
	}
	public void setQishu(String qishu) {
		this.qishu = qishu;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
