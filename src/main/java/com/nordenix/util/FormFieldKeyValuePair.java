/*
 * Read-only name and value that HttpPostEmulator writes as one text part of a multipart body.
 */
package com.nordenix.util;

/**
 * multipart表单里的一个普通字段
 */
public class FormFieldKeyValuePair {
	private String key;
	private String value;

	public FormFieldKeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
