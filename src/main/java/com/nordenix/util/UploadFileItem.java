/*
 * Read-only pair of a multipart field name and a local file path. HttpPostEmulator opens the path
 * and sends only its last name component as the filename.
 */
package com.nordenix.util;

/**
 * multipart表单里要上传的一个文件: 字段名和本地文件路径
 */
public class UploadFileItem {
	private String formFieldName;
	private String fileName;

	public UploadFileItem(String formFieldName, String fileName) {
		this.formFieldName = formFieldName;
		this.fileName = fileName;
	}

	public String getFormFieldName() {
		return formFieldName;
	}

	public String getFileName() {
		return fileName;
	}
}
