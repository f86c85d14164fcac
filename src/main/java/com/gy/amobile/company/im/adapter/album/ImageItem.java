/*
 * Holds one album picture's file path in a public field, read and written directly.
 */
package com.gy.amobile.company.im.adapter.album;

/**
 * 相册中的一张图片
 */
public class ImageItem {
	public String imagePath;
}
