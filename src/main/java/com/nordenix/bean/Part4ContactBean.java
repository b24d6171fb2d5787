/*
 * Holds one contact as five strings: id, name, phone, full pinyin and the index letter, with
 * toString printing all five quoted.
 */
package com.nordenix.bean;

/**
 * One colleague of the company contact list (table Part4ContactBean).
 */
public class Part4ContactBean {
	private String user_id;
	private String user_name;
	private String phone;
	/**
	 * Stored as given; nothing here derives it or first_word from user_name, so the two letter
	 * fields agree only if the filler makes them.
	 */
	private String pinyin;
	// 拼音首字母 A-Z，其他为 "#"
	private String first_word;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	@Override
	public String toString() {
		// A null field prints as 'null' inside the quotes.
		return "Part4ContactBean{" +
				"user_id='" + user_id + '\'' +
				", user_name='" + user_name + '\'' +
				", phone='" + phone + '\'' +
				", pinyin='" + pinyin + '\'' +
				", first_word='" + first_word + '\'' +
				'}';
	}
}
