/*
 * Holds ten plain values, each with a getter and a setter and no logic, so each value reads back
 * as set. flg and bflg are ints that default to 0. The other eight, including points and bpoints,
 * are Strings that stay null until set, so any arithmetic on them needs a null check and parsing
 * first.
 */
package com.ellaza.zswq.app.bean;

public class ZjBean {
	private String id;
	private String cjno;
	private String cjnum;
	private String points;
	private String dt;
	private int bflg;
	private int flg;
	private String cjsub;
	private String bpoints;
	private String cjpart;
	public String getCjpart() {
		return cjpart;
	}
	public void setCjpart(String cjpart) {
		this.cjpart = cjpart;
	}
	public String getBpoints() {
		return bpoints;
	}
	public void setBpoints(String bpoints) {
		this.bpoints = bpoints;
	}
	public String getCjsub() {
		return cjsub;
	}
	public void setCjsub(String cjsub) {
		this.cjsub = cjsub;
	}
	public int getFlg() {
		return flg;
	}
	public void setFlg(int flg) {
		this.flg = flg;
	}
	public int getBflg() {
		return bflg;
	}
	public void setBflg(int bflg) {
		this.bflg = bflg;
	}
	public String getDt() {
		return dt;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	
	public String getCjnum() {
		return cjnum;
	}
	public void setCjnum(String cjnum) {
		this.cjnum = cjnum;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCjno() {
		return cjno;
	}
	public void setCjno(String cjno) {
		this.cjno = cjno;
	}
}
