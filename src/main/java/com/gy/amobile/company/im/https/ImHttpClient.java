/*
 * Uploads one image as a single-part multipart/form-data POST and returns the response body
 * decoded as UTF-8. The URL first goes through URI, so non-ASCII characters are percent-encoded.
 * The part header, raw bytes and closing boundary are then written by hand before the status is
 * checked.
 */
package com.gy.amobile.company.im.https;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * 聊天图片上传（multipart/form-data）
 */
public class ImHttpClient {

	private static final String BOUNDARY = "----hsimImageUpload";

	/**
	 * 上传图片：bytes 为图片内容，filePath 只用来取文件名；返回服务器应答的内容
	 */
	public String uploadImage(String url, byte[] bytes, String filePath) throws IOException {
		HttpURLConnection conn;
		try {
			// 地址中的中文（如 id=用户名）按 UTF-8 编码后发送
			conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
		} catch (URISyntaxException e) {
			// A malformed URL is rethrown as an IOException, so callers handle a single exception
			// type.
			throw new IOException(e);
		}
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + BOUNDARY + "\r\n");
			// The file name is written as UTF-8 bytes, because writeBytes keeps only the low byte
			// of each character and is used only for the ASCII parts.
			out.write(("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ new File(filePath).getName() + "\"\r\n").getBytes("UTF-8"));
			// The part is always labelled image/jpeg, whatever the bytes actually hold.
			out.writeBytes("Content-Type: image/jpeg\r\n\r\n");
			out.write(bytes);
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.flush();
			out.close();
			// Any status outside 200-299 throws. For example, 413 gives 413/100 = 4 and fails.
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("upload failed: " + conn.getResponseCode());
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			is.close();
			return new String(baos.toByteArray(), "UTF-8");
		} finally {
			// Runs on both success and failure, so the connection is released either way.
			conn.disconnect();
		}
	}
}
