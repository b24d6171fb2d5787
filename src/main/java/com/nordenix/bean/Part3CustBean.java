package com.nordenix.bean;

import java.io.Serializable;

/**
 * One customer of the customer list (table Part3CustBean). It is put into Intent extras
 * ("selectData", "part3CustBean"), so it is Serializable. _id is an Integer so that callers can
 * compare it with equals.
 */
public class Part3CustBean implements Serializable {
	/**
	 * Keep this fixed while the class changes compatibly; the bean travels in Intent extras.
	 */
	private static final long serialVersionUID = -6284666876455470555L;

	private Integer _id;
	private long addtime;
	private String cust_name;
	private String description;

	public Integer get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
