/*
 * Holds ten text fields in count and udt pairs, one pair per message type, next to the token that
 * keys the row. Nothing converts the values, so callers read and write them as strings and parse
 * them for any numeric use. setDef fills every pair with "0" in one call, and toString prints
 * every field, token included.
 */
package com.nordenix.bean;

/**
 * One row of the HomeMessageCountBean table: the unread count and last udt of each message
 * type (2, 7, 10, 100, 101) for one token.
 */
public class HomeMessageCountBean {
	/**
	 * setDef does not touch this field, so a caller that wants a complete row sets the token
	 * separately, before or after setDef.
	 */
	private String token;
	/**
	 * Every field starts as null; until a setter or setDef runs, Integer.parseInt on it throws
	 * NumberFormatException, whereas after setDef it yields 0.
	 */
	private String msg_type2_count;
	private String msg_type2_udt;
	private String msg_type7_count;
	private String msg_type7_udt;
	private String msg_type10_count;
	private String msg_type10_udt;
	private String msg_type100_count;
	private String msg_type100_udt;
	private String msg_type101_count;
	private String msg_type101_udt;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMsg_type2_count() {
		return msg_type2_count;
	}

	public void setMsg_type2_count(String msg_type2_count) {
		this.msg_type2_count = msg_type2_count;
	}

	public String getMsg_type2_udt() {
		return msg_type2_udt;
	}

	public void setMsg_type2_udt(String msg_type2_udt) {
		this.msg_type2_udt = msg_type2_udt;
	}

	public String getMsg_type7_count() {
		return msg_type7_count;
	}

	public void setMsg_type7_count(String msg_type7_count) {
		this.msg_type7_count = msg_type7_count;
	}

	public String getMsg_type7_udt() {
		return msg_type7_udt;
	}

	public void setMsg_type7_udt(String msg_type7_udt) {
		this.msg_type7_udt = msg_type7_udt;
	}

	public String getMsg_type10_count() {
		return msg_type10_count;
	}

	public void setMsg_type10_count(String msg_type10_count) {
		this.msg_type10_count = msg_type10_count;
	}

	public String getMsg_type10_udt() {
		return msg_type10_udt;
	}

	public void setMsg_type10_udt(String msg_type10_udt) {
		this.msg_type10_udt = msg_type10_udt;
	}

	public String getMsg_type100_count() {
		return msg_type100_count;
	}

	public void setMsg_type100_count(String msg_type100_count) {
		this.msg_type100_count = msg_type100_count;
	}

	public String getMsg_type100_udt() {
		return msg_type100_udt;
	}

	public void setMsg_type100_udt(String msg_type100_udt) {
		this.msg_type100_udt = msg_type100_udt;
	}

	public String getMsg_type101_count() {
		return msg_type101_count;
	}

	public void setMsg_type101_count(String msg_type101_count) {
		this.msg_type101_count = msg_type101_count;
	}

	public String getMsg_type101_udt() {
		return msg_type101_udt;
	}

	public void setMsg_type101_udt(String msg_type101_udt) {
		this.msg_type101_udt = msg_type101_udt;
	}

	/**
	 * Sets every count and udt to "0", the values HomeMessageCountDao.insertData starts a row with.
	 * The token is left as it is.
	 */
	public void setDef() {
		// Writes the string "0" rather than leaving null, so each getter returns non-null text
		// after this call; the order of the assignments does not matter.
		msg_type2_count = "0";
		msg_type2_udt = "0";
		msg_type7_count = "0";
		msg_type7_udt = "0";
		msg_type10_count = "0";
		msg_type10_udt = "0";
		msg_type100_count = "0";
		msg_type100_udt = "0";
		msg_type101_count = "0";
		msg_type101_udt = "0";
	}

	@Override
	public String toString() {
		// Each value sits between single quotes, and a null field prints as 'null', which tells an
		// unset field apart from one holding "0".
		return "HomeMessageCountBean{" +
				"token='" + token + '\'' +
				", msg_type2_count='" + msg_type2_count + '\'' +
				", msg_type2_udt='" + msg_type2_udt + '\'' +
				", msg_type7_count='" + msg_type7_count + '\'' +
				", msg_type7_udt='" + msg_type7_udt + '\'' +
				", msg_type10_count='" + msg_type10_count + '\'' +
				", msg_type10_udt='" + msg_type10_udt + '\'' +
				", msg_type100_count='" + msg_type100_count + '\'' +
				", msg_type100_udt='" + msg_type100_udt + '\'' +
				", msg_type101_count='" + msg_type101_count + '\'' +
				", msg_type101_udt='" + msg_type101_udt + '\'' +
				'}';
	}
}
