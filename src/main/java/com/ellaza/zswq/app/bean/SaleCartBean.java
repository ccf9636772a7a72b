/*
 * Checkout data for a flash-sale order: an ObjItemBean address and a list of PlistItemBean lines.
 * Every class is Serializable with a fixed version id, so the graph can be passed whole.
 */
package com.ellaza.zswq.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 秒杀下单前的结算信息：默认收货地址（aid 为 0 表示没有）和所购商品
 */
public class SaleCartBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private ObjItemBean obj;
	private List<PlistItemBean> plist;

	public ObjItemBean getObj() {
		return obj;
	}

	public List<PlistItemBean> getPlist() {
		return plist;
	}

	public static class ObjItemBean implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * An int that defaults to 0, so an object with no address data also reads as having no
		 * address. Check aid before using the text fields.
		 */
		private int aid;
		private String userName;
		private String cellPhone;
		private String address;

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
	}

	/**
	 * This is a different class from SaleBean.PlistItemBean despite the same name, so imports must
	 * pick the right one.
	 */
	public static class PlistItemBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private int pid;
		private String title;
		/**
		 * A line total is the parsed price times num, for example "9.90" × 2 = 19.80.
		 */
		private String price;
		private int num;

		public int getPid() {
			return pid;
		}

		public String getTitle() {
			return title;
		}

		public String getPrice() {
			return price;
		}

		public int getNum() {
			return num;
		}
	}
}
