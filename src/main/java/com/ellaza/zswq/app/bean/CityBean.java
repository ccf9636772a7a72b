/*
 * Groups location entries under one key string. Each CityLocationBean carries a name, a code,
 * numeric ids and coordinates.
 */
package com.ellaza.zswq.app.bean;

import java.util.List;

/**
 * 城市/小区定位信息
 */
public class CityBean {

	private String key;// 分组：热门城市 / 字母
	private List<CityLocationBean> list;

	public String getKey() {
		return key;
	}

	public List<CityLocationBean> getList() {
		return list;
	}

	/**
	 * This is a non-static inner class, so each instance holds a reference to an enclosing
	 * CityBean. Creating one needs an outer instance, written as outer.new CityLocationBean().
	 */
	public class CityLocationBean {
		private String title;
		private String code;
		private int cid;
		private double longitude;
		private double latitude;
		private int xid;
		private String vTitle;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public int getCid() {
			return cid;
		}

		public void setCid(int cid) {
			this.cid = cid;
		}

		/**
		 * The coordinates are doubles that default to 0.0, so an unset location reads as 0,0
		 * rather than null.
		 */
		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public int getXid() {
			return xid;
		}

		public void setXid(int xid) {
			this.xid = xid;
		}

		public String getVTitle() {
			return vTitle;
		}

		public void setVTitle(String vTitle) {
			this.vTitle = vTitle;
		}
	}
}
