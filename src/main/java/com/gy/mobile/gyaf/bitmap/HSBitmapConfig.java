/*
 * Mutable settings for asynchronous image loading, with defaults set at construction; memory cache
 * size is in kilobytes while disk cache size is in bytes.
 */
package com.gy.mobile.gyaf.bitmap;

import android.graphics.Bitmap;

/**
 * 异步加载图片的配置信息
 */
public final class HSBitmapConfig {
	// 是否为调试模式
	public final boolean isDEBUG = true;

	/**
	 * Static constant shared by all instances, equal to Integer.MAX_VALUE.
	 */
	public final static int DEFAULT = Integer.MAX_VALUE;

	public int timeOut = 5000;
	/**
	 * 加载网络图片默认的大小
	 */
	public int width = 300;
	/**
	 * Together with width, the default size of 300 by 200.
	 */
	public int height = 200;

	/**
	 * 是否显示进度条
	 */
	public boolean openProgress = false;

	/**
	 * 是否开启内存缓存：默认为true
	 */
	public boolean openMemoryCache = true;

	/**
	 * 图片缓存路径：默认/HSLibrary/
	 */
	public String cachePath = "/HSLibrary/";

	/**
	 * 是否开启本地缓存：默认为true
	 */
	public boolean openDiskCache = true;

	/**
	 * 本地图片最大存储容量：默认10M
	 */
	public int diskCacheSize = 10 * 1024 * 1024;

	/**
	 * 内存图片最大存储容量（KB）：默认最大运行内存
	 */
	public int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);

	/**
	 * 加载过程中显示的图片
	 */
	public Bitmap loadingBitmap;

	/**
	 * 回调接口，可以自定义进度条
	 */
	public BitmapCallback callBack;

}
