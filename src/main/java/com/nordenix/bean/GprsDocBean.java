package com.nordenix.bean;

import java.io.Serializable;

/**
 * A location: address text and coordinates. It travels in the "gprsDocBean" extra and inside
 * ActivityBean, so it is Serializable.
 */
public class GprsDocBean implements Serializable {
	/**
	 * Keep this fixed while the class changes compatibly; the bean travels in Intent extras.
	 */
	private static final long serialVersionUID = -3801379601180020859L;

	private String address;
	// 纬度、经度都是文本，使用时用 Double.parseDouble 转换
	private String lat;
	private String lng;
	private String map_data;
	private String name;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setMap_data(String map_data) {
		this.map_data = map_data;
	}

	public void setName(String name) {
		this.name = name;
	}
}
