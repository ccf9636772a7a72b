/*
 * Carries seven String values, with one getter and one setter each. No defaults are set, so a
 * field stays null until its setter runs. Nothing is parsed or validated.
 */
package com.ellaza.zswq.app.dbyh.bean;

public class KeyPushBean {
	/**
	 * Even the is_ fields are Strings, so callers compare text values rather than test a boolean.
	 */
	private String is_qq;
	private String is_push;
	private String qq_groupkey;
	private String bd_pushkey;
	private String chongzhitishi_down;
	private String chongzhitishi_up;
	private String helpline;
	
	public String getIs_qq() {
		return is_qq;
	}
	public void setIs_qq(String is_qq) {
		this.is_qq = is_qq;
	}
	public String getIs_push() {
		return is_push;
	}
	public void setIs_push(String is_push) {
		this.is_push = is_push;
	}
	public String getQq_groupkey() {
		return qq_groupkey;
	}
	public void setQq_groupkey(String qq_groupkey) {
		this.qq_groupkey = qq_groupkey;
	}
	public String getBd_pushkey() {
		return bd_pushkey;
	}
	public void setBd_pushkey(String bd_pushkey) {
		this.bd_pushkey = bd_pushkey;
	}
	public String getChongzhitishi_down() {
		return chongzhitishi_down;
	}
	public void setChongzhitishi_down(String chongzhitishi_down) {
		this.chongzhitishi_down = chongzhitishi_down;
	}
	public String getChongzhitishi_up() {
		return chongzhitishi_up;
	}
	public void setChongzhitishi_up(String chongzhitishi_up) {
		this.chongzhitishi_up = chongzhitishi_up;
	}
	public String getHelpline() {
		return helpline;
	}
	public void setHelpline(String helpline) {
		this.helpline = helpline;
	}
	

	
}
