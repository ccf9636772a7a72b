/*
 * Groups an order as one EcOrderItem header in obj and a list of EcOrderProInfo lines in plist.
 * Both nested classes are non-static inner classes, so each instance can only be created through
 * an existing EcommerceOrderBean (outer.new EcOrderItem()) and keeps a reference to it. Amounts
 * are kept as strings throughout, so any arithmetic on them is left to the caller.
 */
package com.ellaza.zswq.app.bean;

import java.util.List;

public class EcommerceOrderBean {

	private EcOrderItem obj;

	/**
	 * setPlist stores the caller's list reference without copying it, so later changes to that
	 * list show through getPlist; it reads null until set.
	 */
	private List<EcOrderProInfo> plist;

	public void setPlist(List<EcOrderProInfo> plist) {
		this.plist = plist;
	}

	public List<EcOrderProInfo> getPlist() {
		return this.plist;
	}

	public void setObj(EcOrderItem obj) {
		this.obj = obj;
	}

	public EcOrderItem getObj() {
		return this.obj;
	}

	// 商品信息
	public class EcOrderProInfo {
		private String title;
		private String price;
		/**
		 * num and pid are ints that read 0 until set, while title and price read null.
		 */
		private int num;
		private int pid;

		public void setTi(String title) {
			this.title = title;
		}

		public String getTi() {
			return this.title;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPrice() {
			return this.price;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public int getNum() {
			return this.num;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public int getPid() {
			return this.pid;
		}

	}

	// 订单信息
	public class EcOrderItem {

		private String address;
		private String invoice;
		private String freight;
		private String money;
		private String cellPhone;
		private String userName;
		private String sname;
		private String totalPrice;
		private int sid;
		private int aid;

		/**
		 * minusPrice is a string like the other amounts, and nothing in this class relates it to
		 * totalPrice, money or freight.
		 */
		private String minusPrice;

		public void setMinusPrice(String minusPrice) {
			this.minusPrice = minusPrice;
		}

		public String getMinusPrice() {
			return this.minusPrice;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAddress() {
			return this.address;
		}

		public void setInvoice(String invoice) {
			this.invoice = invoice;
		}

		public String getInvoice() {
			return this.invoice;
		}

		public void setFreight(String freight) {
			this.freight = freight;
		}

		public String getFreight() {
			return this.freight;
		}

		public void setCellPhone(String cellPhone) {
			this.cellPhone = cellPhone;
		}

		public String getCellPhone() {
			return this.cellPhone;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getMoney() {
			return this.money;
		}

		/**
		 * The user name is exposed through the accessor name Uname rather than under the field
		 * name userName.
		 */
		public void setUname(String userName) {
			this.userName = userName;
		}

		public String getUname() {
			return this.userName;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}

		public String getSname() {
			return this.sname;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public String getTotalPrice() {
			return this.totalPrice;
		}

		public void setSid(int sid) {
			this.sid = sid;
		}

		public int getSid() {
			return this.sid;
		}

		public void setAid(int aid) {
			this.aid = aid;
		}

		public int getAid() {
			return this.aid;
		}

	}
}
