/*
 * Collects the file parts of a multipart upload; HSHttp reads fileParts directly and closes each
 * stream after copying it into the request body. Parts keep their put order, and a repeated key
 * adds another part instead of replacing one.
 */
package com.gy.mobile.gyaf.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传参数，以multipart/form-data提交
 */
public class FileParams {

	/** put(File)使用的表单字段名 */
	private static final String DEFAULT_NAME = "file";

	final List<FilePart> fileParts = new ArrayList<FilePart>();

	/**
	 * 以字段名file添加一个文件
	 */
	public void put(File file) throws FileNotFoundException {
		// The file is opened here, so a missing file throws now rather than when the request is
		// sent.
		put(DEFAULT_NAME, new FileInputStream(file), file.getName());
	}

	/**
	 * 添加一个文件流，发送后关闭
	 */
	public void put(String key, InputStream stream, String fileName) {
		fileParts.add(new FilePart(key, stream, fileName));
	}

	static class FilePart {
		final String key;
		final InputStream stream;
		final String fileName;

		FilePart(String key, InputStream stream, String fileName) {
			this.key = key;
			this.stream = stream;
			this.fileName = fileName;
		}
	}
}
