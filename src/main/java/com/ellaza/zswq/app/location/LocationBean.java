/*
 * One place from a location fix, a reverse geocode or a keyword search; each source fills only
 * some of the fields, and the rest stay null.
 */
package com.ellaza.zswq.app.location;

/**
 * 定位 / 地理编码 / 检索得到的一个位置
 */
public class LocationBean implements Cloneable {
	/**
	 * Public and also behind accessors, so both forms read the same value.
	 */
	public double latitude;
	public double longitude;
	private String locName;
	private String city;
	private String district;
	private String street;
	private String streetNum;
	private String addStr;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getLocName() {
		return locName;
	}

	public void setLocName(String locName) {
		this.locName = locName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public void setStreetNum(String streetNum) {
		this.streetNum = streetNum;
	}

	public String getAddStr() {
		return addStr;
	}

	public void setAddStr(String addStr) {
		this.addStr = addStr;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen because the class implements Cloneable, so reaching here is an
			// invariant failure.
			throw new AssertionError(e);
		}
	}
}
