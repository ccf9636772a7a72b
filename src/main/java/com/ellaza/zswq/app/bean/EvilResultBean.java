/*
 * Carries one query result: a status string, an Employees record in obj and a list of EvilDetails
 * entries in items. Both nested classes are non-static inner classes that also implement
 * Serializable, so serializing one of them on its own also writes the enclosing EvilResultBean it
 * refers to, and creating one needs an outer instance. Each class declares its own
 * serialVersionUID.
 */
package com.ellaza.zswq.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Desc 不良示人查询结果
 */
public class EvilResultBean implements Serializable {

	/**
	 * Changing this value makes objects serialized under the current value fail to deserialize
	 * into this class with an InvalidClassException.
	 */
	private static final long serialVersionUID = 10000L;

	private Employees obj;
	/**
	 * setItems stores the caller's list reference without copying it; items stays null until set.
	 */
	private List<EvilDetails> items;
	private String status;

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setObj(Employees obj) {
		this.obj = obj;
	}

	public Employees getObj() {
		return obj;
	}

	public void setItems(List<EvilDetails> items) {
		this.items = items;
	}

	public List<EvilDetails> getItems() {
		return items;
	}

	public class EvilDetails implements Serializable {
		private static final long serialVersionUID = 100L;
		private String employer;
		private String time;
		private String type;
		private String primaryPisdemeanor;
		private String detailPisdemeanor;
		private String serviceAddress;
		/**
		 * The identity number and phone are held as plain strings with no format check.
		 */
		private String empIdentityNo;
		private String empPhone;
		private String title;
		private String suspiciousMisdemeanor;

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * The time field is exposed through the accessor name Dt rather than Time.
		 */
		public void setDt(String time) {
			this.time = time;
		}

		public String getDt() {
			return time;
		}

		public void setPrimaryPisdemeanor(String primaryPisdemeanor) {
			this.primaryPisdemeanor = primaryPisdemeanor;
		}

		public String getPrimaryPisdemeanor() {
			return primaryPisdemeanor;
		}

		public void setEmpIdentityNo(String empIdentityNo) {
			this.empIdentityNo = empIdentityNo;
		}

		public String getEmpIdentityNo() {
			return empIdentityNo;
		}

		public void setSuspiciousMisdemeanor(String suspiciousMisdemeanor) {
			this.suspiciousMisdemeanor = suspiciousMisdemeanor;
		}

		public String getSuspiciousMisdemeanor() {
			return suspiciousMisdemeanor;
		}

		public void setEmployer(String employer) {
			this.employer = employer;
		}

		public String getEmployer() {
			return employer;
		}

		public void setDetailPisdemeanor(String detailPisdemeanor) {
			this.detailPisdemeanor = detailPisdemeanor;
		}

		public String getDtailPisdemeanor() {
			return detailPisdemeanor;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		public void setEmpPhone(String empPhone) {
			this.empPhone = empPhone;
		}

		public String getEmpPhone() {
			return empPhone;
		}

		public void setServiceAddress(String serviceAddress) {
			this.serviceAddress = serviceAddress;
		}

		public String getServiceAddress() {
			return serviceAddress;
		}
	}

	/**
	 * Holds the person record; its address is read and written through getAddr and setAddr rather
	 * than under the field name address.
	 */
	public class Employees implements Serializable {
		private static final long serialVersionUID = 1000L;

		private String userName;
		private String gender;
		private String address;
		private String identityNo;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getIdentityNo() {
			return identityNo;
		}

		public void setIdentityNo(String identityNo) {
			this.identityNo = identityNo;
		}

		public String getAddr() {
			return address;
		}

		public void setAddr(String addr) {
			this.address = addr;
		}

	}
}
