/*
 * Application subclass that, on startup, publishes itself as a static singleton, configures the
 * shared universal-image-loader with memory and disk caching, and then creates the HSBitmap
 * helper. It keeps the keys obtained before login as instance fields and the card reader number as
 * a static field, so callers reach them through getInstance() or the static accessors.
 */
package com.gy.amobile.company;

import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.bitmap.HSBitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用程序（Application）：全局单例（与 BaseApplication.instance 为同一对象），保存登录前取得的 key、刷卡器编号，初始化图片加载
 */
public class ApplicationHelper extends BaseApplication {

	/**
	 * Null until onCreate runs; it is assigned after super.onCreate() so that the base class is
	 * set up first.
	 */
	public static ApplicationHelper instance;

	/** 图片显示选项（universal-image-loader） */
	public static DisplayImageOptions options;

	public static HSBitmap hsBitmap;

	/** 当前连接的刷卡器编号 */
	private static String posId;

	/** 消息记录表名 */
	public String DB_TABLE_NAME = "im_msg_his";

	/** 未登录时（系统申请查询）取得的 key */
	private String hsKey;
	private String cKey;
	/** 密码加密 key */
	private String phapiKey;

	public static ApplicationHelper getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initImageLoader();
		hsBitmap = HSBitmap.create();
	}

	/**
	 * 初始化 ImageLoader（各界面直接使用 ImageLoader.getInstance()）
	 */
	private void initImageLoader() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// The guard skips init when the loader is already configured, so a second call leaves the
		// first configuration in place.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
					.defaultDisplayImageOptions(options).build();
			ImageLoader.getInstance().init(config);
		}
	}

	public String getHsKey() {
		return hsKey;
	}

	public void setHsKey(String hsKey) {
		this.hsKey = hsKey;
	}

	public String getcKey() {
		return cKey;
	}

	public void setcKey(String cKey) {
		this.cKey = cKey;
	}

	public String getPhapiKey() {
		return phapiKey;
	}

	public void setPhapiKey(String phapiKey) {
		this.phapiKey = phapiKey;
	}

	public static String getPosId() {
		return posId;
	}

	public static void setPosId(String posId) {
		ApplicationHelper.posId = posId;
	}
}
