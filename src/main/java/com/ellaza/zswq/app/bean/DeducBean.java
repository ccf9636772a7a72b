/*
 * A purchasable promotion type with its duration options. color and price stay strings, so compare
 * color against "1" or "2" with equals, not ==.
 */
package com.ellaza.zswq.app.bean;

import java.util.List;

/**
 * 置顶/十万火急的购买项（infoPublish_listDeduc 的 item）：color "1" 置顶，"2" 十万火急
 */
public class DeducBean {
	private String color;
	private String content;
	private List<DeducDayBean> itemDays;

	public String getColor() {
		return color;
	}

	public String getContent() {
		return content;
	}

	public List<DeducDayBean> getItemDays() {
		return itemDays;
	}

	/**
	 * 可购买的时长：title 如 "3天"，price 为所需余额
	 */
	public static class DeducDayBean {
		private int dayid;
		private String title;
		/**
		 * price is a string; parse it before comparing it with a balance. DeducDayBean is a static
		 * nested class, so it can exist without a DeducBean.
		 */
		private String price;

		public int getDayid() {
			return dayid;
		}

		public String getTitle() {
			return title;
		}

		public String getPrice() {
			return price;
		}
	}
}
