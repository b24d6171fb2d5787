package com.nordenix.bean;

import java.io.Serializable;

/**
 * One customer as listed by ThirdVieActivity and HuikanSearchActivity. Passed to
 * Part3CusomerDetail as the "thirdKehuBean" extra, so it is Serializable. cust_id stays a
 * String because it goes straight into RequestParams.
 */
public class ThirdKehuBean implements Serializable {
	/**
	 * Keep this fixed while the class changes compatibly; the bean travels in Intent extras.
	 */
	private static final long serialVersionUID = -6342410169968014053L;

	private String cust_id;
	private String cust_name;
	private String bs_id;
	private String cc_chat;
	private String add_time;

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getBs_id() {
		return bs_id;
	}

	public void setBs_id(String bs_id) {
		this.bs_id = bs_id;
	}

	public String getCc_chat() {
		return cc_chat;
	}

	public void setCc_chat(String cc_chat) {
		this.cc_chat = cc_chat;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	@Override
	public String toString() {
		return "ThirdKehuBean{" +
				"cust_id='" + cust_id + '\'' +
				", cust_name='" + cust_name + '\'' +
				", bs_id='" + bs_id + '\'' +
				", cc_chat='" + cc_chat + '\'' +
				", add_time='" + add_time + '\'' +
				'}';
	}
}
