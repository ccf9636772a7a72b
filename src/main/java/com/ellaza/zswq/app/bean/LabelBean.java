/*
 * The outer class holds no state. It only namespaces two static nested types, each holding an id
 * and a title as strings.
 */
package com.ellaza.zswq.app.bean;

/**
 * 门店商品标签：一级标签（lableList）与二级标签（secondLableList）
 */
public class LabelBean {

	public static class MainLabel {
		private String lid;
		private String title;

		public String getLid() {
			return lid;
		}

		public String getTitle() {
			return title;
		}
	}

	public static class SubLabel {
		private String lidTwo;
		private String titleTwo;

		public String getLidTwo() {
			return lidTwo;
		}

		public String getTitleTwo() {
			return titleTwo;
		}
	}
}
