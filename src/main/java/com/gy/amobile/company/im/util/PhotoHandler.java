/*
 * Prepares images for upload: it decodes through ImageTool with a limit of 1024, then compresses a
 * bitmap in memory to JPEG bytes at quality 80.
 */
package com.gy.amobile.company.im.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 上传前的图片处理：缩小、压缩
 */
public class PhotoHandler {

	/** 上传图片的最大边长（像素） */
	private static final int MAX_SIZE = 1024;

	/** JPEG 压缩质量 */
	private static final int QUALITY = 80;

	/**
	 * 读入图片并缩小到最大边长不超过 1024
	 */
	public static Bitmap revitionImage(String path) {
		return ImageTool.decodeFile(path, MAX_SIZE);
	}

	/**
	 * 压缩成 JPEG 字节
	 */
	public static byte[] getBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole JPEG output is held in memory before being returned.
		bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);
		return baos.toByteArray();
	}
}
