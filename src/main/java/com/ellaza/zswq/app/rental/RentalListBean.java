/*
 * Read-only holder for one listing item. With no setters or constructor, the parser writes the
 * fields directly, and absent keys leave pid at 0 and the strings null.
 */
package com.ellaza.zswq.app.rental;

/**
 * 租售/求租列表项（infoHouse_zslist、infoHouse_qglist 的 items，由 Gson 填充）
 */
public class RentalListBean {
	private int pid;
	private String ti;
	private String addr;
	private String price;
	private String time;
	// 类别：租房/售房/求租/求购
	private String type;
	// 置顶、十万火急的标签文字与颜色
	private String topVal;
	private String topColor;
	private String img;
	private String content;
	/**
	 * Kept separate from time. Each getter returns its value as sent, with no formatting here.
	 */
	private String createTime;

	public int getPid() {
		return pid;
	}

	public String getTi() {
		return ti;
	}

	public String getAddr() {
		return addr;
	}

	public String getPrice() {
		return price;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getTopVal() {
		return topVal;
	}

	public String getTopColor() {
		return topColor;
	}

	public String getImg() {
		return img;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
