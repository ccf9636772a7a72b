/*
 * Represents the logged-in user in two parts: an EMUser, read with getObj and replaced with
 * setObj, and a DBUser, read with getDbobj. Both are non-static inner classes. Each instance
 * therefore keeps a reference to its enclosing UserBean, and creating one needs an outer instance.
 */
package com.ellaza.zswq.app.bean;

/**
 * 登录用户：obj 为商城用户，dbobj 为夺宝用户
 */
public class UserBean {

	private EMUser obj;
	private DBUser dbobj;

	/**
	 * Null until it is filled or set, so check it before reading uid or any other field.
	 */
	public EMUser getObj() {
		return obj;
	}

	public void setObj(EMUser obj) {
		this.obj = obj;
	}

	public DBUser getDbobj() {
		return dbobj;
	}

	/**
	 * Every field here has both a getter and a setter, so profile changes can update this object
	 * in place. No setter validates its value.
	 */
	public class EMUser {
		private String uid;
		private String userName;
		private String loginName;
		private String password;
		private String cellPhone;
		private String logo;
		private String email;
		private String u;
		private String openid;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getLoginName() {
			return loginName;
		}

		public void setLoginName(String loginName) {
			this.loginName = loginName;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getCellPhone() {
			return cellPhone;
		}

		public void setCellPhone(String cellPhone) {
			this.cellPhone = cellPhone;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getU() {
			return u;
		}

		public void setU(String u) {
			this.u = u;
		}

		public String getOpenid() {
			return openid;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}
	}

	/**
	 * Holds a single code string, with a getter and no setter.
	 */
	public class DBUser {
		private String code;

		public String getCode() {
			return code;
		}
	}
}
