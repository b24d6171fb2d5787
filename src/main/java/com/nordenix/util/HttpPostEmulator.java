/*
 * Sends a multipart/form-data POST built by hand over HttpURLConnection. The body holds every text
 * field, then every file streamed from disk, each part opened by the shared boundary, and finally
 * the closing delimiter. The whole response body is then read and decoded as UTF-8.
 */
package com.nordenix.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 模拟浏览器提交multipart/form-data表单(普通字段和文件), 返回服务器的应答
 */
public class HttpPostEmulator {
	/**
	 * Must not appear inside any field value or file content, or the receiver would split the part
	 * there.
	 */
	private static final String BOUNDARY = "----------HttpPostEmulatorBoundary7d4a6d158c9";

	/**
	 * 阻塞调用, 不能在主线程里用
	 */
	public String sendHttpPostRequest(String serverUrl, ArrayList<FormFieldKeyValuePair> generalFormFields,
			ArrayList<UploadFileItem> filesToBeUploaded) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		// The header boundary must match the delimiters written below, which prefix it with "--".
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (FormFieldKeyValuePair field : generalFormFields) {
			String part = "--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
					+ field.getValue() + "\r\n";
			// Each text part is a delimiter line, a header, a blank line, then the value and CRLF.
			out.write(part.getBytes("UTF-8"));
		}
		byte[] buffer = new byte[8192];
		int len;
		for (UploadFileItem item : filesToBeUploaded) {
			File file = new File(item.getFileName());
			String head = "--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + item.getFormFieldName() + "\"; filename=\""
					+ file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n";
			// The file is streamed through the 8 KB buffer, so large files are never loaded whole.
			out.write(head.getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(file);
			try {
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// CRLF ends the file data before the next delimiter.
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter carries a trailing "--". With no fields and no files, the body is
		// this line alone.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.flush();
		out.close();

		// getInputStream throws for HTTP error statuses such as 404 or 500, so the caller gets an
		// exception rather than an error page.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		try {
			while ((len = in.read(buffer)) != -1) {
				response.write(buffer, 0, len);
			}
		} finally {
			in.close();
			conn.disconnect();
		}
		// Decoded as UTF-8 whatever charset the response declares.
		return response.toString("UTF-8");
	}
}
