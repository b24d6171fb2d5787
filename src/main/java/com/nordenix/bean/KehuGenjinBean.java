/*
 * Collects one follow-up entry: author and customer ids, text, timestamp, two counters, a nested
 * GprsDocBean location and five lists of image URLs, comments and readers. It holds values only;
 * the counters are not tied to the list sizes, and readerIds and readers stay paired only if
 * whoever fills the bean sets them together.
 */
package com.nordenix.bean;

import java.util.ArrayList;

/**
 * One customer follow-up entry, shown by KehuGenjinAdpater and KehuGenjinAdpater2.
 */
public class KehuGenjinBean {
	private long user_id;
	private long cust_id;
	private String user_name;
	private int type;
	private String content;
	// 发布时间（毫秒）
	private long udt;
	/**
	 * Kept apart from the comments list, so its size and this count can differ unless the filler
	 * sets both from the same data.
	 */
	private int comments_count;
	private int readers_count;
	private long id;
	private String cust_name;
	// 头像URL
	private String logo;
	/**
	 * Null until setGprs_doc runs, so code that reads the location must check this reference
	 * first.
	 */
	private GprsDocBean gprs_doc;
	// 小图URL
	private ArrayList<String> img_small;
	// 大图URL
	private ArrayList<String> img_source;
	// 评论，"账号: 内容"
	private ArrayList<String> comments;
	// 点赞人ID
	private ArrayList<String> readerIds;
	// 点赞人账号，与 readerIds 一一对应
	private ArrayList<String> readers;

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

	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public GprsDocBean getGprs_doc() {
		return gprs_doc;
	}

	public void setGprs_doc(GprsDocBean gprs_doc) {
		this.gprs_doc = gprs_doc;
	}

	/**
	 * Getters hand back the stored list itself and setters keep the caller's list, so a change
	 * made through either side shows up in this bean.
	 */
	public ArrayList<String> getImg_small() {
		return img_small;
	}

	public void setImg_small(ArrayList<String> img_small) {
		this.img_small = img_small;
	}

	public ArrayList<String> getImg_source() {
		return img_source;
	}

	public void setImg_source(ArrayList<String> img_source) {
		this.img_source = img_source;
	}

	public ArrayList<String> getComments() {
		return comments;
	}

	public void setComments(ArrayList<String> comments) {
		this.comments = comments;
	}

	public ArrayList<String> getReaderIds() {
		return readerIds;
	}

	public void setReaderIds(ArrayList<String> readerIds) {
		this.readerIds = readerIds;
	}

	public ArrayList<String> getReaders() {
		return readers;
	}

	public void setReaders(ArrayList<String> readers) {
		this.readers = readers;
	}

	@Override
	public String toString() {
		// Lists print in ArrayList's [a, b] form, and gprs_doc prints through Object.toString
		// because GprsDocBean has no toString of its own, giving the class name and a hash.
		return "KehuGenjinBean{" +
				"user_id=" + user_id +
				", cust_id=" + cust_id +
				", user_name='" + user_name + '\'' +
				", type=" + type +
				", content='" + content + '\'' +
				", udt=" + udt +
				", comments_count=" + comments_count +
				", readers_count=" + readers_count +
				", id=" + id +
				", cust_name='" + cust_name + '\'' +
				", logo='" + logo + '\'' +
				", gprs_doc=" + gprs_doc +
				", img_small=" + img_small +
				", img_source=" + img_source +
				", comments=" + comments +
				", readerIds=" + readerIds +
				", readers=" + readers +
				'}';
	}
}
