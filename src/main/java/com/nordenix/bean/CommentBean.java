package com.nordenix.bean;

/**
 * One comment on a post, shown by CommentAdpter.
 */
public class CommentBean {
	private String comment;
	// 评论时间，毫秒数的文本，显示前用 Long.parseLong 转换
	private String udt;
	private String user_name;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getUdt() {
		return udt;
	}

	public void setUdt(String udt) {
		this.udt = udt;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
