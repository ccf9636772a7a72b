/*
 * Holds an order's detail as one OrderEatDetailBean header plus a list of OrderItemsBean lines.
 * All three classes implement Serializable with a fixed serialVersionUID, so the whole graph can
 * go through Java serialization. This works only if the runtime List implementation is
 * serializable as well. Every field is read-only.
 */
package com.ellaza.zswq.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情（storeOrder_view / eatOrder_view 的 data），也作为再次支付页面的参数传递
 */
public class OrderFoodDetailBean implements Serializable {

	/**
	 * Each class in the graph carries its own version id. Changing any of them breaks reading
	 * instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	private OrderEatDetailBean obj;
	private List<OrderItemsBean> items;

	public OrderEatDetailBean getObj() {
		return obj;
	}

	public List<OrderItemsBean> getItems() {
		return items;
	}

	public static class OrderEatDetailBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String oid;
		/**
		 * status and isComment are ints, but every amount is a string. totalPrice, freight and
		 * minusPrice need parsing before they are summed, because "30" + "5" on strings gives
		 * "305", not 35.
		 */
		private int status;
		private int isComment;
		private String img;
		private String title;
		private String orderNum;
		private String createDate;
		private String totalPrice;
		private String freight;
		private String minusPrice;
		private String freightTime;
		private String userName;
		private String cellPhone;
		private String address;
		private String sname;
		private String remarks;

		public String getOid() {
			return oid;
		}

		public int getStatus() {
			return status;
		}

		public int getIsComment() {
			return isComment;
		}

		public String getImg() {
			return img;
		}

		public String getTitle() {
			return title;
		}

		public String getOrderNum() {
			return orderNum;
		}

		public String getCreateDate() {
			return createDate;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public String getFreight() {
			return freight;
		}

		public String getMinusPrice() {
			return minusPrice;
		}

		public String getFreightTime() {
			return freightTime;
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

		public String getSname() {
			return sname;
		}

		public String getRemarks() {
			return remarks;
		}
	}

	public static class OrderItemsBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String title;
		/**
		 * A line total needs num times the parsed price, for example 2 × "4.50" = 9.00.
		 */
		private int num;
		private String price;

		public String getTitle() {
			return title;
		}

		public int getNum() {
			return num;
		}

		public String getPrice() {
			return price;
		}
	}
}
