/*
 * Holds one entry of the user's published-items list. Every field except del has only a getter, so
 * values are filled from outside this class's methods. setDel changes only the local del flag.
 */
package com.ellaza.zswq.app.rise.bean;

/**
 * 我的发布的一条（infoPublish_listMyRelease 的 items）：infoType 5 二手、3 招聘、4 求职、17 出租、18 求租；
 * del 为编辑状态下是否选中删除（本地）
 */
public class PubProductBean {
	private int pid;
	private int infoType;
	private String typeName;
	private String title;
	private String createTime;
	private String topVal;
	private boolean del;

	public int getPid() {
		return pid;
	}

	public int getInfoType() {
		return infoType;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTopVal() {
		return topVal;
	}

	public boolean isDel() {
		return del;
	}

	public void setDel(boolean del) {
		this.del = del;
	}
}
