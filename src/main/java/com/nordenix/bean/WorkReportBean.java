/*
 * Holds one work report as four strings: time added, text, author avatar URL and the author's real
 * name, with getters and setters only.
 */
package com.nordenix.bean;

/**
 * One work report row of WorkReportActivity.
 */
public class WorkReportBean {
	/**
	 * Text as delivered, not a number; any date formatting happens outside this class.
	 */
	private String addtime;
	private String content;
	// 作者头像URL
	private String logoUrl;
	private String user_realname;

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getUser_realname() {
		return user_realname;
	}

	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}
}
