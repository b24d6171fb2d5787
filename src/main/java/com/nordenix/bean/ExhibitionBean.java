package com.nordenix.bean;

import java.io.Serializable;

/**
 * One exhibition of the catalogue. Passed to ExhibitionDetailActivity as the "exhibitionBean"
 * extra, so it is Serializable.
 */
public class ExhibitionBean implements Serializable {
	/**
	 * Keep this fixed while the class changes compatibly; the bean travels in Intent extras.
	 */
	private static final long serialVersionUID = -1587877532120406559L;

	private String j_id;
	private String j_name;
	private String idy_name;
	private String opendate;
	private String j_count;
	private String upload_num;
	private String exh_name;
	// "1" 已收藏，"0" 未收藏
	private String favor;

	public String getJ_id() {
		return j_id;
	}

	public void setJ_id(String j_id) {
		this.j_id = j_id;
	}

	public String getJ_name() {
		return j_name;
	}

	public void setJ_name(String j_name) {
		this.j_name = j_name;
	}

	public void setIdy_name(String idy_name) {
		this.idy_name = idy_name;
	}

	public String getOpendate() {
		return opendate;
	}

	public void setOpendate(String opendate) {
		this.opendate = opendate;
	}

	public String getJ_count() {
		return j_count;
	}

	public void setJ_count(String j_count) {
		this.j_count = j_count;
	}

	public String getUpload_num() {
		return upload_num;
	}

	public void setUpload_num(String upload_num) {
		this.upload_num = upload_num;
	}

	public String getExh_name() {
		return exh_name;
	}

	public void setExh_name(String exh_name) {
		this.exh_name = exh_name;
	}

	public String getFavor() {
		return favor;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}
}
