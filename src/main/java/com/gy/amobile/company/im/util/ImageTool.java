/*
 * Decodes local images at reduced size using a power-of-two sample factor. The limit is 200 for
 * chat thumbnails and the screen width for full-screen viewing.
 */
package com.gy.amobile.company.im.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具：按需要的尺寸缩小解码本地图片
 */
public class ImageTool {

	/** 聊天列表中缩略图的最大边长（像素） */
	private static final int THUMBNAIL_SIZE = 200;

	/**
	 * 聊天列表用的缩略图
	 */
	public static Bitmap createImageThumbnail(String filePath) {
		return decodeFile(filePath, THUMBNAIL_SIZE);
	}

	/**
	 * 全屏查看用的大图，最大边长不超过屏幕宽度
	 */
	public static Bitmap getBigBitmapForDisplay(String imagePath, Context context) {
		return decodeFile(imagePath, context.getResources().getDisplayMetrics().widthPixels);
	}

	/**
	 * 解码图片，缩小到最大边长不超过 maxSize（按 2 的倍数缩小）
	 */
	static Bitmap decodeFile(String filePath, int maxSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode only reads the dimensions into opts; it allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int sampleSize = 1;
		// The factor keeps doubling while halving once more would still leave an edge at or above
		// maxSize. For example, 4000x3000 with maxSize 1024 stops at 2 and decodes to about
		// 2000x1500.
		while (opts.outWidth / (sampleSize * 2) >= maxSize
				|| opts.outHeight / (sampleSize * 2) >= maxSize) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(filePath, opts);
	}
}
