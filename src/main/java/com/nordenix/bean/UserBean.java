/*
 * Serializable value object holding nine String contact fields for one user. equals and hashCode
 * both walk the same nine fields with null-safe checks, so two beans are equal exactly when every
 * field matches and equal beans always share a hash code. Because every field has a setter, a bean
 * changed after being put in a HashSet or used as a HashMap key will be looked up under the wrong
 * hash.
 */
package com.nordenix.bean;

import java.io.Serializable;

public class UserBean implements Serializable{

	/**
	 * Fixed serial version; changing it makes deserialization of previously written streams fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -4440821469865019897L;
	
	/**
	 * All fields start as null; equals and hashCode treat two nulls as matching and a null as
	 * hashing to 0.
	 */
	private String user_id;
	private String comp_name;
	private String user_name;
	private String office_phone;
	private String mobi_phone;
	private String email;
	private String qq_num;
	private String remark;
	private String imgDataString;
 
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getComp_name() {
		return comp_name;
	}

	public void setComp_name(String comp_name) {
		this.comp_name = comp_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getOffice_phone() {
		return office_phone;
	}

	public void setOffice_phone(String office_phone) {
		this.office_phone = office_phone;
	}

	public String getMobi_phone() {
		return mobi_phone;
	}

	public void setMobi_phone(String mobi_phone) {
		this.mobi_phone = mobi_phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq_num() {
		return qq_num;
	}

	public void setQq_num(String qq_num) {
		this.qq_num = qq_num;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImgDataString() {
		return imgDataString;
	}

	public void setImgDataString(String imgDataString) {
		this.imgDataString = imgDataString;
	}

	/**
	 * Standard 31-multiplier fold starting from 1, so field order changes the result. With every
	 * field null each step only multiplies by 31, giving 31^9, which wraps in int arithmetic to
	 * -196513505.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((comp_name == null) ? 0 : comp_name.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result
				+ ((imgDataString == null) ? 0 : imgDataString.hashCode());
		result = prime * result
				+ ((mobi_phone == null) ? 0 : mobi_phone.hashCode());
		result = prime * result
				+ ((office_phone == null) ? 0 : office_phone.hashCode());
		result = prime * result + ((qq_num == null) ? 0 : qq_num.hashCode());
		result = prime * result + ((remark == null) ? 0 : remark.hashCode());
		result = prime * result + ((user_id == null) ? 0 : user_id.hashCode());
		result = prime * result
				+ ((user_name == null) ? 0 : user_name.hashCode());
		return result;
	}

	/**
	 * Checks run cheapest first (same reference, null, exact class) before any field, and the
	 * first field that differs returns false at once.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass instead of using instanceof means an instance of a subclass never
		// equals a plain UserBean, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		UserBean other = (UserBean) obj;
		// Per-field pattern used for all nine fields: both null counts as a match, one null does
		// not, otherwise String.equals decides.
		if (comp_name == null) {
			if (other.comp_name != null)
				return false;
		} else if (!comp_name.equals(other.comp_name))
			return false;
		if (email == null) {
			if (other.email != null)
				return false;
		} else if (!email.equals(other.email))
			return false;
		if (imgDataString == null) {
			if (other.imgDataString != null)
				return false;
		} else if (!imgDataString.equals(other.imgDataString))
			return false;
		if (mobi_phone == null) {
			if (other.mobi_phone != null)
				return false;
		} else if (!mobi_phone.equals(other.mobi_phone))
			return false;
		if (office_phone == null) {
			if (other.office_phone != null)
				return false;
		} else if (!office_phone.equals(other.office_phone))
			return false;
		if (qq_num == null) {
			if (other.qq_num != null)
				return false;
		} else if (!qq_num.equals(other.qq_num))
			return false;
		if (remark == null) {
			if (other.remark != null)
				return false;
		} else if (!remark.equals(other.remark))
			return false;
		if (user_id == null) {
			if (other.user_id != null)
				return false;
		} else if (!user_id.equals(other.user_id))
			return false;
		if (user_name == null) {
			if (other.user_name != null)
				return false;
		} else if (!user_name.equals(other.user_name))
			return false;
		return true;
	}

	/**
	 * Every field is printed in full, including imgDataString however long it is.
	 */
	@Override
	public String toString() {
		return "UserBean [user_id=" + user_id + ", comp_name=" + comp_name
				+ ", user_name=" + user_name + ", office_phone=" + office_phone
				+ ", mobi_phone=" + mobi_phone + ", email=" + email
				+ ", qq_num=" + qq_num + ", remark=" + remark
				+ ", imgDataString=" + imgDataString + "]";
	}	
}
