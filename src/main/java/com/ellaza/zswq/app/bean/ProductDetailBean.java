package com.ellaza.zswq.app.bean;

import java.util.List;

/**
 * 信息详情（各 view 接口的 data.obj）
 */
public class ProductDetailBean {
	private int pid;
	private String title;
	private String name;
	private String telePhone;
	private String link;
	private String img;
	private String content;
	private String positionContent;
	private String companyName;
	private String companyContent;
	private String salary2;
	private String creatTime;
	private String num;
	private String information;
	private String collectId;
	private String isOwn;
	private String isColl;
	private String address;
	private String price;
	private String con;
	private String labelTitle;
	private int labelType;
	private String tsTitle;
	private int tsid;
	private String contact;
	private List<ImgBean> items;

	public int getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public String getLink() {
		return link;
	}

	public String getImg() {
		return img;
	}

	public String getContent() {
		return content;
	}

	public String getPositionContent() {
		return positionContent;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyContent() {
		return companyContent;
	}

	public String getSalary2() {
		return salary2;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public String getNum() {
		return num;
	}

	public String getInformation() {
		return information;
	}

	public String getCollectId() {
		return collectId;
	}

	public String getIsOwn() {
		return isOwn;
	}

	public String getIsColl() {
		return isColl;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		return price;
	}

	public String getCon() {
		return con;
	}

	public String getLabelTitle() {
		return labelTitle;
	}

	public int getLabelType() {
		return labelType;
	}

	public String getTsTitle() {
		return tsTitle;
	}

	public int getTsid() {
		return tsid;
	}

	public String getContact() {
		return contact;
	}

	public List<ImgBean> getItems() {
		return items;
	}

	public void setItems(List<ImgBean> items) {
		this.items = items;
	}
}
