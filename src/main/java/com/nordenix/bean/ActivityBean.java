package com.nordenix.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One customer activity or work-circle post, as listed by Part3ActivityRecordActivity,
 * WorkingCycleActivity and Part5MyActivitysActivity and opened in CommentDeitalActivity.
 * Serializable together with its GprsDocBean, because it is passed as the "activityBean" extra.
 */
public class ActivityBean implements Serializable {
	/**
	 * Keep this fixed while the class changes compatibly; the bean travels in Intent extras.
	 */
	private static final long serialVersionUID = 4821738539585453118L;

	private long user_id;
	private long cust_id;
	private String user_name;
	private int type;
	private String content;
	// 发布时间（毫秒）
	private long udt;
	private int comments_count;
	private int readers_count;
	private long id;
	private String cust_name;
	// 位置；没有位置时是一个空的 GprsDocBean
	private GprsDocBean gprs_doc;
	// 图片，base64 字符串（images_doc[].data）
	private ArrayList<String> images;

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getCust_id() {
		return cust_id;
	}

	public void setCust_id(long cust_id) {
		this.cust_id = cust_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getUdt() {
		return udt;
	}

	public void setUdt(long udt) {
		this.udt = udt;
	}

	public int getComments_count() {
		return comments_count;
	}

	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}

	public int getReaders_count() {
		return readers_count;
	}

	public void setReaders_count(int readers_count) {
		this.readers_count = readers_count;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public GprsDocBean getGprs_doc() {
		return gprs_doc;
	}

	public void setGprs_doc(GprsDocBean gprs_doc) {
		this.gprs_doc = gprs_doc;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
}
