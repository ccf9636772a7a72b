/*
 * Carries the content of a job or job-seeking post fetched before editing: plain string fields
 * plus two integer ids, each exposed only through a getter. None of this class's methods sets a
 * field, so the values come from whatever populates the object by other means. A missing value
 * stays null for the strings and 0 for the ids.
 */
package com.ellaza.zswq.app.rise.bean;

/**
 * 修改前取回的招工/求职发布内容（infoJob_preReleaseZG、infoJob_preReleaseQZ 的 obj）
 */
public class RecruitPubBean {
	private String companyName;
	private String companyAddress;
	private String companyContent;
	private String title;
	private String salary;
	private String tsTitle;
	private String seniority;
	private String positionContent;
	private String name;
	private String telePhone;
	private String gender;
	private String year;
	private String education;
	private String content;
	private String address;
	private int tsid;
	private int tid;

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public String getCompanyContent() {
		return companyContent;
	}

	public String getTitle() {
		return title;
	}

	public String getSalary() {
		return salary;
	}

	public String getTsTitle() {
		return tsTitle;
	}

	public String getSeniority() {
		return seniority;
	}

	public String getPositionContent() {
		return positionContent;
	}

	public String getName() {
		return name;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public String getGender() {
		return gender;
	}

	public String getYear() {
		return year;
	}

	public String getEducation() {
		return education;
	}

	public String getContent() {
		return content;
	}

	public String getAddress() {
		return address;
	}

	public int getTsid() {
		return tsid;
	}

	public int getTid() {
		return tid;
	}
}
