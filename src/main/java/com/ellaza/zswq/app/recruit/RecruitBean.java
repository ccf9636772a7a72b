/*
 * Holds one job-listing item in read-only fields. No code here assigns them, so only reflective
 * filling can set them, and a missing key leaves pid at 0 and the strings null.
 */
package com.ellaza.zswq.app.recruit;

/**
 * 招工/求职列表项（infoJob_zglist、infoJob_qzlist 的 items）
 */
public class RecruitBean {
	private int pid;
	private String title;
	private String companyName;
	private String createTime;
	private String salary;
	private String topVal;
	private String topColor;
	private String content;

	public int getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getSalary() {
		return salary;
	}

	public String getTopVal() {
		return topVal;
	}

	public String getTopColor() {
		return topColor;
	}

	public String getContent() {
		return content;
	}
}
