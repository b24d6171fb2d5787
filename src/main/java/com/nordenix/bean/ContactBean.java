/*
 * Holds one customer contact as plain text fields with getters and setters. The fields include the
 * customer it belongs to, a pinyin spelling and its initial letter. Every field, ids included, is
 * a String, so values pass through as they were read, and comparisons must use equals. toString
 * prints all twelve fields in declaration order, each with its name.
 */
package com.nordenix.bean;

import java.io.Serializable;

/**
 * One contact person of a customer. Passed as the "contactBean" extra, so it is Serializable;
 * ContactBeanDao stores every field as text.
 */
public class ContactBean implements Serializable {
	/**
	 * Keep this fixed while the class changes compatibly; the bean travels in Intent extras.
	 */
	private static final long serialVersionUID = -2238421908020322564L;

	/**
	 * An id kept as text; two beans refer to the same contact only when these strings are equal.
	 */
	private String contact_id;
	private String contact_address;
	private String contact_name;
	private String contact_position;
	/**
	 * Links the contact to its customer; it is text in the same way as contact_id.
	 */
	private String cust_id;
	private String cust_name;
	private String email;
	private String mobile_number;
	private String office_phone;
	private String qq;
	/**
	 * Full pinyin spelling; first_word holds its initial letter, or "#" where there is none.
	 */
	private String pinyin;
	// 拼音首字母 A-Z，其他为 "#"（数据库列名 firstword）
	private String first_word;

	public String getContact_id() {
		return contact_id;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	public String getContact_address() {
		return contact_address;
	}

	public void setContact_address(String contact_address) {
		this.contact_address = contact_address;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getContact_position() {
		return contact_position;
	}

	public void setContact_position(String contact_position) {
		this.contact_position = contact_position;
	}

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getOffice_phone() {
		return office_phone;
	}

	public void setOffice_phone(String office_phone) {
		this.office_phone = office_phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getFirst_word() {
		return first_word;
	}

	public void setFirst_word(String first_word) {
		this.first_word = first_word;
	}

	/**
	 * A null field prints as the word null inside quotes, e.g. email='null', so a missing value
	 * and the text "null" look the same in the output.
	 */
	@Override
	public String toString() {
		return "ContactBean{" +
				"contact_id='" + contact_id + '\'' +
				", contact_address='" + contact_address + '\'' +
				", contact_name='" + contact_name + '\'' +
				", contact_position='" + contact_position + '\'' +
				", cust_id='" + cust_id + '\'' +
				", cust_name='" + cust_name + '\'' +
				", email='" + email + '\'' +
				", mobile_number='" + mobile_number + '\'' +
				", office_phone='" + office_phone + '\'' +
				", qq='" + qq + '\'' +
				", pinyin='" + pinyin + '\'' +
				", first_word='" + first_word + '\'' +
				'}';
	}
}
