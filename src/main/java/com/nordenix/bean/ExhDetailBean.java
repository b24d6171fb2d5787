/*
 * Holds one exhibitor's details as text fields: names and ids, phone numbers, web and mail
 * contacts, an address, a comment, a booth option type, and a follow-up state with its
 * description, user and time. option_type and state are code strings compared as text, as the
 * notes on those fields describe. Several fields have setters but no getters and appear only in
 * toString, which prints all sixteen fields in declaration order.
 */
package com.nordenix.bean;

import java.io.Serializable;

/**
 * One exhibitor of an exhibition. Passed to ExhibitionFlowActivity as the "exhDetailBean" extra,
 * so it is Serializable.
 */
public class ExhDetailBean implements Serializable {
	/**
	 * Keep this fixed while the class changes compatibly; the bean travels in Intent extras.
	 */
	private static final long serialVersionUID = -2166871643612040961L;

	/**
	 * Exhibitor id as text; ejc_id is a separate id with only a setter.
	 */
	private String jc_id;
	private String jc_name;
	/**
	 * Telephone has a getter, while the fax and cellphone numbers beside it are set but are only
	 * printed by toString.
	 */
	private String telephone;
	private String fax;
	private String contact;
	private String email;
	private String website;
	private String address;
	private String cellphone;
	private String comment;
	// "1" 标摊，其他 特装
	private String option_type;
	/**
	 * Set alongside jc_id; it is readable only through toString.
	 */
	private String ejc_id;
	// "1" 联系不上, "2" 需要联系, "3" 已经联系
	private String state;
	private String description;
	private String state_user;
	/**
	 * Kept as the server's text and not parsed; like state_user, it is set but has no getter.
	 */
	private String state_time;

	public String getJc_id() {
		return jc_id;
	}

	public void setJc_id(String jc_id) {
		this.jc_id = jc_id;
	}

	public String getJc_name() {
		return jc_name;
	}

	public void setJc_name(String jc_name) {
		this.jc_name = jc_name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getOption_type() {
		return option_type;
	}

	public void setOption_type(String option_type) {
		this.option_type = option_type;
	}

	public void setEjc_id(String ejc_id) {
		this.ejc_id = ejc_id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setState_user(String state_user) {
		this.state_user = state_user;
	}

	public void setState_time(String state_time) {
		this.state_time = state_time;
	}

	/**
	 * Quotes each field and prints nulls as 'null', so an exhibitor whose state was never set
	 * shows state='null'.
	 */
	@Override
	public String toString() {
		return "ExhDetailBean{" +
				"jc_id='" + jc_id + '\'' +
				", jc_name='" + jc_name + '\'' +
				", telephone='" + telephone + '\'' +
				", fax='" + fax + '\'' +
				", contact='" + contact + '\'' +
				", email='" + email + '\'' +
				", website='" + website + '\'' +
				", address='" + address + '\'' +
				", cellphone='" + cellphone + '\'' +
				", comment='" + comment + '\'' +
				", option_type='" + option_type + '\'' +
				", ejc_id='" + ejc_id + '\'' +
				", state='" + state + '\'' +
				", description='" + description + '\'' +
				", state_user='" + state_user + '\'' +
				", state_time='" + state_time + '\'' +
				'}';
	}
}
